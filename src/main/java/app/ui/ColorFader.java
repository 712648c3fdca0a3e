/*
 * Fades four independent colors slowly between random entries of a supplied palette. Each
 * ColorParticle holds a start color, a different end color and a random duration. update advances
 * every particle by the frame delta and blends red, green and blue linearly. When a fade ends, the
 * particle restarts from its end color, so consecutive fades join without a jump. Callers read the
 * blended values with getColor.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;

import java.util.Random;

//-----------------------------------------------------------------------------
public class ColorFader {
//-----------------------------------------------------------------------------

    private float  minDuration = 10;
    /**
     * Fade lengths are drawn uniformly between minDuration and maxDuration, and setDuration
     * replaces both bounds.
     */
    private float  maxDuration = 20;

    private final Color[]  palette;
    private Random random;
    private ColorParticle[] particles;

    private class ColorParticle {
        Color startColor;
        Color endColor;
        Color currentColor;
        float duration;
        float elapsed;

        public ColorParticle() {
            reset( null );
        }

        private void reset (Color forceToColor) {
            startColor = (forceToColor != null) ? forceToColor : randomPaletteColor();
            endColor = randomOtherColor(startColor);
            // Each reset creates a fresh Color, so a reference returned earlier by getColor stops
            // changing once its fade ends; fetch it again every frame.
            currentColor = new Color( startColor );
            // Example: with the default bounds 10 and 20, a nextFloat of 0.5 gives a duration of
            // 15, in whatever unit update's delta uses.
            duration = minDuration + (maxDuration - minDuration) * random.nextFloat();
            elapsed = 0;
        }

        //---------------------------------------------------------------------
        public void advance (float delta) {
        //---------------------------------------------------------------------
            elapsed += delta;
            // Any time past duration is dropped because reset zeroes elapsed, and the new
            // currentColor starts as the finished end color.
            if (elapsed >= duration) {
                reset(endColor);  // so the next color will match the last one
            } else {
                float progress = elapsed / duration;
                // Alpha is not interpolated, so currentColor keeps the alpha of its start color.
                currentColor.r = startColor.r + (endColor.r - startColor.r) * progress;
                currentColor.g = startColor.g + (endColor.g - startColor.g) * progress;
                currentColor.b = startColor.b + (endColor.b - startColor.b) * progress;
            }
        }
    }

    //-------------------------------------------------------------------------
    public ColorFader (Color[] palette) {
    //-------------------------------------------------------------------------
        this.palette = palette;
        // random must exist before the particles are built, because each ColorParticle constructor
        // calls reset, which draws from it and from palette.
        random = new Random();
        particles = new ColorParticle[4];
        for (int i = 0; i < particles.length; i++) particles[i] = new ColorParticle();
    }

    //-------------------------------------------------------------------------
    public void setDuration( float duration ) {
    //-------------------------------------------------------------------------
        minDuration = duration * .75f;
        // Example: duration 8 gives bounds 6 and 10. Running fades get a new length but keep
        // elapsed, so a fade already past its new length restarts on the next advance.
        maxDuration = duration * 1.25f;
        for (ColorParticle particle : particles) {
            particle.duration = minDuration + random.nextFloat() * (maxDuration - minDuration);
        }
    }

    //-------------------------------------------------------------------------
    private Color randomPaletteColor() {
    //-------------------------------------------------------------------------
        return palette[random.nextInt( palette.length )];
    }

    //-------------------------------------------------------------------------
    private Color randomOtherColor (Color forColor) {
    //-------------------------------------------------------------------------

        // Get a different color
        Color otherColor;
        do {
            // Requires at least two palette colors with different RGBA bits, or this loop never
            // exits. Colors are compared by packed value, not by reference.
            otherColor = randomPaletteColor();
        }
        while (otherColor.toIntBits() == forColor.toIntBits());

        return otherColor;

    } // randomOtherColor

    //-------------------------------------------------------------------------
    public void update (float delta) {
    //-------------------------------------------------------------------------
        for (ColorParticle particle : particles) {
            particle.advance(delta);
        }
    }

    //-------------------------------------------------------------------------
    public Color getColor (int fadeId) {
    //-------------------------------------------------------------------------
        if (fadeId < 0 || fadeId >= particles.length) {
            // Valid ids are 0 to 3, one per particle; any other id yields null rather than
            // throwing.
            return null;
        }
        return particles[fadeId].currentColor;
    }

} // ColorFader
