/*
 * Runs a multiple-choice word quiz on a scene2d stage, whose layout is torn down and rebuilt by
 * refresh() from the shared QuizProgress in gameState. A round comes from game.createOverlay with
 * a randomly rolled OverlayArgs, and its fields become the answer buttons. A correct pick moves
 * gameState to the next round and rebuilds the screen after a short animation, while a wrong pick
 * finishes the quiz and shows the result with a play-again button. Progress is written to
 * Preferences on pause and read back on construction and resume, keyed by the mode key stored
 * under "quizlastcode".
 */
package app.ui2;

import app.log.Logger;
import app.promo.StringUtils;
import app.ui.ColorUtils;
import app.ui.ConfirmDialog;
import app.ui.DisplayUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.Random;

public class QuizScreen extends BaseScreen{
	TextButton[] choiceButtons;
	Table menuTable=null;
	Table choiceTable=null;
	GameTopBar menuPanel=null;
	ScoreBoard scorePanel=null;
	WordPopup questionPanel=null;
	QuizProgress gameState=null;
	boolean portrait=true;
	/**
	 * Colours are packed RGBA ints, so the last byte is alpha.
	 */
	Color correctColor=new Color(0xc200df);
	Color wrongColor=new Color(0xe50026df);
	Color bg = Color.LIGHT_GRAY;
	/**
	 * Not read or written anywhere in this class.
	 */
	private int lastSelected = -1;

	public QuizScreen(BaseGame game, int fallbackScreen) {
		super(game,BaseGame.SCREEN_QUIZ, fallbackScreen);
		// The stage is replaced by createStage() in refresh(), so refresh() sets the input
		// processor again.
		Gdx.input.setInputProcessor(stage);
		gameState=new QuizProgress();
		restoreOrStart();
	}

	@Override
	public void refresh() {
		// Every call discards the whole actor tree and builds it again from gameState, so anything
		// added to the old stage, such as running actions, is lost.
		bg = getContext().getSettings().getBackgroundColor();
		createStage();
		// Portrait is chosen only when the stage is strictly taller than it is wide, so a square
		// stage uses the landscape layout.
		portrait=stage.getWidth()<stage.getHeight();
		Stack superstack = new Stack();
		superstack.add(buildHeader());
		superstack.add(buildQuestionArea());
		superstack.add(buildTopArea());
		stage.addActor(superstack);
		Gdx.input.setInputProcessor(stage);
		addBackKeyListener(this.stage);
		// The help is shown on each refresh until something else stores "shown_help" as true.
		boolean isHelp = getContext().getPreferences().getBoolean("shown_help", false);
		if (!isHelp) showHelp();
	}
	
	private void restoreOrStart(){
		Preferences pre = game.data.getPreferences();
		// The stored value is the mode key of the last quiz, and that key is also where the quiz
		// itself was saved.
		String lastGame = pre.getString("quizlastcode");
		if(!StringUtils.isEmpty(lastGame)) {
			loadGame(lastGame);
		}
		// A failed or skipped load leaves gameState invalid, so a fresh quiz is started. The
		// rebuild is delayed 0.1 s through the stage's action queue instead of being run here.
		if(gameState.isInvalid()){
			startNewGame();
			refreshLater();
		}
	}
	
	private void loadGame(String code){
		Preferences cpre = game.data.getPreferences();
		String saved = cpre.getString(code);
		if(!StringUtils.isEmpty(saved)) {
			// A nonzero code is only logged; the timer is still resumed and restoreOrStart decides
			// from isInvalid() whether to start over.
			int errorcode = gameState.parseSaved(saved);
			if(errorcode != 0) Logger.log("@@@MAIN", "(error in loadgame " + errorcode + ")");
			gameState.resumeTimer();
		}
	}
	
