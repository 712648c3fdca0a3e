/*
 * Static sizing and placement helpers for scene2d actors and labels. Text is measured by building
 * a GlyphLayout from the label's font or a given font. Those measurements drive two things:
 * wrapping a label to fit within 80% of the screen width, and shrinking a label's font scale to
 * fit a width. Other helpers center an actor inside a rectangle while keeping its aspect ratio, or
 * center a label on another actor, by setting positions directly.
 */
package app.ui;

import app.promo.StringUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.NumberUtils;

public class LayoutHelper {
    /**
     * White packed into the float color format.
     */
    public static final float WHITE_FLOAT_BITS = NumberUtils.intToFloatColor(Color.WHITE.toIntBits());

    /**
     * Scales the actor to the largest size with its own aspect ratio that fits the area minus the
     * padding fractions, then centers it. For a 200 by 100 area, 0.1 padding on both axes and a 50
     * by 50 actor, the space is 180 by 90. The area ratio 2 is not below the actor ratio 1, so
     * height becomes 90 and width 90. The button branch casts to ImageButton, so true must only be
     * passed for one.
     */
    private static void fitActor(boolean button, Actor image, Rectangle area, float hPadPercent, float vPadPercent) {
        if (image == null || area == null)
            return;
        float availableWidth = area.getWidth() * (1 - hPadPercent);
        float availableHeight = area.getHeight() * (1 - vPadPercent);
        float areaRatio = availableWidth / availableHeight;
        float imageRatio = image.getWidth() / image.getHeight();
        float width = 0, height = 0;
        if (areaRatio < imageRatio) {
            width = availableWidth;
            height = width / imageRatio;
        } else {
            height = availableHeight;
            width = height * imageRatio;
        }
        // now fix the size and position on screen
        if (button) {
            ((ImageButton) image).getImage().setFillParent(true);
            image.setSize(width, height);
            image.setOrigin(width / 2, height / 2);
            image.setPosition(area.x + area.width / 2, area.y + area.height / 2, Align.center);
        } else {
            image.setSize(width, height);
            image.setPosition(area.x + area.width / 2 - width / 2, area.y + area.height / 2 - height / 2);
        }
    }

    public static float measureLabelHeight(Label label, float maxWidth) {
        if (label != null) {
            GlyphLayout layout;
            // A zero width means no wrapping, so the text is measured unwrapped; any other width
            // wraps left-aligned at that width.
            if (maxWidth == 0) {
                layout = new GlyphLayout(label.getStyle().font, label.getText());
            } else {
                layout = new GlyphLayout(label.getStyle().font, label.getText(), Color.WHITE, maxWidth, Align.left, true);
            }
            return layout.height;

        } else {
            return 0;
        }
    }

    public static float measureTextWidth(BitmapFont font, String text) {
        // A null font, or text judged blank by StringUtils, measures as 0 without building a
        // layout.
        if (font != null && !StringUtils.isBlank(text)) {
            GlyphLayout layout = new GlyphLayout(font, text);
            return layout.width;
        }
        return 0;
    }

    /**
     * Measures the given text in the label's font, not the label's own text.
     */
    public static float measureLabelTextWidth(Label label, String text) {
        if (label != null) {
            GlyphLayout layout = new GlyphLayout(label.getStyle().font, text);
            return layout.width;

        } else {
            return 0;
        }
    }

    /**
     * Uses the current sizes, so the label should already be sized; both positions are taken as
     * being in the same parent coordinates.
     */
    public static void centerLabelOn(Label label, Actor on) {
        float labelWidth = label.getWidth();
        float widgetWidth = on.getWidth();
        float labelHeight = label.getHeight();
        float widgetHeight = on.getHeight();
        label.setPosition(on.getX() + widgetWidth / 2 - labelWidth / 2, on.getY() + widgetHeight / 2 - labelHeight / 2);
    }

    public static void alignLabelVertically(Label label, Actor on) {
        float labelHeight = label.getHeight();
        float widgetHeight = on.getHeight();
        label.setY(on.getY() + widgetHeight / 2 - labelHeight / 2);
    }

    public static void shrinkLabelToWidth(Label label, float maxLabelWidth) {
        String text = label.getText().toString();
        float labelWidth = measureTextWidth(label.getStyle().font, text);
        // Only shrinks when the text is too wide: for text 300 wide, a 200 limit and a font scale
        // of 1, the new scale is 0.667. If the label is already scaled below 1, the smaller of the
        // two scales is kept. pack then resizes the label to the new scale.
        if (labelWidth > 0 && maxLabelWidth > 0 && labelWidth > maxLabelWidth) {
            float scaleX = maxLabelWidth / labelWidth * label.getStyle().font.getScaleX();
            label.setFontScale(label.getFontScaleX() < 1 ? Math.min(scaleX, label.getFontScaleX()) : scaleX);
            label.pack();
        }
    }

    public static void wrapLabel(Label label, Cell cell) {
        // Wrapping starts only when the unwrapped text is wider than 80% of the screen width, so
        // on a 1000-wide screen beyond 800. The cell is then fixed at that width minus a padding
        // of one eighth of the width of "W.", and the same padding is applied around the cell.
        float max = DisplayUtils.screenWidth() * 0.8f;
        GlyphLayout layout = new GlyphLayout(label.getStyle().font, label.getText());
        if (layout.width > max) {
            float padding = measureLabelTextWidth(label, "W.") / 8;
            label.setWrap(true);
            label.setAlignment(Align.left);
            cell.width(max - padding).pad(padding);
        }
    }

    public static TextButton.TextButtonStyle copyButtonStyleWithFont(TextButton button, BitmapFont font) {
        // Copies the style, so changing the font leaves the button's own style object untouched.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(button.getStyle());
        style.font = font;
        return style;
    }

    /**
     * Fits the actor into the region keeping its aspect ratio, leaving the given margin on each axis.
     */
    public static void fitActorToRect(Actor actor, Rectangle region, float nonVisibleMarginPercent) {
        fitActor(false, actor, region, nonVisibleMarginPercent, nonVisibleMarginPercent);
    }
}
