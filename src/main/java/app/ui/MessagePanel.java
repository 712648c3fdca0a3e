/*
 * Table that holds one wrapped, left-aligned white label in the skin's label_small style, sized
 * from a width the caller gives, over an optional background drawable.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * Table showing a wrapped text message, optionally over a background
 */
//-----------------------------------------------------------------------------
public class MessagePanel extends Table {
//-----------------------------------------------------------------------------

    Skin skin;

    //-------------------------------------------------------------------------
    public MessagePanel(Skin skin) {
    //-------------------------------------------------------------------------
        super(skin);
        this.skin = skin;
    }

    //--------------------------------------------------------------------------
    public void setContent (float messageWidth, float lineHeight, String message, Drawable background) {
    //--------------------------------------------------------------------------
        if (message == null) return;

        // A null message returns before this line, so the background also stays unchanged.
        if (background != null) setBackground(background);

        // Example: a messageWidth of 500 gives padding 10, a label cell 450 wide with 10 on each
        // side, and table padding of 2.5.
        float  padding = messageWidth/50;  // Horizontal padding

        // Text piece
        Label label = new Label(message, skin, "label_small");
        label.setColor(Color.WHITE);
        label.setName("label1");
        label.setAlignment(Align.left);
        label.setWrap(true);

        // Each call adds another cell; earlier content is not removed.
        add(label).width(messageWidth*0.9f).padLeft(padding).padRight(padding);

        pad(padding/4);

    } // setContent

} // MessagePanel