	private OverlayArgs randomConfig(Random rnd){
		OverlayArgs config=new OverlayArgs();
		config.minParts = 2;
		config.correctCount = 1;
		// modeRoll is 0..99. Values 0..50 give definitions (51%), 51..75 give synonyms (25%), and 76..99
		// give reverse (24%). countRoll<80 picks the smaller choice count 80% of the time. Mode 4 is
		// never chosen here.
		int modeRoll=rnd.nextInt(100);
		int countRoll=rnd.nextInt(100);
		if(modeRoll <= 50){
			config.mode =1; //definitions
			config.choiceCount =(countRoll<80)?4:6;
		} else if(modeRoll <= 75){
			config.mode =3; //synonyms
			config.choiceCount =(countRoll<80)?6:8;
		} else {
			config.mode =2; //definition rev
			config.choiceCount =4;
		}
		return config;
	}
	
	private void startNewGame(){
		// Unlike startNextRound, this replaces gameState entirely, so the questions seen and the
		// score count start over.
		StatsRecord questionSet=new StatsRecord();
		OverlayArgs config = randomConfig(getContext().getRandom());
		SaveRecord round=game.createOverlay(config);	
		gameState=new QuizProgress();
		gameState.startQuiz(questionSet, round);
	}
	
	private void startNextRound() {
		StatsRecord questionSet = new StatsRecord();
		OverlayArgs config = randomConfig(getContext().getRandom());
		SaveRecord round = game.createOverlay(config);
		// Keeps the existing QuizProgress so the question count carries on into the new round.
		gameState.continueQuiz(questionSet, round);
	}
	
	private void refreshLater(){
		stage.addAction(Actions.sequence(
			Actions.delay(0.1f),
			Actions.run(new Runnable(){
				public void run(){
					refresh();
				}
			})
		));
	}
	
	@Override
	public void pause(){
		super.pause();
		String code=gameState.getModeKey();
		Preferences pref=game.data.getPreferences();
		// The key is flushed before the game is saved, so a later restoreOrStart finds the entry
		// that saveGame writes under the same key.
		pref.putString("quizlastcode", code).flush();
		saveGame(code);
	}
	
	@Override
	public void resume(){
		super.resume();
		restoreOrStart();
		refresh();
	}
	
	private void saveGame(String code){
		if(!gameState.isInvalid()){
			// The timer is paused before serialising, so the saved state holds the elapsed time up
			// to this point.
			gameState.pauseTimer();
			String saved=gameState.serialize();
			Preferences pre = game.data.getPreferences();
			pre.putString(code,saved).flush();
		}
	}
	
	private void addButtonLabel(Table table, TextButton w, String text){
		Skin skin=getSkin();
		String[] styles={"default","label_small","label_tiny"};
		// Text wraps at 85% of the button width and must stay under 90% of its height to count as
		// fitting.
		float width = w.getWidth()*0.85f; 
		float maxheight = w.getHeight()*0.9f;
		Rectangle rect = new Rectangle(w.getX(),w.getY(),w.getWidth(),w.getHeight());
		Actor label=null;
		// try ever smaller label styles until the text fits the button
		for(int k=0;k<3;k++){
			Label t=new Label(text, skin, styles[k]);
			t.setWrap(true);
			t.setAlignment(Align.center);
			t.pack();
			t.setWidth(width);
			t.pack();
			t.setWidth(width);
			float textheight = t.getHeight();
			if(textheight < maxheight){
				label=t;
				break;
			} else label=t;
		}
		Vector2 loc = rect.getCenter(new Vector2());
		// The label takes the button's full rectangle and is centred on it. It is added to the
		// table, not to the button, so it depends on the button's position being set before this
		// call.
		label.setSize(rect.width, rect.height);
		label.setPosition(loc.x, loc.y, Align.center);
		// Without this, the label would catch taps meant for the button beneath it.
		label.setTouchable(Touchable.disabled);
		table.addActor(label);
	}

