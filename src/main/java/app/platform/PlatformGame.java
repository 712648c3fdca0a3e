/*
 * Abstract libGDX Game that takes platform events through GameListener and lists the local
 * notifications to schedule. onEvent only forwards to onPlatformEvent, so subclasses implement
 * that method and the listener entry point stays the same.
 */
package app.platform;

import app.common.GameListener;
import com.badlogic.gdx.Game;

import java.util.ArrayList;

/** The game as the platform sees it: it takes the platform's events and lists its notifications. */
public abstract class PlatformGame extends Game implements GameListener {

    /** A local notification: shown delaySeconds from now. */
    public static class Notification {
        /**
         * All fields are final, so a notification never changes after construction.
         */
        public final int id;
        public final int delaySeconds;
        public final String text;

        public Notification(int id, int delaySeconds, String text) {
            this.id = id;
            this.delaySeconds = delaySeconds;
            this.text = text;
        }
    }

    public abstract int onPlatformEvent(int action, String text);

    public abstract ArrayList<Notification> getNotifications();

    @Override
    public int onEvent(int action, String text) {
        // The answer of onPlatformEvent is passed back to the platform unchanged.
        return onPlatformEvent(action, text);
    }
}
