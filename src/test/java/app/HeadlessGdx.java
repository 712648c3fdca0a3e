package app;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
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
