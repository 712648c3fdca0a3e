/*
 * Shows the custom-game setup menu: board size, density, an optional continue button and a play
 * button, laid out in a scroll pane under a top bar. refresh() rebuilds the whole stage from the
 * current Settings, and every option change, resize and resume calls it, so button labels follow
 * the stored values. One ClickListener dispatches on actor names. Option dialogs write Settings,
 * while play generates a grid through CrosswordDialog and continue reopens the saved custom game,
 * both ending in a switch to the game screen.
 */
package app.ui2;

import app.ui.ButtonStyler;
import app.ui.ColorUtils;
import app.ui.DisplayUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ScreenUtils;

public class CustomGameScreen extends BaseScreen {

	/**
	 * Selectable board edges; the size dialog lists them in this order and its chosen index maps
	 * straight back into this array.
	 */
	private int[] sizes = new int[] { 5, 7, 9, 11, 13, 15, 17, 19, 21, 23 };
	GameTopBar panel = null;
	
	Color background = Color.LIGHT_GRAY;

	/**
	 * Set by refresh() and cleared by the next render(), so afterLayout() runs once after each
	 * rebuild has been drawn.
	 */
	boolean needsLayout = false;

	Settings2 settings;
	
	public CustomGameScreen(BaseGame aApp) {
		super(aApp, BaseGame.SCREEN_CUSTOM_GAME, BaseGame.SCREEN_HOME);

		Gdx.input.setInputProcessor(stage);
				
		settings = getContext().getSettings();
	}
	
	private String getCustomTitle() {
		return getContext().getText("setcustom_title");
	}


	/**
	 * Returns an empty table, stacked beneath the menu by refresh().
	 */
	private Table createBackground() {
		Table ret = new Table();
		
		float realWidth = stage.getWidth();
		float realHeight = stage.getHeight();
		
		return ret;
	}

