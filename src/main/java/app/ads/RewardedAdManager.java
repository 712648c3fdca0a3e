/*
 * Manages one AdMob rewarded ad and also forwards activity lifecycle and back-press events to
 * AppConfig callbacks. Loading is lazy: isReady starts a preload when no ad is held. showRewarded
 * shows a loaded ad on the UI thread and sends event 3 to the listener when the reward is earned.
 * The held ad and the loading and loaded flags are shared with the SDK callbacks, and reset clears
 * them so another load can start. Every lifecycle forwarder catches and logs its own exceptions.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.common.GameListener;
import app.log.Logger;

public class RewardedAdManager {
    private final QuarzoLauncher launcher;
    private final String adUnitId;
    private final GameListener listener;
    private final AppConfig appConfig;

    private RewardedAd rewardedAd;
    private boolean loading = false;
    private boolean loaded = false;
    /**
     * Starts at 0, so the first load is never throttled; later loads wait 10 seconds from the
     * start of the previous request.
     */
    public long lastRequestAt = 0L;

    public RewardedAdManager(QuarzoLauncher launcher, String adUnitId, GameListener listener) {
        this.launcher = launcher;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.appConfig = launcher.appConfig;
    }

    private void reset() {
        rewardedAd = null;
        loading = false;
        loaded = false;
    }

    private void load() {
        if (loading || loaded || rewardedAd != null) {
            return;
        }
        // For example, a request at 0 ms blocks further requests until 10000 ms, even if the first
        // one failed at once.
        if (System.currentTimeMillis() - lastRequestAt < 10000L) {
            return;
        }
        lastRequestAt = System.currentTimeMillis();
        // The flags are set before posting, so repeat calls made before the UI thread runs return
        // early.
        loading = true;
        loaded = false;
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RewardedAd.load(launcher, adUnitId, QuarzoAppGlobal.buildAdRequest(launcher), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            loading = false;
                            loaded = true;
                            rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    try {
                                        QuarzoAppGlobal.logAdRevenue(adValue, adUnitId, ad.getResponseInfo().getMediationAdapterClassName());
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clears loading so a later isReady or preload can retry once the
                            // spacing has passed.
                            reset();
                        }
                    });
                } catch (Exception e) {
                    // Only loading is cleared and the request time stays, so retries still wait
                    // out the 10 seconds.
                    loading = false;
                    Logger.log("@@@@AdMobRV", "error : " + e.getLocalizedMessage());
                }
            }
        });
    }

    public boolean isReady() {
        // This is not a pure check: with no ad held it starts a preload and reports false.
        if (rewardedAd == null) {
            preload();
            return false;
        }
        return loaded;
    }

    public void preload() {
        // Repeats the first guard in load; load then also applies the 10 second spacing.
        if (loading || loaded || rewardedAd != null) {
            return;
        }
        load();
    }

    public boolean onBackPressed() {
        try {
            if (appConfig.callbacksEnabled) {
                // Returns the callback's answer only when callbacks are enabled; otherwise, or on
                // an exception, it returns false.
                return appConfig.onBackPressed();
            }
        } catch (Exception e) {
            Logger.log("@@@@AdMobRV", "Cb.OnBackPressed.Error:" + e.getLocalizedMessage());
        }
        return false;
    }

    public void onCreate() {
        try {
            // onCreate is gated by createCallbackEnabled, unlike the other forwarders, which use
            // callbacksEnabled.
            if (appConfig.createCallbackEnabled) {
                appConfig.onCreate(launcher);
            }
        } catch (Exception e) {
            Logger.log("@@@@AdMobRV", "Cb.OnCreate.Error:" + e.getLocalizedMessage());
        }
    }

    public void onDestroy() {
        try {
            if (appConfig.callbacksEnabled) {
                appConfig.onDestroy(launcher);
            }
        } catch (Exception e) {
            Logger.log("@@@@AdMobRV", "Cb.OnDestroy.Error:" + e.getLocalizedMessage());
        }
    }

    public void onPause() {
        try {
            if (appConfig.callbacksEnabled) {
                appConfig.onPause(launcher);
            }
        } catch (Exception e) {
            Logger.log("@@@@AdMobRV", "Cb.OnPause.Error:" + e.getLocalizedMessage());
        }
    }

    public void onResume() {
        try {
            if (appConfig.callbacksEnabled) {
                appConfig.onResume(launcher);
            }
        } catch (Exception e) {
            Logger.log("@@@@AdMobRV", "Cb.OnResume.Error:" + e.getLocalizedMessage());
        }
    }

    public void onStart() {
        try {
            if (appConfig.callbacksEnabled) {
                appConfig.onStart(launcher);
            }
        } catch (Exception e) {
            Logger.log("@@@@AdMobRV", "Cb.OnStart.Error:" + e.getLocalizedMessage());
        }
    }

    public void onStop() {
        try {
            if (appConfig.callbacksEnabled) {
                appConfig.onStop(launcher);
            }
        } catch (Exception e) {
            Logger.log("@@@@AdMobRV", "Cb.OnStop.Error:" + e.getLocalizedMessage());
        }
    }

    public int showRewarded(String placement) {
        // Returns 1 when no loaded ad is held, after isReady has begun a preload. Otherwise the
        // show is posted and 0 is returned before it runs.
        if (!isReady()) {
            return 1;
        }
        if (rewardedAd == null) {
            load();
            return 0;
        }
        if (!loaded) {
            return 0;
        }
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissal clears the state without reloading; the next load comes
                            // from isReady or preload.
                            reset();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            reset();
                        }

                        @Override
                        public void onAdImpression() {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // The ad is dropped once shown, so the next isReady call starts
                            // loading a fresh one.
                            reset();
                        }
                    });
                    rewardedAd.show(launcher, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Event 3 reaches the listener only from the earned-reward callback,
                            // never on dismiss.
                            reset();
                            if (listener != null) {
                                listener.onEvent(3, null);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.log("@@@@AdMobRV", "error : " + e.getLocalizedMessage());
                }
            }
        });
        return 0;
    }
}
