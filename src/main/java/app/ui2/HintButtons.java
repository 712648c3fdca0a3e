/*
 * Builds two transparent-styled text buttons for buying hints, side by side inside a given area,
 * and reports a click on an enabled button to the GameScreen as choice 1 or 2. layout must run
 * before hide: layout creates the buttons, adds them to the table and records their bounds, and
 * hide only acts once both buttons exist.
 */
package app.ui2;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.ButtonStyler;
import app.ui.LayoutHelper;

public class HintButtons {
	/**
	 * Receives onSelected(1) or onSelected(2); set once in the constructor.
	 */
	final GameScreen listener;
	GameApp game;
	Assets assets;
	Rectangle area;
	Rectangle hint1Bounds;
	Rectangle hint2Bounds;
	TextButton hint1Button;
	TextButton hint2Button;

	public HintButtons(GameScreen listener) {
		this.listener = listener;
	}
	public void layout(GameApp game, Table table, Stage stage, Rectangle area) {
		this.game = game;
		this.assets = game.getAssets();
		this.area = area;
		float size = game.uiSizeMedium*3;
		float buttonHeight = size;
		// Gap between the area's left edge and the first button, a fraction of the whole stage
		// width rather than of the area.
		float pad = stage.getWidth()*0.04000002f/3;
		// Label is the localized hint text followed by a formatted coin amount in parentheses; the
		// second button repeats this with its own key and amount.
		String txt = game.getText("but_label_hint1")+" ( "+CoinWallet.formatCoinsIcon(11111)+" )";
		this.hint1Button = new TextButton(txt, game.getSkin(), "button_normal");
		hint1Button.setStyle(LayoutHelper.copyButtonStyleWithFont(hint1Button, game.getAssets().overlay.defaultFont));
		ButtonStyler.apply(hint1Button, ButtonStyler.ButtonStyleKind.STYLE_TRANSPARENT, assets.uiControlsAtlas);
		hint1Button.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// The explicit check keeps a disabled button from reporting a selection.
				if (!HintButtons.this.hint1Button.isDisabled())
					HintButtons.this.listener.onSelected(1);
			};
		});
		// Widths are 52% and 44% of the area, so the pair spans pad plus 96% of the width. Both
		// buttons are centered vertically in the area.
		hint1Button.setSize(area.width*0.52f, buttonHeight);
		hint1Button.setPosition(area.x + pad, area.y+area.height/2-hint1Button.getHeight()/2);
		hint1Button.setVisible(true);
		table.addActor(hint1Button);
		txt = game.getText("but_label_hint2")+" ( "+CoinWallet.formatCoinsIcon(22222)+" )";
		this.hint2Button = new TextButton(txt, game.getSkin(), "button_normal");
		hint2Button.setStyle(LayoutHelper.copyButtonStyleWithFont(hint2Button, game.getAssets().overlay.defaultFont));
		ButtonStyler.apply(hint2Button, ButtonStyler.ButtonStyleKind.STYLE_TRANSPARENT, assets.uiControlsAtlas);
		hint2Button.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (!HintButtons.this.hint2Button.isDisabled())
					HintButtons.this.listener.onSelected(2);
			};
		});
		hint2Button.setSize(area.width*0.44f, buttonHeight);
		// Starts exactly where the first button ends, so the pair touches with no gap; pad shifts
		// both buttons equally.
		hint2Button.setPosition(area.x + hint1Button.getWidth() + pad, area.y+area.height/2-hint2Button.getHeight()/2);
		hint2Button.setVisible(true);
		table.addActor(hint2Button);
		// Copied after sizing and positioning, so the bounds match where the buttons finally sit
		// in the table.
		hint1Bounds = new Rectangle(hint1Button.getX(), hint1Button.getY(), hint1Button.getWidth(), hint1Button.getHeight());
		hint2Bounds = new Rectangle(hint2Button.getX(), hint2Button.getY(), hint2Button.getWidth(), hint2Button.getHeight());
	}
	public void hide(GameCode code) {
		// Before layout has run, both fields are null and the call does nothing.
		if (hint1Button!=null && hint2Button!=null) {
			hint1Button.setVisible(false);
			hint2Button.setVisible(false);
		}
	}
}
