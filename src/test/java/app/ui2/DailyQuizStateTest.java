/*
 * Checks the model side of the daily features without screens: how preferences record a day's
 * challenge, how the calendar clamps its paging, how a quiz save round-trips and keeps its time,
 * how solved days turn into month trophies, and how game and quiz stats add up. Each test uses
 * fresh preferences from HeadlessGdx. appWith wraps that store in a GameApp whose getPreferences
 * and getSettings return it, so the classes under test read and write only that store.
 */
package app.ui2;

import app.HeadlessGdx;
import app.promo.BoardLogic;
import app.ui.RepeatCounter;
import com.badlogic.gdx.Preferences;
import crossword.NameGenerator;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The daily challenge's states, the calendar's trophies, the stats and the quiz save. */
public class DailyQuizStateTest {

    private static GameApp appWith(final Preferences prefs) {
        // Built once with a null first argument over the given store, so every getSettings call
        // returns the same object.
        final Settings2 settings = new Settings2(null, prefs);
        return new GameApp("test") {
            @Override
            public Preferences getPreferences() {
                return prefs;
            }

            @Override
            public Settings2 getSettings() {
                return settings;
            }
        };
    }

    @Test
    public void dailyChallengeGoesFromNoneToStartedToDone() {
        Preferences prefs = HeadlessGdx.freshPreferences("model_cotd");
        GameApp app = appWith(prefs);
        int today = BoardLogic.todayIndex();
        // getAttempt follows the saved state: 1 with nothing stored, 2 after markStarted and 3
        // after markCompleted.
        assertEquals(1, new DailyChallenge(app).getAttempt());
        DailyChallenge.markStarted(prefs, today);
        assertEquals(2, new DailyChallenge(app).getAttempt());
        // the calendar asks by its day key, the game marks the day it played
        BoardLogic.BoardPos p = BoardLogic.toPos(today);
        // The calendar builds its key from year, month and day, while markCompleted takes the day
        // index; both must reach the same entry.
        assertFalse(DailyChallenge.isCompleted(prefs, BoardLogic.dayKey(p.year, p.month, p.value)));
        DailyChallenge.markCompleted(prefs, today);
        assertTrue(DailyChallenge.isCompleted(prefs, BoardLogic.dayKey(p.year, p.month, p.value)));
        DailyChallenge done = new DailyChallenge(app);
        assertEquals(3, done.getAttempt());
        assertTrue(done.getTimeLeftText().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(BoardLogic.dayTitle(today), done.getTitle());
        // Yesterday was never marked, so it reads as 0.
        assertEquals(0, DailyChallenge.getState(prefs, BoardLogic.shiftDay(today, 0, 0, -1)));
        // one puzzle per day: same size and seed for the same day, in the game's language
        GridSize a = DailyChallenge.createGridSize(today, 2), b = DailyChallenge.createGridSize(today, 2);
        assertEquals(a.toText(), b.toText());
        assertEquals(2, a.type);
        assertNotEquals(a.seed, DailyChallenge.createGridSize(today - 1, 2).seed);

        // the day's game keeps its day through a save and through the new board GameScreen hands it
        GameCode day = new GameCode();
        day.mode = 3;
        day.number = 2;
        day.cotdIndex = today;
        GameCode back = new GameCode();
        // decode returns 0 for a good save; the mode key then carries both the day index and the
        // number.
        assertEquals(0, back.decode(day.encode()));
        assertEquals("game_modeCotd_" + today + "_2", back.getModeKey());
        assertEquals(back.getModeKey(), GameCode.copyWithBoard(back, new Crossword()).getModeKey());
    }

    @Test
    public void aDayPastTheTableDrawsOneCategory() {
        Preferences prefs = HeadlessGdx.freshPreferences("model_category");
        // A day index 9 past the end of DAILY_CATEGORIES must still give a single category, which
        // becomes the only entry in the recents string, followed by "|".
        int category = CategoryPicker.pickCategory(CategoryPicker.DAILY_CATEGORIES.length + 9, appWith(prefs));
        assertEquals(category + "|", prefs.getString("categories_recents"));
    }

    @Test
    public void calendarPagesMonthsWithinItsLimits() {
        Settings2 player = new Settings2(null, HeadlessGdx.freshPreferences("model_days"));
        player.refreshPuzzleDay();
        int today = BoardLogic.todayIndex();
        assertEquals(today, player.puzzleDay);
        // setPuzzleDayClamped moves by whole months: +1 from the current month is refused, and -1
        // goes to the same day one month back.
        player.setPuzzleDayClamped(1);                 // ">" on the current month stays
        assertEquals(today, player.puzzleDay);
        player.setPuzzleDayClamped(-1);
        assertEquals(BoardLogic.shiftDay(today, 0, -1, 0), player.puzzleDay);
        player.setPuzzleDay(3);                        // a day picked on the page
        // setPuzzleDay keeps the month on the page and replaces only the day, so the result is the
        // month base plus 3.
        assertEquals(BoardLogic.shiftDay(today, 0, -1, 0) / 100 * 100 + 3, player.puzzleDay);
        // Stepping back from a day in the earliest allowed month clamps to day 1 of that month
        // instead of leaving it.
        player.puzzleDay = 20171020;
        player.setPuzzleDayClamped(-1);                // "<" stops at October 2017
        assertEquals(20171001, player.puzzleDay);
    }

    @Test
    public void quizResumesFromItsSave() {
        HeadlessGdx.start();
        OverlayArgs args = new OverlayArgs();
        args.mode = 3;
        args.choiceCount = 6;
        args.id = 2;
        SaveRecord round = new NameGenerator(new RepeatCounter(), args).generate(2);
        QuizProgress quiz = new QuizProgress();
        quiz.startQuiz(new StatsRecord(), round);
        quiz.pauseTimer();
        assertEquals("quiz_modedef_2", quiz.getModeKey());

        QuizProgress back = new QuizProgress();
        // parseSaved returns 0 for a good save, and serializing the parsed copy must give the same
        // text again.
        assertEquals(0, back.parseSaved(quiz.serialize()));
        assertFalse(back.isInvalid());
        assertEquals(quiz.serialize(), back.serialize());
        assertEquals(round.name, back.round.name);
        // fields[number] is the right answer, so the check shows the answer survives the save.
        assertEquals(round.fields[round.number], back.round.fields[back.round.number]);
        assertEquals(3, back.categoryInfo.mode);
        // a save without a question order leaves none from the one loaded before
        back.orderIndices = new ArrayList<>(Arrays.asList(2, 0, 1));
        assertEquals(0, back.parseSaved(back.serialize()));
        assertEquals(Arrays.asList(2, 0, 1), back.orderIndices);
        assertEquals(0, back.parseSaved(quiz.serialize()));
        assertEquals(null, back.orderIndices);

        // a damaged round is no round: the quiz starts anew instead of failing
        String broken = quiz.serialize();
        // The save is wrapped, so it is unwrapped, the round's own serialized text is replaced
        // with an unparseable one, and the result is wrapped again; only the round is damaged.
        String plain = app.promo.StringUtils.unwrap(broken);
        plain = plain.replace(round.serialize(), "x@y@z");
        // The damaged round gives -6 and marks the quiz invalid instead of throwing.
        assertEquals(-6, back.parseSaved(app.promo.StringUtils.wrap(plain)));
        assertTrue(back.isInvalid());
    }

    @Test
    public void quizTimeCountsOnlyWhileThePlayerPlays() throws InterruptedException {
        HeadlessGdx.start();
        OverlayArgs args = new OverlayArgs();
        args.mode = 1;
        args.choiceCount = 4;
        SaveRecord round = new NameGenerator(new RepeatCounter(), args).generate(2);
        QuizProgress quiz = new QuizProgress();
        quiz.startQuiz(new StatsRecord(), round);
        quiz.pauseTimer();
        // The sleep falls while the timer is paused; the 0.2 s bound below is shorter than it, so
        // counting any of it fails the test.
        Thread.sleep(300);
        quiz.continueQuiz(new StatsRecord(), round);   // the next round after a pause
        quiz.pauseTimer();
        assertTrue("paused time counted: " + quiz.elapsedSeconds, quiz.elapsedSeconds < 0.2f);
        quiz.resumeTimer();
        Thread.sleep(300);
        // resetProgress while the timer runs must also reset the clock, or the 300 ms slept before
        // it would be counted.
        quiz.resetProgress();                          // "restart" while the timer runs
        quiz.pauseTimer();
        assertTrue("time before the restart counted: " + quiz.elapsedSeconds, quiz.elapsedSeconds < 0.2f);
    }

    @Test
    public void monthTrophiesCountSolvedDays() {
        // Fewer than 10 solved days earn 0; as shown, 10 of 30 give 3, 20 of 30 give 2, and all 29
        // of 29 give 1.
        assertEquals(0, ProgressStats.starsFor(9, 30));
        assertEquals(3, ProgressStats.starsFor(10, 30));
        assertEquals(2, ProgressStats.starsFor(20, 30));
        assertEquals(1, ProgressStats.starsFor(29, 29));
        Preferences prefs = HeadlessGdx.freshPreferences("rules_trophies");
        // Four month blocks: 10 solved days, all 29 solved, 12 only started, and one solved day.
        for (int d = 1; d <= 10; d++) DailyChallenge.markCompleted(prefs, 20240100 + d);
        for (int d = 1; d <= 29; d++) DailyChallenge.markCompleted(prefs, 20240200 + d);
        for (int d = 1; d <= 12; d++) DailyChallenge.markStarted(prefs, 20240300 + d);
        DailyChallenge.markCompleted(prefs, 20240401);
        // started days and months under 10 solved days win nothing; the newest month comes first
        List<ProgressStats.LevelRecord> months = ProgressStats.loadStats(prefs, "cotd_", "2");
        assertEquals(2, months.size());
        assertEquals("2/2024", BoardLogic.groupName(months.get(0).score));
        assertEquals(1, months.get(0).stars);
        assertEquals("1/2024", BoardLogic.groupName(months.get(1).score));
        assertEquals(3, months.get(1).stars);
        assertEquals("a month sorts even with itself", 0, months.get(0).compareTo(months.get(0)));
    }

    @Test
    public void statsAddUpAndADamagedSaveStartsAgain() {
        Preferences prefs = HeadlessGdx.freshPreferences("rules_stats");
        GameApp app = appWith(prefs);
        GameCode won = new GameCode();
        won.mode = 3;
        won.board = new Crossword();
        GridSize size = new GridSize();
        // A 13x13 board with words of 3 and 5 letters: each record adds 8 to totalWordLength, so
        // two records give 16; the histograms count at length minus one (indexes 2 and 4) and at
        // size minus one (index 12).
        size.width = size.height = 13;
        won.board.size = size;
        won.board.words = new CrosswordGrid(size);
        won.board.words.words = new ArrayList<>(Arrays.asList(
            new CrosswordGrid.Word("SOL", "", "", 0, 0, true), new CrosswordGrid.Word("LUNAS", "", "", 0, 2, false)));
        GameStats.recordResult(app, won);
        GameStats.recordResult(app, won);
        GameStats stats = new GameStats(app);
        assertEquals(0, stats.load());
        assertEquals(2, stats.typeThreeCount);
        assertEquals(0, stats.typeOneCount);
        assertEquals(16, stats.totalWordLength);
        assertEquals(2, stats.lengthHistogram[2]);
        assertEquals(2, stats.lengthHistogram[4]);
        assertEquals(2, stats.levelHistogram[12]);

        // Two quizzes, one right with score 6 and one wrong with score 4.
        QuizStats.recordQuiz(app, true, 6);
        QuizStats.recordQuiz(app, false, 4);
        QuizStats quiz = new QuizStats(app);
        assertEquals(0, quiz.load());
        assertEquals(2, quiz.totalQuizzes);
        assertEquals(1, quiz.correctQuizzes);
        assertEquals("a lower score keeps the best", 6, quiz.bestScore);

        // Unreadable saved stats are dropped: the next record starts from zero, so the counts
        // become 1 and the best score becomes the new 4.
        prefs.putString("stats", "garbage").putString("statsquizs", "garbage").flush();
        GameStats.recordResult(app, won);
        QuizStats.recordQuiz(app, true, 4);
        stats.load();
        quiz.load();
        assertEquals(1, stats.typeThreeCount);
        assertEquals(8, stats.totalWordLength);
        assertEquals(1, quiz.totalQuizzes);
        assertEquals(4, quiz.bestScore);
    }
}
