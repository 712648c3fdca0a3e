/*
 * Shows a modal list of labelled options in a vertically scrolling table, with the current choice
 * marked by a tick and the rest by a grey circle. Clicking an option reports its index to the
 * listener and closes the dialog; the close button only closes it. build must run before hide,
 * since build creates the separator texture that hide disposes.
 */
package app.ui2;

import app.ui.BaseDialog;
import app.ui.OptionButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class OptionDialog extends BaseDialog {

    ChoiceListener listener;
    GameApp game;
    String[] options;
    int selected;
    Texture separator;

	public OptionDialog(GameApp app, ChoiceListener r, String title, String[] opts, int choice) {
		super(title, app.getSkin(), "dialog");
	    game = app;
	    listener = r;
	    options = opts;
	    selected = choice;
	}

	@Override
	public void build(Stage stage) {
		// This 1×1 gray pixmap is the source of the one texture every separator line below draws;
		// hide releases it.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.GRAY);
		pixmap.fill();
		separator = new Texture(pixmap);
		pixmap.dispose();

// general layout
	    pad(game.uiSizeLarge);
	    padTop(game.uiSizeLarge * 3);
 	    Skin skin = getSkin();
	  	// This local table shadows the options field, which still holds the labels read in the
	  	// loop below.
	  	Table options = new Table(skin);
	    add(options).expand().fill();
        row();
		Table buttons = new Table(skin);
		add(buttons);
// options
        Table grid = new Table(skin);
        // Button width and height scale with the UI sizes and are rounded to whole pixels.
        float bw = Math.round(game.uiSizeSmall * 25);
        float bh = Math.round(game.uiSizeMedium * 2.2f);
    	final TextureRegion empty = game.getAssets().getUiControlRegion("grey_circle");
    	final TextureRegion chosen = game.getAssets().getUiControlRegion("blue_boxTick");
        for (int opt = 0; opt < this.options.length; opt++) {
            final int idx = opt;
            String label = this.options[opt];
    	    {
    			OptionButton button = new OptionButton(skin);
    			button.pad(game.uiSizeLarge);
    			TextureRegion mark = (opt == selected)? chosen: empty;
    			button.setContent(bw, bh, label, mark, null, bh * 0.75f);
    			button.addListener(new ClickListener() {
    	            @Override
    	            public void clicked (InputEvent event, float x, float y) {
    	                // The listener runs before hide and is skipped when null.
    	                if (listener != null) listener.onChoice(idx);
    	                hide();
    	            }
    	        });
    			grid.row();
                // Each option is preceded by a separator line at least 1 pixel tall: a bh of 88
                // gives 0.88, which is raised to 1.
                grid.add(new Image(separator)).size(bw, Math.max(1, bh / 100)).pad(game.uiSizeLarge / 4);
                grid.row();
                grid.add(button).size(bw, bh).padLeft(game.uiSizeLarge / 4).padRight(game.uiSizeLarge / 4);
    	    }
        }
        grid.row();
        // A last separator closes the list below the final option.
        grid.add(new Image(separator)).size(bw, Math.max(1, bh /100)).pad(game.uiSizeLarge / 4);
        final ScrollPane pane = new ScrollPane(grid, skin, "scrollpane_transparent");
        // Horizontal scrolling is off, so only a long list scrolls, vertically.
        pane.setScrollingDisabled(true, false);
        options.add(pane);
// buttons
        TextButton button;
		button = new TextButton(game.getText("but_label_close"), skin, "button_normal");
        button.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
        		hide();
            }
        });
		buttons.add(button).size(button.getWidth() * 1.5f, button.getHeight() * 1.3f).padTop(game.uiSizeLarge);
	}

	@Override
	public void hide() {
		super.hide();
		// The separator texture is released here, after super.hide.
		separator.dispose();
	}

    public interface ChoiceListener {
        public void onChoice(int index);
    }

}
