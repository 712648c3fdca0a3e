/*
 * Supplies the per-day challenge's title, time left and attempt number. These values are cached
 * and refreshed from BoardLogic at most once a second whenever a getter is called. Static helpers
 * keep each day's state in preferences under "cotd_" plus the day index. The stored value is 1
 * once the challenge is started and 2 once it is completed. A day with no stored value reads as 0
 * through libGDX's default.
 */
package app.ui2;

import app.promo.BoardLogic;

import com.badlogic.gdx.Preferences;

import java.util.Random;

public class DailyChallenge {
    private long lastUpdate;
    private String title;
    private int secondsLeft;
    private int attempt;
    final GameApp app;

    public DailyChallenge(GameApp app) {
        this.lastUpdate = 0;
        this.title = "";
        this.secondsLeft = 0;
        this.attempt = 1;
        this.app = app;
    }

    /**
     * Seeding Random with the day makes the 11-or-13 choice the same on every call for that day.
     * The grid seed is offset from the day by 11000000.
     */
    public static GridSize createGridSize(int day, int type) {
        int nextInt = new Random(day).nextInt(100) + 1;
        GridSize gridSize = new GridSize();
        int size = nextInt <= 50 ? 11 : 13;
        gridSize.width = size;
        gridSize.height = size;
        gridSize.spacingX = 2;
        gridSize.spacingY = 2;
        gridSize.type = type;
        gridSize.seed = day + 11000000;
        return gridSize;
    }

    // Recomputed at most once per second
    private void refresh() {
        // A lastUpdate of 0 forces the first call to load values. After that, calls within 1000 ms
        // reuse the cached fields.
        if (this.lastUpdate == 0 || System.currentTimeMillis() - this.lastUpdate >= 1000) {
            this.lastUpdate = System.currentTimeMillis();
            int day = BoardLogic.todayIndex();
            this.title = BoardLogic.dayTitle(day);
            // The attempt is the stored per-day value plus one, so it is 1 when nothing is stored
            // for that day.
            this.attempt = this.app.getPreferences().getInteger(key(day), 0) + 1;
            this.secondsLeft = BoardLogic.secondsLeft();
        }
    }

    public static boolean isCompleted(Preferences preferences, int day) {
        // Only the value 2 written by markCompleted counts as completed. A started challenge (1)
        // does not.
        return preferences.getInteger(key(day)) == 2;
    }

    public static int getState(Preferences prefs, int day) {
        return prefs.getInteger(key(day));
    }

    public static void markCompleted(Preferences prefs, int day) {
        prefs.putInteger(key(day), 2).flush();
    }

    public static void markStarted(Preferences prefs, int day) {
        prefs.putInteger(key(day), 1).flush();
    }

    public static String key(int day) {
        return "cotd_" + day;
    }

    public String getTimeLeftText() {
        refresh();
        return BoardLogic.formatTime(this.secondsLeft, "hms");
    }

    public int getSecondsLeft() {
        refresh();
        return this.secondsLeft;
    }

    public int getAttempt() {
        refresh();
        return this.attempt;
    }

    public String getTitle() {
        refresh();
        return this.title;
    }
}
