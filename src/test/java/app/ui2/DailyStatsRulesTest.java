package app.ui2;

import static org.junit.Assert.assertEquals;

import app.HeadlessGdx;
import app.promo.BoardLogic;
import com.badlogic.gdx.Preferences;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the calendar's trophies and the stats dialog. */
public class DailyStatsRulesTest {

    private static GameApp appWith(final Preferences prefs) {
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
    public void monthTrophiesCountSolvedDays() {
        assertEquals(0, ProgressStats.starsFor(9, 30));
        assertEquals(3, ProgressStats.starsFor(10, 30));
        assertEquals(2, ProgressStats.starsFor(20, 30));
        assertEquals(1, ProgressStats.starsFor(29, 29));
        Preferences prefs = HeadlessGdx.freshPreferences("rules_trophies");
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
    }

    @Test
    public void statsAddUpAndADamagedSaveStartsAgain() {
        Preferences prefs = HeadlessGdx.freshPreferences("rules_stats");
        GameApp app = appWith(prefs);
        GameCode won = new GameCode();
        won.mode = 3;
        won.board = new Crossword();
        GridSize size = new GridSize();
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

        QuizStats.recordQuiz(app, true, 6);
        QuizStats.recordQuiz(app, false, 4);
        QuizStats quiz = new QuizStats(app);
        assertEquals(0, quiz.load());
        assertEquals(2, quiz.totalQuizzes);
        assertEquals(1, quiz.correctQuizzes);
        assertEquals("a lower score keeps the best", 6, quiz.bestScore);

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
