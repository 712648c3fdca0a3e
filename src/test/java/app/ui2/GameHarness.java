/*
 * Starts the game in a real LWJGL3 window on its own thread and lets the test thread run code on
 * the render thread, wait for conditions, count textures and tap actors. Every call into the game
 * goes through onRender, which posts a FutureTask and polls it, checking the shared failure field
 * between polls so an exception on any thread fails the waiting test instead of hanging it. The
 * constructor saves libGDX's static globals and the default exception handler before the app
 * replaces them, and close puts them back once the loop has ended, so a harness is built, used,
 * then closed once.
 */
package app.ui2;

import app.platform.Billing;
import app.ui.TestStage;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The desktop game as DesktopLauncher starts it, in a real window (needs a display: the tests run
 * under xvfb-run), with preferences of its own so that each start is a first run. Tests drive it
 * on the render thread and tap actors through the stage, as a user would.
 */
public final class GameHarness implements AutoCloseable {
    public final CrosswordGame game;
    /**
     * Volatile because the loop thread and the default handler write it while the test thread
     * reads it; it holds the latest failure.
     */
    private volatile Throwable failure;
    private final Thread loop;
    /**
     * Saved before the app replaces them; saved[0] also tells waitFor whether the new app has
     * taken over Gdx.app yet.
     */
    private final Object[] saved = {Gdx.app, Gdx.files, Gdx.graphics, Gdx.input, Gdx.audio, Gdx.net, Gdx.gl, Gdx.gl20, Gdx.gl30};
    private final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

    public GameHarness(Billing billing) throws Exception {
        if (System.getenv("DISPLAY") == null) throw new AssertionError("no display: run the tests under xvfb-run");
        // Worker threads (the puzzle generator) report here too.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failure = e);
        // A fresh temporary directory on every start, so no preference carries over from an
        // earlier run.
        File prefs = java.nio.file.Files.createTempDirectory("game").toFile();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(540, 960);
        config.setPreferencesConfig(prefs.getAbsolutePath(), Files.FileType.Absolute);
        game = new CrosswordGame("crosswords", billing);
        loop = new Thread(() -> {
            try {
                // The Lwjgl3Application constructor runs the loop until exit, so this thread stays
                // alive exactly as long as the game.
                new Lwjgl3Application(game, config);
            } catch (Throwable e) {
                failure = e;
            }
        }, "gdx-loop");
        loop.start();
        // Allows a minute for the first screen, then lets ten frames settle.
        waitFor(() -> game.getScreen() != null, 60000);
        frames(10);
    }

    /** Runs the call on the render thread and returns its result. */
    public <T> T onRender(Callable<T> call) throws Exception {
        check();
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
        // Waits up to 60 s in 100 ms slices so check runs between them and a game failure ends the
        // wait early.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            try {
                return task.get(100, TimeUnit.MILLISECONDS);
            } catch (java.util.concurrent.TimeoutException e) {
                check();
            }
        }
        throw new AssertionError("the render thread hangs");
    }

    public void run(Runnable action) throws Exception {
        onRender(() -> { action.run(); return null; });
    }

    /** Runs the action on the render thread; answers how many more GL textures it made than it deleted. */
    public int texturesKept(Runnable action) throws Exception {
        return onRender(() -> {
            // Both Gdx.gl and Gdx.gl20 are swapped, since a texture can be made through either.
            // Each glGenTexture adds one and each glDeleteTexture subtracts one: two made and one
            // deleted answers 1. Every call still goes to the real GL, and finally restores it
            // even if the action throws.
            GL20 gl = Gdx.gl, gl20 = Gdx.gl20;
            int[] kept = {0};
            Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
                if (m.getName().equals("glGenTexture")) kept[0]++;
                if (m.getName().equals("glDeleteTexture")) kept[0]--;
                return m.invoke(gl20, a);
            });
            try {
                action.run();
            } finally {
                Gdx.gl = gl;
                Gdx.gl20 = gl20;
            }
            return kept[0];
        });
    }

    /**
     * How many more textures a rebuild of the current screen keeps than a top bar built alone, whose
     * fill is never released.
     */
    public int texturesKeptByRebuild() throws Exception {
        // The bar's count is taken as a baseline and subtracted from the rebuild's, so a rebuild
        // keeping only the bar's fill answers 0.
        int bar = texturesKept(() -> new GameTopBar(screen()).build(game.data, new Table(), new Rectangle(0, 0, 100, 10), "", false));
        return texturesKept(() -> screen().refresh()) - bar;
    }

    /** Lets the game render about n frames. */
    public void frames(int n) throws Exception {
        // Each posted runnable runs on a frame, so waiting for n of them in turn lets about n
        // frames pass.
        for (int i = 0; i < n; i++) onRender(() -> null);
    }

    /** Renders frames until the condition (checked on the render thread) holds. */
    public void waitFor(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            check();
            // Polls only once the app has replaced the saved Gdx.app, since posting earlier would
            // reach the old one; sleeps 20 ms between polls.
            if (Gdx.app != saved[0] && onRender(condition::getAsBoolean)) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    public BaseScreen screen() {
        return (BaseScreen) game.getScreen();
    }

    /** The actor of that name on the current screen's stage, or null. */
    public Actor find(String name) throws Exception {
        return onRender(() -> screen().getStage().getRoot().findActor(name));
    }

    /** The topmost actor of that type on the current screen's stage that passes the test, or null. */
    public <T extends Actor> T find(Class<T> type, Predicate<T> test) throws Exception {
        return onRender(() -> TestStage.search(screen().getStage().getRoot(), type, test));
    }

    /** Taps the middle of the actor through its stage's input, then lets a few frames pass. */
    public void tap(Actor actor) throws Exception {
        if (actor == null) throw new AssertionError("nothing to tap");
        run(() -> TestStage.tap(actor));
        frames(5);
    }

    /** Presses and releases a key through the game's input processor. */
    public void key(int keycode) throws Exception {
        run(() -> {
            // Down then up reaches whatever processor is current, then five frames let the game
            // react.
            Gdx.input.getInputProcessor().keyDown(keycode);
            Gdx.input.getInputProcessor().keyUp(keycode);
        });
        frames(5);
    }

    private void check() {
        // The recorded failure becomes the cause, so its stack trace shows in the report.
        if (failure != null) throw new AssertionError("exception in the game: " + failure, failure);
    }

    /** Closes the window, puts libGDX's globals back and fails if the game threw. */
    @Override
    public void close() throws Exception {
        // Exits only while the loop runs, then waits up to 30 s for it to end.
        if (loop.isAlive()) Gdx.app.exit();
        loop.join(30000);
        Thread.setDefaultUncaughtExceptionHandler(oldHandler);
        Gdx.app = (Application) saved[0];
        Gdx.files = (Files) saved[1];
        Gdx.graphics = (Graphics) saved[2];
        Gdx.input = (Input) saved[3];
        Gdx.audio = (Audio) saved[4];
        Gdx.net = (Net) saved[5];
        Gdx.gl = (GL20) saved[6];
        Gdx.gl20 = (GL20) saved[7];
        Gdx.gl30 = (GL30) saved[8];
        // Checked last, so the globals are restored even when the game threw.
        check();
    }
}
