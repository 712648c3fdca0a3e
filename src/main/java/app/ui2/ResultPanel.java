/*
 * Builds an adventure progress panel inside a parent table: a square area centered in the given
 * rectangle holds images and labels placed by fractions of its width and height. The centerpiece
 * is a progress bar made of a base image, a lighter overlay up to the next target and a darker
 * overlay for current progress, topped by a steps image. build() must run first, since it fills
 * the fields the helpers and getFlagImage() use; it also calls CategoryPicker with the next stage.
 */
package app.ui2;

import app.promo.StringUtils;
import app.promo.WorldNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class ResultPanel {

	GameApp game;
	Assets assets;
	
	Rectangle area;
	Table parentTable;
	Table panel;
	
	Rectangle inner;
	
	Image flagImage;
	
	/**
	 * size is a fraction of the square's side, applied to its width when the image is limited by
	 * width and to height × aspect otherwise; e.g. a 200×100 region in a 400 square at 0.34 is 136
	 * wide and 68 tall, centered on the (px, py) point.
	 */
	private Image addImage(TextureRegion reg, float px, float py,	float size) {
		if (reg == null) return null;		
		
		float aspect = ((float) reg.getRegionWidth()) / reg.getRegionHeight();
		
		float realSize = size;
		if (inner.getWidth() < inner.getHeight() * aspect ){
			realSize *= inner.getWidth();
		} else {
			realSize *= inner.getHeight() * aspect; 
		}
		
		float posX = inner.x + inner.getWidth() * px; 
		float posY = inner.y + inner.getHeight() * py;
		
		Image photo = new Image(reg);
		photo.setSize(realSize, realSize / aspect);
		photo.setOrigin(photo.getWidth()/2, photo.getHeight()/2);
		photo.setPosition(posX,posY, Align.center);
		
		panel.addActor(photo);
		return photo;
	}

	
	private Label addLabel(String string, float px, float py, String style, Color col){
		float posX = inner.x + inner.getWidth() * px; 
		float posY = inner.y + inner.getHeight() * py;
		
		Label ret = new Label(string, game.getSkin(), style);
		ret.setOrigin(ret.getWidth()/2, ret.getHeight()/2);
		ret.setPosition(posX,posY, Align.center);
		if (col != null) ret.setColor(col);
		
		panel.addActor(ret); 
		return ret;
	}
	
	private Label addScaledLabel(String string, float px, float py, String style, Color col, float scale){
		float posX = inner.x + inner.getWidth() * px; 
		float posY = inner.y + inner.getHeight() * py;
		
		Label ret = new Label(string, game.getSkin(), style);
		ret.setFontScale(scale);
		// Packing after the font scale makes the centering use the scaled size.
		ret.pack();
		ret.setOrigin(ret.getWidth()/2, ret.getHeight()/2);
		ret.setPosition(posX,posY, Align.center);
		if (col != null) ret.setColor(col);
		
		panel.addActor(ret); 
		return ret;
	}

	public Table build(GameApp context, Table parent, Rectangle area, GameCode code, boolean blockLevelUp) {
		game = context; 		
		assets = game.getAssets();		
		
		this.area = area;
		this.parentTable = parent;				
	
		panel = new Table();		 
		panel.setSize(area.width, area.height);
		panel.setPosition(0,0);

		parent.addActor(panel);
		float side = 0.98f*area.width;
		// side is the smaller of 98% of width and of height, e.g. a 500×800 area gives a 490
		// square centered in it.
		if (!(side < area.height * 0.98f)) side = area.height * 0.98f;
		
		Vector2 center = area.getCenter(new Vector2());		
		side /= 2;
		inner = new Rectangle(center.x - side, center.y - side, 2*side, 2*side);
				
		addImage(assets.worldAtlas.findRegion("e1"), 0.15f, 0.15f,0.34f);
		addImage(assets.worldAtlas.findRegion("bubblesay"), 0.6f, 0.55f, 0.7f);
		addImage(assets.worldAtlas.findRegion("e2"), 0.39f,0.52f,0.085f);
		flagImage = addImage(assets.worldAtlas.findRegion("flag"), 0.86f,0.52f,0.095f);
		
		AdventureProgress adventure = game.getAdventureProgress();		
		float percent = adventure.getProgressPercent();
		float percentNext = adventure.getNextPercent();
		
		// Percentages of 0 to 100 become fractions clamped to 0 to 1; if the next target isn't
		// past the current one, the lighter bar fills the whole width.
		percent = Math.min(1.0f, Math.max(percent/100.0f, 0.0f));
		
		percentNext = Math.min(1.0f, Math.max(percentNext/100.0f, 0.0f));
		if (percentNext <= percent) percentNext = 1.0f;
		
		TextureAtlas.AtlasRegion rectReg = assets.worldAtlas.findRegion("rect");
		Actor progR = addImage(rectReg, 0.63f, 0.52f,0.37f);
		
		// E.g. 40% now and 60% next on a 200-wide bar give overlays 80 and 120 wide.
		float wDown = progR.getWidth() * percentNext;
		float wUp = progR.getWidth() * percent;
		
		Color colorDown = new Color( 0xbbef3aff );
		Color colorUp = new Color( 0x6bc911ff );
		
		Actor imageDown = new Image(rectReg);
		imageDown.setColor(colorDown);						
		imageDown.setSize(wDown, progR.getHeight());
		imageDown.setPosition(progR.getX(),progR.getY());		
		panel.addActor(imageDown);
		
		// Added after the lighter overlay so current progress is drawn over it.
		Actor imageUp = new Image(rectReg);
		imageUp.setColor(colorUp);						
		imageUp.setSize(wUp, progR.getHeight());
		imageUp.setPosition(progR.getX(),progR.getY());		
		panel.addActor(imageUp);
		
		addImage(assets.worldAtlas.findRegion("steps"), 0.63f,0.52f,0.365f);
		
		int world = adventure.getStage();		
		CategoryPicker.pickCategory(world + 1, game);
		
		int visibleWorld = adventure.getProgressLevel();
		String str = game.getText("gameAdv_world") +" "+ WorldNames.nameOf(visibleWorld);
		float labelScale = 0.75f;
		
		addScaledLabel(str, 0.63f, 0.81f,"label_outline", Color.SKY, labelScale);
		
		// The label shows the raw next-target value, 100 when it is 0.01 or less, formatted with
		// no decimals.
		float rest = adventure.getNextPercent();
		if (rest <= 0.01f) rest = 100.0f;
		
		String restStr = StringUtils.formatNumber( rest, 0, true);		
		addScaledLabel(game.getText("gameAdv_progress") +" : "+ restStr, 0.63f, 0.7f,"label_outline", Color.ROYAL, labelScale);
		
		// Only displays a 10-coin reward; no coins are added here.
		if (!blockLevelUp) {
			String coins = CoinWallet.formatCoinsIcon( 10 );
			addLabel("[#404040]"+ game.getText("gameAdv_coinswin")+"[] "+coins+ " [#404040]![]",0.63f, 0.6f,"label_small",null);
		}
		
		return panel;
	}

	public Image getFlagImage() {
		return flagImage;
	}

}
