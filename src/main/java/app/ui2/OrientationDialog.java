/*
 * Offers three orientation choices as image buttons drawn from the atlas regions "orientation0" to
 * "orientation2". Clicking one sets that index as the game orientation, reports "orientation" to
 * the listener and closes the dialog. The close button only closes it.
 */
package app.ui2;

import app.ui.BaseDialog;
import app.ui.OnActionListener;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class OrientationDialog extends BaseDialog  {

    OnActionListener listener;
    GameApp game;

	public OrientationDialog(GameApp app, OnActionListener r) {
		super(app.getText("window_orientation_title"), app.getSkin(), "dialog");
	    game = app;
	    listener = r;
	}

	@Override
	public void build(Stage stage) {
// general layout
	    pad(game.uiSizeLarge);
	    padTop(game.uiSizeLarge * 3);
 	    Skin skin = getSkin();
	  	Table options = new Table(skin);
	    add(options).expand().fill();
        row();
		Table buttons = new Table(skin);
		add(buttons);
// options
        Table grid = new Table(skin);
        float bs = Math.round(game.uiSizeLarge * 6);
        // Each pass starts a new row, so the three buttons stack vertically. Each button is a
        // square six large UI units wide.
        for (int opt = 0; opt < 3; opt++) {
            final int idx = opt;
    	    {
    	    	grid.row().colspan(3);
    			String code = "orientation"+opt;
         	    TextureAtlas atlas = game.getAssets().uiControlsAtlas;
    			TextureAtlas.AtlasRegion texture = atlas.findRegion(code);
    			ImageButton button = new ImageButton(new TextureRegionDrawable(texture));
    			button.pad(game.uiSizeLarge);
    			button.addListener(new ClickListener() {
    	            @Override
    	            public void clicked (InputEvent event, float x, float y) {
    	            	// The orientation is set before the listener is told, so the listener
    	            	// already sees the new value.
    	            	game.setOrientation(idx);
    	                if (listener != null) listener.onAction("orientation");
    	                hide();
    	            }
    	        });
    			grid.add(button).size(bs, bs);
    	    }
        }
        final ScrollPane pane = new ScrollPane(grid, skin);
        // Scrollbars are drawn over the content instead of taking space beside it.
        pane.setScrollbarsOnTop(true);
        options.add(pane);
// buttons
        TextButton button;
		button = new TextButton(game.getText("but_label_close"), skin, "button_big");
        button.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
        		hide();
            }
        });
		buttons.add(button).size(button.getWidth() * 1.5f, button.getHeight() * 1.3f).padTop(game.uiSizeLarge);
	}

}
