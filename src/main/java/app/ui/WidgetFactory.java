package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Plain coloured rectangles: Images of one shared white pixel, tinted with setColor.
 */
public class WidgetFactory {

    private static Texture white = null;

    /** The shared 1x1 white texture, made on first use. */
    public static synchronized TextureRegion whitePixel() {
        if (white == null) {
            Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            p.setColor(Color.WHITE);
            p.fill();
            white = new Texture(p);
            p.dispose();
        }
        return new TextureRegion(white);
    }

    /** A filled rectangle with its bottom-left corner at (x, y). */
    public static Actor rect(Color color, float x, float y, float w, float h) {
        return coloredImage(color, x, y, w, h);
    }

    /** A filled rectangle centred on (cx, cy). */
    public static Actor highlightRect(Color color, float cx, float cy, float w, float h) {
        return coloredImage(color, cx - w / 2, cy - h / 2, w, h);
    }

    static Image coloredImage(Color color, float x, float y, float w, float h) {
        Image image = new Image(new TextureRegionDrawable(whitePixel()));
        image.setColor(color);
        image.setBounds(x, y, w, h);
        return image;
    }
}
