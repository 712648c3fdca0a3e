/*
 * Desktop entry point: it configures a libGDX window and runs the crossword game, passing it the
 * name string "crosswords" and a default Billing, whose store reports unavailable.
 */
package app;

import app.platform.Billing;
import app.ui2.CrosswordGame;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game on the desktop, in a portrait window, with the desktop platform bridge (no
 * store, no premium, every request answers 0).
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Crosswords");
        // Width 540 below height 960 keeps the window portrait, so DisplayUtils.isWide stays false
        // at this size.
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new CrosswordGame("crosswords", new Billing()), config);
    }
}
