// Stand-in for AppLovin's privacy settings (com.applovin.sdk), which no registry here serves.
package com.applovin.sdk;

import android.content.Context;

/** Records the consent it is given. */
public class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    /** False until consent has been given. */
    public static boolean hasUserConsent(Context context) {
        return hasUserConsent != null && hasUserConsent;
    }
}
