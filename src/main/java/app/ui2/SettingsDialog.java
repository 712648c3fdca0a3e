/*
 * Builds the settings dialog: a scrolling list of six option rows (sound with a volume slider,
 * language, orientation, font size, notifications, input mode) followed by six cards (help, share,
 * rate, privacy, premium, about), with a close button underneath. build creates four 1x1 textures
 * for dividers and backgrounds, and hide disposes them. Each option row is named WINDOW_SETTING
 * plus its id so that refreshSettings can find it again and update its label and icon after a
 * setting changes. Actions the owning screen must handle, such as SHOW_HELP or language, go out
 * through the listener passed in, in some cases after a sub-dialog reports back through a
 * forwarder.
 */
package app.ui2;

import app.ui.BaseDialog;
import app.ui.HintCard;
import app.ui.MessagePanel;
import app.ui.OnActionListener;
import app.ui.OptionButton;
import ui.VolumeSlider;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import dialog.FontSizeDialog;

public class SettingsDialog extends BaseDialog {

	/**
	 * app is the BaseGame, and game is app.data, the GameApp that holds settings, texts and
	 * assets.
	 */
	final BaseGame app;
	final GameApp game;
	final OnActionListener listener;
	/**
	 * Created in build for row 1 and read again by refreshSettings.
	 */
	VolumeSlider slider = null;
	// The 1x1 fills that build makes from its four pixmaps; hide releases them.
	Texture whiteFill, clearFill, darkFill, greyFill;

	public SettingsDialog (BaseGame app, OnActionListener listener) {
		super(app.data.getText("window_settings_title"), app.data.getSkin(), "dialog");
		this.app = app;
		this.game = app.data;
		this.listener = listener;
	}

