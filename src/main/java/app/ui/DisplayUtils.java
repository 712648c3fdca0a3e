/*
 * Reads the window size and safe-area insets from Gdx.graphics and turns fractions of a stage into
 * rectangles. Every screen measure is multiplied by getUnitsPerPixel, so changing that one factor
 * rescales all of them together.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

/** Screen size, safe-area padding and fraction-to-rectangle helpers. */
public class DisplayUtils {

    /** One stage unit per pixel: the fonts are sized to the screen instead. */
    public static float getUnitsPerPixel() {
        // With 1, screen pixels and stage units are the same number.
        return 1f;
    }

    public static float screenWidth() {
        return Gdx.graphics.getWidth() * getUnitsPerPixel();
    }

    public static float screenHeight() {
        return Gdx.graphics.getHeight() * getUnitsPerPixel();
    }

    /** The safe-area insets on the left and right together (display cutouts); 0 on desktop. */
    public static float horizontalPadding() {
        // Both sides are added together, so a 40-pixel cutout on one side gives 40.
        return (Gdx.graphics.getSafeInsetLeft() + Gdx.graphics.getSafeInsetRight()) * getUnitsPerPixel();
    }

    /** The safe-area inset at the top. */
    public static float verticalPadding() {
        // Only the top inset; the bottom one is not counted.
        return Gdx.graphics.getSafeInsetTop() * getUnitsPerPixel();
    }

    public static boolean isWide() {
        // A square screen counts as not wide.
        return screenWidth() > screenHeight();
    }

    /** Hook for keys other than Back/Escape; nothing needs them on these platforms. */
    public static void handleKeyEvent(InputEvent event) {
    }

    /** Fractions of the stage (y from the bottom) to a rectangle: x0..x1 wide, y0..y1 high. */
    public static Rectangle toRect(Stage stage, float x0, float x1, float y0, float y1) {
        float w = stage.getWidth(), h = stage.getHeight();
        // On a 540 by 960 stage, x 0.1..0.9 and y 0.2..0.3 give x 54, y 192, width 432 and height
        // 96.
        return new Rectangle(x0 * w, y0 * h, (x1 - x0) * w, (y1 - y0) * h);
    }
}
