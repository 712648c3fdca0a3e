/*
 * A single entry point from launcher to game: an action code and a text go in, an int answer comes
 * out.
 */
package app.common;

/** Events from the platform (launcher) to the game. */
public interface GameListener {
    int onEvent(int action, String text);
}
