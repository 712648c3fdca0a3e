/*
 * Supplies the controls atlas and the overlay SkinBuilder to the dialogs; any class that holds
 * those assets can implement it.
 */
package app.consent;

import app.ui.SkinBuilder;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/** What the consent and info dialogs take from the game's assets: the controls atlas and the font metrics. */
public interface AssetHolder {
    TextureAtlas getUiControls();

    SkinBuilder getOverlay();
}
