/*
 * Remaps rectangles vertically, in place. Each y moves from the fromY..toY band onto y0..y1 of the
 * stage height, and heights scale by the same factor, while x and width stay as they are.
 */
package app.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Stretches a layout vertically: what was placed between fromY and toY (fractions of the stage
 * height) is moved to lie between y0 and y1. The menu uses it to take over the bottom band that
 * the promo card leaves free.
 */
public class BoardLayout {

    public static void arrange(Stage stage, float fromY, float toY, float y0, float y1, Rectangle... rects) {
        float h = stage.getHeight();
        // 0.2..0.6 onto 0.1..0.7 gives scale 0.6 / 0.4 = 1.5; equal fromY and toY give an infinite
        // or NaN scale.
        float scale = (y1 - y0) / (toY - fromY);
        for (Rectangle r : rects) {
            // On a 1000-high stage, y 300 lies 100 above the band start 200, so it moves to 100 +
            // 150 = 250.
            r.y = y0 * h + (r.y - fromY * h) * scale;
            r.height = r.height * scale;
        }
    }
}
