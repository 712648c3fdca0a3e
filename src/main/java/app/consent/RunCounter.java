/*
 * Adds one to the stored "RunsCount" preference, starting from 0, and flushes it.
 */
package app.consent;

import com.badlogic.gdx.Preferences;

public class RunCounter {
    public static void incrementRunCount(Preferences prefs) {
        prefs.putInteger("RunsCount", prefs.getInteger("RunsCount", 0) + 1).flush();
    }
}
