/*
 * Builds one table row for a volume setting: a box with a percentage label, then a horizontal
 * slider from 0 to 100 in steps of 1. The caller must call createSlider first, because that is
 * where the slider and the label are made. setPercent moves both the slider and the label, while
 * setLabelValue lets a listener update only the text while the user drags.
 */
package ui;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Volume row: the value as "75%" in a box on the left, then a 0-100 slider.
 */
public class VolumeSlider extends Table {

    Skin skin;
    Slider slider;
    Label valueLabel;

    public VolumeSlider(Skin skin) {
        super(skin);
        this.skin = skin;
    }

    /** Builds the row (a value box on background, at least labelWidth wide, the slider in the rest) and returns the slider for listeners. */
    public Slider createSlider(float w, float h, Drawable background, float labelWidth) {
        // The label starts as "100%", the widest value, so its preferred width can be measured
        // before the box is sized.
        valueLabel = new Label("100%", skin, "label_small");
        // The box is at least as wide as the widest value, so "100%" stays clear of the slider.
        labelWidth = Math.max(labelWidth, valueLabel.getPrefWidth() * 1.2f);
        Container<Label> box = new Container<Label>(valueLabel);
        if (background != null) box.setBackground(background);
        add(box).size(labelWidth, h);
        slider = new Slider(0, 100, 1, false, skin, "default-horizontal");
        // The slider gets w minus 1.25 times the box width, and a quarter of the box width as left
        // padding, so the row adds up to w. Example: w 400 and box 80 give a 300-pixel slider
        // after a 20-pixel gap.
        add(slider).width(w - labelWidth * 1.25f).padLeft(labelWidth / 4);
        return slider;
    }

    /** Moves the slider and the label to value (0-100). */
    public void setPercent(float value) {
        slider.setValue(value);
        setLabelValue(value);
    }

    /** Shows value (0-100) in the label only. */
    public void setLabelValue(float value) {
        // The value is rounded to a whole number, so 74.6 shows as "75%".
        valueLabel.setText(Math.round(value) + "%");
    }
}
