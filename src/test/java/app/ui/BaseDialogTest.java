package app.ui;

import app.HeadlessGdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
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
        BitmapFont font = new BitmapFont();
        skin = new Skin();
        skin.add("dialog", new Window.WindowStyle(font, Color.WHITE, null));
        skin.add("default", new Label.LabelStyle(font, Color.WHITE));
        skin.add("button_normal", new TextButton.TextButtonStyle(null, null, null, font));
        skin.add("scrollpane_transparent", new ScrollPane.ScrollPaneStyle());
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
            add(content).minSize(0).prefSize(prefW, prefH).expand().fill();
        }

        @Override
        public Bounds getPopupBounds(Stage stage) {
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
        int inner = Math.round(500 - wide.getPadLeft() - wide.getPadRight());
        assertEquals(List.of("build:off", "postBuild:on:" + inner, "onShow"), wide.events);
        // Too wide is cut to maxW, too low raised to minH; then centred on the 800x600 stage.
        assertEquals(500, wide.getWidth(), 0.01f);
        assertEquals(250, wide.getHeight(), 0.01f);
        assertEquals(150, wide.getX(), 0.01f);
        assertEquals(175, wide.getY(), 0.01f);

        Probe tall = new Probe(10, 5000);
        tall.show(stage);
        assertEquals(300, tall.getWidth(), 0.01f);
        assertEquals(400, tall.getHeight(), 0.01f);

        wide.hide();
        assertNull(wide.getStage());
        assertSame(stage, tall.getStage());
    }

    @Test
    public void yesNoConfirmRunsCallbackOnlyOnYes() {
        Stage stage = TestStage.create();
        int[] confirmed = {0};
        ConfirmDialog no = new ConfirmDialog(skin, "quit", "quit?", "Yes", "No", () -> confirmed[0]++);
        no.open(stage);
        click(stage, find(no, "No"));
        assertNull(no.getStage());
        assertEquals(0, confirmed[0]);

        ConfirmDialog yes = new ConfirmDialog(skin, "quit", "quit?", "Yes", "No", () -> confirmed[0]++);
        yes.open(stage);
        click(stage, find(yes, "Yes"));
        assertNull(yes.getStage());
        assertEquals(1, confirmed[0]);
    }

    static TextButton find(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (a instanceof TextButton && text.contentEquals(((TextButton) a).getText())) return (TextButton) a;
            if (a instanceof Group) {
                TextButton b = find((Group) a, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static void click(Stage stage, Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage.stageToScreenCoordinates(p);
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
    }
}
