/*
 * Shows a month calendar for the daily challenge, with a header, a rotating rays image, a day
 * grid, a trophy, a completed-days count and a play button. refresh rebuilds the whole stage from
 * a stack of an empty background table and the table from createCalendarTable, which places every
 * actor in rectangles derived from stage fractions, using one layout for portrait and another for
 * landscape. Picking a day, paging months, resizing and resuming all change settings or size and
 * then call refresh again. render spins the rays and, on the first frame after each rebuild, adds
 * the icon to the trophy button. The play button leads to startDailyQuiz, which resumes or creates
 * the day's game and switches to the game screen.
 */
package app.ui2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.ArrayList;

import app.promo.BoardLogic;
import app.promo.LevelInfo;
import app.promo.StringUtils;
import app.ui.ButtonStyler;
import app.ui.ColorUtils;
import app.ui.DisplayUtils;
import app.ui.ButtonDecor;
import app.ui.NumberGridView;
import app.ui.TrophyCabinetDialog;

public class CalendarScreen extends BaseScreen
{
	Table calendarTable;
	Image raysImage;
	// Made by the first portrait build, reused by the later ones and released in dispose().
	Texture boardBackground;
	private final float margin = 10;
	private final float baseScale = 0.5f;

	GameTopBar headerWidget = null;

	Color backgroundColor;
	Color accentColor;
	boolean pendingTrophyAnim = false;
	float   rotation          = 0.0f;
	TextButton trophyButton = null;


	/**
	 * render reads raysImage, which is only set by createCalendarTable, so refresh must run before
	 * the first frame.
	 */
	public CalendarScreen(BaseGame app, int fallbackScreen)
	{
		super(app, BaseGame.SCREEN_CALENDAR, fallbackScreen);

		backgroundColor = new Color(0x3FDFEFFF);
		accentColor     = new Color(0x007B87FF);
		// refresh sets the input processor again each time it rebuilds.
		Gdx.input.setInputProcessor(stage);
	}


	/**
	 * A saved game for this day and language is resumed. Otherwise a new level is built and the
	 * dialog starts a new game. Resuming stores the key under "lastcode" before switching screens.
	 */
	private void startDailyQuiz()
	{
		GameApp ctx = getContext();
		int     puzzleDay = ctx.getSettings().puzzleDay;
		Preferences prefs = ctx.getPreferences();

		int  langId = ctx.getSettings().getLanguageId();
		// Each day and language gets its own save key, such as "game_modeCotd_<day>_<lang>".
		String key   = "game_modeCotd_" + puzzleDay + "_" + langId;
		// A save counts as present only when its stored string is not blank.
		boolean hasSavedGame = !StringUtils.isBlank(game.data.getPreferences().getString(key));
		int  dayProgress     = DailyChallenge.getState(prefs, puzzleDay);
		// When the day's progress is 2 and this is the latest day, a game saved under the shared
		// key (no day in it) is copied to this day's key. It is then resumed like its own
		// save.
		if ((dayProgress == 2) && !hasSavedGame && (puzzleDay == BoardLogic.todayIndex()))
		{
			String sharedKey = "game_modeCotd__" + langId;
			String sharedGame = game.data.getPreferences().getString(sharedKey);
			if (!StringUtils.isBlank(sharedGame))
			{
				prefs.putString(key, sharedGame).flush();
				hasSavedGame = true;
			}
		}
		if (hasSavedGame)
		{
			game.data.getPreferences().putString("lastcode", key).flush();
			game.showScreen(BaseGame.SCREEN_GAME, screenType);
			return;
		}
		// The grid size for a new level depends on both the day and the language.
		GridSize   sz        = DailyChallenge.createGridSize(puzzleDay, langId);

		// The day is marked as started only when its progress is not already 2, so a finished day
		// keeps its state.
		if (dayProgress != 2)
			DailyChallenge.markStarted(getContext().getPreferences(), puzzleDay);

		new CrosswordDialog(game, sz, new CrosswordDialog.ResultCallback()
		{
			@Override
			public void accept(CrosswordGrid crosswordGrid)
			{
				// A null grid leaves this screen as it is, and nothing is saved.
				if (crosswordGrid == null) return;
				Crossword puzzle = new Crossword();
				puzzle.setPuzzle(crosswordGrid);
				// The last argument is true only when the day's progress is 2.
				GameCode.saveCotdMode(getContext(), puzzle, puzzleDay, (dayProgress == 2));
				game.showScreen(BaseGame.SCREEN_GAME, screenType);
			}
		}).open(getStage());
	}