	private Table createMenu() {
		final GameApp context = getContext();
		float realWidth = stage.getWidth();
		float realHeight = stage.getHeight();	
   		
		boolean portrait = (realHeight > realWidth);

		Table root = new Table();

		Rectangle box = null;
		
		if (portrait) { 
			box = relativeRect( 0f , 1f, 0.93f, 1f);
		} else {
			box = relativeRect( 0f , 1f, 0.90f, 1f);
		}
		
		// box2 sizes the scroll pane holding the buttons; its fraction differs between portrait
		// and landscape, as the top bar box does.
		Rectangle box2 = relativeRect( 0f , 1f, 0.005f, (portrait)?0.925f:0.895f);
		
		panel = new GameTopBar(this);		
		panel.build(context, root, box, getCustomTitle() , false);
				
		Skin skin = getSkin();
		Table inner = new Table(skin);
		
		// In landscape the width is halved, e.g. a 1000-wide stage gives round(900 / 2) = 450 per
		// button, while a 600-wide portrait stage gives 540.
		int itemCountH = 1;
		if (realWidth > realHeight) {
			itemCountH = 2;
		}
		float boxWidth = Math.round((0.9f * realWidth) / itemCountH);
		// Height is 4 × uiSizeMedium rounded, but never under 72, e.g. uiSizeMedium 20 gives 80.
		float boxHeight = Math.max(72, Math.round( 4.0f * context.uiSizeMedium ));
		
		// Shared by all buttons; each branch matches the name given with setName, so a renamed
		// button would stop responding.
		ClickListener handler = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				String name = event.getListenerActor().getName();
				
				if (name.equals("size")) {
					// Labels read like "9 x 9"; itemSelected stays -1 if the current board size is
					// not in the list.
					String[] items = new String[sizes.length];
					int itemSelected = -1;
					for (int i=0;i<items.length; i++){
						items[i] = sizes[i] +" x "+ sizes[i];
						if (sizes[i]== settings.boardSize){
							itemSelected = i;
						}
					}
										
					OptionDialog dlg = new OptionDialog(game.data, new OptionDialog.ChoiceListener() {
						
						@Override
						public void onChoice(int nr) {
							settings.setBoardSize(sizes[nr]);
							// Rebuilds the menu so the size button shows the new value.
							refresh();							
						}
					}, context.getText("setcustom_size"), items,itemSelected );
					dlg.open(getStage());
				
				}else if (name.equals("difficulty")) {
				
					String[] items = new String[3];
					for (int i=0;i<items.length; i++){
						items[i] = context.getText("setcustom_difficulty_"+(i+1) );
					}
										
					OptionDialog dlg = new OptionDialog(game.data, new OptionDialog.ChoiceListener() {						
						@Override
						public void onChoice(int nr) {
								// Dialog indexes run 0 to 2 while Settings stores 1 to 3, hence
								// the +1 here and the -1 when preselecting.
								settings.setDifficulty( nr + 1);
								refresh();
						}
					}, context.getText("setcustom_difficulty"), items, settings.difficulty - 1);					
					dlg.open(getStage());
					
					
				} else if (name.equals("density")) {
				
					String[] items = new String[3];
					for (int i=0;i<items.length; i++){
						items[i] = context.getText("setcustom_density_"+(i+1) );
					}
										
					OptionDialog dlg = new OptionDialog(game.data, new OptionDialog.ChoiceListener() {					
						@Override
						public void onChoice(int nr) {
							settings.setDensity( nr + 1);
							refresh();							
						}
					}, context.getText("setcustom_density"), items, settings.density - 1);					
					dlg.open(getStage());
					
				} else if (name.equals("continue")) {
					
					int code = context.getSettings().getLanguageId();										
					// Records the custom mode with the language id, e.g. "game_modeCust_2", and
					// flushes before switching screens.
					game.data.getPreferences().putString("lastcode", "game_modeCust_" + code).flush();
					
					game.showScreen(BaseGame.SCREEN_GAME, screenType);
					
				}else if (name.equals("play")) {

					// The grid is square, with density, difficulty and language id copied from
					// Settings.
					GridSize size = new GridSize();
					size.width = size.height = settings.boardSize;
					size.density = settings.density;
					size.difficulty = settings.difficulty;
					size.type = settings.getLanguageId();
					
					CrosswordDialog d = new CrosswordDialog(game, size, new CrosswordDialog.ResultCallback() {						
						@Override
						public void accept(CrosswordGrid grid) {
							// A null grid leaves this screen as it is.
							if (grid != null) {
								Crossword cross = new Crossword();
								cross.setPuzzle(grid);
								// The new puzzle is stored with mode 2 before the game screen
								// opens.
								GameCode.saveMode( getContext(), cross, 2 );
								
								game.showScreen(BaseGame.SCREEN_GAME, screenType);				
							} 
						}
					});
					
					d.open(getStage());
				}				
			}
		};
		
		context.getAssets();

	
		// RGBA8888 colors; the second color handed to ButtonStyler is the main one scaled to 60%
		// brightness.
		Color goldColor = new Color( 0xcb7922df );
		Color buttonColor = new Color( 0xa45a13df );
		Color colorUp = new Color( 0x202020df );
		
		// the continue button only shows when a custom game exists
		boolean modeIsEdit = GameScreen.hasCustomMode(context);
	
		// The continue button appears only when a custom game exists; the same flag picks the play
		// label key ending in 2 or 1.
		if (modeIsEdit) {
			TextButton btnContinue = new TextButton(context.getText("setcustom_continue"), skin, "button_normal");
			btnContinue.setName("continue");
			btnContinue.addListener( handler );
			
			ButtonStyler.apply(btnContinue, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, 
					getContext().getAssets().uiControlsAtlas, goldColor, ColorUtils.scaleBrightness(goldColor, 0.6f),colorUp);			
				
			inner.row();inner.add( btnContinue ).size(boxWidth, boxHeight )
				.padLeft( context.uiSizeLarge / 4 ).padRight( context.uiSizeLarge / 4 ).padTop( context.uiSizeLarge / 2 )
				.padBottom( context.uiSizeLarge / 2 );
		}
		
		
		TextButton btnSize = new TextButton( context.getText("setcustom_size") +" : "+ getSizeText(), skin, "button_normal");
		btnSize.setName("size");
		btnSize.addListener( handler );
		ButtonStyler.apply(btnSize, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, 
				getContext().getAssets().uiControlsAtlas, goldColor, ColorUtils.scaleBrightness(goldColor, 0.6f),colorUp);
		
		inner.row();inner.add( btnSize ).size(boxWidth, boxHeight )
			.padLeft( context.uiSizeLarge / 4 ).padRight( context.uiSizeLarge / 4 ).padTop( context.uiSizeLarge / 2 );

		TextButton btnDensity = new TextButton( context.getText("setcustom_density") +" : "+ getDensityText(), skin, "button_normal");
		btnDensity.setName("density");
		btnDensity.addListener( handler );
		ButtonStyler.apply(btnDensity, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, 
				getContext().getAssets().uiControlsAtlas, goldColor, ColorUtils.scaleBrightness(goldColor, 0.6f),colorUp);
		
		inner.row();inner.add( btnDensity ).size(boxWidth, boxHeight )
			.padLeft( context.uiSizeLarge / 4 ).padRight( context.uiSizeLarge / 4 ).padTop( context.uiSizeLarge / 2 );

		// The play button uses the big style and is 1.25 times as tall as the others.
		TextButton btnPlay = new TextButton(context.getText("setcustom_play" + (modeIsEdit?"2":"1") ), skin, "button_big");
		btnPlay.setName("play");
		btnPlay.addListener( handler );
		ButtonStyler.apply(btnPlay, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, 
				getContext().getAssets().uiControlsAtlas, buttonColor, ColorUtils.scaleBrightness(buttonColor, 0.6f),colorUp);
		
		inner.row();inner.add( btnPlay ).size(boxWidth, boxHeight * 1.25f )
			.padLeft( context.uiSizeLarge / 4 ).padRight( context.uiSizeLarge / 4 ).padTop( context.uiSizeLarge / 2 );
		
		// The scroll pane lets the button column scroll when it is taller than box2.
		ScrollPane scroller = new ScrollPane(inner, skin, "scrollpane_transparent");
		
		scroller.setSize(box2.width,box2.height);
		scroller.setPosition(box2.x, box2.y);
		
		root.addActor(scroller);
		return root;
	}

	@Override
	public void refresh(){
		// Read before rebuilding, as render() clears the screen with this color every frame.
		background = getContext().getSettings().getBackgroundColor();
		
		createStage();
			
		Stack root = new Stack();
		
		root.add(createBackground());
		root.add(createMenu());			
		stage.addActor(root);	
		
		// Input and the back-key listener are set on the stage after each rebuild.
		Gdx.input.setInputProcessor(stage);
		addBackKeyListener(stage);
		
		needsLayout = true;
	}

	@Override
	public void render(float delta) {		
		ScreenUtils.clear(background.r, background.g, background.b, 1f);
		
		 float timeDelta = Gdx.graphics.getDeltaTime();           
   
         stage.act(timeDelta);

         stage.draw();
         
         // The toast, when present, is advanced after the stage is drawn.
         if (toast != null) toast.update(Gdx.graphics.getDeltaTime()); 		
		
		if (needsLayout) {
			needsLayout  = false;
			afterLayout();
		}
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Rebuilds the whole menu so sizes follow the new dimensions.
		refresh();
	}
	
	@Override
	public void resume() {
		super.resume();	
		refresh();
	}
	
	
	private void afterLayout() {
		GameApp gameApp = getContext();
		
	}

	
	private Rectangle relativeRect(float x, float y, float w, float h) {		
		return DisplayUtils.toRect(stage, x,  y,  w,  h);				
	}

	private String getDensityText() {
		// Density 1 to 3 selects the matching label key.
		return getContext().getText("setcustom_density_"+ settings.density );
	}
	
	
	private String getSizeText() {
		return settings.boardSize +" x "+ settings.boardSize;		
	}
	 
	@Override
	public void pause() {
		super.pause();		
	}	

	public Skin getSkin() {
		return game.data.getSkin();
	}
}
