package app.ui;

import com.badlogic.gdx.graphics.Color;

/** Bright colours (RGBA8888) for confetti and highlights. */
public class Palettes {
    public static final int[] intPalette = {
            0xE53935FF, 0xFB8C00FF, 0xFDD835FF, 0x7CB342FF, 0x00ACC1FF,
            0x1E88E5FF, 0x5E35B1FF, 0xD81B60FF, 0x43A047FF, 0xFF7043FF
    };

    public static final Color[] palette = new Color[intPalette.length];

    static {
        for (int i = 0; i < intPalette.length; i++) palette[i] = new Color(intPalette[i]);
    }
}
