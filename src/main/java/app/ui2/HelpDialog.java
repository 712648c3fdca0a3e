/*
 * Builds a help dialog: a scrolling column with an animated picture above the help text and a
 * version line, and a close button beneath it. The constructor records in the player preferences
 * that help has been shown. build lays out the content for a given stage, sizing it from the
 * stage's width and orientation. getPopupBounds derives its bounds from the stage size.
 */
package app.ui2;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import app.ui.BaseDialog;

/**
 * Dialog window showing the help text.
 */
public class HelpDialog extends BaseDialog {
	
	GameApp app;
    String locale;
    /**
     * Current picture step, 1 to 7. It is a field so the repeating action below can advance it
     * between runs.
     */
    int helpPage = 1;
    
    public HelpDialog(GameApp game) {
		super(game.getText("window_help_title"), game.getSkin(), "dialog");
		app = game;
		locale = game.getSettings().getLanguageCode();
		Preferences playerData = app.getPreferences();
		// The flag is written and flushed only the first time, so later openings skip the
		// preferences write.
		if (!playerData.getBoolean("shown_help", false)) {
			playerData.putBoolean("shown_help", true).flush();
		}
	}

	@Override
	public void build(final Stage stage) {
		
		//text to display
	    String text = app.getHelpText() +
	                  "\"" + app.getText("NAME") + "\" v." +
	                  app.getText("VERSION") + "\n" +
	                  "Example Studio © 2017-2023";
		
	    // Swaps the [TITLE] and [BOLD] markers in the help text for colour markup tags.
	    text = text.replace("[TITLE]", "[#00AEFF]").replace("[BOLD]", "[#73D2D5]");
	    	    
		//get scene dimensions
		final float worldWidth = stage.getWidth();
 		final float worldHeight = stage.getHeight();
		final boolean isLandscape = worldWidth > worldHeight;
 		
		//calc. dialog width
		final float bodyWidth = Math.round(worldWidth * (isLandscape ? 0.65f : 0.85f));
		
		pad(app.uiSizeLarge);
		padTop(app.uiSizeLarge * 3);
		
		final Skin skin = getSkin();
		
		final Table body = new Table(skin);
		// The dialog holds two rows: the body, which expands to take the free space, and the
		// button row under it.
		add(body).expand().fill();
		
		row();
		
		Table buttons = new Table(skin);
		add(buttons);

		//image
		TextureAtlas.AtlasRegion img1 = app.getAssets().helpAtlas.findRegion("help1");
		final float padding = app.uiSizeLarge * 0.5f;
		Table browser = new Table();
   		// Picture width on a 1000-wide landscape stage is 1000*0.9/2.5 = 360, and its height is
   		// round(360*0.95)*0.55 = 342*0.55 = 188.1.
   		final float imgMaxWidth = Math.round(worldWidth * 0.9f / (isLandscape ? 2.5f : 1.2f));
   		final Image image2 = new Image(new TextureRegionDrawable(img1));
   		image2.setScaling(Scaling.fit);
   		image2.setName("image2");
   		browser.add(image2).size(imgMaxWidth,  Math.round(imgMaxWidth * 0.95f) * 0.55f).pad(padding / 2).padBottom(padding * 2);
   		// cycle through the help images, holding on the last one for a few steps
   		image2.addAction(Actions.repeat(9999, Actions.sequence(Actions.delay(0.8f), Actions.run(new Runnable() {
			@Override
			public void run() {
				helpPage++;
				// Steps run from 1 to 7 and then wrap. Steps 5, 6 and 7 all show help5, so the
				// last picture stays up for three 0.8 s ticks before help1 returns.
				if (helpPage > 7) helpPage = 1;
				TextureAtlas.AtlasRegion img = app.getAssets().helpAtlas.findRegion("help" + (helpPage < 5 ? helpPage : 5));
				image2.setDrawable(new TextureRegionDrawable(img));
			}}))));
		
		//text
		Label label1 = new Label(text, skin);
		label1.setWrap(true);
		
		Table helpContent = new Table(skin);
		helpContent.add(browser);
		helpContent.row().pad(app.uiSizeLarge / 2);
		// The label is one large UI unit narrower than the body, which leaves room for its padding
		// when the text wraps.
		helpContent.add(label1).pad(app.uiSizeLarge / 2).width(bodyWidth - app.uiSizeLarge);
		
		ScrollPane textPane = new ScrollPane(helpContent, skin);
		textPane.setScrollbarsOnTop(true);
		body.add(textPane);
		
		final TextButton butClose = new TextButton(app.getText("but_label_close"), skin, "button_big");
		butClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
		}});
		buttons.add(butClose).size(butClose.getWidth() * 1.5f, butClose.getHeight() * 1.3f).padTop(app.uiSizeLarge);

	}
	
	@Override
	public Bounds getPopupBounds(Stage stage) {
		// The bounds are built from two fixed 160 values and 99% of the stage width and height.
		final Bounds result = new Bounds(160, 160, stage.getWidth() * 0.99f, stage.getHeight() * 0.99f);
		return result;
	}
}
