/*
 * Decorates a button that already has its final size, since every position and size is read from
 * the button's current width and height. Each call adds one child actor with touch disabled and
 * returns it, so the caller can change or remove it later.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

/**
 * Icons and labels laid over a sized button, placed by fractions of the button's size. They are
 * children of the button, so they move with it, and they let touches through to it.
 */
public class ButtonDecor {

    /**
     * Adds an icon sizeFrac of the button's height tall (aspect kept), centred at (px, py) of the
     * button. A null region still gives an (empty) Image, so callers can always remove it later.
     */
    public static Image addIcon(Button button, TextureRegion region, float sizeFrac, float px, float py) {
        Image image = region == null ? new Image() : new Image(region);
        // A button 100 high with sizeFrac 0.5 gives a 50-high icon.
        float h = button.getHeight() * sizeFrac;
        // A 64 by 32 region makes that icon 50 * 64 / 32 = 100 wide; without a region the empty
        // Image is square.
        float w = region == null ? h : h * region.getRegionWidth() / region.getRegionHeight();
        image.setSize(w, h);
        // Align.center puts the icon's centre, not its corner, at the point; px 0.5 and py 0.5 is
        // the button's middle.
        image.setPosition(button.getWidth() * px, button.getHeight() * py, Align.center);
        image.setTouchable(Touchable.disabled);
        button.addActor(image);
        return image;
    }

    /** Adds a label in the given skin style, aligned (Align value) at (px, py) of the button. */
    public static Label addLabel(Button button, String text, Skin skin, String style, float px, float py, int align) {
        Label label = new Label(text, skin, style);
        // pack sizes the label to its text, so the aligned placement below uses the real width and
        // height.
        label.pack();
        label.setAlignment(align); // text set later (the wheel's countdown) stays aligned there
        // The align value picks the anchor: with Align.right at px 1 the label's right edge sits
        // on the button's right edge.
        label.setPosition(button.getWidth() * px, button.getHeight() * py, align);
        label.setTouchable(Touchable.disabled);
        button.addActor(label);
        return label;
    }
}
