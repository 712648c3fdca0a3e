/*
 * Image actor that shows the circle or star particle region for type as a size-by-size square at
 * posx, posy, tinted with color.
 */
package app.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Particle extends Image {

    final GameApp game;

    Particle(GameApp game, int type, Color color, float size, float posx, float posy) {
        super(game.getAssets().getParticleRegion(type));
        this.game = game;

        setPosition(posx, posy);
        setSize(size, size);
        setColor(color);
    }
}
