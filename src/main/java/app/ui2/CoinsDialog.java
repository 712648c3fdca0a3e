/*
 * Runs the coin-shop dialog. It shows a coin-balance box, a help text and a scrollable list of
 * seven option rows: rewarded video, five coin packages, and the wheel placed last. A close button
 * sits below. The constructor reports an "open" event to the platform, build lays everything out
 * and creates three 1x1 textures, onShow starts refreshCoins, and hide disposes those textures.
 * refreshCoins finds each row's status label by the actor name "but<j>_label3" that
 * OptionRow.setupOption assigns, so the ids used in build and that lookup must match. Row clicks
 * either call the billing platform or switch to the wheel screen.
 */
package app.ui2;

import app.platform.Billing;
import app.ui.BaseDialog;
import app.ui.OnActionListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

//=============================================================================

public class CoinsDialog extends BaseDialog {
	final OnActionListener listener;
	/**
	 * Shared app state, taken from host.data in the constructor; supplies texts, settings, wallet
	 * and assets.
	 */
	final GameApp game;
	final BaseGame host;
	/**
	 * Set by build to the balance label so refreshCoins can rewrite it; null until build has run.
	 */
	Label coinsLabel;
	//   Solid color fills made by build and released by hide
	Texture transpTexture, windowTexture, separatorTexture;

	//----------------------------------------------------------------------------
	private Label setButtonText(int i, String s) {
		// Finds row i's status label by the name setupOption gave it, sets the text and returns
		// the label so the caller can recolor it. Returns null when no actor has that name, or
		// when the lookup throws, for example when getStage() is null; any exception is swallowed.
		Label l = null;
		try {
			l = (Label) getStage().getRoot().findActor("but" + i + "_label3");
			if (l != null) l.setText(s);
		} catch (Exception e) {}
		return l;
	}

