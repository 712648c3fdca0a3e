package app.ui;

/**
 * Scale of the letter faces on the board for the font size setting 1..5; 3 (the default) draws
 * them at the cell size.
 */
public class ScaleUtils {

    private static final float[] CELL_SCALES = {0.8f, 0.9f, 1f, 1.1f, 1.2f};

    public static float cellScale(int fontSize) {
        return CELL_SCALES[Math.max(1, Math.min(5, fontSize)) - 1];
    }
}
