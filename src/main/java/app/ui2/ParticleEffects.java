/*
 * Adds a burst of 200 falling, flickering particles over the stage to rootTable. Each particle
 * draws its size, colour, start height, drift and timings from the game's shared Random. Scene2d
 * actions then move it below the screen, spin stars, pulse its scale on one axis and finally
 * remove it, so each particle leaves the table on its own.
 */
package app.ui2;

import app.ui.ColorPalette;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Random;

public class ParticleEffects {

    private static final Color tint = new Color(0xB9DAE8FF);

    // added as child to rootTable
    public static void addFallingParticles(GameApp game, Table rootTable, Stage stage) {
        // don't do anything if no target table
        if (rootTable == null) return;

        Random random = game.getRandom();
        float windowWidth = stage.getWidth();
        float windowHeight = stage.getHeight();

        // create 200 particles
        for (int p = 0; p < 200; p++) {
            int particleType = random.nextInt(2);
            // Size lies between 0.8 and 1.2 times uiSizeMedium: the factor 0.4 + 0.2 * r is 0.4 to
            // 0.6, then doubled.
            float size = game.uiSizeMedium * 2 * (0.4f + (0.6f - 0.4f) * random.nextFloat());

            // other attributes
            float rotationPeriod = 1 + 1 * random.nextFloat();
            float blinkPeriod = 1 + 1 * random.nextFloat();
            // Between 2.5 and 7.5 seconds: (0.5 + r) * 5.
            float fallPeriod = (0.5f + 1 * random.nextFloat()) * 5f;
            // Starts up to 50 sizes above the top edge, so particles enter at staggered times
            // instead of all together.
            float startPref = 25 * size * 2 * random.nextFloat();
            // Horizontal drift of up to two sizes either way.
            float xShift = 4 * size * (random.nextFloat() - 0.5f);
            int blinkType = random.nextInt(2);  // 0 squeezes horizontally, 1 vertically

            float sx = windowWidth * random.nextFloat();
            Actor p1 = new Particle(game,  particleType, ColorPalette.randomColor(random), size, sx, windowHeight + startPref);

            p1.setOrigin(size / 2, size / 2);  // origin is center point
            p1.addAction(Actions.moveTo(sx + xShift, -size * 2, fallPeriod));  // ends below the screen

            if (particleType == 1) {
                p1.setRotation(random.nextInt(360));
                // 99 turns of at least one second each outlast the longest life, 7.5 * 1.1 = 8.25
                // seconds, so a star never stops spinning while visible; the 99 pulses hold for
                // the same reason.
                p1.addAction(Actions.repeat(99, Actions.rotateBy(360, rotationPeriod)));
            }

            if (blinkType == 0) {
                // scale X to 0, then back to 1
                p1.addAction(Actions.repeat(99, Actions.sequence(
                        Actions.scaleTo(0, 1, blinkPeriod / 2),
                        Actions.scaleTo(1, 1, blinkPeriod / 2      ))));
            } else {
                // scale Y to 0, then back to 1
                p1.addAction(Actions.repeat(99, Actions.sequence(
                        Actions.scaleTo(1, 0, blinkPeriod / 2),
                        Actions.scaleTo(1, 1, blinkPeriod / 2      ))));
            }

            // remove the particle shortly after the fall has finished
            p1.addAction(Actions.sequence(Actions.delay(fallPeriod * 1.1f), Actions.removeActor()));

            rootTable.addActor(p1);
        }
    }
}
