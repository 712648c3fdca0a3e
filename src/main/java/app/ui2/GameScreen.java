/*
 * Runs one crossword session on screen: the constructor restores a GameCode session from
 * preferences, or opens the puzzle generator dialog when nothing usable was saved, and each
 * refresh() rebuilds a stacked layout of board, clue panel, input widget, info bar and effect
 * overlay. Input callbacks from those widgets change the session and then call refreshBoard, which
 * pushes the session state back into the widgets and opens the result panel once the puzzle is
 * complete. pause() stores the session's mode key under "lastcode" and then the encoded state
 * under that key, which is the pair restoreSession reads back. The finished flag keeps showResult
 * from running twice until the next refresh clears it.
 */
package app.ui2;

import app.log.Logger;
import app.promo.BoardLogic;
import app.promo.StringUtils;
import app.ui.ButtonStyler;
import app.ui.ConfirmDialog;
import app.ui.DisplayUtils;
import app.ui.WidgetFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.ArrayList;

// game screen
//////////////////////////////////////////////////////////////////////////

public class GameScreen extends BaseScreen
{    
    // UI containers
    Table infoTable = null;      // top bar and game buttons
    Table overlayTable = null;   // full-window overlay (effects)
    Table leftTable = null;      // board area (crossword, words)
    Table inputTable = null;     // input area (keyboard, keypad)
    
    GameCode session = null;        // crossword game state

    boolean portrait = true;        // portrait or landscape layout
    /**
     * Key area rectangle, set by buildKeyboardPanel; showToast2 reads it, so toasts need a layout
     * built first.
     */
    Rectangle bottomArea = null;

    GameTopBar coinBar = null;       // top bar (coins menu)
    
    // main UI views
    GridBoardView boardView = null;  // crossword view
    WordPopup cluePanel = null;    // words view
    CrosswordBoard keypad = null;          // keypad crossword input
    LetterGrid keyboard = null;        // virtual keyboard crossword input
    WordPuzzleBoard letterBoard = null;// word puzzle input (tiles)
    HintButtons hintPanel = null;   // game buttons

    /**
     * Replaced from settings on every refresh and used as the clear colour in render.
     */
    Color background = Color.LIGHT_GRAY;

    /**
     * Set from the settings input mode in refresh (2 here, 3 for letterMode); when both are false
     * the keypad is used.
     */
    boolean wordMode = false;       // true if word puzzle mode enabled
    boolean letterMode = false;     // true if letter input mode enabled
    /**
     * Reset to false by refresh, so a complete puzzle shows its result panel again after each
     * rebuild.
     */
    boolean finished = false;       // flag set when the result is shown
    private int selectedIndex = -1;
    

    public GameScreen (BaseGame game, int fallbackScreen)
    {
        super (game, BaseGame.SCREEN_GAME, fallbackScreen);
        
        // refresh sets the processor again for the stage it builds.
        Gdx.input.setInputProcessor(stage);

        session = new GameCode();

        restoreSession();
    }

    /**
     * Calls selectNextEmptyCell() up to 10 times, until the current entry's text changes.
     * The bound keeps the loop finite if the text never changes. When the puzzle counts as
     * complete, it is called only once.
     */
    private void nextWord()
    {
        if (!isComplete())
        {
            // The entry text is taken before moving, so the loop can tell when the cursor has left
            // this entry.
            String text = session.getCurrentEntry().text;
            for (int i = 0; i < 10; i++)
            {
                session.selectNextEmptyCell();
                if (!text.equals(session.getCurrentEntry().text)) break;
            }
        }
        else
        {
            session.selectNextEmptyCell();
        }
        getContext().playSound(6);
    }

    //////////////////////////////////////////////////////////////////////////
    // session load/save
    //////////////////////////////////////////////////////////////////////////

    /***
     * Returns true if a custom mode is set for the current language
     *
     * @return true if a custom mode activated
     */
    public static boolean hasCustomMode(GameApp context)
    {
        int langId = context.getSettings().getLanguageId();
        // The key ends in the language id, e.g. language 2 reads "game_modeCust_2"; any non-empty
        // stored value counts as a custom mode.
        return !StringUtils.isEmpty(context.getPreferences().getString("game_modeCust_"+langId, ""));
    }
    
