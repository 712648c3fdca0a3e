/*
 * Helpers for scene2d tests. create starts HeadlessGdx and builds a Stage over a no-op Batch from
 * HeadlessGdx.noOp, so actions and input run even though nothing is drawn. tap turns an actor's
 * centre into screen coordinates and sends a touch down and up. search walks the actor tree depth
 * first, from the top of the drawing order down.
 */
package app.ui;

import app.HeadlessGdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.function.Predicate;

/** 800x600 stages for tests that act and touch but never draw, and finding and tapping on any stage. */
public final class TestStage {

    public static Stage create() {
        HeadlessGdx.start();
        Stage stage = new Stage(new StretchViewport(800, 600), HeadlessGdx.noOp(Batch.class));
        // The 800x600 StretchViewport is updated to an 800x600 screen with its camera centred, so
        // stage and screen coordinates match one to one, apart from the flipped y.
        stage.getViewport().update(800, 600, true);
        return stage;
    }

    /** Touches the middle of the actor through its stage's input, down then up. */
    public static void tap(Actor actor) {
        Stage stage = actor.getStage();
        // Stage.touchDown takes screen coordinates, whose y axis points down. The actor's centre
        // therefore goes from local to stage coordinates and then to screen coordinates.
        Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // Pointer 0 and button 0 make a single primary touch. Down and up use the same point, so
        // the stage never sees a drag.
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** The topmost actor under root (root included) of that type that passes the test, or null: the last drawn child of each group is searched first. */
    public static <T extends Actor> T search(Actor root, Class<T> type, Predicate<T> test) {
        // Children are searched before the root itself, so a matching descendant wins over a
        // matching parent.
        if (root instanceof Group) {
            for (int i = ((Group) root).getChildren().size - 1; i >= 0; i--) {
                T found = search(((Group) root).getChildren().get(i), type, test);
                if (found != null) return found;
            }
        }
        return type.isInstance(root) && test.test(type.cast(root)) ? type.cast(root) : null;
    }
}
