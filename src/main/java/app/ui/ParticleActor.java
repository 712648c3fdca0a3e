package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs a particle effect at the centre of this actor and removes the actor once the effect has
 * finished. The effect may be started here (start) or by its owner.
 */
public class ParticleActor extends Actor {

    private final ParticleEffect effect;

    public ParticleActor(ParticleEffect effect) {
        this.effect = effect;
    }

    /** Scales the effect (sizes, velocities) by scale and starts it. */
    public void start(float scale) {
        effect.scaleEffect(scale);
        effect.start();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
        effect.update(delta);
        if (effect.isComplete()) remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
        effect.draw(batch);
    }
}