    // get title for current game mode
    private String getTitle()
    {
        // Mode 3 gets the calendar challenge text plus the day formatted from cotdIndex; every
        // other mode shows the app name.
        return session.mode != 3 ?
            getContext().getText("NAME") :
            getContext().getText("calendar_challenge")+" "+BoardLogic.formatDay(session.cotdIndex);
    }
    
    // test if current game complete, depending on game settings
    private boolean isComplete()
    {
        // With help mode 3 outside word mode the current word never counts as complete, so the
        // next-word controls stay off.
        if (getContext().getSettings().helpMode == 3 && !wordMode)
            return false;
        return session.isCurrentCorrect();
    }
    
    // restore saved game state from prefs
    private void loadState(String pref)
    {
        // pref is the mode key that was saved under "lastcode"; the value stored under it is the
        // encoded session.
        String code = game.data.getPreferences().getString(pref);
        if (!StringUtils.isEmpty(code))
        {
            int result = session.decode(code);
            // A non-zero decode result is only logged; restoreSession checks isInvalid()
            // afterwards and replaces a broken session.
            if (result != 0)
                Logger.log("@@@MAIN", "(error in loadgame "+result+")");
            session.onPause();

            // parse calendar challenge index from pref key
            if (session.mode == 3)
            {
                int index = 0;
                try {
                    int p = pref.indexOf("game_modeCotd_");
                    if (p >= 0)
                    {
                        // The index is the text between the prefix and the next underscore,
                        // searched from one past the prefix: "game_modeCotd_42_x" gives prefix end
                        // 14, underscore at 16, substring "42". A missing underscore or a parse
                        // error leaves index at 0.
                        int q = pref.indexOf("_", p + "game_modeCotd_".length() + 1);
                        if (q >= 0) index = Integer.parseInt(pref.substring(p + "game_modeCotd_".length(), q));
                    }
                } catch (Exception e){ }
                // use today if no index got parsed
                session.cotdIndex = index > 0 ? index : BoardLogic.todayIndex();
            }
        }
    }

    // restore last session state from prefs, or creates a new puzzle if not set
    private void restoreSession()
    {
        // check for saved game state
        String pref = game.data.getPreferences().getString("lastcode");
        // The stored value is a mode key, not the state itself; loadState looks the state up under
        // that key.
        if (!StringUtils.isEmpty(pref)) loadState(pref);

        // A new puzzle is requested when isInvalid() returns true or the session has no entries.
        // This is the same case in which saveState() writes nothing.
        if (session.isInvalid() || session.getEntryCount() == 0)
        {
            loadPuzzle();
        }
    }

    // show new puzzle generator dialog; the generated puzzle replaces the board
    private void loadPuzzle()
    {
        // Mode 1 takes its grid options from the adventure progress, loaded first; other modes
        // build a square grid from the player's size, density and difficulty.
        GameApp context = getContext();
        Settings2 player = context.getSettings();

        GridSize options;
        if (session.mode != 1)
        {
            options = new GridSize();
            options.width = player.boardSize;
            options.height = player.boardSize;
            options.density = player.density;
            options.difficulty = player.difficulty;
            options.type = player.getLanguageId();
        }
        else
        {
            context.getAdventureProgress().load();
            options = context.getAdventureProgress().createGridSize(player.getLanguageId());
        }

        CrosswordDialog dlg = new CrosswordDialog(game, options, new CrosswordDialog.ResultCallback()
        {
            @Override
            public void accept(CrosswordGrid puzzle)
            {
                // A null result leaves the current session as it was.
                if (puzzle != null)
                {
                    Crossword grid = new Crossword();
                    grid.setPuzzle(puzzle);

                    // The session is replaced by a copy holding the new board; the refresh is
                    // delayed so widgets are rebuilt against it.
                    session = GameCode.copyWithBoard(session, grid);
                    scheduleRefresh();
                }
            }
        });
        // posted, so the dialog opens on the stage the first refresh() builds, not on the one it clears
        Gdx.app.postRunnable(() -> dlg.open(getStage()));
    }
    
    // call refresh() with 100ms delay
    private void scheduleRefresh()
    {
        // The action runs during stage.act, 0.1 s later, so the rebuild happens outside the dialog
        // callback.
        stage.addAction(Actions.sequence(
            Actions.delay(0.1f),
            Actions.run(new Runnable(){
                @Override public void run() { refresh(); }
            })));
    }

