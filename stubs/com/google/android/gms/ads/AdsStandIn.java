// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

/**
 * The stand-in's switch: loads answer "no fill" unless a test sets {@link #fill}; then they load,
 * and each show runs the full-screen callbacks (showed, impression, paid, reward, dismissed).
 */
public final class AdsStandIn {
    /** Set only by tests. */
    public static boolean fill;
    /** Ads shown since the last {@link #reset()}. */
    public static int shown;

    private AdsStandIn() { }

    public static void reset() {
        fill = false;
        shown = 0;
    }

    /** What the interstitial and the rewarded ad share: their listeners and the show. */
    public abstract static class FullScreenAd {
        private FullScreenContentCallback callback;
        private OnPaidEventListener paidListener;

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            paidListener = listener;
        }

        /**
         * Always AdsStandIn; the SDK names the adapter that served the ad.
         */
        public ResponseInfo getResponseInfo() {
            return new ResponseInfo("AdsStandIn");
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        /** Plays a shown ad's callbacks in the SDK's order; reward is null for an interstitial. */
        protected void play(Runnable reward) {
            shown++;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            // Fixed 1000 micros USD per show; the SDK reports each ad's revenue.
            if (paidListener != null) paidListener.onPaidEvent(new AdValue(1000L, "USD"));
            if (reward != null) reward.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        }
    }
}
