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
        if (Gdx.app instanceof HeadlessApplication) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() { }, config);
        // the headless backend has no GL: a do-nothing GL lets textures, atlases and skins load
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                new Class<?>[] {GL20.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 1;
                    if (type == float.class) return 0f;
                    return null;
                });
    }

    /** Empty preferences under a name used by no other test. */
    public static Preferences freshPreferences(String name) {
        start();
        Preferences prefs = Gdx.app.getPreferences("test_" + name);
        prefs.clear();
        prefs.flush();
        return prefs;
    }
}
