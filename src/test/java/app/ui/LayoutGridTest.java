/*
 * Checks three layout helpers. LayoutGrid turns a comma-separated list of weights into bands,
 * counted from the bottom up, between a start fraction and an end fraction. BoardLayout.arrange
 * moves rectangles from one vertical band of the stage onto another, scaling their heights.
 * FontScaleAction animates a label's font scale starting from its current scale.
 */
package app.ui;

import app.HeadlessGdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LayoutGridTest {

    @Test
    public void cellsRunBottomUpAndGetSizeIsTheEndFraction() {
        // The main menu's portrait grid: four buttons of 14, gaps of 1, Play (18) at the top.
        LayoutGrid g = new LayoutGrid("14,1,14,1,14,1,14,1,18", 0.27f, 0.77f);
        // The weights add up to 78 and the span is 0.77 - 0.27 = 0.5, so each unit of weight is
        // 0.5/78 of the screen. Cell 0 runs from 0.27 to 0.27 + 14/78 * 0.5.
        assertEquals(0.27f, g.getOffset(0), 1e-6f);
        assertEquals(0.27f + 14f / 78 * 0.5f, g.getEnd(0), 1e-6f);
        // Cell 2 starts after the weights 14 + 1 = 15. Cell 8 starts after the 60 units of the
        // eight cells before it.
        assertEquals(0.27f + 15f / 78 * 0.5f, g.getOffset(2), 1e-6f);
        assertEquals(0.27f + 60f / 78 * 0.5f, g.getOffset(8), 1e-6f);
        assertEquals(0.77f, g.getEnd(8), 1e-6f);
        // As the menu's screenRect(x1, x2, getOffset(i), getEnd(i)) uses it: height = weight share.
        assertEquals(18f / 78 * 0.5f, g.getEnd(8) - g.getOffset(8), 1e-6f);
    }

    @Test
    public void boardLayoutStretchesTheBandOntoTheTarget() {
        HeadlessGdx.start();
        com.badlogic.gdx.scenes.scene2d.Stage stage = TestStage.create();
        // Without the promo card the portrait menu's band 0.15..1 is spread over 0.01..1.
        Rectangle footer = new Rectangle(10, 0.15f * 600, 100, 0.10f * 600);
        Rectangle top = new Rectangle(10, 0.90f * 600, 100, 0.10f * 600);
        BoardLayout.arrange(stage, 0.15f, 1f, 0.01f, 1f, footer, top);
        // The source band 0.15..1 is 0.85 high and the target band 0.01..1 is 0.99 high, so
        // heights scale by 0.99/0.85. The footer, sitting at the source's bottom, lands at 0.01 *
        // 600 = 6, and its height of 60 grows to about 69.9.
        float scale = 0.99f / 0.85f;
        assertEquals(0.01f * 600, footer.y, 1e-3f);
        assertEquals(60 * scale, footer.height, 1e-3f);
        // The top rectangle ended at the top of the source band (0.90 + 0.10 = 1), so it still
        // ends at 600. Only y and height change; x is left alone.
        assertEquals(600, top.y + top.height, 1e-3f);
        assertEquals(10, top.x, 0f);
    }

    @Test
    public void fontScaleActionStartsFromTheLabelsScale() {
        HeadlessGdx.start();
        // a score label still enlarged by the last animation
        Label label = new Label("12", new Label.LabelStyle(new BitmapFont(), Color.WHITE));
        label.setFontScale(2);
        // The label starts at scale 2 and runs linearly towards 3 over 1 second, so half a second
        // in gives 2.5 on both axes, not the 2 it would give if it started from 1.
        label.addAction(new FontScaleAction(3, 1, Interpolation.linear));
        label.act(0.5f);
        assertEquals(2.5f, label.getFontScaleX(), 1e-4f);
        assertEquals(2.5f, label.getFontScaleY(), 1e-4f);
    }
}
