package com.LibAndroid.Utils.Application;

/**
 * The launcher's settings: the game's name and preferences, the ad units, the store product, the
 * licence values and the ad timing, plus the hooks the rewarded manager calls on each lifecycle
 * step when callbacksEnabled (onCreate when createCallbackEnabled). The hooks do nothing here.
 */
public class AppConfig {
    public static final String APP_NAME = "crosswords";
    /** The game's preferences; libGDX keeps them as the SharedPreferences of this name. */
    public static final String PREFS = APP_NAME + "_prefs";

    /** Google's published test ad units. */
    public final String interstitialUnitId = "ca-app-pub-3940256099942544/1033173712";
    public final String rewardedUnitId = "ca-app-pub-3940256099942544/5224354917";
    public final String productId = "noads";
    /** The store's licence key: none is kept here. */
    public final String publicKey = "";
    public final byte[] licenseSalt = new byte[20];

    /** The shortest time between two interstitials. */
    public long interstitialIntervalMs = 3 * 60 * 1000L;
    /** Ads need the player's consent (the game asks for it on the first run). */
    public boolean consentRequired = true;
    public boolean callbacksEnabled = false;
    public boolean createCallbackEnabled = false;

    /** True when the back key was used up. */
    public boolean onBackPressed() {
        return false;
    }

    public void onCreate(QuarzoLauncher launcher) { }

    public void onStart(QuarzoLauncher launcher) { }

    public void onResume(QuarzoLauncher launcher) { }

    public void onPause(QuarzoLauncher launcher) { }

    public void onStop(QuarzoLauncher launcher) { }

    public void onDestroy(QuarzoLauncher launcher) { }
}
