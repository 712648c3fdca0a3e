/*
 * Serves as the shared base for libGDX screens. Each screen owns one SpriteBatch and a Stage on a
 * ScreenViewport whose scale comes from DisplayUtils, and subclasses implement refresh to redraw
 * their view. Game services come from game.data through getContext. Most setting actions play a
 * sound, change a setting and then call refresh. Back and Escape, once addBackKeyListener is
 * attached, lead to quit, and the settings dialog's action strings are mapped back onto the show
 * methods here.
 */
package app.ui2;

import app.consent.AdConsent;
import app.ui.ConfirmDialog;
import app.ui.DisplayUtils;
import app.ui.OnActionListener;
import ui.Toast;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import dialog.ChangelogDialog;

public abstract class BaseScreen implements Screen {

	public final BaseGame game;
	public final int screenType;
	/**
	 * Screen id that quit jumps to; 0 means quit asks for confirmation and then calls
	 * game.confirmExit instead.
	 */
	public final int fallbackScreen;

	protected Stage stage;
	private SpriteBatch batch;
	/**
	 * Built on the first showToast call and reused afterwards.
	 */
	protected Toast.ToastBuilder toastBuilder = null;
	protected Toast toast = null;

	public BaseScreen (BaseGame game, int screenId, int fallbackScreen) {
		this.game = game;
		this.screenType = screenId;
		this.fallbackScreen = fallbackScreen;
		// The batch must exist before createStage, which hands it to the new Stage.
		batch = new SpriteBatch();
		createStage();
	}

	@Override
	public void show () { }

	@Override
	public void resize (int width, int height) { }

	@Override
	public void pause () { }

	@Override
	public void resume () { }

	@Override
	public void hide () { }

	@Override
	public void dispose () {
		// The Stage was given this batch rather than creating its own, so the batch is disposed
		// here separately.
		if (stage != null) stage.dispose();
		if (batch != null) batch.dispose();
	}

	public abstract void refresh ();

	public void cycleLetterFont () {
		getContext().playSound(5);
		getContext().getSettings().cycleLetterFont();
		refresh();
	}

	public void createStage () {
		// When called again, the previous stage is only cleared before being replaced, and the
		// same batch is reused.
		if (stage != null) stage.clear();
		ScreenViewport viewport = new ScreenViewport();
		viewport.setUnitsPerPixel(DisplayUtils.getUnitsPerPixel());
		stage = new Stage(viewport, batch);
	}

	public void exitToMenu () {
		// pause runs first so that a subclass override can act before the screen changes.
		pause();
		game.showScreen(BaseGame.SCREEN_HOME, 0);
	}

	public void quit () {
		pause();
		if (fallbackScreen == 0) {
			GameApp context = getContext();
			new ConfirmDialog(context.getSkin(), context.getText("quit_game_tit"), context.getText("quit_game_msg"), context.getText("quit_game_yes"),
				context.getText("quit_game_no"), new ConfirmDialog.Callback() {
					@Override
					public void onConfirm () {
						game.confirmExit();
					}
				}).open(getStage());
		} else {
			game.showScreen(fallbackScreen, BaseGame.SCREEN_HOME);
		}
	}

	//-hint type 2 counts its uses and is only allowed once the counter reaches 2
	public int useHint (int hintType) {
		// Returns the result of sendSimpleEvent(1) when allowed, else 0; with the counter at 0,
		// the first type-2 call raises it to 1 and returns 0, and the second raises it to 2 and
		// goes through.
		boolean isAllowed = true;
		GameApp context = getContext();

		if (hintType == 2) {
			context.incrementCounter();
			if (context.getCounter() < 2) isAllowed = false;
		}

		if (isAllowed) {
			return getContext().sendSimpleEvent(1);
		}
		return 0;
	}

