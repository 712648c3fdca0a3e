/*
 * Static log helpers that route to libGDX's application logger once Gdx.app is set, and otherwise
 * to standard out for log and standard error for error, for example before the application starts.
 */
package app.log;

import com.badlogic.gdx.Gdx;

/** The one log of the game and its platform side: libGDX's log when it runs, else the console. */
public final class Logger {

    private Logger() { }

    public static void log(String tag, String msg) {
        if (Gdx.app != null) Gdx.app.log(tag, msg);
        else System.out.println(tag + ": " + msg);
    }

    public static void error(String tag, String msg) {
        if (Gdx.app != null) Gdx.app.error(tag, msg);
        else System.err.println(tag + ": " + msg);
    }
}
