/*
 * Acts as the app's game root: it owns the shared GameApp data and the billing bridge, builds one
 * screen per screen id and saves which screen is shown. It also turns platform events into coins,
 * messages, dialogs or input for the current screen. create must run first, since it initializes
 * data and reopens the last saved screen. Work that touches scene2d goes to the render thread
 * through Gdx.app.postRunnable, while onPlatformEvent and the screen switches are synchronized on
 * this object.
 */
package app.ui2;

import app.consent.RunCounter;
import app.platform.Billing;
import app.platform.PlatformGame;
import app.promo.StringUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import java.util.ArrayList;
import java.util.Random;

public abstract class BaseGame extends PlatformGame {
    public GameApp data;
    public Billing platform;

    public BaseGame(String appName, Billing bridge) {
        super();
        data = new GameApp(appName);
        platform = bridge;
    }

    public abstract CrosswordGrid createScreen(GridSize size);

    public abstract SaveRecord createOverlay(OverlayArgs args);

    @Override
    public synchronized int onPlatformEvent(int action, String text) {
        // Sends one platform event to the shown screen. With no screen nothing happens, and every
        // path returns 0. Action 3 grants 15 coins; action 4 grants the price of the product named
        // by text, or reports a restore when text is empty. Coin grants reach the screen only on
        // the game or quiz screens.
        BaseScreen screen = (BaseScreen) getScreen();
        if (screen == null) return 0;
        if (action == 2) {
            new HelpDialog2(data).open(((BaseScreen) screen).getStage());
        } else if (action == 3) {
            // These casts rely on showScreen mapping SCREEN_GAME to GameScreen and SCREEN_QUIZ to
            // QuizScreen.
            int count = data.getCoinWallet().addCoins(15);
            // add coins
            if (currentScreen == SCREEN_GAME) {
                ((GameScreen) screen).addCoins(count);
            } else if (currentScreen == SCREEN_QUIZ) {
                ((QuizScreen) screen).addCoins(count);
            }
            // notify
            showPurchaseResult(count, 1, (BaseScreen) screen);
        } else if (action == 4) {
            if (StringUtils.isEmpty(text)) {
                showMessage(data.getText("buy_premium_restore_yes"));
            } else {
                int price = CoinWallet.priceOf(text);
                // The wallet's result is the count passed on to the screen and to the purchase
                // notice. The notice uses mode 2 here and mode 1 for the fixed grant.
                int count = data.getCoinWallet().addCoins(price);
                // add coins
                if (currentScreen == SCREEN_GAME) {
                    ((GameScreen) screen).addCoins(count);
                } else if (currentScreen == SCREEN_QUIZ) {
                    ((QuizScreen) screen).addCoins(count);
                }
                // notify
                showPurchaseResult(count, 2, (BaseScreen) screen);
            }
        } else if (action == 6) {
            showMessage(data.getText("buy_premium_restore_no"));
        } else if (action == 7) {
            // The input reaches the screen only on SCREEN_GAME and is run on the render thread.
            if (currentScreen == SCREEN_GAME) {
                try {
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            ((GameScreen) screen).onExternalInput(text);
                        }
                    });
                } catch (Exception e) { }
            }
        } else if (action == 8) {
            showMessage(text);
        }
        return 0;
    }

    @Override
    public ArrayList<Notification> getNotifications() {
        // Builds two local notifications, or returns null when notifications are disabled or any
        // step throws.
        if (!data.getSettings().notificationsEnabled) return null;
        ArrayList<Notification> list = null;
        int delaySeconds;
        try {
            Random rnd = data.getRandom();
            list = new ArrayList<>();
            // daily wheel
            delaySeconds = data.getAchievements().getWaitSeconds() + rnd.nextInt(1000);
            // The wheel reminder fires after the wheel's wait plus up to 999 random seconds, and
            // never sooner than 30 seconds. A wait of 0 with a random 12 gives 12, which is raised
            // to 30.
            if (delaySeconds <= 30) delaySeconds = 30;
            list.add(new PlatformGame.Notification(1, delaySeconds, randomMessage("wheel_notification_msg", 2)));
            // challenge of the day
            DailyChallenge challenge = new DailyChallenge(data);
            delaySeconds = 0;
            // Only on attempt 3 does the challenge reminder also wait out the challenge's
            // remaining seconds. In every case 60 to 3659 random seconds are added, so 100 seconds
            // left becomes 160 to 3759.
            if (challenge.getAttempt() == 3) {
                delaySeconds = challenge.getSecondsLeft();
            }
            delaySeconds += 60 + rnd.nextInt(3600);
            list.add(new PlatformGame.Notification(2, delaySeconds, randomMessage("cotd_notification_msg", 4)));
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private String randomMessage(String name, int count) {
        // Picks a numbered text key from 1 to count, so "wheel_notification_msg" with count 2
        // reads suffix 1 or 2.
        int idx = 1 + data.getRandom().nextInt(count);
        return data.getText(name + idx);
    }

    public synchronized void switchScreen(int id) {
        // Passes the current id as the previous one, so the new screen learns where it was opened
        // from.
        showScreen(id, currentScreen);
    }

    // api
    @Override
    public void create() {
        // create data
        data.initialize(platform);

        // process statistics
        RunCounter.incrementRunCount(data.getPreferences());

        // request to override BACK on Android
        Gdx.input.setCatchBackKey(true);

        // select first screen to show
        int last = data.getPreferences().getInteger("last_screen", SCREEN_HOME);
        // Both ids are restored from preferences, so a restart reopens the last screen together
        // with its previous screen. A first run starts on the home screen.
        int old = data.getPreferences().getInteger("previous_screen", SCREEN_HOME);
        showScreen(last, old);
    }

    // screens
    public synchronized void showScreen(int id, int old) {
        // The ids are saved and flushed before the screen is built, so they persist even if a
        // screen constructor throws.
        data.getPreferences().putInteger("last_screen", id).putInteger("previous_screen", old).flush();
        Screen screen = null;
        if (id == SCREEN_HOME) {
            screen = new MainMenuScreen(this);
        } else if (id == SCREEN_GAME) {
            screen = new GameScreen(this, old);
        } else if (id == SCREEN_CUSTOM_GAME) {
            screen = new CustomGameScreen(this);
        } else if (id == SCREEN_QUIZ) {
            screen = new QuizScreen(this, old);
        } else if (id == SCREEN_WHEEL) {
            screen = new WheelScreen(this, old);
        } else if (id == SCREEN_CALENDAR) {
            screen = new CalendarScreen(this, old);
        } else {
            // Any unknown id falls back to the main menu.
            screen = new MainMenuScreen(this);
        }
        Screen previous = getScreen();
        setScreen(screen);
        currentScreen = id;
        // The screen left behind is released on the next frame, after the event that switched.
        if (previous != null) Gdx.app.postRunnable(previous::dispose);
    }

    /**
     * Id of the shown screen as last passed to showScreen. It decides which screen cast
     * onPlatformEvent applies.
     */
    private int currentScreen;

    // platform api
    public int callPlatform(int action, String text) {
        // Without a billing bridge every platform request yields 0.
        if (platform == null) return 0;
        return platform.request(action, text);
    }

    public int callPlatformQuery(int action) {
        return callPlatform(action, null);
    }

    // navigation
    public void confirmExit() {
        // Exit goes ahead only when the platform answers 0, which includes the case with no
        // bridge.
        int res = callPlatformQuery(9);
        if (res == 0) Gdx.app.exit();
    }

    public void showMessage(String text) {
        // The toast goes to the screen shown at call time, on the render thread. With no screen
        // the message is dropped.
        BaseScreen screen = (BaseScreen) getScreen();
        if (screen == null) return;
        try {
            Gdx.app.postRunnable(new Runnable() {
                public void run() { screen.showToast(text); }
            });
        } catch (Exception e) {
        }
    }

    private void showPurchaseResult(int count, int mode, BaseScreen screen) {
        try {
            // ScreenOpener starts a thread that waits 200 ms and then posts the coins dialog back
            // to the render thread.
            Gdx.app.postRunnable(new ScreenOpener(this, count, mode, screen));
        } catch (Exception e) { }
    }

    /**
     * Screen ids are saved in preferences, so changing a value changes which screen a saved id
     * reopens.
     */
    public static int SCREEN_HOME = 1;
    public static int SCREEN_GAME = 10;
    public static int SCREEN_CUSTOM_GAME = 19;
    public static int SCREEN_QUIZ = 20;
    public static int SCREEN_WHEEL = 40;
    public static int SCREEN_CALENDAR = 41;
}