    // save current game state to prefs
    private void saveState(String pref)
    {
        // State is written only when isInvalid() returns false. The flush makes it persist right
        // away.
        if (!session.isInvalid())
        {
            session.onResume();
            String code = session.encode();
            game.data.getPreferences().putString(pref, code).flush();
        }
    }
    
    // show info message notification on bottom bar
    private void showToast2(String text)
    {
        if (text == null) text = "";
        GameApp context = getContext();
        // The toast band is three medium UI sizes high and centred vertically on the key area.
        float h = context.uiSizeMedium*3f;  // toast height
        Rectangle rect = bottomArea;
        Actor toast = WidgetFactory.rect(new Color(0x202020A0), rect.x, rect.y+rect.height/2-h/2, rect.width, h);
        // Disabled so the toast never blocks taps on the keys under it.
        toast.setTouchable(Touchable.disabled);
        infoTable.addActor(toast);

        float px = toast.getX()+toast.getWidth()/2;
        float py = toast.getY()+toast.getHeight()/2;
        Label label = new Label(text, context.getSkin(), "label_outline");
        label.setPosition(px, py, Align.center);
        label.setColor(Color.RED);
        infoTable.addActor(label);

        // Wait grows 0.1 s per character up to ten: "abc" waits 1.3 s, any text of ten or more
        // waits 2 s.
        float waitTime = 1f+0.1f*Math.min(text.length(), 10);
        float slideTime = 1.5f;
        // Band and label slide right by one area width over 1.5 s, wait 2 s more, then remove
        // themselves.
        toast.addAction(Actions.sequence(Actions.delay(waitTime),
            Actions.moveTo(rect.x+rect.width, rect.y+rect.height/2-h/2, slideTime, Interpolation.pow4In), Actions.delay(2f), Actions.removeActor()));
        label.addAction(Actions.sequence(Actions.delay(waitTime),
            Actions.moveToAligned(px+rect.width, py, Align.center, slideTime, Interpolation.pow4In), Actions.delay(2f), Actions.removeActor()));
    }
    
    // refresh widgets after board state update
    private void refreshBoard(boolean hasLock)
    {
        // hasLock is true for refreshes not caused by real entry (selection, locked cells,
        // rebuilds); it suppresses the word sound and the result rewards.
        GameApp context = getContext();
        Crossword puzzle = session.board;
        // Nothing to show until the puzzle dialog supplies a board.
        if (puzzle == null)
            return;
        
        // check lock/help enabler
        puzzle.setCheckEnabled(context.getSettings().letterLock == 1);
        
        CrosswordGrid.Word entry = session.getCurrentEntry();
        if (entry != null)
        {
            cluePanel.displayText(session.getTitle(), entry.clue, session.isCurrentCorrect());
            
            boardView.refresh(puzzle);
            boolean correct = session.isCurrentCorrect();
            // Only the widget of the active input mode exists; the mode flags choose which one
            // gets the update.
            if (wordMode && letterBoard != null)
            {
                letterBoard.setPuzzle(session.getClue(context.getRandom()), correct, hasLock);
                letterBoard.showNextButton(isComplete());
            }
            else if (letterMode && keyboard != null)
            {
                // The keyboard shows the current entry padded to 9 characters.
                keyboard.setText(session.getPadded(9));
                keyboard.setTabState(isComplete());
            }
            else
            if (keypad != null)
            {
                keypad.setNext(isComplete());
            }
            
            // The correct-word sound plays only for real input and only when the setting is 1.
            if (!hasLock && correct && context.getSettings().soundWordOk == 1)
            {
                context.playSound(11);
            }
        }
        // Whole-puzzle completion, unlike isComplete() which checks only the current word.
        if (session.isComplete())
            showResult(hasLock);
    }
    
    // process input word from keyboard
    private void submitWord(String word)
    {
        // A rejected word changes nothing, so no refresh is needed.
        if (session.submitWord(word))
            refreshBoard(false);
    }
    
    //////////////////////////////////////////////////////////////////////////
    // UI components layout
    //////////////////////////////////////////////////////////////////////////
    
