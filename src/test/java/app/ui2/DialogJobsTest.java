/*
 * Drives one running desktop game through its dialogs in test-name order, each test starting from
 * the screen and state the one before it left: j03 expects the game screen that j02 opened, j10
 * relies on the spin j03 consumed, and j99 must sort last. One GameHarness and one
 * RecordingBilling are shared statically, and the billing log collects every bridge call, so tests
 * assert on what the game asked for rather than on answers. The static helpers find actors on the
 * current stage by atlas region name, label text or type, always querying on the render thread,
 * and press them as a user would.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.platform.Billing;
import app.platform.PlatformGame;
import app.promo.BoardLogic;
import app.ui.TestStage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import debug.DebugInfo;
import dialog.ChangelogDialog;
import dialog.ConsentDialog;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The dialog jobs from the desktop start, one game for the class: settings, theme buttons, coin
 * shop, premium, help, changelog, platform events, notifications, back and quit (last: it ends the
 * game). The consent dialog is in ConsentJobTest.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DialogJobsTest {

    /** The desktop bridge, recording what the game asks of it; request 9 answers exitAnswer. */
    static class RecordingBilling extends Billing {
        /**
         * Synchronized because the render thread adds entries while the test thread reads them
         * with contains and frequency. A request is logged as "action:text", so a null text shows
         * as "null": request(16, null) becomes "16:null".
         */
        final List<String> log = Collections.synchronizedList(new ArrayList<>());
        /**
         * Volatile because j99 sets it on the test thread while request reads it on the render
         * thread; j99 sets 1 to let the platform keep the game, then 0 to let it quit.
         */
        volatile int exitAnswer = 0;

        /**
         * Every other action answers 0.
         */
        @Override public int request(int action, String text) { log.add(action + ":" + text); return action == 9 ? exitAnswer : 0; }
        @Override public void schedule() { log.add("schedule"); }
        @Override public void purchase(String id) { log.add("purchase " + id); }
        @Override public void restorePurchases() { log.add("restore"); }
    }

    /**
     * The log is never cleared, so a contains check in a later test can also match a call made by
     * an earlier one.
     */
    static RecordingBilling billing = new RecordingBilling();
    static GameHarness h;
    static GameApp app;

    @BeforeClass
    public static void start() throws Exception {
        // The harness constructor returns only once the game has a screen, so app is ready before
        // the first test.
        h = new GameHarness(billing);
        app = h.game.data;
    }

    @AfterClass
    public static void stop() throws Exception {
        if (h != null) h.close();
    }

    @Test
    public void j01SettingsRowsChangeAndKeepTheSettings() throws Exception {
        Settings2 set = app.getSettings();
        Preferences prefs = app.getPreferences();
        assertNull("no consent asked on the desktop", top(ConsentDialog.class));
        press(icon("butsettings2"));
        assertNotNull(top(SettingsDialog.class));

        // sounds off: the check box clears and nothing plays; the slider's value is the volume
        List<Float> volumes = new ArrayList<>();
        Sound sound = app.getAssets().buttonSound;
        // The proxy records the first argument of play, which is the volume, and returns 0L for
        // methods returning long so unboxing does not fail; every other method returns null. It is
        // put back at the restore below, so a failure before then leaves it in place for later
        // tests.
        app.getAssets().buttonSound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
            (p, m, a) -> { if (m.getName().equals("play")) volumes.add((Float) a[0]); return m.getReturnType() == long.class ? 0L : null; });
        press(h.find("WINDOW_SETTING1"));
        // Both the in-memory flag and the stored preference must be off.
        assertFalse(set.soundsEnabled || prefs.getBoolean("config_sounds"));
        assertEquals("grey_box", rowIcon(1));
        h.run(() -> app.playSound(5));
        assertTrue(volumes.isEmpty());
        press(h.find("WINDOW_SETTING1"));
        assertEquals("blue_boxCheckmark", rowIcon(1));
        Label full = label("100%");
        // "100%" is the widest value the slider shows, so a box wide enough for it fits every
        // value.
        assertTrue("the value fits its box", full.getParent().getWidth() >= full.getPrefWidth());
        // Any slider passes the test, so this is the topmost one the search finds.
        Slider slider = find(Slider.class, s -> true);
        h.run(() -> slider.setValue(40));
        assertNotNull(label("40%"));
        h.run(() -> app.playSound(5));
        // A slider value of 40 plays at volume 0.4, the value divided by 100.
        assertEquals(0.4f, volumes.get(0), 1e-6f);
        app.getAssets().buttonSound = sound;
        // A fresh Settings2 loading the same preferences proves the volume was written out, not
        // only held in set.
        Settings2 reread = new Settings2(app, prefs);
        reread.load();
        assertEquals("the volume is kept", 0.4f, reread.soundVolume, 1e-6f);

        press(h.find("WINDOW_SETTING4"));
        press(icon("orientation1"));
        // Picking orientation1 sends request 11 with the text "1" and stores 1.
        assertTrue(billing.log.contains("11:1"));
        assertEquals(1, prefs.getInteger("config_orientation"));
        assertEquals("orientation1", rowIcon(4));

        press(h.find("WINDOW_SETTING5"));
        press(icon("fontsize5"));
        // The font size request carries no text, so it is logged as "16:null".
        assertTrue(billing.log.contains("16:null"));
        assertEquals(5, prefs.getInteger("config_fontSize"));
        assertEquals("the row's icon follows the choice", "fontsize5", rowIcon(5));

        press(h.find("WINDOW_SETTING6"));
        // The default passed is true, so this fails unless false was really stored; switching off
        // must not reschedule.
        assertFalse(prefs.getBoolean("config_notifications", true));
        assertFalse(billing.log.contains("schedule"));
        press(h.find("WINDOW_SETTING6"));
        // Here the default is false, the other way round, and exactly one schedule call is
        // expected across both presses.
        assertTrue(prefs.getBoolean("config_notifications", false));
        assertEquals("turned on, the bridge reschedules", 1, Collections.frequency(billing.log, "schedule"));

        press(h.find("WINDOW_SETTING7"));
        // One press on each card; the stored values that follow are inputMode 1, useMic 0,
        // useSpeech 1 and helpMode 3.
        for (String card : new String[] {"inputmode1", "usemic", "usespeech", "helpmode3"}) press(h.find(card));
        assertEquals(1, prefs.getInteger("config_inputMode"));
        assertEquals(0, prefs.getInteger("config_useMic"));
        assertEquals(1, prefs.getInteger("config_useSpeech"));
        assertEquals(3, prefs.getInteger("config_helpMode"));
        press(label(app.getText("but_label_close")));
        assertNull(top(HintsDialog.class));
        // The row's icon follows the input mode chosen in the hints dialog.
        assertEquals("icomode1", rowIcon(7));

        press(label(app.getText("set_share")));
        press(label(app.getText("set_rate")));
        // Share goes out as request 3 and rate as request 2, neither with text.
        assertTrue(billing.log.contains("3:null") && billing.log.contains("2:null"));
        String[] cards = {"set_help", "set_privacy", "set_about", "set_premium"};
        Class<?>[] dialogs = {HelpDialog.class, ConsentDialog.class, ChangelogDialog.class, PremiumDialog.class};
        for (int i = 0; i < cards.length; i++) {
            press(label(app.getText(cards[i])));
            Actor shown = top(Actor.class);
            assertEquals(dialogs[i], shown.getClass());
            // Removed straight from the stage so the settings dialog is topmost again for the next
            // card.
            h.run(shown::remove);
        }
        assertFalse("on the desktop privacy opens without asking the bridge", billing.log.contains("19:fromSettings"));

        // the language dialog lists the flags; a choice reloads the strings and rebuilds the menu
        press(h.find("WINDOW_SETTING3"));
        LanguageDialog languages = top(LanguageDialog.class);
        Set<String> flags = new HashSet<>();
        // The predicate collects every flag and answers false, so the search never stops early and
        // visits all images.
        h.run(() -> TestStage.search(languages, Image.class, i -> flags.add(regionOf(i)) && false));
        assertEquals(Set.of("en", "es"), flags);
        press(icon("es"));
        assertEquals("es", prefs.getString("config_langDefault"));
        // Spanish is language id 2 here.
        assertEquals(2, set.getLanguageId());
        assertEquals("Ajustes", app.getText("window_settings_title"));
        // The choice closes settings and rebuilds the menu, so but1's caption already comes from
        // the new strings.
        assertNull(top(SettingsDialog.class));
        assertTrue(((TextButton) h.find("but1")).getText().toString().contains(app.getText("menu_but1")));
        // Loading settings and the bundle again on the render thread stands for a restart.
        h.run(() -> { set.load(); app.loadBundle(); });
        assertEquals("a restart keeps it", "es", set.getLanguageCode());
        press(icon("butsettings2"));
        press(h.find("WINDOW_SETTING3"));
        press(icon("en"));
        assertEquals("Settings", app.getText("window_settings_title"));
        assertTrue(((TextButton) h.find("but1")).getText().toString().contains("Adventure"));
    }

    @Test
    public void j02ThemeFontAndNightButtonsApplyAtOnceAndPersist() throws Exception {
        Preferences prefs = app.getPreferences();
        press(icon("buttheme"));
        // On this first run one press gives theme 3; the second press further down gives 4,
        // checked through the reread.
        assertEquals(3, prefs.getInteger("config_theme"));
        // The menu repaints at once with the settings' background colour.
        assertEquals(app.getSettings().getBackgroundColor(), ((MainMenuScreen) h.screen()).backgroundColor);

        press(h.find("but1"));
        // but1 starts a game; up to 30 s are allowed for the board to be built.
        h.waitFor(() -> h.screen() instanceof GameScreen && ((GameScreen) h.screen()).boardView.cells != null, 30000);
        h.frames(5);
        GameScreen game = (GameScreen) h.screen();
        // The clue text starts with light grey colour markup on the dark panel.
        assertTrue("light clue on the dark panel", game.cluePanel.label.getText().toString().startsWith("[#C0C0C0]"));
        h.game.onPlatformEvent(7, game.session.getCurrentEntry().text);
        h.frames(30);
        Texture letters1 = app.getAssets().getLetterRegion("A", 1).getTexture();
        Texture letters2 = app.getAssets().getLetterRegion("A", 2).getTexture();
        // The letter textures of fonts 1 and 2 are fetched up front; after the font button only
        // the second is drawn.
        assertTrue(textures().contains(letters1));
        press(icon("butfont"));
        assertEquals(2, prefs.getInteger("config_letterFont"));
        assertTrue(textures().contains(letters2) && !textures().contains(letters1));

        press(icon("butnight0"));
        assertTrue(prefs.getBoolean("config_uiNight"));
        Texture tiles = app.getAssets().tilesAtlas.getTextures().first();
        // Night mode loads tiles2.png into the tiles atlas, and its texture must already be on
        // screen.
        assertEquals("tiles2.png", ((FileTextureData) tiles.getTextureData()).getFileHandle().name());
        assertTrue(textures().contains(tiles));
        assertNotNull("the button shows the way back", icon("butnight1"));

        press(icon("buttheme"));
        Settings2 reread = new Settings2(app, prefs);
        reread.load();
        // The reread settings show all three changes persisted.
        assertEquals(4, reread.theme);
        assertEquals(2, reread.letterFont);
        assertTrue(reread.nightMode);
    }

    @Test
    public void j03CoinShopShowsBalanceAndPacksAndOpensTheWheel() throws Exception {
        CoinWallet wallet = app.getCoinWallet();
        // Kept to show later that requesting purchases moves no coins.
        int coins = wallet.getCoins();
        assertTrue(h.screen() instanceof GameScreen);
        press(icon("coin2"));
        assertNotNull(top(CoinsDialog.class));
        // label trims both sides, so the padding spaces make no difference to the match.
        assertNotNull(label(" " + wallet.getFormattedText("coins_current", wallet.getCoinsText(true)) + " "));
        // The frames give the shop time to query the store, requests 13 and 12, and fill in the
        // unavailable texts.
        h.frames(40);
        // Rows 2 to 6 are the coin packs, row 1 the rewarded video.
        for (int i = 2; i <= 6; i++) assertEquals(app.getText("buy_coins_unavailable"), ((Label) h.find("but" + i + "_label3")).getText().toString());
        assertEquals(app.getText("rewarded_video_unavailable"), ((Label) h.find("but1_label3")).getText().toString());
        assertTrue(billing.log.contains("13:null") && billing.log.contains("12:null"));
        press(h.find("but2_label1"));
        press(h.find("but6_label1"));
        press(h.find("but1_label1"));
        // Row 2 asks for coins10, row 6 for coins50 and row 1 sends request 14.
        assertTrue(billing.log.contains("purchase coins10") && billing.log.contains("purchase coins50") && billing.log.contains("14:null"));
        assertEquals("nothing is paid", coins, wallet.getCoins());
        press(h.find("but7_label1"));
        assertTrue(h.screen() instanceof WheelScreen);

        // once spun, the wheel row only counts down; restore (an iOS row) calls the bridge
        app.getAchievements().consumeSpin();
        h.run(() -> h.game.showScreen(BaseGame.SCREEN_HOME, 0));
        app.isIOS = true;
        press(icon("butplus"));
        app.isIOS = false;
        h.frames(5);
        assertTrue(((Label) h.find("but7_label3")).getText().toString().startsWith(app.getText("wheel_unavailable")));
        press(h.find("but7_label1"));
        // The unavailable wheel row leaves the player on the menu.
        assertTrue(h.screen() instanceof MainMenuScreen);
        press(label(app.getText("buy_premium_restore")));
        assertTrue(billing.log.contains("restore"));
        press(label(app.getText("but_label_close")));
        assertNull(top(CoinsDialog.class));
    }

    @Test
    public void j04PremiumAsksTheBridgeAndStaysUnpaid() throws Exception {
        int coins = app.getCoinWallet().getCoins();
        press(icon("butsettings2"));
        press(label(app.getText("set_premium")));
        assertNotNull(top(PremiumDialog.class));
        assertNotNull(label(app.getText("buy_premium_text1")));
        TextButton buy = find(TextButton.class, b -> b.getText().toString().contains(app.getText("buy_premium_button1")));
        press(buy);
        // Frames let the purchase request reach the bridge and the price text settle.
        h.frames(40);
        assertTrue(billing.log.contains("purchase coins10"));
        assertFalse(app.isBillingReady());
        // With billing not ready the button shows no price in brackets.
        assertFalse("no price while the store is away", buy.getText().toString().contains("("));
        assertEquals(coins, app.getCoinWallet().getCoins());
        press(label(app.getText("buy_premium_button2")));
        assertNull(top(PremiumDialog.class));
        // The premium dialog's second button closed only itself; settings is still open.
        close(SettingsDialog.class);
    }

    @Test
    public void j05HelpInTheCurrentLanguageAndOnEvent2() throws Exception {
        press(icon("buthelp2"));
        assertNotNull(top(HelpDialog.class));
        // helpLine gives a plain line of the English help file, which must appear in some label.
        assertNotNull(find(Label.class, l -> l.getText().toString().contains(helpLine("help.txt"))));
        String first = regionOf(find(Image.class, i -> regionOf(i).startsWith("help")));
        // Waits up to 3 s for the help image to change. The condition already runs on the render
        // thread, so it searches directly: calling h.find there would post a task and block the
        // render thread waiting for it.
        h.waitFor(() -> !regionOf(TestStage.search(h.screen().getStage().getRoot(), Image.class, i -> regionOf(i).startsWith("help"))).equals(first), 3000);
        close(HelpDialog.class);
        h.run(() -> app.setLanguage("es"));
        press(icon("buthelp2"));
        // After switching to Spanish the dialog reads help_es.txt.
        assertNotNull(find(Label.class, l -> l.getText().toString().contains(helpLine("help_es.txt"))));
        close(HelpDialog.class);
        h.run(() -> app.setLanguage("en"));
        // Platform event 2 opens the second help dialog with the English text.
        h.run(() -> h.game.onPlatformEvent(2, null));
        assertNotNull(top(HelpDialog2.class));
        assertNotNull(find(Label.class, l -> l.getText().toString().contains(helpLine("help.txt"))));
        close(HelpDialog2.class);
    }

    @Test
    public void j06ChangelogAfterANewVersionOnDemandAndDebugTaps() throws Exception {
        Preferences prefs = app.getPreferences();
        // A stored last version of 0.9 makes the refresh show the changelog as news.
        prefs.putString("log_last_version", "0.9").flush();
        h.run(() -> h.screen().refresh());
        h.frames(3);
        assertNotNull(top(ChangelogDialog.class));
        assertNotNull(label(app.getText("NAME") + "    v." + app.getText("VERSION")));
        assertNotNull("only once, as news", find(Label.class, l -> l.getText().toString().equals("New in this version:")));
        press(label("Close"));
        // Closing stores the current version, so the next refresh shows nothing.
        assertEquals(app.getText("VERSION"), prefs.getString("log_last_version"));
        h.run(() -> h.screen().refresh());
        h.frames(3);
        assertNull(top(ChangelogDialog.class));

        press(icon("butsettings2"));
        press(label(app.getText("set_about")));
        // Opened on demand, the changelog has no news heading.
        assertNull(find(Label.class, l -> l.getText().toString().equals("New in this version:")));
        // Thirteen taps on the first label starting with "·" turn debug info on.
        for (int i = 0; i < 13; i++) press(find(Label.class, l -> l.getText().toString().startsWith("·")));
        assertTrue(DebugInfo.isEnabled());
        close(ChangelogDialog.class);
        press(label(app.getText("set_about")));
        press(label("[ SHOW DEBUG INFO ]"));
        assertNotNull(label("START LOG"));
        close(ChangelogDialog.class);
        close(SettingsDialog.class);
    }

    /** What the hints dialog and the menu make for a build goes with it. */
    @Test
    public void j07ClosedDialogsAndRebuiltMenusKeepNoTextures() throws Exception {
        assertTrue(h.screen() instanceof MainMenuScreen);
        // texturesKept counts textures made minus textures deleted, so 0 means a rebuild deletes
        // every texture it makes.
        assertEquals("a menu rebuild", 0, h.texturesKept(() -> h.screen().refresh()));
        int helpMode = app.getSettings().helpMode;
        assertEquals("the hints dialog, two taps, closed", 0, h.texturesKept(() -> {
            HintsDialog hints = new HintsDialog(h.game, true, null);
            hints.open(h.screen().getStage());
            hints.setHelpMode(helpMode);
            // Setting the same mode twice stands for two taps on the same card.
            hints.setHelpMode(helpMode);
            hints.hide();
        }));
    }

    @Test
    public void j09PlatformEventsAddCoinsAndTellTheUser() throws Exception {
        CoinWallet wallet = app.getCoinWallet();
        int coins = wallet.getCoins();
        // Called on the test thread, not through h.run; the coins are read straight after.
        h.game.onPlatformEvent(3, null);
        assertEquals("a watched video gives 15", coins + 15, wallet.getCoins());
        // topNow, not top, because waitFor's condition already runs on the render thread.
        h.waitFor(() -> topNow(h, CoinsInfoDialog.class) != null, 3000);
        assertNotNull(find(Label.class, l -> l.getText().toString().contains(CoinWallet.formatCoinsIcon(15))));
        close(CoinsInfoDialog.class);
        h.game.onPlatformEvent(4, "coins20");
        // coins20 adds 280, on top of the 15 from the video.
        assertEquals("a pack gives its price in coins", coins + 15 + 280, wallet.getCoins());
        h.waitFor(() -> topNow(h, CoinsInfoDialog.class) != null, 3000);
        close(CoinsInfoDialog.class);
        // An empty product id adds no coins and shows the restore-succeeded toast.
        h.game.onPlatformEvent(4, "");
        assertEquals(coins + 295, wallet.getCoins());
        assertToast(app.getText("buy_premium_restore_yes"));
        // Event 6 toasts that nothing was restored; event 8 toasts its text as it is.
        h.game.onPlatformEvent(6, null);
        assertToast(app.getText("buy_premium_restore_no"));
        h.game.onPlatformEvent(8, "Hello");
        assertToast("Hello");
    }

    @Test
    public void j10NotificationsForTheWheelAndTheChallenge() throws Exception {
        Preferences prefs = app.getPreferences();
        List<String> wheelTexts = List.of(app.getText("wheel_notification_msg1"), app.getText("wheel_notification_msg2"));
        List<String> cotdTexts = new ArrayList<>();
        for (int i = 1; i <= 4; i++) cotdTexts.add(app.getText("cotd_notification_msg" + i));
        // spun today (j03) and the challenge not played: the wheel when it is ready, the challenge within the hour
        int wait = app.getAchievements().getWaitSeconds();
        // Two notifications are expected: id 1 for the wheel, id 2 for the challenge.
        List<PlatformGame.Notification> list = h.onRender(h.game::getNotifications);
        assertEquals(1, list.get(0).id);
        assertTrue(wheelTexts.contains(list.get(0).text));
        // The lower bound allows 2 s for time passing; the upper allows up to 999 s more.
        assertTrue(list.get(0).delaySeconds >= wait - 2 && list.get(0).delaySeconds <= wait + 999);
        assertEquals(2, list.get(1).id);
        assertTrue(cotdTexts.contains(list.get(1).text));
        assertTrue(list.get(1).delaySeconds >= 60 && list.get(1).delaySeconds < 3660);
        // a ready wheel waits at least 30 s; a solved challenge waits for the next day
        prefs.remove("wheel_last_spin");
        app.getAchievements().load();
        DailyChallenge.markCompleted(prefs, BoardLogic.todayIndex());
        // Checked 40 times so that any variation between calls stays within the bounds.
        for (int n = 0; n < 40; n++) {
            list = h.onRender(h.game::getNotifications);
            int left = BoardLogic.secondsLeft();
            assertTrue(list.get(0).delaySeconds >= 30 && list.get(0).delaySeconds < 1000);
            // left is read after the list is made, so 58 rather than 60 allows for the seconds in
            // between.
            assertTrue(list.get(1).delaySeconds >= left + 58 && list.get(1).delaySeconds < left + 3660);
        }
        press(icon("butsettings2"));
        // j01 left notifications on, so this press turns them off and getNotifications answers
        // null.
        press(h.find("WINDOW_SETTING6"));
        assertNull("none while notifications are off", h.onRender(h.game::getNotifications));
        close(SettingsDialog.class);
    }

    /** Back and quit; it runs last because it ends the game. */
    @Test
    public void j99BackReturnsWhereItCameFromAndQuitAsks() throws Exception {
        // Each menu button leaves the menu, whose stage must then be empty, and Escape returns to
        // it.
        for (String button : new String[] {"but3", "but4", "but5"}) {
            BaseScreen menu = h.screen();
            press(h.find(button));
            assertFalse(h.screen() instanceof MainMenuScreen);
            assertEquals("the menu left behind is released", 0, (int) h.onRender(() -> menu.getStage().getActors().size));
            h.key(Input.Keys.ESCAPE);
            assertTrue(button, h.screen() instanceof MainMenuScreen);
        }
        // The wheel is opened with the game screen as the place to return to.
        h.run(() -> h.game.showScreen(BaseGame.SCREEN_WHEEL, BaseGame.SCREEN_GAME));
        h.key(Input.Keys.ESCAPE);
        assertTrue("the wheel opened from a game goes back to it", h.screen() instanceof GameScreen);
        h.waitFor(() -> ((GameScreen) h.screen()).boardView.cells != null, 30000);
        h.key(Input.Keys.ESCAPE);
        assertTrue(h.screen() instanceof MainMenuScreen);

        // Escape on the menu asks before quitting; "no" removes the question.
        h.key(Input.Keys.ESCAPE);
        assertNotNull(label(app.getText("quit_game_msg")));
        press(label(app.getText("quit_game_no")));
        assertNull(label(app.getText("quit_game_msg")));
        // With request 9 answering 1 the game stays on the menu after "yes".
        billing.exitAnswer = 1;
        h.key(Input.Keys.ESCAPE);
        press(label(app.getText("quit_game_yes")));
        assertTrue("the platform may keep the game", billing.log.contains("9:null") && h.screen() instanceof MainMenuScreen);
        // With 0 the answer lets the game end; pressToExit waits for the loop to stop.
        billing.exitAnswer = 0;
        h.key(Input.Keys.ESCAPE);
        pressToExit(h, label(app.getText("quit_game_yes")));
    }

    // ---- helpers, shared with ConsentJobTest

    private static void assertToast(String text) throws Exception {
        // the toast keeps its text to itself: read it as the screen draws it
        java.lang.reflect.Field f = ui.Toast.class.getDeclaredField("text");
        f.setAccessible(true);
        // Any failure reading it counts as not yet; the wait ends after 3 s.
        h.waitFor(() -> { try { return text.equals(f.get(h.screen().toast)); } catch (Exception e) { return false; } }, 3000);
    }

    private static String helpLine(String file) {
        // Reads the file as UTF-8 and returns the first trimmed line over 20 characters with no
        // '[' markup; a file without one fails the test.
        for (String line : Gdx.files.internal("languages/" + file).readString("UTF-8").split("\n")) {
            if (line.length() > 20 && !line.contains("[")) return line.trim();
        }
        throw new AssertionError(file);
    }

    private static String rowIcon(int id) throws Exception {
        // The region name of the first image inside that settings row, read on the render thread.
        return h.onRender(() -> regionOf(TestStage.search(h.screen().getStage().getRoot().findActor("WINDOW_SETTING" + id), Image.class, i -> true)));
    }

    private static Set<Texture> textures() throws Exception {
        Set<Texture> set = new HashSet<>();
        // Answering false keeps the search going over every image; only region drawables add a
        // texture.
        h.run(() -> TestStage.search(h.screen().getStage().getRoot(), Image.class, i -> {
            if (i.getDrawable() instanceof TextureRegionDrawable) set.add(((TextureRegionDrawable) i.getDrawable()).getRegion().getTexture());
            return false;
        }));
        return set;
    }

    static String regionOf(Image image) {
        // Answers an empty string for null images and other drawables, so callers can compare with
        // equals and startsWith without checks.
        if (image == null || !(image.getDrawable() instanceof TextureRegionDrawable)) return "";
        Object region = ((TextureRegionDrawable) image.getDrawable()).getRegion();
        // Only atlas regions carry a name; any other region also gives an empty string.
        return region instanceof TextureAtlas.AtlasRegion ? ((TextureAtlas.AtlasRegion) region).name : "";
    }

    static <T extends Actor> T top(Class<T> type) throws Exception {
        return top(h, type);
    }

    static <T extends Actor> T top(GameHarness h, Class<T> type) throws Exception {
        return h.onRender(() -> topNow(h, type));
    }

    /** The topmost actor of that type straight on the stage (the dialogs), or null; on the render thread. */
    static <T extends Actor> T topNow(GameHarness h, Class<T> type) {
        com.badlogic.gdx.utils.SnapshotArray<Actor> all = h.screen().getStage().getRoot().getChildren();
        // Searches from the last child down, since later children are drawn above earlier ones.
        for (int i = all.size - 1; i >= 0; i--) if (type.isInstance(all.get(i))) return type.cast(all.get(i));
        return null;
    }

    static void close(Class<? extends app.ui.BaseDialog> type) throws Exception {
        // Expects such a dialog on the stage: with none, hide fails on the render thread and
        // onRender rethrows it.
        h.run(() -> topNow(h, type).hide());
    }

    static <T extends Actor> T find(Class<T> type, Predicate<T> test) throws Exception {
        return h.find(type, test);
    }

    static Image icon(String region) throws Exception {
        return find(Image.class, i -> regionOf(i).equals(region));
    }

    static Label label(String text) throws Exception {
        return label(h, text);
    }

    /** The topmost label showing that text (button captions included). */
    static Label label(GameHarness h, String text) throws Exception {
        // Both texts are trimmed, so padding spaces around a caption do not matter.
        return h.find(Label.class, l -> l.getText().toString().trim().equals(text.trim()));
    }

    static void press(Actor actor) throws Exception {
        press(h, actor);
    }

    /** Scrolls the actor into view in its scroll panes, then taps it. */
    static void press(GameHarness h, Actor actor) throws Exception {
        assertNotNull("nothing to tap", actor);
        h.run(() -> {
            // Every ancestor pane is scrolled, so an actor inside nested panes ends up in view in
            // each.
            for (Actor p = actor.getParent(); p != null; p = p.getParent()) {
                if (!(p instanceof ScrollPane)) continue;
                ScrollPane pane = (ScrollPane) p;
                Vector2 at = actor.localToAscendantCoordinates(pane.getActor(), new Vector2());
                pane.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
                // Applies the scroll at once so the tap lands where the actor now is.
                pane.updateVisualScroll();
            }
        });
        // Tapped outside h.run because tap posts its own work and then waits frames.
        h.tap(actor);
    }

    /** Taps the actor and waits for the game's loop to end. */
    static void pressToExit(GameHarness h, Actor actor) throws Exception {
        assertNotNull(actor);
        // The render thread is the loop thread running the application, captured before the tap
        // ends it.
        Thread loop = h.onRender(Thread::currentThread);
        // TestStage.tap is used directly because h.tap would wait for frames that never come once
        // the game exits.
        h.run(() -> TestStage.tap(actor));
        loop.join(10000);
        // Up to 10 s are allowed for the loop thread to finish.
        assertFalse("the game closes", loop.isAlive());
    }
}
