/*
 * Copies the given display cutout mode into the window layout parameters.
 */
package app.ads;

import android.view.WindowManager;

public final class WindowCutout {

    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }

}
