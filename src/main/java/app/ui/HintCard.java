package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Tappable card: an icon on the left, a title and a wrapped description beside it, optionally on
 * a background.
 */
public class HintCard extends Table {

    Skin skin;
    Image icon = null;

    public HintCard(Skin skin) {
        super(skin);
        this.skin = skin;
    }

    /** Card of the given width with an icon of at most h (and 22% of the width). */
    public void setup(float w, float h, TextureRegion iconRegion, String title, String text, Drawable background) {
        float padding = w / 50;
        float iconSize = Math.min(h, Math.round(w * 0.22f));
        icon = iconRegion == null ? new Image() : new Image(iconRegion);
        icon.setScaling(Scaling.fit);
        icon.setName("image2");
        add(icon).size(iconSize).align(Align.top);
        add(textBox(title, text, w - iconSize - padding)).padLeft(padding / 2).width(w - iconSize - padding);
        finish(padding, background);
    }

    /** Card with the title and text only, as a header. */
    public void setupText(float w, float h, String title, String text, Drawable background) {
        float padding = w / 50;
        add(textBox(title, text, w - padding)).width(w - padding);
        finish(padding, background);
    }

    /** Replaces the icon shown by setup. */
    public void setIcon(TextureRegion region) {
        if (icon != null) icon.setDrawable(region == null ? null : new TextureRegionDrawable(region));
    }

    private Table textBox(String title, String text, float textWidth) {
        Table box = new Table();
        Label label1 = new Label(title, skin);
        label1.setColor(Color.WHITE);
        label1.setName("label1");
        label1.setAlignment(Align.left);
        box.add(label1).align(Align.left);
        box.row();
        Label label2 = new Label(text, skin, "label_small");
        label2.setColor(Color.WHITE);
        label2.setName("label2");
        label2.setWrap(true);
        label2.setAlignment(Align.left);
        box.add(label2).align(Align.left).width(textWidth);
        return box;
    }

    private void finish(float padding, Drawable background) {
        if (background != null) setBackground(background);
        // The whole card, gaps included, takes the tap.
        setTouchable(Touchable.enabled);
        pad(padding / 4);
    }
}