	private Table buildQuestionArea(){
		Table table = new Table();
		Rectangle qBounds=null,qChoice = null;
		if(portrait){
			// Arguments are x-from, x-to, y-from, y-to as fractions of the stage, so in portrait
			// the question fills 65% to 88% of the height and the choices fill 20% to 65%.
			qBounds = screenRect(0.02f,0.98f,0.65f,0.88f);
			qChoice = screenRect(0.03f, 0.97f, 0.20f, 0.65f);
		} else {
			qBounds = screenRect(0.05f,0.95f,0.55f,0.795f);
			qChoice = screenRect(0.05f, 0.95f, 0.19f, 0.55f);
		}
		questionPanel=new WordPopup();
		questionPanel.show(getContext(), stage, table, qBounds, null);
		questionPanel.displayWord(gameState.round.name);
		if(gameState != null && gameState.round != null){
			OverlayArgs config = gameState.categoryInfo;
			if(config != null){
				int mode = config.mode;
				String intxt = "";
				// Mode 4 gets a label here even though randomConfig never rolls it; any other mode
				// keeps the empty key.
				switch(mode){
				case 1:
					intxt="mode_definition_normal";
					break;
				case 2:
					intxt="mode_definition_reverse";
					break;
				case 3:
					intxt="mode_synonyms_normal";
					break;
				case 4:
					intxt="mode_synonyms_negative";
					break;
				}
				Label modeLabel=new Label(getContext().getText(intxt), getSkin(), "label_outline");
				modeLabel.setFontScale(0.75f);
				modeLabel.pack();
				modeLabel.setAlignment(Align.center);
				Rectangle popupBounds = questionPanel.bounds;
				// Centred horizontally on the popup and placed 1.55 medium UI units below its top
				// edge.
				modeLabel.setPosition(popupBounds.x+popupBounds.getWidth()/2,popupBounds.y + popupBounds.getHeight() - getContext().uiSizeMedium*1.55f, Align.center);
				table.addActor(modeLabel);
			}
		}
		int choiceCount=(gameState != null && gameState.round!= null)?gameState.round.fields.length:0;
		// One column only in portrait with four or fewer choices. For example, 6 choices give 2
		// columns and 3 rows, and with a 900-pixel-high area the gap is 18 and each button is (900
		// - 2*18) / 3 = 288 high.
		int columns=(portrait&&choiceCount<=4)?1:2;
		float fCol=columns;
		float fRow=choiceCount/fCol;
		float gap=qChoice.getHeight()*0.02f;
		float width=(qChoice.width-(fCol-1f)*gap)/fCol;
		float height=(qChoice.height-(fRow-1f)*gap)/fRow;
		float x=qChoice.x,y=qChoice.y; 
		Color upColor = new Color(0x333eb7df);
		Color disabledColor = new Color(0x202020df);
		choiceButtons = new TextButton[choiceCount];
		for(int k=0;k<choiceCount;k++){
			// Buttons are placed from the bottom row upward, so k=0 takes the last part. Indexing
			// by tabPos keeps choiceButtons[i] matched to round.fields[i], and the button whose index equals
			// round.number is the correct one.
			final int tabPos = choiceCount-k-1;
			final boolean correct = tabPos == gameState.round.number;
			final TextButton btn = new TextButton("", getSkin(), "button_normal");
			btn.setSize(width,height);
			// Buttons are never placed below y = 72, even if the choice area starts lower.
			btn.setPosition(x,Math.max(72.0f, y));
			btn.addListener(new ClickListener(){
				public void clicked (InputEvent event, float ax, float ay) {
					onAnswer(btn,tabPos,correct);
				}
			});
			// State 40 is the finished state that showEndResult is tied to; in it the buttons are
			// built but cannot be tapped.
			boolean ableMe = gameState.state != 40;
			btn.setTouchable((ableMe)?Touchable.enabled:Touchable.disabled);
			app.ui.ButtonStyler.apply(btn, app.ui.ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().getAssets().uiControlsAtlas, upColor, ColorUtils.scaleBrightness(upColor, 0.6f), disabledColor);
				
			table.addActor(btn);
			// After every `columns` buttons, x returns to the left edge and y moves up one row
			// plus a gap.
			if(0 == (k+1) % columns) {
				x = qChoice.x;
				y += height + gap;
			} else x += width + gap;
			String txt=gameState.round.fields[tabPos];
			addButtonLabel(table, btn, txt);
			choiceButtons[tabPos] = btn;
		}
		choiceTable=table;
		// Rebuilding a finished quiz, for example after a resize, paints the result again.
		if(gameState.state == 40){
			showEndResult();
		}
		return table;
	}
	