	public void showLetterDialog () {
		getContext();
		new HintsDialog(game, true, new HintsDialog.HintActionListener() {

			public void onAction (String action) {
				if (action.equals("*CLOSE*")) {
					refresh();
				} else if (action.equals("revealletter")) {
					// The cast holds only because game screens are GameScreen instances.
					if (screenType == BaseGame.SCREEN_GAME) {
						((GameScreen)BaseScreen.this).showHintConfirm();
					}
				}

			}
		}).open(getStage());
	}

	public void showSettings () {
		GameApp context = getContext();
		new SettingsDialog(game, new OnActionListener() {

			public void onAction (String action) {
				if (action.equals("language")) {

					// After a language change, adventure progress is loaded again; the home screen
					// redraws in place and any other screen leaves to the menu.
					context.getAdventureProgress().load();

					if (screenType == BaseGame.SCREEN_HOME) {
						refresh();
					} else {
						exitToMenu();
					}
				} else if (action.equals("inputmode")) {
					// Input mode changes only redraw the game screen.
					if (screenType == BaseGame.SCREEN_GAME) refresh();
				} else if (action.equals("SHOW_HELP")) {
					showHelp();
				} else if (action.equals("SHOW_PRIVACY")) {
					showPrivacy(true);
				} else if (action.equals("SHOW_LOG")) {
					showLog(false);
				} else if (action.equals("SHOW_PREMIUM")) {
					showPremium();
				}
			}
		}).open(getStage());
	}

	public void showLog (boolean reload) {
		ChangelogDialog.show(reload, getContext(), getStage());
	}

	public void showPremium () {
		new PremiumDialog(game).open(getStage());
	}

	public void showHelp () {
		new HelpDialog(getContext()).open(getStage());
	}

	public void showPrivacy (boolean force) {
		AdConsent.showConsentIfNeeded(getContext(), getStage(), force);
	}

	public void showShop (Stage stage) {
		new CoinsDialog(game, null).open(stage);
	}

	public void showOptions (Stage stage) {

		new OptionsDialog(this).open(stage);
	}

	public void showToast (final String message) {
		GameApp context = getContext();
		if (toastBuilder == null) {
			toastBuilder = new Toast.ToastBuilder.Settings()
				.font(context.getAssets().overlay.defaultFont)
				.textColor(new Color(0.1f, 0.1f, 0.1f, 1.0f))
				.fontScale(1.2f)
				.backgroundColor(new Color(0xffdb3bff))
				.margin(0.95f)
				.width(80)
				.build();
		}
		//-show the toast on the render thread
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run () {
				// Stores the shown toast in the toast field.
				toast = toastBuilder.show(message, Toast.ToastDuration.LONG);
			}
		});
	}

	public void cycleTheme () {
		getContext().playSound(5);
		getContext().getSettings().cycleTheme();
		refresh();
	}

	public void resetProgress () {
		getContext().playSound(5);
		// Toggles night mode, then reloads the tile assets before refresh redraws with them.
		getContext().getSettings().toggleNightMode();
		getContext().getAssets().loadTiles();
		refresh();
	}

	public void onBack () {

		quit();

	}

	public void showAchievements () {
		new StatsDialog(getContext()).open(getStage());
	}

	public void addBackKeyListener (Stage stage) {
		stage.addListener(new InputListener() {
			@Override
			public boolean keyUp (InputEvent event, int key) {
				// Back and Escape are handled on key release and return true so the event counts
				// as handled; other keys go to DisplayUtils.handleKeyEvent and return false.
				if ((event.getKeyCode() == Keys.BACK) || (event.getKeyCode() == Keys.ESCAPE)) {
					quit();
					return true;
				} else {
					DisplayUtils.handleKeyEvent(event);
				}
				return false;
			}
		});
	}

	public GameApp getContext () {
		return game.data;
	}

	public void openMenu () {
		// Uses the same platform query code 3 as the share card in SettingsDialog.
		game.callPlatformQuery(3);
	}

	public Stage getStage () {
		return stage;
	}
}
