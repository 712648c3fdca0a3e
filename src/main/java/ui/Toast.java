/*
 * Shows timed messages on screen. A Settings chain builds a ToastBuilder that holds the look,
 * show() makes a Toast, and the caller then calls update(delta) on it every frame. Each update
 * adds delta to the toast's clock, works out an opacity from it and asks the builder to draw the
 * plate and the text. All builders share one SpriteBatch, made on first draw, and the white pixel.
 * Each draw scales the shared font for the text and then puts the old scale back.
 */
package ui;

import app.ui.WidgetFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

/**
 * A short message on a coloured plate near the bottom of the screen, drawn over the stage by the
 * screen's render (update after stage.draw) with its own batch; it fades in, stays, fades out.
 */
public class Toast {

    public enum ToastDuration {
        /**
         * The 3.5 seconds are the whole life of the toast, and they include both fades.
         */
        LONG(3.5f);

        final float seconds;

        ToastDuration(float seconds) {
            this.seconds = seconds;
        }
    }

    /**
     * Length in seconds of the fade-in at the start and of the fade-out at the end.
     */
    private static final float FADE = 0.3f;

    private final ToastBuilder builder;
    private final String text;
    private final float duration;
    private float elapsed = 0;

    /**
     * Only ToastBuilder.show creates toasts, so every toast carries the builder that draws it.
     */
    Toast(ToastBuilder builder, String text, float duration) {
        this.builder = builder;
        this.text = text;
        this.duration = duration;
    }

    /** Advances the toast's time and draws it; once its time is up it draws nothing. */
    public void update(float delta) {
        elapsed += delta;
        // After its time is up the toast draws nothing but stays in memory, so the caller decides
        // when to drop it.
        if (elapsed >= duration) return;
        // Opacity rises over the first 0.3 s and falls over the last 0.3 s. With 3.5 s, elapsed
        // 0.15 gives min(0.15, 3.35) / 0.3 = 0.5, and elapsed 1.0 gives 3.33, which is clamped to
        // 1.
        float alpha = Math.min(1f, Math.min(elapsed, duration - elapsed) / FADE);
        builder.draw(text, alpha);
    }

    /** Holds the look of the toasts it shows. */
    public static class ToastBuilder {

        // One batch serves every toast of the game; the plate is WidgetFactory's white pixel.
        private static SpriteBatch batch = null;
        private static TextureRegion pixel = null;

        private final Settings settings;
        private final GlyphLayout layout = new GlyphLayout();

        ToastBuilder(Settings settings) {
            this.settings = settings;
        }

        public Toast show(String text, ToastDuration duration) {
            return new Toast(this, text, duration.seconds);
        }

        void draw(String text, float alpha) {
            // The batch is made on first draw, by which time the graphics context exists, and it
            // is then shared by every builder.
            if (batch == null) {
                batch = new SpriteBatch();
                pixel = WidgetFactory.whitePixel();
            }
            Settings s = settings;
            float sw = Gdx.graphics.getWidth();
            float sh = Gdx.graphics.getHeight();
            // The projection is reset to screen pixels on every draw, so the toast follows window
            // resizes.
            batch.getProjectionMatrix().setToOrtho2D(0, 0, sw, sh);

            // The font is shared with the skin, so its scale is put back after drawing.
            float scaleX = s.font.getData().scaleX, scaleY = s.font.getData().scaleY;
            s.font.getData().setScale(scaleX * s.fontScale, scaleY * s.fontScale);
            // The plate is at most width% of the screen; margin is the padding in lines of text.
            float maxWidth = sw * s.width / 100f;
            // Example: on a 1000-pixel-wide screen with width 80, lineHeight 20 and margin 0.5,
            // maxWidth is 800, pad is 10 and the wrap width is 780.
            float pad = s.font.getLineHeight() * s.margin;
            float textWidth = maxWidth - 2 * pad;
            Color textColor = new Color(s.textColor.r, s.textColor.g, s.textColor.b, s.textColor.a * alpha);
            layout.setText(s.font, text, textColor, textWidth, Align.center, true);
            // The plate shrinks to short text: a 200-pixel line with a pad of 10 gives a 220-pixel
            // plate, centred on the screen.
            float boxWidth = Math.min(maxWidth, layout.width + 2 * pad);
            float boxHeight = layout.height + 2 * pad;
            // The bottom of the plate sits 12% of the screen height above the bottom edge.
            float boxY = sh * 0.12f;

            batch.begin();
            batch.setColor(s.backgroundColor.r, s.backgroundColor.g, s.backgroundColor.b, s.backgroundColor.a * alpha);
            batch.draw(pixel, (sw - boxWidth) / 2, boxY, boxWidth, boxHeight);
            // The batch colour is put back to white, so the plate's tint does not carry over into
            // later draws with this batch.
            batch.setColor(Color.WHITE);
            // The text is centred inside its own wrap width, which is itself centred on the
            // screen. The y value is the top of the text, one pad below the top of the plate.
            s.font.draw(batch, layout, (sw - textWidth) / 2, boxY + boxHeight - pad);
            batch.end();
            s.font.getData().setScale(scaleX, scaleY);
        }

        /** Builder settings: new Toast.ToastBuilder.Settings().font(f)...build(). */
        public static class Settings {
            /**
             * The font has no default, so it must be set before any toast draws; draw dereferences
             * it.
             */
            BitmapFont font;
            Color textColor = Color.WHITE;
            float fontScale = 1f;
            Color backgroundColor = new Color(0, 0, 0, 0.75f);
            float margin = 0.5f;
            int width = 80;

            public Settings font(BitmapFont font) {
                this.font = font;
                return this;
            }

            public Settings textColor(Color color) {
                this.textColor = color;
                return this;
            }

            public Settings fontScale(float scale) {
                this.fontScale = scale;
                return this;
            }

            public Settings backgroundColor(Color color) {
                this.backgroundColor = color;
                return this;
            }

            public Settings margin(float margin) {
                this.margin = margin;
                return this;
            }

            /** Largest width of the plate, in percent of the screen width. */
            public Settings width(int percent) {
                this.width = percent;
                return this;
            }

            public ToastBuilder build() {
                return new ToastBuilder(this);
            }
        }
    }
}