    // left table: crossword board and words panel
    private Table buildBoardPanel()
    {
        Table table = new Table();
        
        Rectangle rectBoard, rectWords;
        // Areas are fractions of the stage (x0, x1, y0, y1); portrait puts the board above the
        // clue panel, landscape puts the board in the left half and the clues at the right.
        if (portrait)
        {
            rectBoard = getAreaRect(0.000f, 1.000f, 0.35f, 0.93f);
            rectWords = getAreaRect(0.010f, 0.990f, 0.24f, 0.35f);
        }
        else
        {
            rectBoard = getAreaRect(0.000f, 0.500f, 0.01f, 0.90f);
            rectWords = getAreaRect(0.500f, 1.000f, 0.59f, 0.85f);
        }
        
        // createStage has cleared the old board from the stage, so its textures can go.
        if (boardView != null) boardView.dispose();
        boardView = new GridBoardView();
        // Taps go to onCellTapped, which selects the cell and may open the hint prompt.
        boardView.configure(getContext(), stage, table, rectBoard, session.board, new GridBoardView.CellListener()
        {
            @Override
            public int onCellClick(int cellx, int celly, boolean longPress)
            {
                return GameScreen.this.onCellTapped(cellx, celly, longPress);
            }
        });
        
        cluePanel = new WordPopup();
        // The clue panel's mic and speech buttons map to startVoiceInput and dictionaryEvent.
        cluePanel.show(getContext(), stage, table, rectWords, new WordPopup.SpeechListener()
        {
            @Override
            public int playMic() { return GameScreen.this.startVoiceInput(); }
            @Override
            public int playSpeech() { return GameScreen.this.dictionaryEvent(); }
        });
        
        leftTable = table;
        return table;
    }

    // input table: keypad, virtual keyboard or word puzzle input
    private Table buildKeyboardPanel()
    {
        Table table = new Table();
        
        Rectangle rectBoard, rectWords;
        if (portrait)
        {
            rectBoard = getAreaRect(0.000f, 1.00f, 0.35f, 0.93f);
            rectWords = getAreaRect(0.000f, 1.00f, 0.24f, 0.35f);
        }
        else
        {
            rectBoard = getAreaRect(0.000f, 0.50f, 0.01f, 0.90f);
            rectWords = getAreaRect(0.500f, 1.00f, 0.59f, 0.85f);
        }
        Rectangle rectKeys;
        if (portrait)
            rectKeys = getAreaRect(0.000f, 1.00f, 0.01f, 0.23f);
        else
            rectKeys = getAreaRect(0.500f, 1.00f, 0.01f, 0.47f);
        
        // Stored for showToast2, which places its band over the same area.
        bottomArea = rectKeys;
        // Exactly one of the three input widgets is built, chosen by the mode flags set in
        // refresh.
        if (wordMode)
        {
            letterBoard = new WordPuzzleBoard();
            letterBoard.attach(getContext(), stage, table, bottomArea, new WordPuzzleBoard.Listener()
            {
                @Override
                public void onNext()
                {
                    // nextWord advances the cursor; the refresh passes hasLock false, so the new
                    // word's state is shown with sounds enabled.
                    GameScreen.this.nextWord();
                    refreshBoard(false);
                }

                @Override
                public void onHint()
                {
                    showLetterDialog();
                }

                @Override
                public int checkWord(String word)
                {
                    // Returns 0 whether or not the word was accepted; feedback comes only from
                    // refreshBoard.
                    GameScreen.this.submitWord(word);
                    return 0;
                }
            });
        }
        else if (letterMode)
        {
            keyboard = new LetterGrid();
            keyboard.attach(getContext(), stage, table, bottomArea, new LetterGrid.CharHandler()
            {
                @Override
                public int onChar(char ch)
                {
                    return GameScreen.this.onKeyTyped(ch);
                }
            });
        }
        else
        {
            keypad = new CrosswordBoard();
            keypad.build(getContext(), stage, table, bottomArea, 2, new CrosswordBoard.LetterListener()
            {
                @Override
                public int onLetter(char ch)
                {
                    return GameScreen.this.onKeyTyped(ch);
                }
            });
        }
        
        inputTable = table;
        return table;
    }
    
    // overlay table: touch-disabled layer for effects
    private Table buildOverlay()
    {
        Table table = new Table();
        // Effects drawn in this top layer never take touches meant for the layers under it.
        table.setTouchable(Touchable.disabled);
        
        overlayTable = table;
        return table;
    }
    
