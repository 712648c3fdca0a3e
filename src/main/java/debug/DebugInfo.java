/*
 * Keeps a capped in-memory list of debug lines and sends each accepted line to Logger as well.
 * Every method locks the class, so addLine and getLines can run on different threads. Nothing is
 * recorded until start() has been called.
 */
package debug;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/** An in-memory debug log, off until start(); the changelog dialog starts and shows it. */
public class DebugInfo {
    private static final int MAX_LINES = 200;
    private static final List<String> lines = new ArrayList<>();
    private static boolean enabled = false;

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static synchronized void start() {
        enabled = true;
    }

    /** Lines added while the log is off are dropped; the oldest go first once it is full. */
    public static synchronized void addLine(String line) {
        if (!enabled) return;
        Logger.log("DebugInfo", line);
        // Once the list holds MAX_LINES entries, index 0 is removed before the append, so the list
        // never grows past 200.
        if (lines.size() >= MAX_LINES) lines.remove(0);
        lines.add(line);
    }

    public static synchronized List<String> getLines() {
        // A copy is returned, so callers can keep or iterate it after the lock is released while
        // addLine goes on changing the list.
        return new ArrayList<>(lines);
    }
}
