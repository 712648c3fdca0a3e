/*
 * A Robolectric shadow replaces two methods of libGDX's Android graphics with fixed answers:
 * checkGL20 always reports true, and destroy returns at once without touching any graphics state,
 * so code under test never reaches the real GL check or teardown.
 */
package com.LibAndroid.Utils.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * libGDX's Android graphics under Robolectric: the EGL natives cannot load there, and no GL
 * surface ever comes up, so the GL check passes and destroy() does not wait for a last frame.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void destroy() {
    }
}
