package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.platform.Billing;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/**
 * The desktop start: the game opens in a window (needs a display, e.g. under xvfb-run), reaches
 * the main menu, and every screen id of BaseGame.showScreen opens its screen without an exception.
 */
public class GameStartTest {

    private volatile Throwable failure;
    private CrosswordGame game;

    @Test
    public void startsOnTheMenuAndOpensEveryScreen() throws Exception {
        assertNotNull("no display: run the tests under xvfb-run", System.getenv("DISPLAY"));
        Object[] saved = {Gdx.app, Gdx.files, Gdx.graphics, Gdx.input, Gdx.audio, Gdx.net, Gdx.gl, Gdx.gl20, Gdx.gl30};
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Worker threads (the puzzle generator) report here too.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failure = e);
        File prefs = java.nio.file.Files.createTempDirectory("gamestart").toFile();

        // As DesktopLauncher starts it, with preferences of its own so the first run is fresh.
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(540, 960);
        config.setPreferencesConfig(prefs.getAbsolutePath(), Files.FileType.Absolute);
        game = new CrosswordGame("crosswords", new Billing());
        Thread loop = new Thread(() -> {
            try {
                new Lwjgl3Application(game, config);
            } catch (Throwable e) {
                failure = e;
            }
        }, "gdx-loop");
        loop.start();
        try {
            long end = System.currentTimeMillis() + 60000;
            while (game.getScreen() == null && failure == null && System.currentTimeMillis() < end) Thread.sleep(50);
            frames(10);
            assertTrue("first screen: " + game.getScreen(), game.getScreen() instanceof MainMenuScreen);
            for (int i = 1; i <= 6; i++) {
                final String name = "but" + i;
                assertNotNull(name, onRender(() -> ((BaseScreen) game.getScreen()).getStage().getRoot().findActor(name)));
            }

            int[] ids = {BaseGame.SCREEN_HOME, BaseGame.SCREEN_WHEEL, BaseGame.SCREEN_TITLE, BaseGame.SCREEN_MODE,
                BaseGame.SCREEN_SHOP, BaseGame.SCREEN_SETTINGS};
            Class<?>[] screens = {MainMenuScreen.class, GameScreen.class, CustomGameScreen.class, QuizScreen.class,
                WheelScreen.class, CalendarScreen.class};
            for (int i = 0; i < ids.length; i++) {
                final int id = ids[i];
                onRender(() -> { game.showScreen(id, BaseGame.SCREEN_HOME); return null; });
                frames(20);
                assertEquals("screen " + id, screens[i], game.getScreen().getClass());
                assertEquals(id, game.data.getPreferences().getInteger("last_screen"));
                if (id == BaseGame.SCREEN_MODE) {
                    // CrosswordGame.createOverlay gives the round the language id: the quiz saves
                    // under the key the menu reopens it with.
                    assertEquals("quiz_modedef_" + game.data.getSettings().getLanguageId(),
                        onRender(() -> ((QuizScreen) game.getScreen()).gameState.getModeKey()));
                }
            }
        } finally {
            if (loop.isAlive()) Gdx.app.exit();
            loop.join(30000);
            Thread.setDefaultUncaughtExceptionHandler(oldHandler);
            Gdx.app = (com.badlogic.gdx.Application) saved[0];
            Gdx.files = (com.badlogic.gdx.Files) saved[1];
            Gdx.graphics = (com.badlogic.gdx.Graphics) saved[2];
            Gdx.input = (com.badlogic.gdx.Input) saved[3];
            Gdx.audio = (com.badlogic.gdx.Audio) saved[4];
            Gdx.net = (com.badlogic.gdx.Net) saved[5];
            Gdx.gl = (com.badlogic.gdx.graphics.GL20) saved[6];
            Gdx.gl20 = (com.badlogic.gdx.graphics.GL20) saved[7];
            Gdx.gl30 = (com.badlogic.gdx.graphics.GL30) saved[8];
        }
        assertNull("exception in the game: " + failure, failure);
    }

    /** Runs the call on the render thread and returns its result. */
    private <T> T onRender(java.util.concurrent.Callable<T> call) throws Exception {
        if (failure != null) throw new AssertionError("the game stopped", failure);
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            try {
                return task.get(100, TimeUnit.MILLISECONDS);
            } catch (java.util.concurrent.TimeoutException e) {
                if (failure != null) throw new AssertionError("the game stopped", failure);
            }
        }
        throw new AssertionError("the render thread hangs");
    }

    /** Lets the game render about n frames. */
    private void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) onRender(() -> null);
    }
}
