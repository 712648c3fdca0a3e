/*
 * Checks the once-a-day wheel spin kept in Achievements. A fresh preferences store allows a spin,
 * consumeSpin blocks the next one for a day, and a new Achievements loaded from the same
 * Preferences still remembers it. The second test writes wheel_last_spin directly to place the
 * last spin at chosen times relative to now.
 */
package c5;

import app.HeadlessGdx;
import com.badlogic.gdx.Preferences;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AchievementsTest {
    /**
     * One day in milliseconds. The matching wait in seconds is 86400, the upper bound the tests
     * accept.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static Achievements loaded(Preferences prefs) {
        // Always calls load before returning, so each instance reads what prefs holds at that
        // moment.
        Achievements a = new Achievements(prefs);
        a.load();
        return a;
    }

    @Test
    public void oneSpinPerDayFreeOnFirstRun() throws InterruptedException {
        Preferences prefs = HeadlessGdx.freshPreferences("core_wheel");
        Achievements wheel = loaded(prefs);
        assertTrue(wheel.isWheelAvailable());
        assertEquals(0, wheel.getWaitSeconds());

        wheel.consumeSpin();
        Thread.sleep(2); // within the spin's own millisecond the whole day is left: "24:00:00"
        assertFalse(wheel.isWheelAvailable());
        Achievements reloaded = loaded(prefs);
        assertFalse("the spin is remembered", reloaded.isWheelAvailable());
        int wait = reloaded.getWaitSeconds();
        assertTrue(wait > 86390 && wait <= 86400);
        assertTrue(reloaded.getWheelCountdown(), reloaded.getWheelCountdown().startsWith("23:59:"));
    }

    @Test
    public void availableAgainAfterADay() {
        Preferences prefs = HeadlessGdx.freshPreferences("core_wheel_day");
        long now = System.currentTimeMillis();
        // The last spin was a day minus 90 minutes ago, so 1 h 30 min remain and the countdown
        // starts with 01:.
        prefs.putLong("wheel_last_spin", now - DAY_MS + 90 * 60_000).flush();
        Achievements wheel = loaded(prefs);
        assertFalse(wheel.isWheelAvailable());
        assertTrue(wheel.getWheelCountdown(), wheel.getWheelCountdown().startsWith("01:"));

        // One second past a full day, the spin is available again.
        prefs.putLong("wheel_last_spin", now - DAY_MS - 1000).flush();
        assertTrue(loaded(prefs).isWheelAvailable());

        // A last spin five days ahead, as after the clock is set back, still gives a wait of at
        // most a day.
        prefs.putLong("wheel_last_spin", now + 5 * DAY_MS).flush();
        assertTrue("a clock set back never waits more than a day", loaded(prefs).getWaitSeconds() <= 86400);
    }
}