	private void showEndResult(){
		// x is the stage centre. y starts at three quarters of the height but is replaced below by
		// half the Y of the last button, which is the bottom row, so the play-again button lands
		// between the choices and the screen bottom.
		float x = stage.getWidth()/2,y=stage.getHeight()*(3f/4f);
		if(gameState != null && gameState.round != null && choiceButtons != null){
			if(choiceButtons.length != 0){
			int correct=gameState.round.number,wrong=gameState.score;
			// Either index outside 0..choiceButtons.length-1 would overrun choiceButtons, so nothing is marked.
			if(correct < 0 || correct >= choiceButtons.length || wrong < 0 || wrong >= choiceButtons.length){
				// indices that don't match the buttons: show nothing
				return;
			} else {
			y=choiceButtons[choiceButtons.length-1].getY()/2.0f;
			
			// The wrong colour is applied first, so if both indices are the same, that button ends
			// up in the correct colour.
			app.ui.ButtonStyler.apply(choiceButtons[wrong], app.ui.ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().getAssets().uiControlsAtlas, wrongColor, ColorUtils.scaleBrightness(wrongColor, 0.6f), wrongColor);
			app.ui.ButtonStyler.apply(choiceButtons[correct], app.ui.ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().getAssets().uiControlsAtlas, correctColor, ColorUtils.scaleBrightness(correctColor, 0.6f), correctColor);
			}
		}
	}
		Color upColor=new Color(0xcb7922df),disabledColor=new Color(0x202020df);
		GameApp ctx=getContext();
		float width=ctx.uiSizeSmall*28f,height=ctx.uiSizeMedium*3.5f;
		// Starts centred on x = -width, off the left edge, then after 0.4 s slides to (x, y) over
		// 0.4 s with a swing-out overshoot.
		TextButton again = new TextButton(ctx.getText("label_play_again"), getSkin(), "button_big");
		again.setSize(width, height);
		again.setPosition(-width, y, Align.center);
		again.addListener(new ClickListener(){
			public void clicked(InputEvent event, float ax, float ay){
				restartGame();
			}
		});
		Action a3=Actions.sequence(Actions.delay(0.40f),
			Actions.moveToAligned(x, y, Align.center, 0.40f, Interpolation.swingOut)
		);
		again.addAction(a3);
		choiceTable.addActor(again);
		app.ui.ButtonStyler.apply(again, app.ui.ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().getAssets().uiControlsAtlas, upColor, ColorUtils.scaleBrightness(upColor, 0.6f), disabledColor);
	}
	
	private void onAnswer(TextButton btn, int id, boolean corr){
		// Every button is disabled first, so a second tap cannot answer the same round twice.
		for(TextButton button : choiceButtons){
			button.setTouchable(Touchable.disabled);
		}
		
		if(corr){
			getContext().playSound(12);
			app.ui.ButtonStyler.apply(btn, app.ui.ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().getAssets().uiControlsAtlas, correctColor, ColorUtils.scaleBrightness(correctColor, 0.6f), correctColor);
			// Advancing gameState before updateScores lets the panel show the count that includes
			// this answer.
			startNextRound();
			scorePanel.updateScores(gameState.questionsSeen);
			// The old choices slide right by one stage width from 0.25 s to 0.65 s, which ends
			// before the 0.7 s rebuild shows the next round.
			Action a1 = Actions.sequence(
				Actions.delay(0.25f),
				Actions.moveBy(stage.getWidth(),0, 0.4f,Interpolation.pow3)
			);
			
			choiceTable.addAction(a1);
			useHint(1);

			Action a2=Actions.sequence(
				Actions.delay(0.7f),
				Actions.run(new Runnable(){
					public void run(){
						refresh();
					}
				})
			);
			stage.addAction(a2);
		} else {
			getContext().playSound(2);
			// After finish, showEndResult marks choiceButtons[score] in the wrong colour and choiceButtons[round.number]
			// in the correct one.
			gameState.finish(id);
			showEndResult();
		}
		// Recorded for both outcomes, with the question count as it stands after any advance
		// above.
		QuizStats.recordQuiz(getContext(), corr, gameState.questionsSeen);
	}
	
