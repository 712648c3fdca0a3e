/*
 * Draws a word popup inside a container supplied by the caller. show must run first: it stores the
 * game, container and bounds, lays down a tinted shade panel and optional mic and speech icons,
 * and computes panelBounds. displayText, or displayWord, then fits a wrapped, color-marked label
 * inside panelBounds. In analyse mode the target word replaces the underscores and a dictionary
 * icon grows in at the panel corner; tapping it opens the word's Wiktionary page in the current
 * language. Otherwise the word is masked by underscores and the mic and speech icons stay visible.
 * Taps on the shade go to SpeechListener.playMic or playSpeech, depending on which icons are
 * enabled and which half of the shade was tapped.
 */
package app.ui2;

import app.promo.StringUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class WordPopup {
	GameApp game;
	Assets assets;
	/**
	 * bounds is the outer rectangle given to show. panelBounds is the shade area, narrowed when
	 * icons are present, and labels are fitted into it.
	 */
	Rectangle bounds, panelBounds;
	Table container;
	/**
	 * micIcon and speechIcon stay null unless show created them.
	 */
	Image dictionaryImage, background, micIcon = null, speechIcon = null;
	int screenHeight;
	Label label;
	/**
	 * The current target word; hideDictionaryButton resets it to null.
	 */
	String word;
	static final Color shadeColor = new Color(0x111B31FF);
	//  Callbacks for the mic and speech icons
	public interface SpeechListener {
		/**
		 * The int results of these callbacks are ignored here.
		 */
		int playMic();
		int playSpeech();
	}
	
	private void openWiktionary(String word) {
		String page = word.toLowerCase();
		// Builds a mobile Wiktionary page address from the settings' language code and the
		// lowercased word.
		String url = "http://" + game.getSettings().getLanguageCode() + ".m.wiktionary.org/wiki/" + page;
		Gdx.net.openURI(url);
	}

	private void showDictionaryButton(final String word) {
		// Any existing button is animated out first, so only one is tracked at a time.
		hideDictionaryButton();
		Image image2 = new Image(assets.getUiMenuRegion("dictionary_" + game.getSettings().getLanguageCode()));
		// Fixed width of 7 small UI units, with height following the region's aspect ratio: a
		// 100x50 region and uiSizeSmall 20 give 140 by 70.
		float width2 = game.uiSizeSmall * 7, height2 = image2.getHeight() / image2.getWidth() * width2;
		// Starts at zero width and grows to full width over 0.2 s.
		image2.setSize(0, height2);
		//   Icon position
		Rectangle panel = bounds;
		// Right-aligned with a 5% margin inside bounds, and dropped 28% of its own height below
		// the bottom edge of bounds.
		image2.setPosition(panel.x + panel.width - width2 * 1.05f, panel.y - height2 * 0.28f);
		container.addActor(image2);
		image2.addAction(Actions.sequence(Actions.sizeTo(width2, height2, 0.20f, Interpolation.sine)));
		image2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				openWiktionary(word);
			}
		});
		dictionaryImage = image2;
		this.word = word;
	}

	//   Create the popup shade and text area
	public void show(GameApp game, Stage stage, Table container, Rectangle bounds, final SpeechListener speechListener) {
		this.game = game;
		this.assets = game.getAssets();
		this.bounds = bounds;
		this.container = container;
		screenHeight = (int) stage.getHeight();
		float width = bounds.width, height = bounds.height;
		//   Popup shade
		float panelWidth = width * 0.975f, panelHeight = height * 0.85f;
		boolean isLight = !game.getSettings().isNightTheme(), isNight = game.getSettings().nightMode;
		float panelX = bounds.x + (width - panelWidth) / 2;
		float panelY = bounds.y + (height - panelHeight) / 2;
		panelBounds = new Rectangle(panelX, panelY, panelWidth, panelHeight);
		// Light theme or night mode uses "rectrans3", and any other theme uses "rectrans2". The
		// tint is shadeColor at night, white for light and black otherwise.
		Image image = new Image(assets.getUiControlRegion((isLight || isNight) ? "rectrans3" : "rectrans2"));
		image.setSize(panelWidth, panelHeight);
		image.setPosition(panelX, panelY);
		// The shade ignores touches unless the speech branch below enables it.
		image.setTouchable(Touchable.disabled);
		image.setColor(isNight ? shadeColor : (isLight ? Color.WHITE : Color.BLACK));
		container.addActor(image);
		background = image;
		//   Create Mic and Speech button icons, if necessary
		boolean hasMic = game.getSettings().useMic == 1;
		boolean hasSpeech = game.getSettings().useSpeech == 1;
		if ((speechListener != null) && (hasMic || hasSpeech)) {
			//  Correct panel position 
			float buttonPadding = panelBounds.width * 0.085f;
			panelBounds.x += buttonPadding;
			panelBounds.width -= buttonPadding;
			if (hasMic && hasSpeech) panelBounds.width -= buttonPadding;
			//   First icon position
			float buttonHeight2 = buttonPadding * 0.90f;
			String name = hasMic ? "icomic" : "icospeech";
			Image image2 = new Image(assets.getUiControlRegion(name));
			image2.setSize(buttonHeight2, buttonHeight2);
			image2.setPosition(image.getX() + buttonPadding * 0.5f, bounds.y + bounds.height / 2, Align.center);
			image2.setTouchable(Touchable.disabled);
			image2.setColor(new Color(0xFFFFFF60));
			// The mic takes the left slot whenever it is enabled.
			if (hasMic)  micIcon = image2;
			else speechIcon = image2;
			container.addActor(image2);
			//  Second icon
			if (hasMic && hasSpeech) {
				name = "icospeech";
				image2 = new Image(assets.getUiControlRegion(name));
				image2.setSize(buttonHeight2, buttonHeight2);
				// Centered 1.2 icon heights left of the shade's right edge, moved right by half a
				// padding.
				image2.setPosition(image.getX() + image.getWidth() - buttonHeight2 * 1.20f + buttonPadding * 0.5f, bounds.y + bounds.height / 2, Align.center);
				image2.setTouchable(Touchable.disabled);
				image2.setColor(new Color(0xFFFFFF60));
				speechIcon = image2;
				container.addActor(image2);
			}
			//   Add listener
			final boolean mic = hasMic, speech = hasSpeech;
			// Captured so the listener can split taps into left and right halves of the shade.
			final float halfWidth = image.getWidth() / 2;
			image.setTouchable(Touchable.enabled);
			image.addListener(new ClickListener() {  
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (mic && speech) {
						// x is local to the shade. With both icons, the left half starts the mic
						// and the right half plays speech.
						if (x <= halfWidth) {  //  Left
							speechListener.playMic();
						} else {  //  Right
							speechListener.playSpeech();
						}
					} else { 
						if (mic) {
							speechListener.playMic();
						} else if (speech) {
							speechListener.playSpeech();
						}
					}
				};
			});
		}
		//  No label
		label = null;
	}

	public void hideDictionaryButton() {
		// Shrinks to zero width over 0.2 s and is then removed from its parent. The field is
		// cleared at once, so a new button can appear while the old one animates out.
		if (dictionaryImage != null) {
			dictionaryImage.addAction(Actions.sequence(Actions.sizeTo(0, dictionaryImage.getHeight(), 0.20f, Interpolation.sine), 
					Actions.removeActor()));
			dictionaryImage = null;
			word = null;
		}
	}

	//   Display a text, replace underscore with target word if analyseMode is true
	//   @p word    Target word
	public void displayText(String text, String word, boolean analyseMode) {
		boolean isNight = game.getSettings().nightMode;
		this.word = word;
		//   Formatted text with underscore replaced by target word
		String keywordColor = isNight ? "[#61A72C]" : "[#21771C]";
		String textColor = (isNight || game.getSettings().isNightTheme()) ? "[#C0C0C0]" : "[#101010]";
		String formattedText = "";
		// Example, not analysing: text "The _ sat" with word "cat" becomes textColor + "The " +
		// tag + "___" + "[]" + " sat" + "[]". Every underscore in the text is replaced.
		if (!StringUtils.isEmpty(text) && !StringUtils.isEmpty(word)) {
			StringBuilder stringBuilder = new StringBuilder();
			if (analyseMode) {
				stringBuilder.append(word);
			} else {
				for (int i = 0; i < word.length(); i++) {
					stringBuilder.append('_');
				}
			}
			formattedText = textColor + text.replace("_", (analyseMode ? keywordColor : "[#044EFF]") + stringBuilder.toString() + "[]") + "[]";
		} else if (!StringUtils.isEmpty(text) && (word == null)) {
			formattedText = textColor + text + "[]";
		}
		//  Delete previous label, if any
		if (label != null)  label.remove();
		//  Adjust font size to fit within panel box
		Skin skin = game.getSkin();
		// The label must fit within 92% of the panel width and 90% of its height.
		float minWidth = panelBounds.width * 0.92f, minHeight = panelBounds.height * 0.90f;
		Label label = null;
		// Tries default, then label_small, then label_tiny, and stops at the first whose wrapped
		// height is under the limit. If none fits, the tiny version is kept.
		for (int j = 0; j < 3; j++) {
			String fontSet = (j == 1) ? "label_small" : ((j == 2) ? "label_tiny" : "default");
			label = new Label(formattedText, skin, fontSet);
			label.setWrap(true);
			label.setAlignment(Align.center);
			label.pack();
			label.setWidth(minWidth);
			// The width is set and the label packed again so its height reflects wrapping at
			// minWidth.
			label.pack();
			label.setWidth(minWidth);
			if (label.getHeight() < minHeight)  break;
		}
		//  Label box size and text alignment
		float centerXPosition = panelBounds.getCenter(new Vector2()).x;
		// The label then takes the full panel size and is centered at the panel's middle.
		label.setSize(panelBounds.width, panelBounds.height );
		label.setPosition(centerXPosition, panelBounds.y + panelBounds.height * 0.50f, Align.center);
		//  Create label
		label.setTouchable(Touchable.disabled);
		container.addActor(label);
		this.label = label;
		//   Display or hide the dictionary button
		hideDictionaryButton();
		if (analyseMode)  showDictionaryButton(word);
		//  Hide Mic and Speech icons 
		if (micIcon != null)  micIcon.setVisible(!analyseMode);
		if (speechIcon != null)  speechIcon.setVisible(!analyseMode);
	}

	//   Display a simple word popup
	public void displayWord(String text) {
		// A null word selects the plain-text branch, with no underscore replacement.
		displayText(text, null, false);
	}

}