	/**
	 * Called once from render after each refresh. It adds the "trophies" region as an icon at 0.85
	 * scale, centred on the button, and tints it with the accent colour. When no trophy button
	 * exists, nothing is added.
	 */
	private void tintTrophyButton()
	{
		TextureAtlas atlas = (getContext().getAssets()).calendarAtlas;
		TextureAtlas.AtlasRegion texture = atlas.findRegion("trophies");
		if (trophyButton != null)
		{
			Image img = ButtonDecor.addIcon(
				trophyButton,
				texture,
				0.85f,
				0.5f,
				0.5f
			);
			img.setColor(accentColor);
		}
	}


	/**
	 * Builds one trophy from each stored record read with the "cotd_" prefix and "2". Each trophy
	 * gets the record's stars and the group name of its score. It then posts the trophy count to
	 * the platform call with code 15 and opens the cabinet dialog on the stage. For example, three
	 * records post "POST_SCORE|trophies|3".
	 */
	private void showTrophies()
	{
		GameApp ctx = getContext();
		ArrayList<TrophyCabinetDialog.Trophy> trophyList = new ArrayList<>();
		for (ProgressStats.LevelRecord record : ProgressStats.loadStats(ctx.getPreferences(), "cotd_", "2"))
		{
			trophyList.add(new TrophyCabinetDialog.Trophy(
				record.stars,
				BoardLogic.groupName(record.score))
			);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("POST_SCORE|trophies").append("|");
		sb.append(trophyList.size());
		game.callPlatform(15, sb.toString());

		String txtTitle = ctx.getText("calendar_trophies");
		String txtClose = ctx.getText("but_label_close");

		new TrophyCabinetDialog(
			ctx.getSkin(),
			txtTitle,
			txtClose,
			ctx.getAssets().calendarAtlas,
			trophyList
		)
		.open(stage);
	}

	
	/**
	 * Returns an empty table that sits at the bottom of the stack in refresh.
	 */
	private Table createBackground()
	{
		Table result=new Table();
		float w=stage.getWidth();
		float h=stage.getHeight();
		return result;
	}


	private Table createCalendarTable()
	{
		GameApp ctx = getContext();
		float w      = stage.getWidth();
		float h      = stage.getHeight();

		// A 1×1 pixmap filled with the grid background colour. In portrait it is stretched behind
		// the board. It is disposed once the texture has been made, or straight away if the
		// texture already exists.
		Pixmap p         = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		p.setColor(NumberGridView.backgroundColor);
		p.fill();

		Table calendar = new Table();
		Rectangle headerRect;
		Rectangle boardRect;
		Rectangle scoreRect;
		// Portrait is chosen when the width is smaller than the height. In portrait the bands
		// stack on the second pair of fractions: header 0.93–1, score 0.60–0.93, board 0.02–0.60.
		// In landscape the score takes the left 40% and the board the rest, both below a header at
		// 0.9–1.
		if( w < h )
		{
			headerRect=rectFromFractions(0,1,  0.93f,1);
			boardRect=rectFromFractions( 0.03f, 0.97f, 0.02f, 0.60f);
			scoreRect=rectFromFractions(0,1,  0.60f,0.93f);

		} else
		{
			headerRect=rectFromFractions(0,1,  0.9f,1);
			boardRect=rectFromFractions(0.4f,1, 0.0f,0.9f);
			scoreRect=rectFromFractions(0,0.4f, 0.0f,0.9f);
		}
		// The rays are 1.1 times the larger side of the score area, so the square still covers it
		// while turning. For example, a 400×300 area gives a 440×440 image.
		float scoreSize=Math.max(scoreRect.height, scoreRect.width)*1.1f;
		raysImage=new Image(ctx.getAssets().calendarAtlas.findRegion("rays"));
		raysImage.setName("IMA_background");
		raysImage.setSize(scoreSize, scoreSize);
		// The origin is set at the centre so that the rotation in render spins the image in place.
		raysImage.setOrigin(scoreSize/2f, scoreSize/2f);
		raysImage.setPosition(scoreRect.x+scoreRect.width/2, scoreRect.y+scoreRect.height/2, Align.center);
		calendar.addActor(raysImage);
		if( w < h )
		{
			if (boardBackground == null) boardBackground = new Texture(p);
			Image iBack=new Image(boardBackground);
			iBack.setPosition(0,0);
			// The backing runs from the bottom of the stage up to the top edge of the board
			// rectangle and spans the full width.
			iBack.setSize(w, boardRect.y+boardRect.height);
			calendar.addActor(iBack);
		}
		p.dispose();
		headerWidget = new GameTopBar(this);
		headerWidget.build(ctx, calendar, headerRect, ctx.getText("calendar_title"), false);
		headerWidget.lock();

		int puzzleDay = ctx.getSettings().puzzleDay;
		BoardLogic.BoardPos bp = BoardLogic.toPos(puzzleDay);

		// Текущий статус игрока за этот месяц
		LevelInfo.LevelConfig cfg = LevelInfo.infoFor(puzzleDay);
		cfg.lowLimit=20171001;
		// The grid's upper limit is today's index.
		cfg.highLimit=BoardLogic.todayIndex();
		int playerCount=0;
		// Days run from 1 to dayCount, so coins must hold dayCount + 1 entries; index 0 is
		// never set. playerCount counts the completed days.
		for (int day = 1; day <= cfg.dayCount; day++)
		{
			int date = BoardLogic.dayKey(bp.year,bp.month, day);
			boolean completed=DailyChallenge.isCompleted(ctx.getPreferences(), date);
			if( completed )
			{
				cfg.coins[day]=1;
				playerCount++;
			}
		}
		// Сам календарь
		NumberGridView gridView = new NumberGridView(getSkin());
		gridView.setSize(boardRect.width, boardRect.height);
		gridView.setPosition(boardRect.x, boardRect.y);
		gridView.populate(cfg, ctx.getAssets().calendarAtlas, new NumberGridView.ChoiceListener()
		{
			@Override
			public void shift(int step)
			{
				shiftMonth(step);
			}


			@Override
			public void pick(int day)
			{
				selectDay(day);
			}
		});
		calendar.addActor(gridView);
		// Posts the month's completed-day count only when the current millisecond clock is a
		// multiple of 10 and at least one day is complete. The message is "POST_SCORE|cotd", then
		// the group label, then "|" and the count.
		if (System.currentTimeMillis() % 10 == 0 && playerCount >= 1)
		{
			StringBuilder sb = new StringBuilder();
			sb.append("POST_SCORE|cotd");
			sb.append(BoardLogic.groupLabel(puzzleDay));
			sb.append("|");
			sb.append(playerCount);
			game.callPlatform(15, sb.toString());
		}
		// The star count comes from completed days out of the month's days and picks the "trophy"
		// + stars atlas region.
		int     stars         = ProgressStats.starsFor(playerCount, cfg.dayCount);
		// The trophy is 75% of the score area's smaller side.
		float   trophySize    = Math.min(scoreRect.height, scoreRect.width)*0.75f;
		Image trophyImage = new Image((ctx.getAssets()).calendarAtlas.findRegion("trophy" + stars));
		trophyImage.setSize(trophySize, trophySize);
		trophyImage.setOrigin(trophySize / 2, trophySize / 2);
		trophyImage.setPosition(scoreRect.x + scoreRect.width / 2, scoreRect.y + scoreRect.height / 2, Align.center);
		calendar.addActor(trophyImage);

		// Trophies
		if (stars > 0)
		{
			// The trophy button is only made when at least one star is earned, and it is never
			// smaller than 72 units.
			float   btSize        = Math.max(72f, ctx.uiSizeSmall*3);
			float   trphOffset    = ctx.uiSizeLarge*0.3f;

			TextButton btnMore = new TextButton("", ctx.getSkin(), "button_normal");
			btnMore.setSize(btSize, btSize);
			btnMore.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					showTrophies();
				}
			});
			Color fontColor=new Color(0xFFFFFF50);
			ButtonStyler.apply(
				btnMore,
				ButtonStyler.ButtonStyleKind.STYLE_CUSTOM,
				ctx.getAssets().uiControlsAtlas,
				fontColor,
				fontColor,
				fontColor
			);
			// Places the button in the bottom-right corner of the score area, inset by trphOffset
			// on both axes.
			btnMore.setPosition(scoreRect.x+scoreRect.width-btSize-trphOffset, scoreRect.y+trphOffset);
			calendar.addActor(btnMore);
			// Kept so that tintTrophyButton can add the icon after the first draw.
			trophyButton=btnMore;
		}
		float labelSz=Math.min(scoreRect.height, scoreRect.width)*0.75f;

		// Shows completed days over days in the month, such as "( 12 / 31 )".
		Label countLabel = new Label("( " + playerCount + " / " + cfg.dayCount + " )", ctx.getSkin(), "label_tiny");
		// Placed under the trophy: the centre, minus half of labelSz (the same as the trophy
		// size), minus a third of uiSizeMedium.
		countLabel.setPosition(scoreRect.x+scoreRect.width/2, scoreRect.y+scoreRect.height/2-labelSz/2-ctx.uiSizeMedium*0.33f, Align.center);
		countLabel.setAlignment(Align.center);
		countLabel.setColor(accentColor);
		calendar.addActor(countLabel);

		float   btnWidth=ctx.uiSizeSmall*15;
		float   btnHeight=Math.max(72f, ctx.uiSizeMedium*2.8f);
		// The distance from the board's bottom to the play button's centre. For example, a board
		// 950 high gives 950 / 9.5 × 1.25 / 2 = 62.5.
		float   offset=boardRect.height/9.5f*1.25f/2f;
		Color usedColor=accentColor;

		TextButton btn = new TextButton(ctx.getText("calendar_play"), ctx.getSkin(), "button_normal");
		btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				startDailyQuiz();
			}
		});
		// Styled with the accent colour, a copy darkened to 0.6 brightness, and the grid's
		// disabled colour.
		ButtonStyler.apply(btn, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, ctx.getAssets().uiControlsAtlas, usedColor, ColorUtils.scaleBrightness(usedColor, 0.6f), NumberGridView.disabledColor);
		btn.setSize(btnWidth, btnHeight);
		btn.setOrigin(btnWidth / 2, btnHeight / 2);
		btn.setPosition(boardRect.x+boardRect.width/2, boardRect.y+offset, Align.center);
		calendar.addActor(btn);

		return calendar;
	}


	/**
	 * Selects the picked day of the shown month.
	 */
	private void selectDay(int day)
	{
		GameApp ctx = getContext();
		ctx.getSettings().setPuzzleDay(day);
		refresh();
	}


	/**
	 * Pages the calendar by step months, between the first challenge and today.
	 */
	private void shiftMonth(int step)
	{
		GameApp ctx = getContext();
		ctx.getSettings().setPuzzleDayClamped(step);
		refresh();
	}


	@Override
	public void refresh()
	{
		// Every actor is recreated, because positions and sizes all come from the current stage
		// size.
		createStage();
		Stack stacker = new Stack();

		Table backgroundTable=createBackground();
		stacker.add(backgroundTable);
		calendarTable = createCalendarTable();
		stacker.add(calendarTable);

		stage.addActor(stacker);

		Gdx.input.setInputProcessor(stage);
		this.addBackKeyListener(stage);
		// Asks render to add the trophy icon on its next frame, after the stage has been drawn.
		pendingTrophyAnim=true;
	}


	@Override
	public void render(float delta)
	{
		ScreenUtils.clear(backgroundColor.r, backgroundColor.g, backgroundColor.b, 1);
		float deltaTime = Gdx.graphics.getDeltaTime();
		// Rotation falls by 2.5 degrees for each second of frame time.
		rotation-=2.5f*deltaTime;
		raysImage.setRotation( rotation );
		stage.act(deltaTime);
		stage.draw();
		
		if( toast!=null ) toast.update(Gdx.graphics.getDeltaTime());
		// Runs once after each refresh.
		if (pendingTrophyAnim)
		{
			pendingTrophyAnim=false;
			 tintTrophyButton();
		}
	}


	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		// The layout is rebuilt because every rectangle is a fraction of the stage size.
		refresh();
	}


	@Override
	public void resume()
	{
		super.resume();
		refresh();
	}


	/**
	 * Turns four fractions of the stage into a rectangle through DisplayUtils.
	 */
	private Rectangle rectFromFractions(float left, float right, float top, float bottom)
	{
		return DisplayUtils.toRect(stage, left, right, top, bottom );
	}


	@Override
	public void pause()
	{
		super.pause();
	}


	@Override
	public void dispose()
	{
		super.dispose();
		// Frees the texture that the portrait builds shared.
		if (boardBackground != null) boardBackground.dispose();
	}


	/**
	 * The skin passed to NumberGridView.
	 */
	public Skin getSkin()
	{
		return game.data.getSkin();
	}

}
