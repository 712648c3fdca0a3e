package c5;

import app.promo.BoardLogic;
import com.badlogic.gdx.Preferences;

/**
 * The daily wheel timer: one spin per 24 hours, the first one free on a fresh install. The time of
 * the last spin is kept in the preferences.
 */
public class Achievements {
    private static final String KEY_LAST_SPIN = "wheel_last_spin";
    private static final long PERIOD_MS = 24L * 60 * 60 * 1000;

    private final Preferences prefs;
    private long lastSpin = 0;

    public Achievements(Preferences prefs) {
        this.prefs = prefs;
    }

    public void load() {
        lastSpin = prefs.getLong(KEY_LAST_SPIN, 0);
    }

    /** Seconds until the next spin, 0 when it is ready; never more than a day (clock set back). */
    public int getWaitSeconds() {
        long wait = lastSpin + PERIOD_MS - System.currentTimeMillis();
        if (wait <= 0) return 0;
        return (int) (Math.min(wait, PERIOD_MS) / 1000);
    }

    public boolean isWheelAvailable() {
        return getWaitSeconds() == 0;
    }

    /** Starts the next 24 hours' wait and stores it at once. */
    public void consumeSpin() {
        lastSpin = System.currentTimeMillis();
        prefs.putLong(KEY_LAST_SPIN, lastSpin);
        prefs.flush();
    }

    /** The wait as text, e.g. "23:59:59". */
    public String getWheelCountdown() {
        return BoardLogic.formatTime(getWaitSeconds(), "hms");
    }
}
