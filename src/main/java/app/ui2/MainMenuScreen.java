/*
 * Builds and runs the main menu. refresh() makes a fresh stage and stacks an empty background
 * table under the menu table from buildMenuTable, whose actors sit at absolute positions inside
 * rectangles taken as fractions of the stage size, with separate portrait and landscape
 * arrangements. refresh also sets layoutPending, so the next render call runs styleMenuButtons
 * once; it finds the buttons again by their names "but1" to "but6" and adds icons and sub-labels.
 * That step starts a loop that reschedules itself every half second to refresh the wheel and
 * daily-challenge buttons. A resize repeats the whole rebuild.
 */
package app.ui2;

import app.consent.AdConsent;
import app.platform.PromoGate;
import app.promo.GameTextLoader;
import app.promo.WorldNames;
import app.promo.PromoSelector;
import app.promo.StringUtils;
import app.ui.BoardLayout;
import app.ui.ButtonDecor;
import app.ui.ButtonStyler;
import app.ui.ColorPalette;
import app.ui.ColorUtils;
import app.ui.LayoutGrid;
import app.ui.LayoutHelper;
import app.ui.ParticleActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.ScreenUtils;

public class MainMenuScreen
  extends BaseScreen
{
  /**
   * Set by refresh and cleared by render, so button decoration runs exactly once per rebuild,
   * after the new stage has been acted on and drawn once.
   */
  boolean layoutPending = false;
  /**
   * Clear color used by render; refresh replaces it from the settings.
   */
  Color backgroundColor = Color.LIGHT_GRAY;
  /**
   * Icon and sub-label that setupWheelButton adds to "but5"; refreshWheel removes them before it
   * rebuilds and updates the label text between rebuilds.
   */
  private Label wheelLabel;
  private Image wheelImage;
  /**
   * Button fill colors given as packed RGBA8888 ints. Each button's text color comes from its fill
   * through ColorUtils.scaleBrightness.
   */
  Color colorPlay = new Color(0xDC9D3EE5);
  Color colorCustom = new Color(0xCB7922E5);
  Color colorCotd = new Color(0xA45A13E5);
  Color colorPractice = new Color(0x774A2DE5);
  Color colorDisabled = new Color(0xA0A0A0E5);
  Color colorCoinActive = new Color(0x00BA42E5);
  Color colorTrophy = new Color(0x634331E5);
  Color colorOutline = new Color(0x202020E5);
  /**
   * Wheel availability as of the last setupWheelButton call; refreshWheel compares it with the
   * current value to decide whether to rebuild the wheel decoration.
   */
  private boolean coinsAvailable = false;
  /**
   * Supplies the attempt state, title and time-left text shown on the "but3" button.
   */
  DailyChallenge dailyChallenge;
  private Label cotdLabel;
  private Image cotdImage;
  private Label cotdDateLabel;
  /**
   * Attempt state used for the last "but3" decoration, or -1 before the first one;
   * refreshCotdButton rebuilds only when the current state differs.
   */
  private int lastCotdState = -1;
  // The smoke's atlas and the promo card's fill are made once, reused by every rebuild and
  // released in dispose().
  private final TextureAtlas smokeAtlas = new TextureAtlas(Gdx.files.internal("effects/particles.atlas"));
  private Texture promoBackground;

  /**
   * Registers this screen's stage for input and builds the daily challenge from the game data.
   * When the millisecond clock is divisible by 20, which gives roughly one construction in twenty,
   * it sends seven setting values through callPlatform(6, ...), each as
   * "<appName>_Config20_<key>|<value>". Booleans are sent as "1" or "0".
   */
  public MainMenuScreen(BaseGame ctx)
  {
    super(ctx, BaseGame.SCREEN_HOME, 0);
    Gdx.input.setInputProcessor(stage);
    long time = System.currentTimeMillis();
    if(time%20==0){
      Settings2 settings = getContext().getSettings();
      ctx.callPlatform(6, getContext().getAppName()+"_Config20_sound|"+(settings.soundsEnabled ? "1" : "0"));
      ctx.callPlatform(6, getContext().getAppName()+"_Config20_lang|"+settings.getLanguageId());
      ctx.callPlatform(6, getContext().getAppName()+"_Config20_orientation|"+settings.orientation);
      ctx.callPlatform(6, getContext().getAppName()+"_Config20_notifications|"+(settings.notificationsEnabled ? "1" : "0"));
      // Volume is sent as a rounded percentage, e.g. soundVolume 0.756 becomes "76".
      ctx.callPlatform(6, getContext().getAppName()+"_Config20_soundvolume|"+Math.round(settings.soundVolume*100));
      ctx.callPlatform(6, getContext().getAppName()+"_Config20_theme|"+settings.theme);
      ctx.callPlatform(6, getContext().getAppName()+"_Config20_letterfont|"+settings.letterFont);
    }
    // Created after super(...) because it needs ctx.data.
    dailyChallenge = new DailyChallenge(ctx.data);
  }

  /**
   * Returns one of the 19 fixed tip strings, picked uniformly with the context's shared random
   * generator (nextInt(19) gives 0..18). The practice button shows it as a sub-label, so the tip
   * can change on every rebuild.
   */
  private String randomTip()
  {
    String[] arr = new String[]{
      "¡Nuevo juego!",
      "Aprende nuevo vocabulario",
      "Aprende sinónimos",
      "Aprende definiciones nuevas",
      "Entrena tu mente",
      "Definiciones y sinónimos",
      "Practica y mejora tu vocabulario",
      "Miles de preguntas",
      "¿Serás capaz de batir tu mejor marca?",
      "Practica para ser un maestro de crucigramas",
      "Aprende nuevas palabras",
      "Miles de definiciones y sinónimos",
      "Aprende ortografía y gramática",
      "Juega y practica vocabulario",
      "Juega ya y bate tu puntuación",
      "Entrena para mejorar tu vocabulario",
      "Aprende nuevas definiciones",
      "Aprende sinónimos de palabras",
      "Juego para mejorar tus conocimientos",
    };
    int i = getContext().getRandom().nextInt(arr.length);
    return arr[i];	
  }

  /**
   * Decorates the buttons that buildMenuTable added to the stage, so it must run after the stage
   * holds them; render calls it once per rebuild. Each button is looked up by name, and a null
   * result skips its decoration. The play button's sub-label shows the current world name from the
   * adventure progress level. The daily challenge and wheel buttons get their own setup, which
   * records state for the later refreshes. The refresh loop starts last.
   */
  private void styleMenuButtons()
  { 
    GameApp ctx=getContext();
    TextureRegion playIcon = ctx.getAssets().getUiControlRegion("menu_play");
    TextButton playButton = stage.getRoot().findActor("but1");
    if (playButton!=null) {
      ButtonDecor.addIcon(playButton, playIcon, 0.55f, 0.08f, 0.5f);
      // The bracketed "[#RRGGBB]...[]" pairs are libGDX font color markup around the text.
      String txt =  "[#FFFF84]( "+ctx.getText("menu_label_world")+" "+WorldNames.nameOf(ctx.getAdventureProgress().getProgressLevel())+" )[]";
      ButtonDecor.addLabel(playButton, txt, ctx.getSkin(), "label_tiny", 0.5f, 0.2f, 1);
    }
    TextureRegion customIcon = ctx.getAssets().getUiControlRegion("menu_player1");
    TextButton customButton = stage.getRoot().findActor("but2");
    if (customButton!=null) {
      ButtonDecor.addIcon(customButton, customIcon, 0.55f, 0.08f, 0.5f);
    }
    TextureRegion rBook = ctx.getAssets().getUiControlRegion("butbook");
    TextButton practiceButton = stage.getRoot().findActor("but4");
    if (practiceButton!=null) {
      ButtonDecor.addIcon(practiceButton, rBook, 0.55f, 0.08f, 0.5f);
      ButtonDecor.addLabel(practiceButton, "[#DDDDDD]"+randomTip()+"[]", getSkin(), "label_tiny", 0.5f, 0.2f, 1);
    }
    setupCotdButton();
    setupWheelButton();
    // The trophy icon is read directly from the controls atlas, not through getUiControlRegion.
    TextureRegion trophyIcon = ctx.getAssets().uiControlsAtlas.
      findRegion("trophy3");
    TextButton trophyButton = stage.getRoot().findActor("but6");
    if (trophyButton!=null) {
      ButtonDecor.addIcon(trophyButton, trophyIcon, 0.5775f, 0.14f, 0.5f);
    }
    // Starts the periodic refresh, which keeps itself going through actions on the stage.
    startRefreshLoop();
  }

  /**
   * Stores "quiz_modedef_<languageId>" under "quizlastcode" (language id 2 gives "quiz_modedef_2")
   * and flushes it before switching to the quiz screen.
   */
  private void startQuiz()
  {			
    int lang = getContext().getSettings().getLanguageId();
    String code = "quiz_modedef_"+lang;
    game.data.getPreferences().putString("quizlastcode", code).flush();
    game.showScreen(BaseGame.SCREEN_QUIZ, screenType);
  }

  /**
   * Maps the daily challenge attempt state to an icon and a label. States 1 and 2 use the icon
   * that alternates each second, with a green label. State 3 uses "cotd3" and appends the time
   * left. Any other state leaves both names empty. The challenge title goes into a third label
   * near the left edge. The image and labels are kept in fields so refreshCotdButton can update or
   * remove them.
   */
  private void setupCotdButton()
  {
    GameApp ctx = getContext();
    int state = dailyChallenge.getAttempt();
    String icon = "";
    String label = "";
    // Recorded before the button lookup, so it is set even when "but3" is absent.
    lastCotdState = state;
    if (state==1) {
      icon = cotdIconName();
      label = "[#66FF66]"+ctx.getText("menu_challenge_cotd_1")+"[]";
    } else if (state==2) {
      icon = cotdIconName();
      label = "[#66FF66]"+ctx.getText("menu_challenge_cotd_2")+"[]";
    } else if (state==3) {
      label = ctx.getText("menu_challenge_cotd_3")+" "+dailyChallenge.getTimeLeftText();
      icon = "cotd3";
    }
    String date = dailyChallenge.getTitle();
    TextureRegion cotdIcon = ctx.getAssets().getUiMenuRegion(icon);
    TextButton cotdButton = stage.getRoot().findActor("but3");
    if (cotdButton!=null) {
      cotdImage = ButtonDecor.addIcon(cotdButton, cotdIcon, 0.53f, 0.08f, 0.6f);
      cotdLabel = ButtonDecor.addLabel(cotdButton, label, ctx.getSkin(), "label_tiny", 0.5f, 0.2f, 1);
      cotdDateLabel = ButtonDecor.addLabel(cotdButton, date, ctx.getSkin(), "label_tiny", 0.08f, 0.22f, 1);
    }
  }

  /**
   * Reads wheel availability into coinsAvailable and picks "coinswheel" or "coinswheelbw" as the
   * icon. It also sizes the icon: 1.5 × 0.55 = 0.825 when the wheel is available, 0.84 × 0.55 =
   * 0.462 when it is not. Then it restyles "but5" in green or gray and disables it when the wheel
   * is unavailable. The label starts empty and refreshWheel fills it.
   */
  private void setupWheelButton()
  {
    GameApp ctx = getContext();
    coinsAvailable = ctx.getAchievements().isWheelAvailable();
    String picName = coinsAvailable ? "coinswheel" : "coinswheelbw";
    TextureRegion wheelIcon = ctx.getAssets().getUiControlRegion(picName);
    TextButton wheelButton = stage.getRoot().findActor("but5");
    if (wheelButton!=null) {
      wheelImage = ButtonDecor.addIcon(wheelButton, wheelIcon, (coinsAvailable ? 1.5f : 0.84f) * 0.55f, 
                                       (coinsAvailable ? 0.16f : 0.14f), 0.5f);
      wheelLabel = ButtonDecor.addLabel(wheelButton, "", ctx.getSkin(), "label_tiny", 0.55f, 0.2f, 1);
      Color iconColor = coinsAvailable ? colorCoinActive : colorDisabled;
      Color textColor = coinsAvailable ? ColorUtils.scaleBrightness(colorCoinActive, 0.8f) : colorDisabled;
      ButtonStyler.apply(wheelButton, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().getAssets().
                              uiControlsAtlas, iconColor, textColor, textColor);
      wheelButton.setDisabled(!coinsAvailable);
      if (coinsAvailable) {
        // Centering the origin makes the icon spin in place; rotation in scene2d otherwise pivots
        // on the bottom-left corner.
        wheelImage.setOrigin(wheelImage.getWidth() / 2, wheelImage.getHeight() / 2);
        // Each sequence rotates by -2700 degrees in three eased steps over 10 + 9 + 8 = 27
        // seconds. Negative degrees turn clockwise in scene2d. The sequence is repeated 9999
        // times.
        wheelImage.addAction(Actions.repeat(9999, Actions.sequence(Actions.rotateBy(-900, 10, Interpolation.sine), 
                                                                   Actions.rotateBy(-900, 9, Interpolation.sine), 
                                                                   Actions.
                                                                   rotateBy(-900, 8, Interpolation.sine))));
      }
    }
  }

  /**
   * Runs every half second from the refresh loop. When availability has changed since the last
   * setup, it removes the old icon and label and sets the button up again. Otherwise it only
   * updates the label text.
   */
  private void refreshWheel()
  {
    boolean shouldShow = getContext().getAchievements().isWheelAvailable();
    if (coinsAvailable!=shouldShow) {
      wheelImage.remove();
      wheelLabel.remove();
      setupWheelButton();
    } else if (wheelLabel!=null) {
      if (shouldShow) {
        // The seconds count decides the color, so the text switches every second. For example,
        // 1,000,000 ms is 1000 s, which gives n = 0 and "66FF66", and 1001 s gives "CCFFCC".
        int n = (int)((System.currentTimeMillis()/1000)%2);
        String txt = n==0 ? "66FF66" : "CCFFCC";
        wheelLabel.setText("[#"+txt+"]"+getContext().
                           getText("wheel_play")+"[]");
      } else
        wheelLabel.setText("[#EEEEEE]"+getContext().getText("wheel_unavailable")+" "+
          getContext().getAchievements().getWheelCountdown()+
          "[]"); 
    }
  }

  /**
   * Returns an empty table that refresh places at the bottom of the stack, under the menu table.
   */
  private Table createBackgroundTable()
  {
    Table tbl = new Table();
    float screenWidth = stage.getWidth();
    float screenHeight = stage.getHeight();
    return tbl;
  }

  /**
   * Builds all menu actors with addActor at explicit positions, so the Table's own cell layout
   * does not move them. If billing is not ready, it requests coin products and enters promo mode:
   * a promo card is shown and BoardLayout.arrange is skipped. Otherwise the eight rectangles go to
   * BoardLayout.arrange before use. Then it adds the logo, six named buttons, a footer label with
   * four icons, a quit icon when not on iOS, the optional promo card, and a smoke effect over the
   * logo.
   */
  private Table buildMenuTable()
   {
    Skin skin = getSkin();
    GameApp ctx = getContext();
    Assets assets = ctx.getAssets();
    float screenWidth = stage.getWidth();
    float screenHeight = stage.getHeight();
    int logoSize0 = Math.round(0.92f * screenWidth);
    int logoSize = Math.round(logoSize0 * 0.69f);
    float iconSize = ctx.uiSizeLarge;

    Table tbl = new Table();

    ctx.getSettings().getLanguageSuffix();

    if (!ctx.isBillingReady()) {
      ctx.requestCoinProducts(); 
    }
    // Read after the product request, so readiness is checked a second time here.
    boolean gdxAdMode = !ctx.isBillingReady();

    Rectangle logoRect, playRect, customRect, dailyRect, practiceRect, wheelRect, trophyRect, languageRect;

    // Portrait only when width is strictly less than height, so a square stage takes the landscape
    // branch.
    if (screenWidth < screenHeight) {
      //portrait mode:
      LayoutGrid g = new LayoutGrid("14,1,14,1,14,1,14,1,18", 0.27f, 0.77f);
      // The logo area runs from 75% up to 102% of the stage height, reaching slightly past the top
      // edge.
      logoRect = screenRect(0.00f, 1f, 0.75f, 1.02f);
      playRect = screenRect(0.05f, 0.95f, g.getOffset(8), g.getEnd(8));
      customRect = screenRect(0.05f, 0.95f, g.getOffset(6), g.getEnd(6));
      dailyRect = screenRect(0.05f, 0.95f, g.getOffset(4), g.getEnd(4));
      practiceRect = screenRect(0.05f, 0.95f, g.getOffset(2), g.getEnd(2));
      wheelRect = screenRect(0.05f, 0.49f, g.getOffset(0), g.getEnd(0));
      trophyRect = screenRect(0.51f, 0.95f, g.getOffset(0), g.getEnd(0));
      languageRect = screenRect(0.05f, 0.95f, 0.17f, 0.25f);
      if (!gdxAdMode) {
        BoardLayout.arrange(stage,  0.15f, 1f, 0.01f, 1f,
                            logoRect, playRect, customRect, 
                            dailyRect, practiceRect, wheelRect, 
                            trophyRect, languageRect);
      }
    } else {
      LayoutGrid g = new LayoutGrid("14,1,14,1,14,1,14,1,18", 0.26f, 0.99f);     
      logoRect = screenRect(0.00f, 0.45f, 0.35f, 1.00f);
      playRect = screenRect(0.46f, 0.99f, g.getOffset(8), g.getEnd(8));
      customRect = screenRect(0.46f, 0.99f, g.getOffset(6), g.getEnd(6));
      dailyRect = screenRect(0.46f, 0.99f, g.getOffset(4), g.getEnd(4));
      practiceRect = screenRect(0.46f, 0.99f, g.getOffset(2), g.getEnd(2));
      wheelRect = screenRect(0.46f, 0.71f, g.getOffset(0), g.getEnd(0));
      trophyRect = screenRect(0.74f, 0.99f, g.getOffset(0), g.getEnd(0));
      languageRect = screenRect(0.02f, 0.45f, 0.2f, 0.35f);
      if (!gdxAdMode) { 
        BoardLayout.arrange(stage, 0.2f, 1f, 0f, 1f,
                            logoRect, playRect, customRect, dailyRect, 
                            practiceRect, wheelRect, trophyRect, 
                            languageRect);
      }
    }		

    Actor logo = new Image(assets.getUiMenuRegion("crosswords0"));
    // The padding fraction passed to fitActorToRect is -0.10 in portrait and 0.20 in landscape.
    float logoPadLeftPerc = (screenWidth < screenHeight ? -0.10f : 0.20f);
    if (screenWidth < screenHeight) {
      // Portrait only: moves the logo area down by 15% of its height before the logo is fitted
      // into it.
      logoRect.y -= logoRect.height * 0.15f;
    }
    LayoutHelper.fitActorToRect(logo, logoRect, logoPadLeftPerc);
    logo.addListener(new ClickListener() { 
        public void clicked(InputEvent ev, float x, float y) {
        }
      });
    String title = ctx.getText("menu_title");
    logoRect.getWidth();
    title.length();
    tbl.addActor(logo);

    new DraggableTile.TileTapListener() { 
      @Override
      public boolean onTileTapped(DraggableTile tile, char c) {
        tile.flashHighlight(ColorPalette.randomColor(ctx.getRandom()), 0.05f, 0.01f);			
        return true;
      }
    };

    ctx.getAssets();
    // The names set here ("but1" to "but6") must match the findActor lookups in styleMenuButtons,
    // setupCotdButton, setupWheelButton and refreshCotdButton.
    TextButton but = new TextButton(ctx.getText("menu_but1"), skin, "button_big");
    ButtonStyler.setFontScale(but, 1.25f);
    but.setName("but1");
    but.setPosition(playRect.x, playRect.y);
    but.setSize(playRect.width, playRect.height);
    ButtonStyler.apply(but, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().
                            getAssets().uiControlsAtlas, colorPlay, 
                            ColorUtils.scaleBrightness(colorPlay, 0.6f), colorOutline);
    but.addListener(new ClickListener() { 
        public void clicked(InputEvent ev, float x, float y) {
          startAdventure();
        }
      });
    tbl.addActor(but);
    but = new TextButton(ctx.getText("menu_but2"), skin, "button_big");
    but.setName("but2");
    but.setPosition(customRect.x, customRect.y);
    but.setSize(customRect.width, customRect.height);
    ButtonStyler.apply(but, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().
                            getAssets().uiControlsAtlas, colorCustom, 
                            ColorUtils.scaleBrightness(colorCustom, 0.7f), colorOutline);
    but.addListener(new ClickListener() { 
        public void clicked(InputEvent ev, float x, float y) {
          game.showScreen(BaseGame.SCREEN_CUSTOM_GAME, screenType);
        }
      });
    tbl.addActor(but);

    but = new TextButton(ctx.getText("menu_challenge_cotd"), skin, "button_big");
    ButtonStyler.setFontScale(but, 0.75f);
    but.setName("but3");
    but.setPosition(dailyRect.x, dailyRect.y);
    but.setSize(dailyRect.width, dailyRect.height);
    ButtonStyler.apply(but, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().
                            getAssets().uiControlsAtlas, colorCotd, 
                            ColorUtils.scaleBrightness(colorCotd, 0.8f), colorOutline);
    but.addListener(new ClickListener() { 
        public void clicked(InputEvent ev, float x, float y) {
          // The puzzle day is refreshed in the settings before the calendar screen opens.
          getContext().getSettings().refreshPuzzleDay();
          game.showScreen(BaseGame.SCREEN_CALENDAR, screenType);
        }
      });
    tbl.addActor(but);

    but = new TextButton(ctx.getText("menu_practice"), skin, "button_big");
    ButtonStyler.setFontScale(but, 0.75f);
    but.setName("but4");
    but.setPosition(practiceRect.x, practiceRect.y);
    but.setSize(practiceRect.width, dailyRect.height);
    ButtonStyler.apply(but, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().
                            getAssets().uiControlsAtlas, colorPractice, 
                            ColorUtils.scaleBrightness(colorPractice, 0.8f), colorOutline);
    but.addListener(new ClickListener() { 
        public void clicked(InputEvent ev, float x, float y) {
          startQuiz();
        }
      });
    tbl.addActor(but);

    // Availability at build time only sets the initial colors and disabled state; setupWheelButton
    // restyles the button again during decoration.
    boolean shouldShowWheel = ctx.getAchievements().isWheelAvailable();
    Color wheelColor = (shouldShowWheel ? colorCoinActive : colorDisabled);
    Color wheelTextColor = (shouldShowWheel ? 
                            ColorUtils.scaleBrightness(colorCoinActive, 0.8f) : 
                            colorDisabled);
    String wheeltxt = "   "+ctx.getText("menu_but5");
    but = new TextButton(wheeltxt, skin, "button_big");
    ButtonStyler.setFontScale(but, 0.75f);
    but.setName("but5");
    but.setPosition(wheelRect.x, wheelRect.y);
    but.setSize(wheelRect.width, wheelRect.height);
    ButtonStyler.apply(but, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().
                            getAssets().uiControlsAtlas, wheelColor, 
                            wheelTextColor, wheelTextColor);
    but.setDisabled(!shouldShowWheel);
    but.addListener(new ClickListener() { 
        public void clicked(InputEvent ev, float x, float y) {
          // Rechecked at click time, because availability can change after the button was built or
          // between half-second refreshes.
          if (getContext().getAchievements().isWheelAvailable())
            game.showScreen(
              BaseGame.SCREEN_WHEEL, 
              screenType);
        }
      });
    tbl.addActor(but);
    but = new TextButton("   "+ctx.getText("menu_but6"), skin, "button_big");
    ButtonStyler.setFontScale(but, 0.75f);
    but.setName("but6");
    but.setPosition(trophyRect.x, trophyRect.y);
    but.setSize(trophyRect.width, trophyRect.height);
    ButtonStyler.apply(but, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, getContext().
                            getAssets().uiControlsAtlas, colorTrophy, 
                            ColorUtils.scaleBrightness(colorTrophy, 0.8f), colorOutline);
    but.addListener(new ClickListener() { 
        public void clicked(InputEvent ev, float x, float y) {
          showAchievements();
        }
      });
    tbl.addActor(but);

    // Copies the settings text color. toString() gives its hex form, which becomes a "[#...]"
    // color tag here and also tints the footer icons.
    Color textColor = new Color(ctx.getSettings().getTextColor());
    Label lab = new Label("[#"+textColor.toString()+"]Sample Studio  ©"+" 2023"+"[]", skin, "label_tiny");

    lab.setAlignment(Align.left);
    lab.setPosition(languageRect.x, languageRect.y + languageRect.height / 2);
    tbl.addActor(lab);
    // This local is four times the small UI size and sizes all footer icons. It is not the same
    // value as game.data.uiSizeMedium used on the next line.
    float uiSizeMedium = game.data.uiSizeSmall * 4;
    float imgY = languageRect.y + languageRect.height / 2 - game.data.uiSizeMedium / 2;
    // The footer icons are placed right to left from the right edge of languageRect: settings,
    // help, shop, theme. Each is shifted left by uiSizeLarge / 6 + the icon size. Example:
    // uiSizeSmall 20 and uiSizeLarge 60 give an 80-pixel icon and a 90-pixel step. With a right
    // edge at 1026, the x positions are 946, 856, 766 and 676.
    float imgX = languageRect.x + languageRect.getWidth() - uiSizeMedium;
    Actor img = new Image(getContext().getAssets().uiControlsAtlas.findRegion("butsettings2"));
    img.setSize(uiSizeMedium, uiSizeMedium);
    img.setPosition(imgX, imgY);
    img.setColor(textColor);
    img.addListener(new ClickListener() { 
        public void clicked(InputEvent ev, float x, float y) {
          showSettings();
        }
      });
    tbl.addActor(img);
    float nextButX = imgX - (ctx.uiSizeLarge / 6 + uiSizeMedium);
    img = new Image(getContext().getAssets().uiControlsAtlas.findRegion("buthelp2"));
    img.setSize(uiSizeMedium, uiSizeMedium);
    img.setPosition(nextButX, imgY);
    img.setColor(textColor);
    img.addListener(new ClickListener() { 
        public void clicked(InputEvent ev, float x, float y) {
          showHelp();
        }
      });
    tbl.addActor(img);

    nextButX = nextButX - (ctx.uiSizeLarge / 6 + uiSizeMedium);
    img = new Image(getContext().getAssets().uiControlsAtlas.findRegion("butplus"));
    img.setSize(uiSizeMedium, uiSizeMedium);
    img.setPosition(nextButX, imgY);
    img.setColor(textColor);
    img.addListener(new ClickListener() { 
        public void clicked(InputEvent ev, float x, float y) {
          // The stage is read from the table when clicked, not captured when the table is built.
          showShop(tbl.getStage());
        }
      });
    tbl.addActor(img);
    nextButX = nextButX - (ctx.uiSizeLarge / 6 + uiSizeMedium);
    img = new Image(getContext().getAssets().uiControlsAtlas.findRegion("buttheme"));
    img.setSize(uiSizeMedium, uiSizeMedium);
    img.setPosition(nextButX, imgY);
    img.setColor(textColor);
    img.addListener(new ClickListener() { 
        public void clicked(InputEvent ev, float x, float y) {
          cycleTheme();
        }
      });
    tbl.addActor(img);

    // The quit icon is half the footer icon size and inset by half of uiSizeLarge from the
    // top-right corner. In landscape it is instead aligned to the right edge of the logo area.
    if (!ctx.isIOS) {

      float imgW = uiSizeMedium / 2;
      imgX = screenWidth - imgW - iconSize / 2;
      imgY = screenHeight - imgW - iconSize / 2;
      if (screenWidth > screenHeight)
        imgX = logoRect.x + logoRect.width - imgW;
      img = new Image(getContext().getAssets().uiControlsAtlas.findRegion("butquit"));
      img.setSize(imgW, imgW);
      img.setPosition(imgX, imgY);
      img.setColor(textColor);
      tbl.addActor(img);
      img.addListener(new ClickListener() { 
          public void clicked(InputEvent ev, float x, float y) {
            quit();
          }
        });
    }

    if (gdxAdMode) {
      // A null selection means no card is built. When PromoGate allows premium, the card shows the
      // premium icon and opens the shop instead of sending the promo URL.
      PromoSelector.PromoItem promoItem = PromoSelector.select(
        GameTextLoader.GameId.crosswords, ctx.getLocaleName(), ctx.isIOS);
      boolean premium = PromoGate.allow(
        promoItem, ctx.getPreferences(), ctx.getLocaleName(), ctx.isBillingReady());

      if (promoItem != null) {
        final float PAD = 0.04f;

        Pixmap pxm = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pxm.setColor(Color.WHITE);
        pxm.fill();
        Pixmap pxm2 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pxm2.setColor(new Color(0x20202090));
        pxm2.fill();
        // The Pixmaps can be disposed right after this because a Texture made from a Pixmap
        // uploads its own copy of the pixels.
        if (promoBackground == null) promoBackground = new Texture(pxm2);
        pxm.dispose();
        pxm2.dispose();
        Sprite spr = new Sprite(promoBackground);
        Drawable drawable = new SpriteDrawable(spr);

        // The card spans the stage width minus twice PAD times the smaller stage dimension. For
        // 1080 × 1920 that is 1080 − 1080 × 0.08 = 993.6.
        float iconWidth = (screenWidth - Math.min(screenWidth, screenHeight) * PAD * 2);

        TextureAtlas qaa = ctx.getAssets().quarzoAppsAtlas;
        TextureAtlas.AtlasRegion adRegion = qaa.findRegion(promoItem.regionName);
        // A premium card shows "icon_premium", otherwise the promo's own region; "ic_launcher" is
        // used when the chosen lookup returns null.
        TextureAtlas.AtlasRegion licRegion = premium ? 
          ctx.getAssets().uiControlsAtlas.findRegion("icon_premium") : adRegion;
        if (licRegion == null) licRegion = ctx.getAssets().uiControlsAtlas.findRegion("ic_launcher");
        final String txtLabel = promoItem.title;
        final String txtDesc = promoItem.description;
        float imgSize = ctx.uiSizeSmall * 5;
        final AdCard card = new AdCard(skin);
        // layoutAd returns the content height, or 0 when the region, title or description is null.
        final float adHeight =
          card.layoutAd(
            iconWidth, 
            0f, 
            licRegion, 
            txtLabel, txtDesc, drawable, imgSize);

        card.addListener(new ClickListener() { 
            public void clicked(InputEvent ev, float x, float y) {
              ctx.sendEvent(6, getContext().getAppName()+"_InHouseAd|"+promoItem.regionName);
              if (premium)
                showShop(tbl.getStage());
              else {
                ctx.sendEvent(10, promoItem.url);
              }
            }
          });
        // The card's height is its content plus 2 × uiSizeLarge, and it sits uiSizeLarge above the
        // bottom edge unless it would reach the footer.
        float adY = adHeight + ctx.uiSizeLarge * 2;
        float yOffs = ctx.uiSizeLarge;
        // keep the card from overlapping the footer row
        if (adY + yOffs > languageRect.y) {
          float total = adY;
          float spaceAvail = languageRect.y - ctx.uiSizeLarge;
          // Example: languageRect.y 326, uiSizeLarge 60 and adHeight 300 give adY 420 and
          // spaceAvail 266. Then yOffs = 60 − (420 − 266 − 60) = −34, so the card's bottom is
          // placed below the stage edge.
          if (total > spaceAvail) 
          yOffs = ctx.uiSizeLarge - (total - spaceAvail - ctx.uiSizeLarge);
        }
        card.setPosition((screenWidth - iconWidth) / 2, yOffs);
        card.setSize(iconWidth, adY);
        tbl.addActor(card);
        AdConsent.addAdLabel(ctx, stage, tbl, card);
      }
    }

    // The smoke sits at 62% across and 55% up the logo, sized to a third of the logo width, and is
    // scaled 2× after loading.
    float titleX = logo.getX() + logo.getWidth() * 0.62f;
    float titleY = logo.getY() + logo.getHeight() * 0.55f;
    float glowSize = logo.getWidth() * 0.33f;
    ParticleEffect particleEffect = new ParticleEffect();
    // Every rebuild loads a new ParticleEffect, but all of them share the one smoke atlas.
    particleEffect.load(Gdx.files.internal("effects/smoke5.pe"), smokeAtlas);
    Actor actor = new ParticleActor(particleEffect);
    // The smoke only decorates the logo: touches go through to the quit icon under it.
    actor.setTouchable(Touchable.disabled);
    actor.setPosition(titleX, titleY);
    actor.setSize(glowSize, glowSize);
    particleEffect.scaleEffect(2f);
    tbl.addActor(actor);
    // ParticleEffect durations are in milliseconds, so 50,000,000 keeps the emitters running for
    // about 13.9 hours.
    particleEffect.setDuration(50000000);
    particleEffect.start();

    return tbl;
  }

  /**
   * Promo card table with the icon on the left and a column holding the title and a wrapped
   * description.
   */
  private class AdCard
    extends Table
  {
    Skin skin;

    public AdCard(Skin skin)
    {
      super(skin);
      this.skin = skin;
    }

    /**
     * Adds the icon and text column and returns the content height: the larger of the title plus
     * description height and the icon height. If the region, title or description is null, it adds
     * nothing and returns 0. The description width is width − imgWidth − 2 × padding. For example,
     * 993.6 − 100 − 120 gives 773.6.
     */
    public float layoutAd(float width, float margin, 
                          TextureRegion adRegion, String txtLabel, 
                          String txtDesc, Drawable drawable, 
                          float imgWidth)
    {
      if ((adRegion != null) && (txtLabel != null) && (txtDesc != null)) {
        if (drawable != null) {
          setBackground(drawable);
        }
        float padding = MainMenuScreen.this.getContext().uiSizeLarge;
        setTouchable(Touchable.enabled);
        float imgSize = imgWidth;
        float minHeight = imgSize;
        Drawable adDrawable = new TextureRegionDrawable(adRegion);
        Image icon = new Image(adDrawable);
        icon.setSize(imgWidth, imgSize);
        icon.setScaling(Scaling.fillX);
        icon.setName("image2");
        Table txtTable = new Table();
        Label lbl = new Label(txtLabel, this.skin, "label_small");
        lbl.setColor(Color.WHITE);
        lbl.setName("label1");
        lbl.setAlignment(Align.left);
        txtTable.add(lbl).align(Align.left);
        float txtHeight1 = LayoutHelper.measureLabelHeight(lbl, 0);
        txtTable.row();
        lbl = new Label(txtDesc, this.skin, "label_tiny");
        lbl.setColor(Color.WHITE);
        lbl.setName("label2");
        lbl.setWrap(true);
        lbl.setAlignment(Align.left);
        float total = width - imgWidth;
        float legendWidth = total - padding * 2;
        txtTable.add(lbl).align(Align.left).width(legendWidth);
        float lblHeight = LayoutHelper.measureLabelHeight(lbl, legendWidth);
        add(icon).width(imgWidth).height(imgSize).align(Align.top).
          padLeft(padding * 2);
        add(txtTable).width(total);
        // Pads every side of the card by half of uiSizeLarge.
        pad(padding / 2);
        return Math.max(txtHeight1 + lblHeight, minHeight);
      }
      return 0.0F;
    }
  }

  /**
   * Rebuilds the screen from scratch. It takes the background color first so render clears with
   * it, then makes a new stage and fills it with the background and menu layers. Input and the
   * back key are registered on the new stage. It arms the one-time decoration for the next frame
   * and shows the privacy dialog when the platform needs consent and AdConsent asks for it.
   */
  @Override
  public void refresh()
  {
    backgroundColor = getContext().getSettings().getBackgroundColor();
    createStage();
    Stack stack = new Stack();
    stack.setFillParent(true);

    Table bkgTable = this.createBackgroundTable();
    stack.add(bkgTable);

    Table tbl = this.buildMenuTable();
    stack.add(tbl);

    stage.addActor(stack);
    // Must follow createStage so touches reach the new stage and not the previous one.
    Gdx.input.setInputProcessor(stage);
    this.addBackKeyListener(stage);

    layoutPending = true;
    showLog(true);
    if(game.platform.consentRequired && AdConsent.shouldShowConsent(game.data)){
      showPrivacy(false);
    }
  }

  @Override
  public void render(float delta)
  {
    // Alpha is forced to 1 whatever the settings color holds.
    ScreenUtils.clear(backgroundColor.r, backgroundColor.g, backgroundColor.b, 1);

    float dt = Gdx.graphics.getDeltaTime();
    stage.act(dt);
    stage.draw();

    if (toast != null) 
      toast.update(Gdx.graphics.getDeltaTime());

    // Decoration runs after this frame's act and draw, on the first frame after each refresh.
    if (layoutPending) {
      layoutPending = false;
      styleMenuButtons();
    }
  }

  public Skin getSkin()
  {
    return game.data.getSkin();
  }

  /**
   * Releases the shared smoke atlas and, if it was ever created, the promo fill texture after the
   * base class cleanup.
   */
  @Override
  public void dispose()
  {
    super.dispose();
    smokeAtlas.dispose();
    if (promoBackground != null) promoBackground.dispose();
  }

  /**
   * Ignores the given size and rebuilds everything, reading the new size from the stage.
   */
  @Override
  public void resize(int width, int height)
  {
    refresh();
  }

  /**
   * Converts stage fractions to a pixel rectangle in which x2 and y2 are the right and top edges,
   * not sizes. On 1080 × 1920, (0.05, 0.95, 0.17, 0.25) gives x 54, y 326.4, width 972 and height
   * 153.6.
   */
  private Rectangle screenRect(float x1, float x2, float y1, float y2)
  {
    float screenWidth = stage.getWidth();
    float screenHeight = stage.getHeight();
    float left = x1 * screenWidth;
    float bottom = y1 * screenHeight;
    return new Rectangle(left, bottom, screenWidth * x2 - left, screenHeight * y2 - bottom);
  }

  /**
   * Refreshes the wheel and daily-challenge buttons now, then queues a 0.5-second delay followed
   * by another call on the current stage. The loop therefore advances only while render acts on
   * that stage, and it stops rescheduling when the stage is null.
   */
  private void startRefreshLoop()
  {
    refreshWheel();
    refreshCotdButton();
    Stage st = this.stage;
    if (st!=null) {
      st.addAction(
        Actions.sequence(
          Actions.delay(0.5f), 
          
          Actions.run(new Runnable() { 
              public void run() {
                startRefreshLoop();
              }
            })));
    }
  }

  /**
   * Reads the saved adventure code for the current language under "game_modeAdv_<languageId>".
   * When no code is saved, it opens a CrosswordDialog sized from the adventure progress. A
   * non-null grid is wrapped in a Crossword, saved with GameCode.saveMode(..., 1), and the game
   * screen opens. A null grid leaves the menu as it is.
   */
  private void startAdventure()
  {
    GameApp ctx = getContext();
    int languageId = ctx.getSettings().getLanguageId();
    String key = "game_modeAdv_"+languageId;
    String code = game.data.getPreferences().getString(key);
    // With a saved code for this language, store the key as "lastcode" and resume it.
    // Otherwise ask for a grid first.
    if(!StringUtils.isEmpty(code))
    {
      code = key;
      game.data.getPreferences().putString("lastcode", code).flush();
      game.showScreen(BaseGame.SCREEN_GAME, screenType);
    }else{
      GridSize sz = ctx.getAdventureProgress().createGridSize(languageId);
      CrosswordDialog d = new CrosswordDialog(game, sz, new CrosswordDialog.ResultCallback(){
        public void accept(CrosswordGrid g){
          if(g!=null){
            Crossword c = new Crossword();
            c.setPuzzle(g);
            GameCode.saveMode(getContext(), c, 1);
            game.showScreen(BaseGame.SCREEN_GAME, screenType);
          }
        }
      });
      d.open(getStage());
    }
  }

  /**
   * Alternates every second: 1000 s gives "cotd1" and 1001 s gives "cotd2".
   */
  private String cotdIconName()
  {
    int n = (int)((System.currentTimeMillis() / 1000) % 2);
    return "cotd" + (n == 0 ? "1" : "2");
  }

  /**
   * Runs every half second. It resets the "but3" text, then compares the attempt state with the
   * one recorded by setupCotdButton. A change removes the icon and both labels and rebuilds them.
   * Otherwise it only advances the alternating icon (any state but 3) or updates the time-left
   * label (state 3).
   */
  private void refreshCotdButton()
  {
    GameApp ctx = getContext();

    TextButton cotdButton = stage.getRoot().findActor("but3");
    cotdButton.setText(ctx.getText("menu_challenge_cotd"));

    int state = dailyChallenge.getAttempt();
    if (lastCotdState!=state) {
      cotdImage.remove();
      cotdLabel.remove();
      cotdDateLabel.remove();
      setupCotdButton();
    } else {
      if ((cotdImage!=null)&&(lastCotdState!=3)) {
        TextureRegion cotdIcon = ctx.getAssets().getUiMenuRegion(cotdIconName());
        cotdImage.setDrawable(new TextureRegionDrawable(cotdIcon));
      }
      if ((cotdLabel!=null)&&(lastCotdState==3)) {
        String txt = ctx.getText("menu_challenge_cotd_3")
          +" "+dailyChallenge.getTimeLeftText();
        cotdLabel.setText(txt);
      }
    }
  }
}
