/*
 * Gives static access to the shared Palettes arrays. The Color palette stays private and
 * randomColor samples it uniformly, while the packed int form is exposed directly.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;

import java.util.Random;

//-----------------------------------------------------------------------------
public class ColorPalette {
//-----------------------------------------------------------------------------

    private static final Color[] palette = Palettes.palette;
    public static final int[] intPalette = Palettes.intPalette;

    //-------------------------------------------------------------------------
    public static Color randomColor(Random rnd) {
    //-------------------------------------------------------------------------
        return palette[rnd.nextInt(palette.length)];
    }

} // ColorPalette
