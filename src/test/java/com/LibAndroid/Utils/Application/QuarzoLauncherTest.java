/*
 * Starts QuarzoLauncher under Robolectric and checks each job that its billing object handles:
 * numbered requests for ads, consent, store actions and speech, plus loading progress, purchases
 * and notifications. setUp builds the activity through its lifecycle, resets AdsStandIn and swaps
 * the game for a recorder, so every event the launcher forwards is kept as an action:text string.
 * Events reach the recorder only when renderFrame runs what the launcher posted, which shows that
 * results arrive on the render thread and not at once. Log checks read the analytics tag through
 * ShadowLog.
 */
package com.LibAndroid.Utils.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.android.gms.ads.AdsStandIn;
import com.unity3d.ads.metadata.MetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.platform.PlatformGame;

/**
 * The launcher's jobs, each through QuarzoLauncher as the manifest starts it. The licence check
 * stays in force: its stand-in server refuses, so every start shows the error and finishes; the
 * wiring onCreate built is then used on that same activity, as the launcher's own calls use it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuarzoLauncherTest {
    private ActivityController<QuarzoLauncher> controller;
    private QuarzoLauncher launcher;
    /**
     * One entry per forwarded event, written as action, a colon, then the text; a null text
     * appears as "null".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Returned by the recorder's getNotifications; one test sets it to null.
     */
    private ArrayList<PlatformGame.Notification> notifications;

    /** Put in place of the game once the launcher runs, only to record what reaches it. */
    private final PlatformGame recorder = new PlatformGame() {
        @Override
        public void create() { }

        @Override
        public int onPlatformEvent(int action, String text) {
            events.add(action + ":" + text);
            return 0;
        }

        @Override
        public ArrayList<Notification> getNotifications() {
            return notifications;
        }
    };

    @Before
    public void setUp() {
        // Set before the activity is built, so no native Gdx libraries are loaded in the test JVM.
        GdxNativesLoader.disableNativesLoading = true;
        // AdsStandIn keeps its fill flag and counters in static fields, so they are reset before
        // each test.
        AdsStandIn.reset();
        // setup() takes the activity through create, start and resume. The game is replaced only
        // afterwards, so the wiring onCreate built stays in place.
        controller = Robolectric.buildActivity(QuarzoLauncher.class).setup();
        launcher = controller.get();
        launcher.game = recorder;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void idle() {
        // Runs what is queued on the main looper. The tests read views and ad settings only after
        // this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what was posted to the render thread. */
    private void renderFrame() {
        // The queue is copied before it is cleared, so a runnable that posts again lands in the
        // next frame and not in this loop.
        Array<Runnable> posted = new Array<>(launcher.getRunnables());
        launcher.getRunnables().clear();
        for (Runnable r : posted) r.run();
    }

    private static boolean logged(String start) {
        // Matches by prefix, so a message may carry more text after the part being checked.
        return ShadowLog.getLogsForTag(QuarzoAppGlobal.ANALYTICS).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    @Test
    public void theLicenceCheckRefusesAndTheWindowUsesTheCutout() {
        assertEquals("License error.", ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                launcher.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void loadingStepsMoveTheBarAndDoneRemovesTheOverlay() {
        FrameLayout root = launcher.findViewById(R.id.root);
        View overlay = launcher.findViewById(R.id.overlay);
        ProgressBar bar = launcher.findViewById(R.id.progress);
        // Three steps against a maximum of 8 put the bar at 3. Done then sets it to 8 and removes
        // the overlay from root, leaving one child.
        for (int i = 0; i < 3; i++) launcher.billing.onLoadingStep();
        idle();
        assertEquals(3, bar.getProgress());
        assertEquals(8, bar.getMax());
        launcher.billing.onLoadingDone();
        idle();
        assertEquals(8, bar.getProgress());
        assertEquals(-1, root.indexOfChild(overlay));
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void rewardedVideoThroughRequests12To14GivesEvent3OnTheRenderThread() {
        // With no ad loaded, request 12 returns 0 and request 14 returns 1. Once request 13 has
        // loaded an ad, 12 gives 1, and 14 gives 0 and shows the ad.
        assertEquals(0, launcher.billing.request(12, null));
        assertEquals(1, launcher.billing.request(14, null));
        AdsStandIn.fill = true;
        launcher.rewarded.lastRequestAt = 0; // past the manager's 10 s between loads
        launcher.billing.request(13, null);
        assertEquals(1, launcher.billing.request(12, null));
        assertEquals(0, launcher.billing.request(14, null));
        assertEquals(1, AdsStandIn.shown);
        assertTrue(events.isEmpty());
        // Reward event 3 is held back until the posted runnables run.
        renderFrame();
        assertEquals(Arrays.asList("3:null"), events);
    }

    @Test
    public void request7ShowsOneInterstitialPerIntervalAndLogsItsRevenue() {
        AdsStandIn.fill = true;
        // Four requests in a row show one ad, because the other three fall inside the interval.
        for (int i = 0; i < 4; i++) launcher.billing.request(7, null);
        assertEquals(1, AdsStandIn.shown);
        assertTrue(logged("Ads_Interstitial: show"));
        // The revenue line carries the configured unit id, the network name, the amount 1000 and
        // USD.
        assertTrue(logged("ad_revenue: " + launcher.appConfig.interstitialUnitId + " AdsStandIn 1000 USD"));
    }

    @Test
    public void productsInstallAPurchaseStaysUnpaidAndRestoreSendsEvent6() {
        // Billing becomes available only once queryProducts runs, and the price stays an empty
        // string because no product details come back.
        assertFalse(launcher.billing.isAvailable());
        launcher.billing.queryProducts(new ArrayList<>(Arrays.asList("coins10", "coins20")));
        assertTrue(launcher.billing.isAvailable());
        assertEquals("", launcher.billing.getPrice("coins10"));
        launcher.billing.purchase("coins10");
        // The purchase logs both steps for coins10, yet billing does not become ready.
        assertTrue(logged("IAPGPcoins10_buy1: "));
        assertTrue(logged("IAPGPcoins10_buy2: "));
        assertFalse(launcher.billing.isReady());
        launcher.billing.restorePurchases();
        renderFrame();
        // restorePurchases forwards event 5 with null text and then event 6 with empty text, both
        // only after renderFrame.
        assertEquals(Arrays.asList("5:null", "6:"), events);
        // Destroying the activity leaves purchases not ready.
        controller.pause().stop().destroy();
        assertFalse(launcher.purchases.isReady());
    }

    @Test
    public void consentAndMuteReachTheAdNetworks() {
        // Consent starts off in both ad SDKs, and request 19 returns 1 while
        // billing.consentRequired holds.
        assertFalse(AppLovinPrivacySettings.hasUserConsent(launcher));
        assertEquals(false, new MetaData(launcher).get("gdpr.consent"));
        assertEquals(1, launcher.billing.request(19, ""));
        SharedPreferences game = prefs(AppConfig.PREFS);
        // The consent keys written to the game's preferences reach the ad SDKs after idle. Setting
        // cookies_setNoRelevantAds to true withdraws consent again.
        game.edit().putBoolean("cookies_isFirstRun2", false).putBoolean("cookies_setNoRelevantAds", false).apply();
        idle();
        assertTrue(AppLovinPrivacySettings.hasUserConsent(launcher));
        assertEquals(true, new MetaData(launcher).get("privacy.consent"));
        game.edit().putBoolean("cookies_setNoRelevantAds", true).apply();
        idle();
        assertFalse(AppLovinPrivacySettings.hasUserConsent(launcher));

        // With consentRequired false, request 19 returns 0 unless its text is "fromSettings".
        launcher.billing.consentRequired = false;
        assertEquals(0, launcher.billing.request(19, ""));
        assertEquals(1, launcher.billing.request(19, "fromSettings"));

        // commit writes at once, so the next ad request reads the new values. A volume of 0.04
        // counts as muted and 0.5 does not, while config_sounds false mutes at any volume.
        game.edit().putFloat("config_sounds_volume", 0.04f).commit();
        assertTrue(muted());
        game.edit().putFloat("config_sounds_volume", 0.5f).commit();
        assertFalse(muted());
        game.edit().putBoolean("config_sounds", false).commit();
        assertTrue(muted());
    }

    private boolean muted() {
        // Builds a real ad request and reads mute_audio from the network extras for
        // ApplovinAdapter.
        return QuarzoAppGlobal.buildAdRequest(launcher).getNetworkExtrasBundle(ApplovinAdapter.class).getBoolean("mute_audio");
    }

    @Test
    public void requestsRateShareUrlOrientationAnalyticsAndExit() {
        ShadowActivity activity = shadowOf(launcher);
        String store = "https://play.google.com/store/apps/details?id=com.LibAndroid.Utils.Application";
        // Request 2 opens the store page with ACTION_VIEW, and request 3 puts an ACTION_SEND with
        // the same address inside a chooser.
        assertEquals(0, launcher.billing.request(2, null));
        Intent rate = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        launcher.billing.request(3, null);
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));

        // Request 10 opens its text as the address to view.
        launcher.billing.request(10, "https://example.org/more");
        assertEquals("https://example.org/more", activity.getNextStartedActivity().getDataString());

        // Request 11 sets the orientation: "2" gives landscape and "1" gives portrait.
        launcher.billing.request(11, "2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launcher.getRequestedOrientation());
        launcher.billing.request(11, "1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launcher.getRequestedOrientation());

        // The text is split at its first bar into the event name and the rest.
        // "crosswords_Coins|open|3" is logged as "crosswords_Coins: open|3".
        launcher.billing.request(6, "crosswords_Coins|open|3");
        assertTrue(logged("crosswords_Coins: open|3"));
        assertEquals(0, launcher.billing.request(9, null));
    }

    @Test
    public void request17ListensInTheGivenLanguageAndTheFirstAnswerIsEvent7() {
        ShadowActivity activity = shadowOf(launcher);
        // Request 17 starts speech recognition for a result, using its text as the language tag
        // and the free-form model.
        assertEquals(0, launcher.billing.request(17, "es-ES"));
        Intent listen = activity.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        assertEquals("es-ES", listen.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, listen.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));

        // A cancelled result forwards nothing. From an OK result only the first candidate, ocaso,
        // reaches the game, as event 7 on the next render frame.
        activity.receiveResult(listen, Activity.RESULT_CANCELED, null);
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("ocaso", "acaso")));
        activity.receiveResult(listen, Activity.RESULT_OK, heard);
        assertTrue(events.isEmpty());
        renderFrame();
        assertEquals(Arrays.asList("7:ocaso"), events);
    }

    @Test
    public void request18SpeaksTheClueInItsLanguageOnceTheEngineIsReady() {
        ShadowTextToSpeech engine = shadowOf(launcher.speech);
        // Before the engine's init callback reports success, request 18 returns 1. After it, the
        // request returns 0 and speaks the text after the bar in the locale named before it,
        // flushing the queue.
        assertEquals(1, launcher.billing.request(18, "es|Puesta del sol"));
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(0, launcher.billing.request(18, "es|Puesta del sol"));
        assertEquals("Puesta del sol", engine.getLastSpokenText());
        assertEquals(new Locale("es"), engine.getCurrentLanguage());
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
        // Destroying the activity shuts the speech engine down.
        controller.pause().stop().destroy();
        assertTrue(engine.isShutdown());
    }

    @Test
    public void notificationsAreScheduledFromTheGameAndPosted() {
        ShadowAlarmManager alarms = shadowOf(launcher.getSystemService(AlarmManager.class));
        // With getNotifications returning null, schedule sets no alarm.
        notifications = null; // turned off
        launcher.billing.schedule();
        assertEquals(0, alarms.getScheduledAlarms().size());

        notifications = new ArrayList<>(Arrays.asList(new PlatformGame.Notification(1, 60, "wheel"),
                new PlatformGame.Notification(2, 3600, "challenge")));
        long before = System.currentTimeMillis();
        // Pausing schedules one RTC_WAKEUP alarm per list entry. The first fires 60 seconds ahead,
        // bounded by the clock read before and after the pause.
        controller.pause();
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        ShadowAlarmManager.ScheduledAlarm wheel = set.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, wheel.getType());
        assertTrue(wheel.getTriggerAtMs() >= before + 60_000 && wheel.getTriggerAtMs() <= System.currentTimeMillis() + 60_000);

        Intent fired = shadowOf(wheel.operation).getSavedIntent();
        // Delivering the saved alarm intent to NotificationReceiver posts notification 1 with the
        // entry's text.
        new QuarzoLauncher.NotificationReceiver().onReceive(launcher, fired);
        NotificationManager manager = launcher.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("wheel", shown.extras.getString(Notification.EXTRA_TEXT));

        // With config_notifications false, the receiver posts nothing for the second alarm.
        prefs(AppConfig.PREFS).edit().putBoolean("config_notifications", false).commit();
        new QuarzoLauncher.NotificationReceiver().onReceive(launcher, shadowOf(set.get(1).operation).getSavedIntent());
        assertNull(shadowOf(manager).getNotification(2));
    }
}
