/*
 * Scene2d action that animates a Label's font scale from its value when the action starts to one
 * target scale on both axes. TemporalAction calls begin once at the first act, then calls update
 * with the interpolated completion from 0 to 1.
 */
package app.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

//-----------------------------------------------------------------------------
public class FontScaleAction extends TemporalAction {
//-----------------------------------------------------------------------------

    private float startScaleX, startScaleY;
    private float endScaleX,   endScaleY;

    //-------------------------------------------------------------------------
    public FontScaleAction(float scale, float duration, Interpolation interpolation) {
    //-------------------------------------------------------------------------
        super(duration, interpolation);
        setScale(scale);
    }

    //-------------------------------------------------------------------------
    @Override
    protected void begin() {
    //-------------------------------------------------------------------------
        startScaleX = ((Label) target).getFontScaleX();
        startScaleY = ((Label) target).getFontScaleY();
    }

    //-------------------------------------------------------------------------
    public void setScale (float scale) {
    //-------------------------------------------------------------------------
        endScaleX = scale;
        endScaleY = scale;
    }

    //-------------------------------------------------------------------------
    @Override
    protected void update(float percentage) {
    //-------------------------------------------------------------------------
        Label label = (Label) target;
        // Example: start 1, end 2 and percentage 0.25 give a scale of 1.25 on both axes.
        label.setFontScale(startScaleX + (endScaleX - startScaleX) * percentage,
                           startScaleY + (endScaleY - startScaleY) * percentage);
    }
} // FontScaleAction
