package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Tappable option row: an icon in a square box as tall as the row, then the label.
 */
public class OptionButton extends Table {

    Skin skin;
    Image icon;
    Label label;

    public OptionButton(Skin skin) {
        super(skin);
        this.skin = skin;
    }

    /**
     * offset insets the icon inside its box (the icon is h - offset/2 tall), so smaller marks such
     * as check boxes keep their labels in line with the full-size icons of other rows.
     */
    public void setContent(float w, float h, String text, TextureRegion iconRegion, Drawable iconBackground, float offset) {
        setTouchable(Touchable.enabled);
        icon = iconRegion == null ? new Image() : new Image(iconRegion);
        icon.setScaling(Scaling.fit);
        float side = h - offset / 2;
        Container<Image> box = new Container<Image>(icon).size(side);
        if (iconBackground != null) box.setBackground(iconBackground);
        add(box).size(h);
        label = new Label(text, skin);
        label.setAlignment(Align.left);
        add(label).expandX().align(Align.left).padLeft(h / 4);
    }

    /** Updates the label and icon in place. */
    public void setLabelAndIcon(String text, TextureRegion iconRegion) {
        label.setText(text);
        icon.setDrawable(iconRegion == null ? null : new TextureRegionDrawable(iconRegion));
    }
}
