/*
 * Converts between libGDX Colors and HSV triples, with hue in degrees and saturation and value
 * from 0 to 1. scaleBrightness chains both directions: colorToHsv fills an array through rgbToHsv,
 * the value component is scaled, and hsvArrayToColor rebuilds a Color through hsvToRgba's packed
 * RGBA8888 int.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;

//-----------------------------------------------------------------------------
public class ColorUtils {
//-----------------------------------------------------------------------------

    //----------
    // Params:  input Gdx color, bright factor
    // Returns: output Gdx color with scaled brightness
    //----------
    public static Color scaleBrightness (Color color, float factor) {

        float[] hsv = new float[3];

        // The result is opaque whatever the input alpha, because hsvToColor always packs alpha 1.
        colorToHsv (color, hsv);

        // Clamp to [0, 1]
        hsv[2] *= factor;
        // Example: a value of 0.6 with factor 2 becomes 1.2 and is clamped to 1; a negative factor
        // gives black.
        if (hsv[2] <= 0.0f) hsv[2] = 0.0f;
        if (hsv[2] >= 1.0f) hsv[2] = 1.0f;

        return hsvArrayToColor(hsv);
    } //scaleBrightness

    //-------------------------------------------------------------------------
    public static void rgbToHsv(float r, float g, float b, float[] hsv) {
    //-------------------------------------------------------------------------
        float min, max, delta;

        // hsv must hold at least three slots and receives hue, saturation and value in that order.
        // Example: r 1, g 0.5, b 0 gives max 1 and delta 1, so hue is 0.5 times 60, which is 30
        // degrees, with saturation 1 and value 1.
        min = Math.min(Math.min(r, g), b);
        max = Math.max(Math.max(r, g), b);

        // V is determined by the maximum of the RGB components
        hsv[2] = max;

        // If the maximum is zero (black), saturation is zero and hue is -1, so return early
        delta = max - min;
        if (max != 0) {
            hsv[1] = delta / max;
        } else {
            hsv[0] = -1;
            hsv[1] = 0;
            return;
        }

        // Compute hue based on which component is the maximum
        if (delta == 0) {
            // Greys have no hue, so 0 is stored to keep the result inside 0 to 360.
            hsv[0] = 0;
        } else if (r >= max) {
            // Each branch gives a sector offset in sixths of the circle (red-dominant -1 to 1,
            // green 1 to 3, blue 3 to 5), which is then multiplied by 60.
            hsv[0] = (g - b) / delta;
        } else if (g >= max) {
            hsv[0] = 2 + (b - r) / delta;
        } else {
            hsv[0] = 4 + (r - g) / delta;
        }

        hsv[0] *= 60; // Scale to degrees

        // Correct for negative angles
        if (hsv[0] < 0) {
            hsv[0] += 360;
        }
    }

    //-------------------------------------------------------------------------
    public static Color hsvToColor(float h, float s, float v) {
    //-------------------------------------------------------------------------
        // Color(int) reads its argument as RGBA8888, matching hsvToRgba.
        return new Color(hsvToRgba(h, s, v, 1));
    }


    //-------------------------------------------------------------------------
    public static int hsvToRgba(float hDegrees, float sSaturation, float vValue, float aAlpha) {
    //-------------------------------------------------------------------------

        // Clamp input values
        hDegrees     = (float) Math.max(0.0, Math.min(360.0, hDegrees)) % 360;
        // Hue above was clamped to 0 to 360 and taken mod 360, so 360 lands on 0, negative hues
        // such as the -1 for black become 0, and the sector index below stays within 0 to 5.
        sSaturation  = (float) Math.max(0.0, Math.min(1.0, sSaturation));
        vValue       = (float) Math.max(0.0, Math.min(1.0, vValue));

        float r, g, b;

        // Example: hue 200 gives sector i 3 and fraction f about 0.333, so case 3 sets red to p,
        // green to q and blue to v.
        int    i = (int) Math.floor(hDegrees / 60);
        float  f = hDegrees / 60 - i;
        float  p = vValue * (1 - sSaturation);
        float  q = vValue * (1 - f * sSaturation);
        float  t = vValue * (1 - (1-f) * sSaturation);


        switch (i) {
            case 0: r = vValue; g = t;       b = p;       break;
            case 1: r = q;      g = vValue;  b = p;       break;
            case 2: r = p;      g = vValue;  b = t;       break;
            case 3: r = p;      g = q;       b = vValue;  break;
            case 4: r = t;      g = p;       b = vValue;  break;
            // default only catches sector 5, hues from 300 up to 360.
            default:r = vValue; g = p;       b = q;       break;
        }

        // Convert floats to int
        int rInt = Math.round(r*255);
        int gInt = Math.round(g*255);
        int bInt = Math.round(b*255);

        if (rInt < 0) rInt =   0; if (rInt > 255) rInt = 255;
        if (gInt < 0) gInt =   0; if (gInt > 255) gInt = 255;
        if (bInt < 0) bInt =   0; if (bInt > 255) bInt = 255;

        int aInt = Math.round(255*aAlpha);

        if (aInt < 0) aInt = 0; if (aInt > 255) aInt = 255;

        // Red goes in the top byte; a red of 128 or more makes the int negative, which Color(int)
        // still reads as RGBA8888.
        return (rInt << 24)
                    |(gInt << 16)
                    |(bInt << 8)
                    |(aInt     );
    }

    //-------------------------------------------------------------------------
    public static void colorToHsv(Color color, float[] hsv) {
    //-------------------------------------------------------------------------
        rgbToHsv(color.r, color.g, color.b, hsv);
    }

    //-------------------------------------------------------------------------
    public static Color hsvArrayToColor(float[] hsv) {
    //-------------------------------------------------------------------------
        return hsvToColor(hsv[0], hsv[1], hsv[2]);
    }

} // ColorUtils
