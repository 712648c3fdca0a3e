package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Shapes of the trophy cabinet. regionImage takes the bottom-left corner; trophyImage and
 * coloredImage take the centre.
 */
public class ShapeFactory {

    public static Actor regionImage(TextureRegion region, float x, float y, float w, float h) {
        Image image = new Image(region);
        image.setBounds(x, y, w, h);
        return image;
    }

    public static Actor trophyImage(TextureRegion region, float cx, float cy, float w, float h) {
        return regionImage(region, cx - w / 2, cy - h / 2, w, h);
    }

    public static Image coloredImage(Color color, float cx, float cy, float w, float h) {
        return WidgetFactory.coloredImage(color, cx - w / 2, cy - h / 2, w, h);
    }
}
