/*
 * Test support that starts a libGDX headless application once per JVM and then installs a
 * do-nothing GL. Tests call start() or freshPreferences() before touching Gdx.files, Preferences
 * or anything that loads textures. noOp builds the do-nothing GL, and it can stub any other
 * interface in the same way.
 */
package app;

import java.lang.reflect.Proxy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

/** Starts one libGDX headless application for tests that need Gdx.files or Preferences. */
public final class HeadlessGdx {

    private HeadlessGdx() { }

    public static synchronized void start() {
        // Once an application is running, later calls return at once, so any number of tests may
        // call start().
        if (Gdx.app instanceof HeadlessApplication) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() { }, config);
        // the headless backend has no GL: a do-nothing GL lets textures, atlases and skins load
        Gdx.gl = Gdx.gl20 = noOp(GL20.class);
    }

    /** Empty preferences under a name used by no other test. */
    public static Preferences freshPreferences(String name) {
        start();
        // The "test_" prefix keeps test preferences apart from the game's own.
        Preferences prefs = Gdx.app.getPreferences("test_" + name);
        // Clearing and then flushing removes values left on disk by an earlier run, so each test
        // starts empty.
        prefs.clear();
        prefs.flush();
        return prefs;
    }

    /** An implementation of the interface whose every method does nothing and answers 0, false or null. */
    @SuppressWarnings("unchecked")
    public static <T> T noOp(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == void.class || !r.isPrimitive()) return null;
            // A proxy must return the boxed type of the declared primitive, so float and long get
            // their own zero, and int gets an Integer 0.
            return r == float.class ? (Object) 0f : r == long.class ? (Object) 0L : (Object) 0;
        });
    }
}