    // info table: top bar with game title, game buttons
    private Table buildInfoPanel()
    {
        Table table = new Table();
        
        Rectangle rectInfo;
        if (portrait)
        {
            // The top bar takes the top 7% of the stage in portrait and the top 10% in landscape.
            rectInfo = getAreaRect(0.000f, 1.00f, 0.93f, 1.00f);
        }
        else
        {
            rectInfo = getAreaRect(0.000f, 1.00f, 0.90f, 1.00f);
        }
        Rectangle rectButtons;
        if (portrait)
        {
            rectButtons = getAreaRect(0.000f, 1.000f, 0.36f, 0.42f);
        }
        else
        {
            rectButtons = getAreaRect(0.45f, 1.0f, 0.7f, 0.85f);
        }
        
        coinBar = new GameTopBar(this);
        // getTitle() depends on session.mode, so the title is current for each rebuild.
        coinBar.build(getContext(), table, rectInfo, getTitle(), true);
        
        hintPanel = new HintButtons(this);
        hintPanel.layout(getContext(), table, stage, rectButtons);
        hintPanel.hide(session);
        
        infoTable = table;
        return table;
    }
    
    //////////////////////////////////////////////////////////////////////////
    // UI events
    //////////////////////////////////////////////////////////////////////////
    
    public void onSelected(int index)
    {
        
    }
    
