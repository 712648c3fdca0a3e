/*
 * Loads and shows one AdMob interstitial at a time, with a minimum interval between shows.
 * maybeShow is the entry point: it either starts a load or, once an ad is held, shows it, and both
 * paths post their SDK calls to the UI thread. The held ad and the loading and loaded flags are
 * shared with the SDK callbacks, and reset clears all three so the next load can proceed.
 */
package app.ads;

import com.LibAndroid.Utils.Application.AppConfig;
import com.LibAndroid.Utils.Application.QuarzoAppGlobal;
import com.LibAndroid.Utils.Application.QuarzoLauncher;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.log.Logger;

public class InterstitialAdManager {
    private final QuarzoLauncher launcher;
    private final String adUnitId;
    private final AppConfig appConfig;

    private InterstitialAd interstitialAd = null;
    private boolean loading = false;
    private boolean loaded = false;
    /**
     * Both timestamps start at 0, so the first load and the first show are never throttled.
     */
    private long lastShownAt = 0;
    private long lastRequestAt = 0;

    public InterstitialAdManager(QuarzoLauncher launcher, String adUnitId) {
        this.launcher = launcher;
        this.adUnitId = adUnitId;
        this.appConfig = launcher.appConfig;
    }

    private void reset() {
        interstitialAd = null;
        loading = false;
        loaded = false;
    }

    private void load() {
        if (loading || loaded || interstitialAd != null) {
            return;
        }
        // Requests are spaced at least 10 seconds apart, counted from the start of the previous
        // request whether it succeeded or failed.
        if (System.currentTimeMillis() - lastRequestAt < 10000L) {
            return;
        }
        lastRequestAt = System.currentTimeMillis();
        // The flags are set before posting, so a second call arriving before the UI thread runs
        // sees loading and returns.
        loading = true;
        loaded = false;
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InterstitialAd.load(launcher, adUnitId, QuarzoAppGlobal.buildAdRequest(launcher), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitial) {
                            interstitialAd = interstitial;
                            loading = false;
                            loaded = true;
                            // Each paid event logs revenue with the ad unit and the mediation
                            // adapter class name, and errors reading the response info are
                            // swallowed.
                            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    try {
                                        QuarzoAppGlobal.logAdRevenue(adValue, adUnitId, interstitial.getResponseInfo().getMediationAdapterClassName());
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing loading here lets a later call retry once the 10 second
                            // spacing has passed.
                            reset();
                        }
                    });
                } catch (Exception e) {
                    // Only loading is cleared and lastRequestAt stays set, so the retry waits out
                    // the same spacing.
                    loading = false;
                    Logger.log("@@@@AdMobInter", "error : " + e.getLocalizedMessage());
                }
            }
        });
    }

    private void show() {
        if (interstitialAd == null) {
            load();
            return;
        }
        if (!loaded) {
            return;
        }
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    QuarzoAppGlobal.beforeInterstitialShow(launcher);
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            reset();
                            // Preloads the next ad on dismiss, but this does nothing if the last
                            // request was under 10 seconds ago.
                            load();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // The ad object is dropped as soon as it appears, and lastShownAt
                            // starts the interval that maybeShow checks.
                            lastShownAt = System.currentTimeMillis();
                            reset();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            reset();
                        }

                        @Override
                        public void onAdImpression() {
                        }
                    });
                    interstitialAd.show(launcher);
                } catch (Exception e) {
                    Logger.log("@@@@AdMobInter", "error : " + e.getLocalizedMessage());
                }
            }
        });
    }

    public void maybeShow() {
        // For example, with an interval of 60000 ms and a show at time T, any call before T+60000
        // returns at once.
        if (System.currentTimeMillis() - lastShownAt < appConfig.interstitialIntervalMs) {
            return;
        }
        // When no ad is ready, this call only starts loading, so the ad appears on a later call
        // after loading completes.
        if (loaded) {
            show();
        } else {
            load();
        }
    }
}
