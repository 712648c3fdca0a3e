/*
 * Drives the running game through a GameHarness in a fixed name order, so each test starts from
 * the screen and saved state the one before left behind. The tests go through the daily challenge,
 * the practice quiz and the daily wheel, and finally open the stats dialog. That dialog is checked
 * against counters the earlier tests added up in static fields. Taps, key presses and waits go
 * through the harness, and reads of the scene run on the render thread through onRender. The
 * helpers at the bottom walk the actor tree to find labels and buttons by their trimmed text or by
 * their image region.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.platform.Billing;
import app.promo.BoardLogic;
import app.promo.LevelInfo;
import app.ui.NumberGridView;
import app.ui.TestStage;
import app.ui.TrophyCabinetDialog;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The daily jobs from the main menu of one game, in the order a new player meets them: the daily
 * challenge (but3), the practice quiz (but4), the daily wheel (but5), then the stats (but6), which
 * show what was played before.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DailyJobsTest {
    /**
     * Shared by all four tests: created once in start and closed once in stop, so screens, coins
     * and preferences carry over from one test to the next.
     */
    private static GameHarness h;
    private static GameApp ctx;
    /**
     * Running totals the tests add to as they play, compared in d_stats with the dialog:
     * playAndSolve adds cells typed, and answer adds answers given, right answers and the best
     * score seen.
     */
    private static int cellsFilled, quizAnswers, quizCorrect, quizBest;

    @BeforeClass
    public static void start() throws Exception {
        h = new GameHarness(new Billing());
        ctx = h.game.data;
    }

    @AfterClass
    public static void stop() throws Exception {
        // Guarded because start may have thrown before h was assigned.
        if (h != null) h.close();
    }

    @Test
    public void a_dailyChallenge() throws Exception {
        Preferences prefs = ctx.getPreferences();
        int today = BoardLogic.todayIndex();
        // Day indexes keep the day of month in their last two digits, so dividing by 100 and
        // multiplying back zeroes the day; shifted one month back, this gives the base that a day
        // number is added to.
        int lastMonth = BoardLogic.shiftDay(today, 0, -1, 0) / 100 * 100;
        // nine days of last month were solved before: one more gives that month's trophy
        h.run(() -> { for (int d = 2; d <= 10; d++) DailyChallenge.markCompleted(prefs, lastMonth + d); });
        // Before anything is played today, the menu button must show the not-played text.
        assertTrue(h.onRender(() -> buttonTexts("but3")).contains(ctx.getText("menu_challenge_cotd_1")));

        h.tap(h.find("but3"));
        h.waitFor(() -> h.screen() instanceof CalendarScreen, 5000);
        assertNotNull(h.onRender(() -> gridLabel(LevelInfo.infoFor(today).title)));
        assertNull("no month after this one", h.onRender(() -> gridLabel(">")));
        // Skipped when tomorrow is the first of a month, because that day is on the next page, not
        // this one.
        if (BoardLogic.shiftDay(today, 0, 0, 1) % 100 != 1)
            assertEquals("tomorrow can't be picked", Touchable.disabled, h.onRender(() -> day(today % 100 + 1).getTouchable()));

        int coins = ctx.getCoinWallet().getCoins();
        playAndSolve();
        assertEquals(2, DailyChallenge.getState(prefs, today));
        // The first solve of a day pays 25 coins and opens the coins dialog, which must be closed
        // before ESCAPE leaves the game.
        assertEquals(coins + 25, ctx.getCoinWallet().getCoins());
        assertNotNull(h.find(CoinsInfoDialog.class, d -> true));
        h.tap(button(ctx.getText("but_label_close")));
        h.key(Input.Keys.ESCAPE);
        h.waitFor(() -> h.screen() instanceof CalendarScreen, 5000);
        assertNull("a coin instead of the number", h.onRender(() -> day(today % 100)));
        // The counter reads solved days over the month's day count; only today is solved in this
        // month, so it shows 1.
        assertTrue(screenTexts().contains("( 1 / " + LevelInfo.infoFor(today).dayCount + " )"));

        // a solved day opens solved, with no second reward
        h.tap(button(ctx.getText("calendar_play")));
        h.waitFor(() -> h.screen() instanceof GameScreen && ((GameScreen) h.screen()).finished, 10000);
        assertTrue(((GameScreen) h.screen()).session.isComplete());
        assertEquals(coins + 25, ctx.getCoinWallet().getCoins());
        h.key(Input.Keys.ESCAPE);
        h.waitFor(() -> h.screen() instanceof CalendarScreen, 5000);

        // "<" pages to last month; day 1 is picked, played and solved: 10 days give a trophy
        h.tap(h.onRender(() -> gridLabel("<")));
        assertNotNull(h.onRender(() -> gridLabel(LevelInfo.infoFor(lastMonth + 1).title)));
        h.tap(h.onRender(() -> day(1)));
        // Tapping a day label keeps the shown month and sets puzzleDay to that month's base plus
        // the tapped day.
        assertEquals(lastMonth + 1, ctx.getSettings().puzzleDay);
        playAndSolve();
        h.tap(button(ctx.getText("but_label_close")));
        h.key(Input.Keys.ESCAPE);
        h.waitFor(() -> h.screen() instanceof CalendarScreen, 5000);
        // Days 2 to 10 were marked at the start and day 1 was just solved, which makes 10 solved
        // days on that page.
        assertTrue(screenTexts().contains("( 10 / " + LevelInfo.infoFor(lastMonth + 1).dayCount + " )"));
        h.tap(((CalendarScreen) h.screen()).trophyButton);
        TrophyCabinetDialog cabinet = h.find(TrophyCabinetDialog.class, d -> true);
        assertTrue(h.onRender(() -> texts(cabinet)).contains(BoardLogic.groupName(lastMonth + 1)));
        h.tap(button(ctx.getText("but_label_close")));
        assertTrue("a rebuild keeps no texture of the last one", h.texturesKeptByRebuild() <= 0);
        // the first month, October 2017, has no "<"
        h.run(() -> { ctx.getSettings().puzzleDay = 20171005; h.screen().refresh(); });
        assertNull(h.onRender(() -> gridLabel("<")));
        assertNotNull(h.onRender(() -> gridLabel(">")));

        h.key(Input.Keys.ESCAPE);
        h.waitFor(() -> h.screen() instanceof MainMenuScreen, 5000);
        List<String> done = h.onRender(() -> buttonTexts("but3"));
        // A solved day's button shows the done text and then a countdown in hh:mm:ss form;
        // buttonTexts has already stripped the colour markup.
        assertTrue(done.toString(), done.stream().anyMatch(t -> t.matches(ctx.getText("menu_challenge_cotd_3") + " \\d\\d:\\d\\d:\\d\\d")));
        // at midnight the button turns back to "not played", with one date label, not two
        h.run(() -> prefs.remove(DailyChallenge.key(today)));
        h.waitFor(() -> buttonTexts("but3").contains(ctx.getText("menu_challenge_cotd_1")), 3000);
        // The size check catches a refresh that adds labels instead of replacing them.
        assertEquals(3, h.onRender(() -> buttonTexts("but3")).size());
    }

    @Test
    public void b_practiceQuiz() throws Exception {
        h.tap(h.find("but4"));
        // choiceButtons is null until the first question is built, so waiting on it keeps the test
        // from reading the array too early.
        h.waitFor(() -> h.screen() instanceof QuizScreen && ((QuizScreen) h.screen()).choiceButtons != null, 5000);
        int choices = ((QuizScreen) h.screen()).choiceButtons.length;
        assertTrue(choices == 4 || choices == 6 || choices == 8);
        // a right answer scores the next round's choice count and becomes the best
        answer(true);
        QuizProgress quiz = ((QuizScreen) h.screen()).gameState;
        // After one right answer, questionsSeen equals the field count of the new round, and that
        // number must appear on screen.
        int score = quiz.questionsSeen;
        assertEquals(quiz.round.fields.length, score);
        assertTrue(screenTexts().contains(String.valueOf(score)));

        // leaving and coming back resumes the same question
        h.key(Input.Keys.ESCAPE);
        h.waitFor(() -> h.screen() instanceof MainMenuScreen, 5000);
        h.tap(h.find("but4"));
        h.waitFor(() -> h.screen() instanceof QuizScreen, 5000);
        QuizScreen q = (QuizScreen) h.screen();
        assertEquals(quiz.round.name, q.gameState.round.name);
        assertEquals(score, q.gameState.questionsSeen);

        // a wrong answer ends the quiz and offers "play again", which starts at 0; the best stays
        answer(false);
        // The quiz state value after a wrong answer; after a restart from the options menu it is
        // 20 instead, as checked below.
        assertEquals(40, q.gameState.state);
        TextButton again = button(ctx.getText("label_play_again"));
        // Waits until the button's actions have drained before tapping it.
        h.waitFor(() -> again.getActions().size == 0, 3000);
        // choiceTable is replaced whenever a new question is shown, so holding the old reference
        // lets the wait detect the restart.
        Object ended = q.choiceTable;
        h.tap(again);
        h.waitFor(() -> q.choiceTable != ended, 3000);
        assertEquals(0, q.gameState.questionsSeen);
        // A fresh QuizStats loaded from preferences shows that the best score was saved, not just
        // held on the screen.
        QuizStats stats = new QuizStats(ctx);
        stats.load();
        assertEquals(score, stats.bestScore);

        // restart from the options menu, after one more right answer
        answer(true);
        assertTrue(q.gameState.questionsSeen > 0);
        // The menu button has no name, so it is found by its up image being the butmenu UI region.
        h.tap(h.onRender(() -> TestStage.search(q.getStage().getRoot(), ImageButton.class, b ->
            ((TextureRegionDrawable) b.getStyle().imageUp).getRegion() == ctx.getAssets().getUiControlRegion("butmenu"))));
        h.tap(h.find("optionsmenu_but1"));
        h.tap(button(ctx.getText("quit_game_yes")));
        assertEquals(0, q.gameState.questionsSeen);
        assertEquals(20, q.gameState.state);
        h.key(Input.Keys.ESCAPE);
        h.waitFor(() -> h.screen() instanceof MainMenuScreen, 5000);
    }

    @Test
    public void c_dailyWheel() throws Exception {
        assertTrue(h.onRender(() -> buttonTexts("but5")).contains(ctx.getText("wheel_play")));
        h.tap(h.find("but5"));
        h.waitFor(() -> h.screen() instanceof WheelScreen, 5000);
        WheelScreen wheel = (WheelScreen) h.screen();
        int coins = ctx.getCoinWallet().getCoins();
        // "R" gives nothing and lets the wheel spin again
        h.run(() -> wheel.wheelListener.onSpinResult(0));
        assertEquals(ctx.getText("wheel_msg2"), wheel.messageLabel.getText().toString());
        assertFalse(wheel.closeButton.isVisible());
        assertEquals(coins, ctx.getCoinWallet().getCoins());
        // Coin images already in the wheel table, such as the counter's icon, are counted first so
        // that later counts measure only the flying coins.
        int counterIcon = h.onRender(() -> coinImages(wheel));
        // A one-element array because the waitFor lambda cannot assign a local; -1 means no prize
        // yet and keeps the loop going.
        int[] flying = {-1};
        // At most 20 spins: each one either pays, which sets flying, or ends on the spin-again
        // message, which lets the loop tap again.
        for (int spin = 0; spin < 20 && flying[0] < 0; spin++) {
            h.tap(wheel.wheel);
            assertFalse("the spin is used up when it starts", ctx.getAchievements().isWheelAvailable());
            h.waitFor(() -> {
                if (ctx.getCoinWallet().getCoins() != coins) {
                    // Counted in the first poll after the wallet changes, while the flying coins
                    // are still in the table.
                    flying[0] = coinImages(wheel) - counterIcon;
                    return true;
                }
                // "R": spin again
                return wheel.messageLabel.isVisible() && wheel.messageLabel.getText().toString().equals(ctx.getText("wheel_msg2"));
            }, 10000);
        }
        int prize = ctx.getCoinWallet().getCoins() - coins;
        assertTrue("prize " + prize, "10 30 35 25 20 15 100".contains(String.valueOf(prize)));
        assertEquals("one flying coin per coin", prize, flying[0]);
        h.waitFor(() -> wheel.closeButton.isVisible(), 3000);
        h.tap(wheel.closeButton);
        h.waitFor(() -> h.screen() instanceof MainMenuScreen, 5000);
        assertTrue(((TextButton) h.find("but5")).isDisabled());
        // Right after a spin almost a full day is left, so the countdown's hour must be 20 to 23.
        h.waitFor(() -> buttonTexts("but5").stream().anyMatch(t ->
            t.matches(ctx.getText("wheel_unavailable") + " 2[0-3]:\\d\\d:\\d\\d")), 3000);
    }

    @Test
    public void d_stats() throws Exception {
        h.tap(h.find("but6"));
        StatsDialog stats = h.find(StatsDialog.class, d -> true);
        List<String> t = h.onRender(() -> texts(stats));
        // Two solves of the daily challenge were recorded in a_dailyChallenge; reopening the
        // solved day did not add a third.
        assertEquals("2", after(t, ctx.getText("stats_mode3")));
        assertEquals("0", after(t, ctx.getText("stats_mode1")));
        assertEquals(String.valueOf(cellsFilled), after(t, ctx.getText("stats_label_cells")));
        // Only the prefix and a following 1 are checked, not the whole line.
        assertTrue(t.stream().anyMatch(s -> s.startsWith(ctx.getText("stats_label_size") + " 1")));
        assertEquals(String.valueOf(quizAnswers), after(t, ctx.getText("stats_label_quiz1")));
        assertEquals(String.valueOf(quizCorrect), after(t, ctx.getText("stats_label_quiz2")));
        assertEquals(String.valueOf(quizBest), after(t, ctx.getText("stats_label_quiz3")));
        h.tap(button(ctx.getText("but_label_close")));
    }

    /**
     * Counts every Image in the wheel table that draws the coin2 region, the counter's icon
     * included.
     */
    private static int coinImages(WheelScreen wheel) {
        List<Image> coins = new ArrayList<>();
        collect(wheel.wheelTable, Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
            && ((TextureRegionDrawable) i.getDrawable()).getRegion() == ctx.getAssets().getUiControlRegion("coin2"), coins);
        return coins.size();
    }

    /** Play on the calendar: the day's crossword is built, then every word is said (input event 7). */
    private static void playAndSolve() throws Exception {
        h.tap(button(ctx.getText("calendar_play")));
        // Up to 30 seconds, because the board is built some time after the GameScreen appears.
        h.waitFor(() -> h.screen() instanceof GameScreen && ((GameScreen) h.screen()).session.board != null, 30000);
        // Gives the screen a few frames to show any help dialog before looking for its close
        // button.
        h.frames(10);
        TextButton help = button(ctx.getText("but_label_close"));
        if (help != null) h.tap(help);
        h.run(() -> {
            GameScreen game = (GameScreen) h.screen();
            // Iterates over a copy, so the loop is unaffected if solving a word changes the list.
            for (CrosswordGrid.Word w : new ArrayList<>(game.session.board.words.words)) {
                game.session.board.selectWord(w);
                game.onExternalInput(w.text);
                // Every letter typed counts toward the cells total, so cells shared by crossing
                // words are counted once for each word.
                cellsFilled += w.text.length();
            }
        });
        h.frames(5);
        assertTrue(((GameScreen) h.screen()).finished);
    }

    private static void answer(boolean right) throws Exception {
        QuizScreen q = (QuizScreen) h.screen();
        int n = q.gameState.round.number;
        String asked = q.gameState.round.name;
        Object shown = q.choiceTable;
        // round.number is the index of the right choice, so the next index wraps to a different
        // button: with 4 choices and number 3, the wrong tap goes to button 0.
        h.tap(q.choiceButtons[right ? n : (n + 1) % q.choiceButtons.length]);
        quizAnswers++;
        if (right) {
            quizCorrect++;
            // Waits for both a rebuilt table and a new question name, so the score read next
            // belongs to the new round.
            h.waitFor(() -> q.choiceTable != shown && !asked.equals(q.gameState.round.name), 3000);
            quizBest = Math.max(quizBest, q.gameState.questionsSeen);
        }
    }

    /** The label of the month grid with that text (trimmed): a day, the title, "<" or ">". */
    private static Label gridLabel(String text) {
        NumberGridView grid = TestStage.search(h.screen().getStage().getRoot(), NumberGridView.class, g -> true);
        return TestStage.search(grid, Label.class, l -> l.getText().toString().trim().equals(text));
    }

    private static Label day(int d) {
        return gridLabel(String.valueOf(d));
    }

    private static TextButton button(String text) throws Exception {
        return h.find(TextButton.class, b -> b.getText().toString().trim().equals(text));
    }

    /** The texts on a menu button, without colour markup (on the render thread). */
    private static List<String> buttonTexts(String name) {
        List<String> t = new ArrayList<>();
        // Removes bracketed colour tags, so "[RED]Play" becomes "Play".
        for (String s : texts(h.screen().getStage().getRoot().findActor(name))) t.add(s.replaceAll("\\[[^]]*]", ""));
        return t;
    }

    private static List<String> screenTexts() throws Exception {
        return h.onRender(() -> texts(h.screen().getStage().getRoot()));
    }

    private static String after(List<String> t, String key) {
        // Returns the label that follows the key in tree order, which is where the stats dialog
        // puts the value; if the key is absent, indexOf gives -1 and the first label is returned.
        return t.get(t.indexOf(key) + 1);
    }

    private static List<String> texts(Actor root) {
        List<Label> labels = new ArrayList<>();
        collect(root, Label.class, l -> true, labels);
        List<String> t = new ArrayList<>();
        for (Label l : labels) t.add(l.getText().toString().trim());
        return t;
    }

    /**
     * Depth-first walk that visits a parent before its children, so results follow child order
     * within each group; a null root adds nothing.
     */
    private static <T extends Actor> void collect(Actor a, Class<T> type, Predicate<T> p, List<T> out) {
        if (a == null) return;
        if (type.isInstance(a) && p.test(type.cast(a))) out.add(type.cast(a));
        if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) collect(c, type, p, out);
    }
}