	//   Note: coinsLabel may be null.
	private void refreshCoins() {
		// Rebuilds the balance text in the same format that build used for the initial label.
		if (coinsLabel != null)
			coinsLabel.setText(" " + translate("coins_current", game.getCoinWallet().getCoinsText(true)) + " ");
		//  Wheel button
		String s = "";
		// Same status logic as case 7 in build: the available text, or the unavailable text
		// followed by the countdown.
		boolean wheelAvailable = game.getAchievements().isWheelAvailable();
		if (wheelAvailable) {
			s = game.getText("wheel_available");
		} else {
			s = game.getText("wheel_unavailable") + " " + game.getAchievements().getWheelCountdown();
		}
		Actor label = setButtonText(7, s);
		// The wheel row is recolored on each refresh, green when it can be spun and gray
		// otherwise; the other rows keep setupOption's green.
		if (label != null) label.setColor(wheelAvailable ? Color.GREEN : Color.GRAY);
		//  Check if video is available
		boolean is_video = (host.callPlatformQuery(12) == 1);
		// A result of 1 from platform query 12 is taken to mean a rewarded video is ready.
		s = is_video ? "rewarded_video_available" : "rewarded_video_unavailable";
		setButtonText(1, game.getText(s));
		//   Check if some coin packages are available
		boolean is_product = !(host.platform == null || !host.platform.isAvailable());
		if (is_product) {
			// Rows 2 to 6 map to the products coins10 to coins50; the click handler in build uses
			// the same mapping. Their status texts are only rewritten while billing is available.
			setButtonText(2, translate("buy_coins_available", host.platform.getPrice("coins10")));
			setButtonText(3, translate("buy_coins_available", host.platform.getPrice("coins20")));
			setButtonText(4, translate("buy_coins_available", host.platform.getPrice("coins30")));
			setButtonText(5, translate("buy_coins_available", host.platform.getPrice("coins40")));
			setButtonText(6, translate("buy_coins_available", host.platform.getPrice("coins50")));
		} else {  //  Retry registering the coin products
			// Because refreshCoins repeats, this request is sent again on every run until the
			// platform reports available.
			if (host.platform != null) game.requestCoinProducts();
		} 
		//   Refresh after a delay
		if (getStage() != null) {
			// Each run queues a single delayed re-run on this dialog, so the balance and statuses
			// refresh about twice a second. A run that finds no stage schedules nothing further.
			this.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
				public void run () {
					refreshCoins();
				}
			})));
		}
	}

	//----------------------------------------------------------------------------
	public CoinsDialog(BaseGame host_game, OnActionListener listener) {
		// Title text key, the shared skin and the "dialog" window style are passed to BaseDialog.
		super(host_game.data.getText("window_coins_title"), host_game.data.getSkin(), "dialog");
		this.host = host_game;
		this.game = host.data;
		this.listener = listener;
		// Query 13 is issued first, then an event string of the form "<app>_Coins|open|<coins>" is
		// sent through platform call 6. Row clicks send the same prefix with "but_click".
		host.callPlatformQuery(13);
		host.callPlatform(6, game.getAppName() + "_Coins|open|" + game.getCoinWallet().getCoins());
	}

	//----------------------------------------------------------------------------
	@Override
	public void build(Stage stage) {
		pad(game.uiSizeLarge);
		// Top padding is three large units, leaving room above the content table.
		padTop(game.uiSizeLarge * 3);
		//  Create solid color drawables, the second one is used as background of the coins box
		final Pixmap whitePixmap2 = new Pixmap(1,1, Format.RGBA8888);
		whitePixmap2.setColor(new Color(0x20202020));
		whitePixmap2.fill();
		final Pixmap whitePixmap = new Pixmap(1,1, Format.RGBA8888);
		whitePixmap.setColor(new Color(0xAAAAAA60));
		whitePixmap.fill();
		transpTexture = new Texture(whitePixmap2);
		windowTexture = new Texture(whitePixmap);
		whitePixmap2.dispose();
		whitePixmap.dispose();
		Drawable transp_drawable = new SpriteDrawable(new Sprite(transpTexture));
		SpriteDrawable window_drawable = new SpriteDrawable(new Sprite(windowTexture));
		//  Configuration
		float width = stage.getWidth() * 0.80f, height1 = Math.round(game.uiSizeMedium * 5);
		Skin skin = getSkin();
		//   Create elements
		Table table = new Table(skin);
		// The dialog has two rows: the content table, which expands to fill, and a footer holding
		// the close button.
		this.add(table).expand().fill();
		this.row();  
		Table footer = new Table(skin);
		this.add(footer);
		Table holder = new Table(skin);
		//   Number of coins
		Table panelCoinsBox = new Table();
		panelCoinsBox.setBackground(window_drawable);
		// The initial text matches refreshCoins so the first refresh causes no visible change.
		Label label2 = new Label(" " + translate("coins_current", game.getCoinWallet().getCoinsText(true)) + " ", skin);
		label2.setColor(Color.WHITE);
		label2.setAlignment(Align.left);
		panelCoinsBox.add(label2);
		coinsLabel = label2;
		table.add(panelCoinsBox).padBottom(game.uiSizeLarge);
		table.row();
		//   Add a short message to fill some text in the dialog box
		Table panelHelpBox = new Table();
		Label helpLabel = new Label(game.getText("coins_help_label"), skin, "label_small");
		helpLabel.setColor(Color.WHITE);
		helpLabel.setName("label2");
		helpLabel.setWrap(true);
		helpLabel.setAlignment(Align.left);
		panelHelpBox.add(helpLabel).align(Align.left).width(width);
		table.add(panelHelpBox).padBottom(game.uiSizeLarge/2);
		table.row();
		//   Option for iOS to restore Premium
		if (game.isIOS && !game.isBillingReady()) {
			float margin = game.uiSizeLarge / 2f;
			final Label label = new Label(game.getText("buy_premium_restore"), skin, "label_small");
			label.setColor(Color.LIGHT_GRAY);
			table.add(label).expand().padBottom(margin);
			table.row();
			label.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					label.setColor(Color.GRAY);
					host.platform.restorePurchases();
				}
			});
		}
		//   Listener
		new OnActionListener() {
			@Override
			public void onAction(String actionName) {
				if (listener != null)   listener.onAction(actionName);
			}
		}; 
		//   Create row elements
		//   Separator
		Pixmap whitePixmap3 = new Pixmap(1,1, Format.RGBA8888);
		whitePixmap3.setColor(Color.WHITE);
		whitePixmap3.fill();
		// A white 1x1 texture is stretched into each row separator line.
		separatorTexture = new Texture(whitePixmap3);
		whitePixmap3.dispose();
		float margin = game.uiSizeLarge / 4f;
		// One hundredth of the icon height, never below 1 pixel: height1 200 gives 2, and height1
		// 80 gives 1.
		float separator_height = Math.max(1, height1 / 100);
		OptionRow panelOptionContainer; 
		String name, tooltip, price, buttonStatus;
		//   Populate rows
		for (int i = 1; i <= 7; i++) {
			// Maps i = 1..7 to j = 7, 1, 2, 3, 4, 5, 6, so the wheel row is added last while every
			// row keeps its id "but<j>_".
			int j = (i == 1) ? 7 : (i - 1);  //  Rearrange wheel button to last
			//   Option row
			switch (j) 
			{
			// price holds the formatted coin amount that goes into the row title. buttonStatus is
			// only the initial text: refreshCoins rewrites rows 1 and 7 on every run, and rows 2
			// to 6 only while billing is available.
			case 1: name = "coinsvid";     price = CoinWallet.formatCoinsIcon(15);
			tooltip = game.getText("coins_option1_msg");   
			buttonStatus = game.getText(j == 1 ? "rewarded_video_unavailable" : "buy_coins_unavailable"); 
			break;
			case 2: name = "coins1";       price = CoinWallet.formatCoinsIcon(120);
			tooltip = game.getText("coins_option2_msg");   
			buttonStatus = game.getText(j == 1 ? "rewarded_video_unavailable" : "buy_coins_unavailable"); 
			break;
			case 3: name = "coins2";       price = CoinWallet.formatCoinsIcon(280);
			tooltip = game.getText("coins_option3_msg");   
			buttonStatus = game.getText(j == 1 ? "rewarded_video_unavailable" : "buy_coins_unavailable"); 
			break;	
			case 4: name = "coins3";       price = CoinWallet.formatCoinsIcon(650);
			tooltip = game.getText("coins_option4_msg");   
			buttonStatus = game.getText(j == 1 ? "rewarded_video_unavailable" : "buy_coins_unavailable"); 
			break;		
			case 5: name = "coins4";       price = CoinWallet.formatCoinsIcon(1500);
			tooltip = game.getText("coins_option5_msg");   
			buttonStatus = game.getText(j == 1 ? "rewarded_video_unavailable" : "buy_coins_unavailable"); 
			break;		
			case 6: name = "coins5";       price = CoinWallet.formatCoinsIcon(4000);
			tooltip = game.getText("coins_option6_msg");   
			buttonStatus = game.getText(j == 1 ? "rewarded_video_unavailable" : "buy_coins_unavailable"); 
			break;		
			// The wheel row shows no amount, and its status is computed the same way refreshCoins
			// does it.
			case 7: name = "coinswheel";   price = "";
			tooltip = game.getText("coins_option7_msg"); 
			boolean wheelAvailable = game.getAchievements().isWheelAvailable();
			if (wheelAvailable) {
				buttonStatus = game.getText("wheel_available");
			} else {
				buttonStatus = game.getText("wheel_unavailable") + " " + game.getAchievements().getWheelCountdown();
			}
			break;
			// j is always between 1 and 7 here, so this branch is not reached.
			default:  name = "";                   price = "";   
			tooltip = "";
			buttonStatus = game.getText(j == 1 ? "rewarded_video_unavailable" : "buy_coins_unavailable"); 
			break;
			}
			//   Fill option box
			AtlasRegion imageRegion = game.getAssets().uiControlsAtlas.findRegion(name);
			panelOptionContainer = new OptionRow(skin);
			//   Fill row information with tooltip
			String menuName;
			// Titles 1 to 6 embed the amount through the wallet formatter; the wheel title (j = 7)
			// is plain text.
			switch (j) {
			case 1:  menuName = translate("coins_option1_tit", price);  break;		
			case 2:  menuName = translate("coins_option2_tit", price);  break;		
			case 3:  menuName = translate("coins_option3_tit", price);  break;		
			case 4:  menuName = translate("coins_option4_tit", price);  break;		
			case 5:  menuName = translate("coins_option5_tit", price);  break;		
			case 6:  menuName = translate("coins_option6_tit", price);  break;		
			default: menuName =  game.getText("coins_option" + j + "_tit"); break;
			}
			// The id prefix yields names such as "but7_label3", which setButtonText(7, ...) looks
			// up.
			panelOptionContainer.setupOption(width, height1, "but" + j + "_", imageRegion, 
					menuName,  tooltip, buttonStatus, null); 
			// A final copy of j, captured by the click listener below.
			final int ii = j;
			//   Add listener
			panelOptionContainer.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Sends an event such as "<app>_Coins|but_click|video" for row 1 or "...|but3"
					// for row 3.
					host.callPlatform(6, game.getAppName() + "_Coins|but_click|" 
							+ ((ii == 1) ? "video" : ("but" + ii)));
					Billing platform = host.platform;
					if (platform != null)
						switch (ii) {
						case 1: {
							// Row 1 triggers platform query 14 instead of a purchase. When no
							// platform exists, rows 1 to 6 do nothing on click.
							host.callPlatformQuery(14);
							break;
						}
						case 2: platform.purchase("coins10"); break;
						case 3: platform.purchase("coins20"); break;
						case 4: platform.purchase("coins30"); break;
						case 5: platform.purchase("coins40"); break;
						case 6: platform.purchase("coins50"); break;
						}
					//  Else do nothing.
					if ((ii == 7) && game.getAchievements().isWheelAvailable()) {
						host.switchScreen(BaseGame.SCREEN_WHEEL);
					}
				};
			});
			holder.row();
			//   Row separator
			Image row2 = new Image(separatorTexture);
			// Each row is preceded by a separator, so the list starts with a line above the first
			// row.
			holder.add(row2).size(width, separator_height ).pad(game.uiSizeLarge / 4);
			//  Row
			holder.row();
			holder.add(panelOptionContainer).width(width).padLeft(margin).padRight(margin).padTop(margin);
		} 
		//  Set up scrolling
		ScrollPane scroll = new ScrollPane(holder, skin);
		scroll.setScrollbarsOnTop(true);
		table.add(scroll);
		//  Disable moving or scrolling in X-axis
		scroll.setScrollingDisabled(true, false);
		//  Close button
		Actor closeButton = new TextButton(game.getText("but_label_close"), skin, "button_big");
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Goes through this class's hide, which also disposes the textures created in
				// build.
				hide();
			}
		});
		// The close button is enlarged to 1.5 times its natural width and 1.3 times its natural
		// height.
		footer.add(closeButton).size(closeButton.getWidth() * 1.5f, closeButton.getHeight() * 1.3f).padTop(game.uiSizeLarge);
	}

	private String translate(String id, String arg) {
		// Formats a text id with one argument through the coin wallet.
		return game.getCoinWallet().getFormattedText(id, arg);
	}

	//---------------------------------------------------------------------------
	///   Sets up an option row with table and label
	public class OptionRow extends Table {
		/**
		 * Kept so setupOption can create labels with the dialog's skin.
		 */
		Skin skin;
		public OptionRow(Skin skin) {
			super(skin);   this.skin = skin;  //  Parent constructor
		}

		public void setupOption(float width, float maxIconHeight, String id, TextureRegion image,
				String labelName, String labelMessage, String buttonStatus, Drawable background) {
			// If the image, title or message is null, nothing is added and the row stays empty.
			if ((image == null) || labelName == null || labelMessage == null)  return;
			if (background != null) setBackground(background);
			// With width 800, paddingUnit is 16, so the text column gets 8 px of left padding and
			// the row gets 4 px all round.
			final float paddingUnit = width / 50;
			// The icon side is the smaller of the cap and 22% of the width: width 800 with cap 200
			// gives min(200, 176) = 176.
			float imageSize = Math.min(maxIconHeight, Math.round(width * 0.22f));
			float panelWidth = width;
			//  Make the row clickable
			setTouchable(Touchable.enabled);
			//  Create label elements
			Image image2 = new Image(new TextureRegionDrawable(image));
			image2.setSize(imageSize, imageSize);
			image2.setScaling(Scaling.fillX);
			image2.setName(id + "image2");
			Table panelTextBox = new Table();
			Label label1 = new Label(labelName, skin);
			label1.setColor(Color.WHITE);
			label1.setName(id + "label1");
			label1.setAlignment(Align.left);
			panelTextBox.add(label1).align(Align.left);
			panelTextBox.row();
			Label label2 = new Label(labelMessage, skin, "label_small");
			label2.setColor(Color.WHITE);
			label2.setName(id + "label2");
			label2.setWrap(true);
			label2.setAlignment(Align.left);
			// With width 800 and icon 176, the message wraps within 624 px.
			panelTextBox.add(label2).align(Align.left).width(panelWidth - imageSize);
			if (buttonStatus != null) {  //  Add status label
				panelTextBox.row();
				// The status label gets the name id+"label3" so refreshCoins can find it. It is
				// drawn at 75% font scale and starts green.
				Label button = new Label(buttonStatus, skin, "label_outline");
				button.setFontScale(0.75f);
				button.pack();
				button.setColor(Color.GREEN);
				button.setName(id + "label3");
				button.setWrap(true);
				button.setAlignment(Align.left);
				panelTextBox.add(button).align(Align.left).width(panelWidth - imageSize);
			}
			//  Assemble 2 columns
			add(image2).width(imageSize).height(imageSize).align(Align.top);
			add(panelTextBox).padLeft(paddingUnit/2).width(panelWidth - imageSize);
			pad(paddingUnit / 4);
		}
	};

	//------------------------------------------------------------------------
	@Override
	public void hide() {
		// Disposes the three textures created in build after the base hide has run.
		super.hide();
		transpTexture.dispose();
		windowTexture.dispose();
		separatorTexture.dispose();
	}

	//------------------------------------------------------------------------
	@Override
	public void onShow(Stage stage) {
		// Starts the self-repeating refresh cycle each time the dialog is shown.
		refreshCoins();
	}


}
