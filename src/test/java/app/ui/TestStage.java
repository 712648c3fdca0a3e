package app.ui;

import app.HeadlessGdx;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.lang.reflect.Proxy;

/**
 * 800x600 stages for tests that act and touch but never draw. The headless backend leaves Gdx.gl
 * null, so a do-nothing GL stands in while a test class runs (installGl / restoreGl).
 */
public final class TestStage {

    private static GL20 saved, saved20;

    public static void installGl() {
        HeadlessGdx.start();
        saved = Gdx.gl;
        saved20 = Gdx.gl20;
        if (Gdx.gl == null) Gdx.gl = Gdx.gl20 = noOp(GL20.class);
    }

    public static void restoreGl() {
        Gdx.gl = saved;
        Gdx.gl20 = saved20;
    }

    public static Stage create() {
        Stage stage = new Stage(new StretchViewport(800, 600), noOp(Batch.class));
        stage.getViewport().update(800, 600, true);
        return stage;
    }

    @SuppressWarnings("unchecked")
    static <T> T noOp(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == void.class || !r.isPrimitive()) return null;
            return r == float.class ? (Object) 0f : r == long.class ? (Object) 0L : (Object) 0;
        });
    }
}
