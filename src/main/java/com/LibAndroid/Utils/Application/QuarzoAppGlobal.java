package com.LibAndroid.Utils.Application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;

import app.ads.AdSettings;

/** The Android application: ad requests, the game's volume, and the analytics log. */
public class QuarzoAppGlobal extends Application {
    static final String ANALYTICS = "Analytics";

    /** The game's sound volume, 0 when its sounds are off. */
    public static float getMasterVolume(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConfig.PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean("config_sounds", true) ? prefs.getFloat("config_sounds_volume", 1f) : 0f;
    }

    public static AdRequest buildAdRequest(QuarzoLauncher launcher) {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdSettings.applyAudioMute(launcher, builder);
        return builder.build();
    }

    public static void logAdRevenue(AdValue value, String adUnitId, String adapterClass) {
        Log.i(ANALYTICS, "ad_revenue: " + adUnitId + " " + adapterClass + " " + value.getValueMicros() + " " + value.getCurrencyCode());
    }

    public static void beforeInterstitialShow(QuarzoLauncher launcher) {
        ((QuarzoAppGlobal) launcher.getApplication()).logEvent("Ads_Interstitial", "show");
    }

    public void logEvent(String name, String value) {
        Log.i(ANALYTICS, name + ": " + value);
    }
}
