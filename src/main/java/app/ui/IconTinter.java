package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Lays an icon over a button (as ButtonDecor.addIcon) and hands it back for the caller to tint.
 */
public class IconTinter {

    public static Image tint(Button button, TextureRegion region, float sizeFrac, float px, float py) {
        return ButtonDecor.addIcon(button, region, sizeFrac, px, py);
    }
}
