// Stand-in for Google Mobile Ads' RewardedAd (com.google.android.gms.ads.rewarded), which no registry here serves.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdsStandIn;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Loads answer "no fill" unless a test set {@link AdsStandIn#fill}; a shown ad always rewards. */
public class RewardedAd extends AdsStandIn.FullScreenAd {

    /**
     * Arguments ignored and answered at once; the SDK answers later, after a network load.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        if (AdsStandIn.fill) {
            loadCallback.onAdLoaded(new RewardedAd());
        } else {
            loadCallback.onAdFailedToLoad(new LoadAdError());
        }
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        play(() -> rewardListener.onUserEarnedReward(new RewardItem()));
    }
}