	@Override
	public void build (Stage stage) {

		pad(game.uiSizeLarge);
		// The top padding is three times the side padding.
		padTop(game.uiSizeLarge * 3f);

		Skin skin = getSkin();

		// content holds the scroll pane and bottom holds the close button; the row() between them
		// puts bottom beneath content.
		Table content = new Table(skin);
		add(content).expand().fill();
		row();

		Table bottom = new Table(skin);
		add(bottom);

		Table table = new Table(skin);

		Pixmap pixmap1 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap1.setColor(Color.WHITE);
		pixmap1.fill();

		Pixmap pixmap2 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap2.setColor(Color.CLEAR);
		pixmap2.fill();

		Pixmap pixmap3 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap3.setColor(new Color(0x20202040));
		pixmap3.fill();

		Pixmap pixmap4 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap4.setColor(new Color(0xaaaaaa40));
		pixmap4.fill();

		// The pixel data is uploaded when each Texture is built, so the pixmaps are freed straight
		// after.
		whiteFill = new Texture(pixmap1);
		clearFill = new Texture(pixmap2);
		darkFill = new Texture(pixmap3);
		greyFill = new Texture(pixmap4);
		pixmap1.dispose();
		pixmap2.dispose();
		pixmap3.dispose();
		pixmap4.dispose();

		new SpriteDrawable(new Sprite(darkFill));
		SpriteDrawable iconDraw = new SpriteDrawable(new Sprite(greyFill));

		// Language and orientation dialogs report through this, so this dialog updates its own
		// rows before the owner's listener sees the action.
		OnActionListener forwarder = new OnActionListener() {

			@Override
			public void onAction (String action) {
				//fired by the language and orientation dialogs
				refreshSettings();
				listener.onAction(action);
			}

		};

		// Row width is 80% of the stage width capped at 30 small units, and height is 4 medium
		// units; for example, stage width 1000 with uiSizeSmall 20 gives min(800, 600) = 600.
		float w = Math.round(Math.min(stage.getWidth() * .8f, game.uiSizeSmall * 30f));
		float h = Math.round(game.uiSizeMedium * 4f);
		// These are reused across loop iterations; every id that reaches the switch sets label,
		// iconTex and icon.
		String label = "";
		TextureRegion iconTex = null;
		SpriteDrawable icon = null;
		float offset = 0;

		final ScrollPane scroller = new ScrollPane(table, skin);
		scroller.setScrollbarsOnTop(true);

		// Ids run 1 to 7 with 2 skipped, so the six rows are 1, 3, 4, 5, 6 and 7.
		for (int i = 0; i < 7; i++) {
			final int id = i + 1;
			if (id == 2) continue;

			switch (id) {
			case 1:
				label = game.getText("window_settings_sounds");
				iconTex = (game.getSettings().soundsEnabled) ? game.getAssets().uiControlsAtlas.findRegion("blue_boxCheckmark")
					: game.getAssets().uiControlsAtlas.findRegion("grey_box");
				icon = iconDraw;
				break;
			case 3:
				label = game.getText("window_settings_language");
				iconTex = game.getAssets().getLanguageRegion(game.getLocaleName());
				icon = iconDraw;
				break;
			case 4:
				label = game.getText("window_settings_orientation");
				// The region name is built from the setting value, so orientation 1 looks up
				// "orientation1"; fontsize and icomode follow the same pattern.
				iconTex = game.getAssets().uiControlsAtlas.findRegion("orientation" + game.getSettings().orientation);
				icon = iconDraw;
				break;
			case 5:
				label = game.getText("window_settings_fontsize");
				iconTex = game.getAssets().uiControlsAtlas.findRegion("fontsize" + game.getSettings().fontSize);
				icon = iconDraw;
				break;
			case 6:
				label = game.getText("window_settings_notifications");
				iconTex = (game.getSettings().notificationsEnabled)
					? game.getAssets().uiControlsAtlas.findRegion("blue_boxCheckmark") : game.getAssets().uiControlsAtlas.findRegion("grey_box");
				icon = iconDraw;
				break;
			case 7:
				label = game.getText("window_settings_inputmode");
				iconTex = game.getAssets().uiControlsAtlas.findRegion("icomode" + game.getSettings().inputMode);
				icon = iconDraw;
				break;
			default:
				break;
			}

			// Of the ids that reach here, only 1 and 6, the two checkbox rows, get an offset of
			// two medium units.
			offset = ((id == 1) || (id == 2) || (id == 6) || (id == 9)) ? game.uiSizeMedium * 2 : 0;

			OptionButton option = new OptionButton(skin);
			option.pad(game.uiSizeLarge);
			option.setContent(w, h, label, iconTex, icon, offset);
			// refreshSettings looks rows up by this name with findActor.
			option.setName("WINDOW_SETTING" + id);
			option.addListener(new ClickListener() {

				@Override
				public void clicked (InputEvent event, float x, float y) {
					switch (id) {
					case 1:
						// Toggles the sound setting, tells the owner "sounds", then redraws the
						// checkbox.
						game.getSettings().toggleSounds();
						if (listener != null) listener.onAction("sounds");
						refreshSettings();
						break;

					case 3:
						new LanguageDialog(game, forwarder).open(stage);
						break;

					case 4:
						new OrientationDialog(game, forwarder).open(stage);
						break;

					case 5:
						// Font size changes are stored, sent as event 16 and redrawn here; the
						// owner's listener is not told.
						new FontSizeDialog(game, new FontSizeDialog.SizeSelectListener() {

							@Override
							public void onSelect (int size) {
								game.getSettings().setFontSize(size);
								game.sendSimpleEvent(16);
								refreshSettings();
							}
						}).open(stage);
						break;

					case 6:
						game.getSettings().toggleNotifications(game);
						if (listener != null) listener.onAction("notifications");
						refreshSettings();
						break;

					case 7:
						// Opens the hints dialog in settings mode; on *CLOSE* the owner gets
						// "inputmode", which BaseScreen uses to refresh only the game screen.
						new HintsDialog(app, false, new HintsDialog.HintActionListener() {

							public void onAction (String code) {
								if (code.equals("*CLOSE*")) {
									if (listener != null) listener.onAction("inputmode");
									refreshSettings();
								}
							}
						}).open(stage);
						break;

					default:
						break;
					}
				}
			});

			table.row();
			// Clear spacer row whose height is h/100 but at least 1; for example, h = 200 gives 2
			// and h = 80 gives 1.
			table.add(new Image(clearFill)).size(w, Math.max(1, h / 100f)).pad(game.uiSizeLarge / 4f);
			table.row();
			table.add(option).size(w, h).padLeft(game.uiSizeLarge / 4f).padRight(game.uiSizeLarge / 4f);

			// The volume slider sits only under the sounds row.
			if (id == 1) {
				slider = new VolumeSlider(skin);
				slider.pad(game.uiSizeLarge);
				final Slider sliderBar = slider.createSlider(w, h / 2, icon, h / 2);
				table.row();
				table.add(slider).size(w, h / 2).padLeft(game.uiSizeLarge / 4f).padRight(game.uiSizeLarge / 4f);
				// Volume is stored from 0 to 1 and shown as a percentage, so 0.5 shows as 50; the
				// change listener divides by 100 on the way back.
				slider.setPercent(game.getSettings().soundVolume * 100);
				sliderBar.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						// Each slider move updates the label and the stored volume at once.
						float value = sliderBar.getValue();
						slider.setLabelValue(value);
						//send value to player
						game.getSettings().setSoundVolume(value / 100f);
					}
				});
				//scroller workaround for slider
				final ScrollPane scrollPane = scroller;
				// While a touch is down, cancelTouchFocus is off so that dragging the slider is
				// not taken over by the scroll pane; returning true lets touchUp arrive to turn it
				// back on.
				scrollPane.addListener(new InputListener() {

					public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
						scrollPane.setCancelTouchFocus(false);
						return true;
					}

					public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
						scrollPane.setCancelTouchFocus(true);
					}
				});
			}

			// Explanation panels follow rows 6 and 7; row 7's panel can be clicked and opens the
			// same hints dialog as the row itself.
			if (id == 6) {
				final String hint = game.getText("window_settings_notifications_text");
				MessagePanel messagePane = new MessagePanel(game.getSkin());
				messagePane.setContent(w, h, hint, icon);
				table.row();
				table.add(messagePane).width(w).padLeft(game.uiSizeLarge / 4f).padRight(game.uiSizeLarge / 4f).align(Align.top);
			} else if (id == 7) {
				final String hint = game.getText("window_settings_inputmode_text");
				MessagePanel messagePane = new MessagePanel(game.getSkin());
				messagePane.addListener(new ClickListener() {

					public void clicked (InputEvent event, float x, float y) {
						new HintsDialog(app, false, new HintsDialog.HintActionListener() {

							public void onAction (String code) {
								if (code.equals("*CLOSE*")) {
									if (listener != null) listener.onAction("inputmode");
									refreshSettings();
								}
							}
						}).open(stage);
					}
				});
				messagePane.setContent(w, h, hint, icon);
				table.row();
				table.add(messagePane).width(w).padLeft(game.uiSizeLarge / 4f).padRight(game.uiSizeLarge / 4f).align(Align.top);
			}

		}

		// Read once for the premium card text; the about card checks isBillingReady again.
		boolean premium = game.isBillingReady();
		String title = "";
		String desc = "";
		TextureAtlas.AtlasRegion cardIcon = null;

		// Ids 10 to 15 give six cards.
		for (int i = 0; i < 6; i++) {
			final int id = i + 10;
			switch (id) {
			case 10:
				title = game.getText("set_help");
				desc = game.getText("set_help_desc");
				cardIcon = game.getAssets().uiControlsAtlas.findRegion("buthelp");
				break;
			case 11:
				title = game.getText("set_share");
				desc = game.getText("set_share_desc");
				cardIcon = game.getAssets().uiControlsAtlas.findRegion("butshare");
				break;
			case 12:
				title = game.getText("set_rate");
				desc = game.getText("set_rate_desc");
				cardIcon = game.getAssets().uiControlsAtlas.findRegion("butrate");
				break;
			case 13:
				title = game.getText("set_privacy");
				desc = game.getText("set_privacy_desc");
				cardIcon = game.getAssets().uiControlsAtlas.findRegion("butprivacy");
				break;
			case 14:
				title = game.getText("set_premium");
				// Billing being ready selects the second premium description; otherwise the first
				// is used.
				desc = (premium) ? game.getText("set_premium_desc2") : game.getText("set_premium_desc1");
				cardIcon = game.getAssets().uiControlsAtlas.findRegion("icon_premium");
				break;
			case 15:
				title = game.getText("set_about");
				desc = "\"" + game.getText("NAME") + "\" v." + game.getText("VERSION") + "\nExample Studio " + (char) 169 + " 2017-2023";
				if (game.isBillingReady()) {
					desc += "\n" + game.getText("NOADS_VERSION");
				}
				cardIcon = game.getAssets().uiControlsAtlas.findRegion("ic_launcher");
				break;
			default:
				break;
			}

			offset = (id == 1) ? game.uiSizeMedium : 0;

			HintCard card = new HintCard(skin);
			card.setup(w, h, cardIcon, title, desc, null);
			card.addListener(new ClickListener() {

				@Override
				public void clicked (InputEvent event, float x, float y) {

					switch (id) {
					case 10:
						if (listener != null) {
							listener.onAction("SHOW_HELP");
						}
						break;

					case 11:
						// Share and rate call the platform directly with codes 3 and 2 instead of
						// going through the listener.
						app.callPlatformQuery(3);
						break;
					case 12:
						app.callPlatformQuery(2);
						break;
					case 13:
						if (listener != null) {
							listener.onAction("SHOW_PRIVACY");
						}
						break;

					case 14:
						if (listener != null) listener.onAction("SHOW_PREMIUM");
						break;

					case 15:
						if (listener != null) listener.onAction("SHOW_LOG");
						break;

					default:
						break;
					}

				}
			});

			table.row();
			// Card dividers use the white fill, while option rows use the clear fill.
			table.add(new Image(whiteFill)).size(w, Math.max(1, h / 100f)).pad(game.uiSizeLarge / 4f);
			table.row();
			table.add(card).width(w).padLeft(game.uiSizeLarge / 4f).padRight(game.uiSizeLarge / 4f).padTop(game.uiSizeLarge / 4f);
		}

		content.add(scroller);

		TextButton closeButton = new TextButton(game.getText("but_label_close"), skin, "button_big");
		closeButton.addListener(new ClickListener() {

			@Override
			public void clicked (InputEvent event, float x, float y) {
				hide();
			}
		});

		// The close button is drawn 1.5 times its width and 1.3 times its height.
		bottom.add(closeButton).size(closeButton.getWidth() * 1.5f, closeButton.getHeight() * 1.3f).padTop(game.uiSizeLarge);

	}

	@Override
	public void hide () {
		// Assumes build has run, since the four fills are created there.
		super.hide();
		whiteFill.dispose();
		clearFill.dispose();
		darkFill.dispose();
		greyFill.dispose();
	}

	/**
	 * Recomputes labels and icons the same way build does; the two switches must stay in
	 * step. Requires build to have run, because slider is used without a null check.
	 */
	public void refreshSettings () {

		String label = "";
		TextureRegion r = null;

		for (int i = 0; i < 7; i++) {
			int id = i + 1;
			if (id == 2) continue;
			switch (id) {
			case 1:
				label = game.getText("window_settings_sounds");
				r = (game.getSettings().soundsEnabled) ? game.getAssets().uiControlsAtlas.findRegion("blue_boxCheckmark")
					: game.getAssets().uiControlsAtlas.findRegion("grey_box");
				break;
			case 3:
				label = game.getText("window_settings_language");
				r = game.getAssets().getLanguageRegion(game.getLocaleName());
				break;
			case 4:
				label = game.getText("window_settings_orientation");
				r = game.getAssets().uiControlsAtlas.findRegion("orientation" + game.getSettings().orientation);
				break;
			case 5:
				label = game.getText("window_settings_fontsize");
				r = game.getAssets().uiControlsAtlas.findRegion("fontsize" + game.getSettings().fontSize);
				break;
			case 6:
				label = game.getText("window_settings_notifications");
				r = (game.getSettings().notificationsEnabled) ? game.getAssets().uiControlsAtlas.findRegion("blue_boxCheckmark")
					: game.getAssets().uiControlsAtlas.findRegion("grey_box");
				break;
			case 7:
				label = game.getText("window_settings_inputmode");
				r = game.getAssets().uiControlsAtlas.findRegion("icomode" + game.getSettings().inputMode);
				break;
			default:
				break;
			}

			// Rows not found by name are skipped.
			OptionButton option = (OptionButton)findActor("WINDOW_SETTING" + id);
			if (option != null) option.setLabelAndIcon(label, r);
		}
		// Brings the slider back in line with the stored volume, shown as a percentage.
		slider.setPercent(game.getSettings().soundVolume * 100);
	}
}