	private Table buildHeader(){
		Table table = new Table();
		return table;
	}
	
	private Rectangle screenRect(float x1,float x2,float y1,float y2){
		// Fractions of the stage are turned into a rectangle in stage coordinates by DisplayUtils.
		return DisplayUtils.toRect(stage, x1,  x2, y1,y2);	
	}
	
	private Table buildTopArea(){
		Table wholeMenu=new Table();
		// The top bar takes the top 7% in portrait or the top 10% in landscape, and the score
		// strip sits just below it.
		Rectangle ext = screenRect(0.0f, 1.0f, (portrait) ? 0.93f : 0.9f,1.0f);
		Rectangle score=(portrait)?screenRect(0.0f,1.0f,0.88f,0.925f):screenRect(0.0f, 1.0f, 0.8f, 0.895f);
		menuPanel = new GameTopBar(this);
		menuPanel.build(getContext(), wholeMenu, ext, menuButtonText(),false);
		
		QuizStats stat=new QuizStats(getContext());
		// The best score is read from storage each time the top area is built, so it reflects the
		// latest recordQuiz call.
		stat.load();
		int questionCount=(gameState != null)?gameState.questionsSeen:0;
		int maxScore=stat.bestScore;
		scorePanel=new ScoreBoard(this);
		scorePanel.init(getContext(), wholeMenu, score, questionCount, maxScore);
		menuTable=wholeMenu;
		return wholeMenu;
	}

	@Override
	public void render(float delta) {
		
		ScreenUtils.clear(bg.r, bg.g, bg.b, 1);
			// The stage advances by Gdx's frame time rather than the delta argument.
			float c = Gdx.graphics.getDeltaTime();
			stage.act(c);
			stage.draw();
		if(toast != null) toast.update(Gdx.graphics.getDeltaTime());
	}

	public Skin getSkin() { return game.data.getSkin();}
	public void addCoins(int count){ menuPanel.updateCounter(count);}
	@Override
	public void resize(int width, int height){
		super.resize(width, height);
		// The layout depends on stage size and orientation, so a resize needs a full rebuild.
		refresh();
	}
	
	@Override
	public void exitToMenu(){
		super.exitToMenu();
	}
	
	@Override
	public void quit(){
		super.quit();
	}
	
	private String menuButtonText() { return getContext().getText("menu_but4");}
	
	public void restartGame(){
		startNewGame();
		// Unlike a correct answer, the old choices slide down by one stage height before the 0.7 s
		// rebuild.
		Action a1 = Actions.sequence(
			Actions.delay(0.25f),
			Actions.moveBy(0,-stage.getHeight(), 0.4f,Interpolation.pow3)
		);
		choiceTable.addAction(a1);
		useHint(1);
		Action a2=Actions.sequence(
			Actions.delay(0.7f),
			Actions.run(new Runnable(){
				public void run(){
					refresh();
				}
			})
		);
		stage.addAction(a2);
	}

	public void showQuitDialog() {
		
		GameApp ctx=getContext();
		ConfirmDialog dlg = new ConfirmDialog(ctx.getSkin(), ctx.getText("restart_game_tit"), ctx.getText("restart_game_msg"), ctx.getText("quit_game_yes"), ctx.getText("quit_game_no"), new ConfirmDialog.Callback(){
			@Override			
			public void onConfirm() {
				// The reset progress is written under the current mode key before a new quiz
				// replaces gameState. saveGame skips the write if the state is invalid.
				gameState.resetProgress();
				saveGame(gameState.getModeKey());
				startNewGame();
				refresh();
			}
		});

		dlg.open(getStage());
	}


}
