/*
 * Drives BaseDialog.open through a Probe subclass that records when each hook runs. open calls
 * build before the dialog is on the stage. It then clamps the size to getPopupBounds, centres the
 * dialog on the stage and adds it. After that it calls postBuild, with the content already laid
 * out, and onShow last. hide takes only that dialog off the stage, and other open dialogs stay.
 */
package app.ui;

import app.HeadlessGdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class BaseDialogTest {

    static Skin skin;

    @BeforeClass
    public static void setUp() {
        HeadlessGdx.start();
        skin = new Skin();
        // The skin holds only the "dialog" window style, made of a default BitmapFont and no
        // background. That is enough for a Window to lay out headlessly.
        skin.add("dialog", new Window.WindowStyle(new BitmapFont(), Color.WHITE, null));
    }

    static class Probe extends BaseDialog {
        final List<String> events = new ArrayList<>();
        final Actor content = new Actor();
        final float prefW, prefH;

        Probe(float prefW, float prefH) {
            super("probe", skin, "dialog");
            this.prefW = prefW;
            this.prefH = prefH;
        }

        @Override
        public void build(Stage stage) {
            events.add("build:" + (getStage() == null ? "off" : "on"));
            // minSize(0) lets the cell shrink below its preferred size, so the dialog's clamp, not
            // the content, sets the final size.
            add(content).minSize(0).prefSize(prefW, prefH).expand().fill();
        }

        @Override
        public Bounds getPopupBounds(Stage stage) {
            // Read in the order the assertions use them, these are the minimum width 300, minimum
            // height 250, maximum width 500 and maximum height 400.
            return new Bounds(300, 250, 500, 400);
        }

        @Override
        public void postBuild(Stage stage) {
            // The content must already be laid out at the clamped size here.
            events.add("postBuild:" + (getStage() == stage ? "on" : "off") + ":" + Math.round(content.getWidth()));
        }

        @Override
        public void onShow(Stage stage) {
            events.add("onShow");
        }
    }

    @Test
    public void openBuildsClampsCentresAddsThenRunsHooks() {
        Stage stage = TestStage.create();
        Probe wide = new Probe(2000, 10);
        assertSame(wide, wide.open(stage));
        // The content's laid-out width is the clamped 500 minus the window's left and right
        // padding, and postBuild must already see that width.
        int inner = Math.round(500 - wide.getPadLeft() - wide.getPadRight());
        assertEquals(List.of("build:off", "postBuild:on:" + inner, "onShow"), wide.events);
        // Too wide is cut to maxW, too low raised to minH; then centred on the 800x600 stage.
        assertEquals(500, wide.getWidth(), 0.01f);
        assertEquals(250, wide.getHeight(), 0.01f);
        // Centred on the 800x600 stage: x = (800 - 500) / 2 = 150 and y = (600 - 250) / 2 = 175.
        assertEquals(150, wide.getX(), 0.01f);
        assertEquals(175, wide.getY(), 0.01f);

        Probe tall = new Probe(10, 5000);
        tall.open(stage);
        // The tall probe's width of 10 is raised to the minimum 300, and its height of 5000 is cut
        // to the maximum 400.
        assertEquals(300, tall.getWidth(), 0.01f);
        assertEquals(400, tall.getHeight(), 0.01f);

        // Hiding the wide dialog removes only it; the tall one stays on the same stage.
        wide.hide();
        assertNull(wide.getStage());
        assertSame(stage, tall.getStage());
    }
}
