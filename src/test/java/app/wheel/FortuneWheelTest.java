/*
 * Builds a FortuneWheel on a headless stage, using a blank 4x4 texture for both atlas regions,
 * then taps it and advances the stage in 1/60 s steps to follow a spin. The listener counts starts
 * and sound ticks and records result indices. The test checks the recorded index against the
 * disc's final rotation. It also shows that a tap during a spin or after it does nothing until
 * setSpinEnabled(true) is called again.
 */
package app.wheel;

import app.HeadlessGdx;
import app.ui.TestStage;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class FortuneWheelTest {

    static final int SEGMENTS = 10;

    /**
     * Filled by the listener below. JUnit creates a new instance for each test method, so the
     * counts start at zero in every test.
     */
    final List<Integer> results = new ArrayList<>();
    int starts, sounds;

    FortuneWheel.SpinListener listener = new FortuneWheel.SpinListener() {
        public void onSpinSound() { sounds++; }
        public void onSpinStart() { starts++; }
        public void onSpinResult(int index) { results.add(index); }
    };

    @BeforeClass
    public static void setUp() {
        // Starts headless Gdx once for the class, before any Texture is created.
        HeadlessGdx.start();
    }

    FortuneWheel wheel(Stage stage) {
        Texture t = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
        TextureAtlas atlas = new TextureAtlas();
        atlas.addRegion("wheel", new TextureRegion(t));
        atlas.addRegion("wheel_pointer", new TextureRegion(t));
        FortuneWheel w = new FortuneWheel(atlas, SEGMENTS, listener);
        w.placeIn(new Rectangle(0, 100, 800, 400));
        stage.addActor(w);
        return w;
    }

    static void run(Stage stage, float seconds) {
        // Acts seconds * 60 frames of 1/60 s each, so run(stage, 5) acts 300 frames.
        for (int i = 0; i < seconds * 60; i++) stage.act(1 / 60f);
    }

    @Test
    public void tapSpinsAndStopsOnTheReportedSegment() {
        Stage stage = TestStage.create();
        FortuneWheel w = wheel(stage);
        w.setSpinEnabled(true);
        TestStage.tap(w);
        assertEquals(1, starts);
        // A second tap while it spins changes nothing.
        run(stage, 1);
        TestStage.tap(w);
        run(stage, 5);
        assertEquals(1, starts);
        assertEquals(1, results.size());
        int index = results.get(0);
        assertTrue(index >= 0 && index < SEGMENTS);
        // The pointer (top) shows segment index: rotation is index segments, mod one turn.
        float segment = 360f / SEGMENTS;
        // Brings the difference between rotation and the index's angle into -180..180 degrees. For
        // example, rotation 1805 with index 0 gives (5 + 540) % 360 - 180 = 5, which is inside
        // half of a 36-degree segment.
        float off = ((w.disc.getRotation() - index * segment) % 360f + 540f) % 360f - 180f;
        assertTrue("off by " + off, Math.abs(off) < segment / 2);
        // Five turns and more pass at least 50 segment edges, one sound each.
        assertTrue(sounds >= 5 * SEGMENTS && sounds <= 6 * SEGMENTS);

        // It stays disabled after the spin until its owner enables it again.
        TestStage.tap(w);
        run(stage, 5);
        assertEquals(1, starts);
        w.setSpinEnabled(true);
        TestStage.tap(w);
        run(stage, 5);
        assertEquals(2, results.size());
    }
}
