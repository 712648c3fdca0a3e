package app.ui;

import app.consent.AppContext;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Builds SkinBuilder's fonts from one TrueType file (DejaVu Sans Bold), sized to the screen: the
 * default font's capital letters are about 20 px high on a 720 px wide screen.
 */
public class LevelLoader {
    public static final String FONT_FILE = "fonts/DejaVuSans-Bold.ttf";
    /** ASCII and Latin-1 (Spanish letters, ¿ ¡, the middle dot, ® as the coin sign) plus the ellipsis. */
    private static final String CHARS = FreeTypeFontGenerator.DEFAULT_CHARS + "\u2026";

    public static void load(AppContext app, SkinBuilder sb) {
        float reference = Math.min(DisplayUtils.screenWidth(), DisplayUtils.screenHeight());
        // 720 * 0.038 = 27 px, whose capital height is 20 px in this font.
        float base = Math.max(10f, reference * 0.038f);
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_FILE));
        try {
            sb.defaultFont = generate(generator, base, 0);
            sb.titleFont = generate(generator, base * 1.4f, 0);
            sb.smallFont = generate(generator, base * 0.8f, 0);
            sb.tinyFont = generate(generator, base * 0.62f, 0);
            sb.outlineFont = generate(generator, base * 1.2f, Math.max(1f, base / 14f));
            sb.extraFont = generate(generator, base * 2f, 0);
        } finally {
            generator.dispose();
        }
    }

    private static BitmapFont generate(FreeTypeFontGenerator generator, float size, float border) {
        FreeTypeFontGenerator.FreeTypeFontParameter p = new FreeTypeFontGenerator.FreeTypeFontParameter();
        p.size = Math.round(size);
        p.characters = CHARS;
        p.minFilter = Texture.TextureFilter.Linear;
        p.magFilter = Texture.TextureFilter.Linear;
        if (border > 0) {
            p.borderWidth = border;
            p.borderColor = new Color(0x202020ff);
        }
        return generator.generateFont(p);
    }
}
