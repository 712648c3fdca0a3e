package app.wheel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import java.util.Random;

/**
 * A prize wheel: the atlas region "wheel" is the disc, cut into equal segments with segment 0
 * centred at the top and the others following clockwise; "wheel_pointer" marks the top. A tap
 * or fling spins it clockwise (while enabled) for a few turns, slowing down onto a segment chosen
 * at random. The wheel disables itself when a spin starts; the owner enables it again.
 */
public class FortuneWheel extends Group {

    public interface SpinListener {
        /** Once per segment edge that passes the pointer. */
        void onSpinSound();

        void onSpinStart();

        /** The index of the segment the wheel stopped on. */
        void onSpinResult(int segmentIndex);
    }

    private static final float SPIN_SECONDS = 4.5f;
    private static final int SPIN_TURNS = 5;

    private final int segments;
    private final float segmentAngle;
    private final SpinListener listener;
    final Image disc;
    private final Image pointer;
    private final Random random = new Random();

    private boolean spinEnabled = false;
    private boolean spinning = false;
    private float startRotation, endRotation, time;
    private int target, lastEdge;

    public FortuneWheel(TextureAtlas atlas, int segments, SpinListener listener) {
        this.segments = segments;
        this.segmentAngle = 360f / segments;
        this.listener = listener;
        disc = new Image(atlas.findRegion("wheel"));
        pointer = new Image(atlas.findRegion("wheel_pointer"));
        pointer.setTouchable(Touchable.disabled);
        addActor(disc);
        addActor(pointer);
        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                spin();
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                spin();
            }
        });
    }

    /** Places the wheel as the largest square centred in area, the pointer over its top edge. */
    public void placeIn(Rectangle area) {
        float size = Math.min(area.width, area.height);
        setBounds(area.x + (area.width - size) / 2, area.y + (area.height - size) / 2, size, size);
        float discSize = size * 0.9f;
        disc.setBounds((size - discSize) / 2, 0, discSize, discSize);
        disc.setOrigin(discSize / 2, discSize / 2);
        float pointerSize = size * 0.15f;
        pointer.setBounds((size - pointerSize) / 2, discSize - pointerSize * 0.6f, pointerSize, pointerSize);
    }

    public void setSpinEnabled(boolean enabled) {
        spinEnabled = enabled;
    }

    private void spin() {
        if (!spinEnabled || spinning) return;
        spinEnabled = false;
        spinning = true;
        target = random.nextInt(segments);
        // The pointer shows segment i when the disc's rotation is i segments (mod 360); the stop
        // lands somewhere inside the middle 70% of the target segment.
        float stop = target * segmentAngle + (random.nextFloat() - 0.5f) * 0.7f * segmentAngle;
        startRotation = disc.getRotation();
        float back = ((startRotation - stop) % 360f + 360f) % 360f;
        endRotation = startRotation - SPIN_TURNS * 360f - back;
        time = 0;
        lastEdge = edgeAt(startRotation);
        listener.onSpinStart();
    }

    // Counts segment edges: changes by one each time an edge passes the pointer.
    private int edgeAt(float rotation) {
        return MathUtils.floor(rotation / segmentAngle + 0.5f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!spinning) return;
        time += delta;
        float progress = Math.min(1f, time / SPIN_SECONDS);
        float rotation = startRotation + (endRotation - startRotation) * Interpolation.pow3Out.apply(progress);
        disc.setRotation(rotation);
        int edge = edgeAt(rotation);
        for (; lastEdge > edge; lastEdge--) listener.onSpinSound();
        if (progress >= 1f) {
            spinning = false;
            disc.setRotation(endRotation % 360f);
            listener.onSpinResult(target);
        }
    }
}
