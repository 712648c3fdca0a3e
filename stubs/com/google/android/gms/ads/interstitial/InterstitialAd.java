// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.interstitial), which no registry here serves.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdsStandIn;
import com.google.android.gms.ads.LoadAdError;

/** Loads answer "no fill" unless a test set {@link AdsStandIn#fill}. */
public class InterstitialAd extends AdsStandIn.FullScreenAd {

    /**
     * Arguments ignored and answered at once; the SDK answers later, after a network load.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        if (AdsStandIn.fill) {
            loadCallback.onAdLoaded(new InterstitialAd());
        } else {
            loadCallback.onAdFailedToLoad(new LoadAdError());
        }
    }

    public void show(Activity activity) {
        play(null);
    }
}