    // initialize result panel in complete mode: show result effect, proceed buttons
    public void showResult(boolean hasLock)
    {
        // Guards against repeat calls from later refreshBoard passes on a finished puzzle.
        if (finished)
            return;
        finished = true;
        
        GameApp context = getContext();
        // Sound, particles, stats and rewards apply only to a completion from real input; a
        // completed puzzle restored from preferences just shows the panel.
        if (!hasLock)
        {
            context.playSound(1);
            ParticleEffects.addFallingParticles(context, overlayTable, stage);
            
            GameStats.recordResult(context, session);
            if (session.mode == 3)
            {
                DailyChallenge.markCompleted(context.getPreferences(), session.cotdIndex);
                // add reward coins after finishing daily challenge
                int newCoins = getContext().getCoinWallet().addCoins(25);
                TextureAtlas.AtlasRegion img = context.getAssets().uiControlsAtlas.findRegion("coin1");
                new CoinsInfoDialog(getContext(), newCoins, 3, img).open(getStage());
                addCoins(newCoins);
            }
        }
        
        // For a restored result, delays are zero so the panel appears at once instead of animating
        // in.
        float delay = 0.1f;
        float dt = 0.1f;
        if (hasLock)
        {
            delay = dt = 0f;
        }
        
        Rectangle wordsRect = cluePanel.bounds;
        
        float px = wordsRect.x+wordsRect.width*0.5f;
        // The finish message sits 1.25 medium UI sizes below the clue panel.
        float py = wordsRect.y-context.uiSizeMedium*1.25f;
        String finishMsg = "[#40FF40]"+context.getFinishMessage()+"[]";
        Label label = new Label(finishMsg, context.getSkin(), "label_outline");
        label.setPosition(px, py, Align.center);
        label.setOrigin(label.getWidth(), label.getHeight());
        label.setVisible(false);
        infoTable.addActor(label);

        label.addAction(Actions.sequence(
            Actions.delay(delay),
            Actions.visible(true)
        ));
        
        inputTable.setVisible(false);

        float buttonHeight = context.uiSizeMedium*2.7f;
        float labelY = label.getY();
        // Buttons sit at half the label's height in mode 1.
        float buttonY = labelY*0.5f;
            if (session.mode == 1)
            {
                ResultPanel panel = new ResultPanel();
                // The result panel covers the board area, then fades out after 4 s and removes
                // itself.
                panel.build(context, leftTable, new Rectangle(boardView.bounds), session, hasLock)
                    .addAction(Actions.sequence(
                        Actions.delay(4),
                        Actions.fadeOut(1),
                        Actions.removeActor()));
                if (!hasLock && session.mode == 1)
                {
                    // The balance is read before the 10-coin bonus is added, so spawnCoins gets
                    // both the old count and the bonus.
                    int score = getContext().getCoinWallet().getCoins();
                    int bonus = getContext().getCoinWallet().addCoins(10);
                    getContext().getAdventureProgress().incrementStage();
                    Actor coinImg = panel.getFlagImage();
                    if (coinImg != null)
                    {
                        coinBar.spawnCoins(coinImg.getX(), coinImg.getY(), 0f, 0f, 0.5f, score, bonus);
                    }
                }
            
                TextButton buttonContinue = new TextButton(context.getText("but_label_continue"), context.getSkin(), "button_big");
                ButtonStyler.apply(buttonContinue, ButtonStyler.ButtonStyleKind.STYLE_TRANSPARENT, context.getAssets().uiControlsAtlas);
                buttonContinue.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        restartPuzzle();
                    }
                });
                buttonContinue.setSize(wordsRect.width*0.5f, buttonHeight);
                float bx = wordsRect.x+wordsRect.width-buttonContinue.getWidth()*1.2f;
                // Starts one clue-panel width off to the left and bounces into place over dt*20,
                // i.e. 2 s at dt 0.1.
                buttonContinue.setPosition(-wordsRect.getWidth(), buttonY, Align.left);
                buttonContinue.setVisible(false);
                infoTable.addActor(buttonContinue);
                
                buttonContinue.addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.visible(true),
                    Actions.moveToAligned(bx, buttonY, Align.left, dt*20f, Interpolation.bounce)));
            }
            else
            {
                // Outside mode 1, buttons start at 70% of the label height and stack downward.
                buttonY = labelY*0.7f;
                // Mode 3 gets no try-again button, only the menu button below.
                if (session.mode != 3)
                {
                    TextButton buttonClose = new TextButton(context.getText("but_label_tryagain"), context.getSkin(), "button_big");
                    ButtonStyler.apply(buttonClose, ButtonStyler.ButtonStyleKind.STYLE_TRANSPARENT, context.getAssets().uiControlsAtlas);
                    buttonClose.addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            restartPuzzle();
                        }
                    });
                    buttonClose.setSize(wordsRect.width*0.8f, buttonHeight);
                    buttonClose.setPosition(wordsRect.x-buttonClose.getWidth(), buttonY, Align.center);
                    buttonClose.setOrigin(label.getWidth(), label.getHeight());
                    buttonClose.setVisible(false);
                    infoTable.addActor(buttonClose);
                    
                    buttonClose.addAction(Actions.sequence(
                        Actions.delay(delay),
                        Actions.visible(true),
                        Actions.moveToAligned(px, buttonY, Align.center, dt*20f, Interpolation.bounce)
                        ));

                    // Moves the next button down by 1.15 button heights so the two don't overlap.
                    buttonY -= buttonClose.getHeight()*1.15f;
                }
                
                // In mode 3 the menu button shows the calendar victory text.
                TextButton buttonMenu = new TextButton(context.getText(session.mode == 3 ? "calendar_victory" : "but_label_menu"), context.getSkin(), "button_big");
                ButtonStyler.apply(buttonMenu, ButtonStyler.ButtonStyleKind.STYLE_TRANSPARENT, context.getAssets().uiControlsAtlas);
                buttonMenu.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        onBack();
                    }
                });
                buttonMenu.setSize(wordsRect.width*0.8f, buttonHeight);
                buttonMenu.setPosition(wordsRect.x-buttonMenu.getWidth(), buttonY, Align.center);
                buttonMenu.setOrigin(label.getWidth(), label.getHeight());
                buttonMenu.setVisible(false);
                infoTable.addActor(buttonMenu);
                
                // The menu button appears after twice the delay, following the try-again button.
                buttonMenu.addAction(Actions.sequence(
                    Actions.delay(delay*2),
                    Actions.visible(true),
                    Actions.moveToAligned(px, buttonY, Align.center, dt*21f, Interpolation.bounce)));
            }
    }
    
    // handle virtual keys input
    public int onKeyTyped(char ch)
    {
        // '@' is the hint key: it opens the letter dialog and types nothing.
        if (ch == '@')
        {
            showLetterDialog();
            return 0;
        }

        getContext().playSound(32);
        
        // check target cell
        boolean hasLock = false;
        // Typing onto a fixed cell plays an error sound for letters and refreshes with hasLock, so
        // no word sound or result rewards follow.
        Crossword.Cell2 cell = session.board == null ? null : session.board.getCursorCell();
        if (cell != null && session.board.isCellFixed(cell))
        {
            if (GameCode.isLetter(ch))
            {
                getContext().playSound(10);
            }
            hasLock = true;
        }

        // Tab moves to the next word only once the current one is complete; otherwise it goes to
        // typeChar like any other key.
        if (ch == '\t' && isComplete())
        {
            nextWord();
        }
        else
        {
            session.typeChar(ch);
        }
        refreshBoard(hasLock);
        return 0;
    }
    
    // process external keyboard input
    public void onExternalInput(String inputWord)
    {
        // Input is reduced to letters first; if nothing remains, submitWord is skipped and the
        // failure path runs.
        inputWord = LetterUtils.filterLetters(2, inputWord);
        boolean ok = !StringUtils.isEmpty(inputWord) && session.submitWord(inputWord);
        if (ok)
        {
            refreshBoard(false);
        }
        else
        {
            // The toast shows the filtered text, which may be empty.
            showToast2(inputWord);
            getContext().playSound(10);
        }
    }

    // send event 17 (locale es-ES) unless the current word is already correct
    public int startVoiceInput()
    {
        if (session.isCurrentCorrect())
        {
            getContext().playSound(10);
            return 0;
        }
        else
        {
            // Voice input is requested only for an unsolved word; the event's return value is
            // passed back to the clue panel.
            return getContext().sendEvent(17, "es-ES");
        }
    }

    // send event 18 with the note of the current word
    public int dictionaryEvent()
    {
        String meaning = session.getCurrentEntry().note;
        // Notes of four characters or fewer send nothing and return 0.
        if (meaning != null && meaning.length() > 4)
        {
            String p = meaning.substring(0, 4);
            // The leading "_ : " is removed, e.g. "_ : house" is sent as "es|house".
            if (p.equals("_ : ")) meaning = meaning.substring(4);
        
            return getContext().sendEvent(18, "es|"+meaning);
        }
        
        return 0;
    }
    
    // add score coins and update display
    public void addCoins(int coinCost)
    {
        // The value is handed to the top bar counter to display.
        coinBar.updateCounter(coinCost);
    }
    
    // ask which hint to buy, if a hint can still be used
    public void showHintConfirm()
    {
        GameApp context = getContext();
        // When no cell can be revealed, a message dialog opens instead of the hint choice.
        if (session.canRevealOne())
        {
            // The revealable cell count is passed to the dialog to show with the choices.
            int n = session.countRevealable();
            RevealDialog dlg = new RevealDialog(context, n, new RevealDialog.RevealListener()
            {
                @Override
                public void onReveal(int mode)
                {
                    // useHint(2) runs before the hint is applied. RevealDialog mode 2 reveals
                    // all cells.
                    useHint(2);
                    useHint(mode == 2);
                }
            });
            dlg.open(getStage());
        }
        else
        {
            getContext().playSound(10);
            ConfirmDialog dlg = new ConfirmDialog(context.getSkin(),
                context.getText("window_hint_already_title"),
                context.getText("window_hint_already_msg"),
                context.getText("but_label_close"));
            dlg.open(stage);
        }
    }
    
    // use a hint paid with coins (reveal one or all cells)
    public void useHint(boolean showAll)
    {
        int cost;
        // One cell costs 5 coins; revealing all costs CoinWallet.rewardFor() of the number of
        // revealable cells.
        if (!showAll) cost = 5;
        else cost = CoinWallet.rewardFor(session.countRevealable());

        GameApp context = getContext();
        if (session.canRevealOne())
        {
            // The balance is checked before spending; a short balance opens the shop instead.
            if (context.getCoinWallet().getCoins() >= cost)
            {
                int value = getContext().getCoinWallet().spendCoins(cost);
                // A zero result from spendCoins stops the reveal.
                if (value != 0)
                {
                    // Empty cells are captured before the reveal so the animation knows which
                    // cells were filled.
                    ArrayList<GridPoint2> points = session.board.getEmptyPoints();
                    if (session.revealCells(showAll))
                    {
                        // A paid reveal is saved at once.
                        saveCurrent();
                        addCoins(value);
                        refreshBoard(false);
                        boardView.animatePoints(session.board, showAll ? points : null, overlayTable);
                    }
                }
            }
            else
            {
                getContext().playSound(10);
                showShop(getStage());
            }
        }
        else
        {
            getContext().playSound(10);
        }
    }
    
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void refresh()
    {
        // Settings are read again on every rebuild, so a changed input mode or colour takes effect
        // here.
        background = getContext().getSettings().getBackgroundColor();
        
        wordMode = (getContext().getSettings().inputMode == 2);
        letterMode = (getContext().getSettings().inputMode == 3);
        
        createStage();
        // Orientation comes from the new stage size and drives every area rectangle built below.
        portrait = stage.getWidth() < stage.getHeight();
        
        // Children of the stack draw in order, so the overlay added last is on top.
        Stack stack = new Stack();
        
        stack.add(buildTopBar());
        stack.add(buildBoardPanel());
        stack.add(buildKeyboardPanel());
        stack.add(buildInfoPanel());
        stack.add(buildOverlay());
        
        stage.addActor(stack);

        // Input is pointed at the stage just built.
        Gdx.input.setInputProcessor(stage);
        addBackKeyListener(stage);
        
        // once the board is there: the refresh that brings the new puzzle would clear it otherwise
        if (session.board != null && !getContext().getPreferences().getBoolean("shown_help", false))
            showHelp();
        
        finished = false;
        // hasLock true: a rebuild must not replay sounds or grant rewards for a word already
        // solved.
        refreshBoard(true);
    }

    @Override
    public void pause()
    {
        super.pause();

        // The mode key goes under "lastcode" first, so restoreSession can find the state saveState
        // writes under that key.
        String pref = session.getModeKey();
        game.data.getPreferences().putString("lastcode", pref).flush();
        saveState(pref);
    }
    
    @Override
    public void render(float dt)
    {
        // Clears to the background colour from settings before drawing the stage.
        ScreenUtils.clear(background.r, background.g, background.b, 1);
        float delta = Gdx.graphics.getDeltaTime();
        
        stage.act(delta);
        stage.draw();
        if (toast != null)
            toast.update(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void resize(int width, int height)
    {
        super.resize(width, height);
        // Rebuilding recomputes orientation and every area rectangle for the new size.
        refresh();
    }

    @Override
    public void resume()
    {
        super.resume();
        // The session is reloaded from preferences before the layout is rebuilt against it.
        restoreSession();
        refresh();
    }

    @Override
    public void dispose()
    {
        super.dispose();
        // The board view's textures are freed here as well as when buildBoardPanel replaces it.
        if (boardView != null) boardView.dispose();
    }
    
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void exitToMenu()
    {
        super.exitToMenu();
    }

    @Override
    public void quit()
    {
        super.quit();
    }

    //////////////////////////////////////////////////////////////////////////

    // restart clicked
    public void restartPuzzle()
    {
        useHint(1);
        // Opens the generator dialog; the current session stays until a new puzzle is accepted.
        loadPuzzle();
    }

    // Tap board cell callback
    public int onCellTapped(int cellx, int celly, boolean longPress)
    {
        session.selectCell(cellx, celly, longPress);
        // A tap refreshes with hasLock so selection alone never plays the word sound. The tap type
        // passed in as longPress also opens the hint prompt.
        refreshBoard(true);
        if (longPress)
            showHintConfirm();
        // Always returns 0 to the board view.
        return 0;
    }

    //////////////////////////////////////////////////////////////////////////
    // UI state update
    //////////////////////////////////////////////////////////////////////////

    // save puzzle state with current mode
    private void saveCurrent()
    {
        // Uses the same key that pause stores under "lastcode".
        saveState(session.getModeKey());
    }    
    
    //////////////////////////////////////////////////////////////////////////
    // UI display setup
    //////////////////////////////////////////////////////////////////////////
    
    private Table buildTopBar()
    {
        // Bottom layer of the stack; it holds no widgets.
        Table table = new Table();
        
        
        return table;
    }
    
    //////////////////////////////////////////////////////////////////////////
    // UI components
    //////////////////////////////////////////////////////////////////////////

    // get a rect in view coords for a screen area
    private Rectangle getAreaRect(float x0, float x1, float y0, float y1)
    {
        // Turns fractions of the stage width and height into a rectangle in stage coordinates.
        return DisplayUtils.toRect(stage, x0, x1, y0, y1);
    }
}
