package app.ui;

import app.HeadlessGdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/** 800x600 stages for tests that act and touch but never draw. */
public final class TestStage {

    public static Stage create() {
        HeadlessGdx.start();
        Stage stage = new Stage(new StretchViewport(800, 600), HeadlessGdx.noOp(Batch.class));
        stage.getViewport().update(800, 600, true);
        return stage;
    }
}
