/*
 * Runs a prize-wheel screen. refresh builds a fresh stage from two stacked layers: a full-screen
 * rays image, and a panel holding the header bar, a FortuneWheel, a centre message and a hidden
 * close button. render paints a four-corner gradient from a ColorFader, then draws the stage over
 * it. The wheel's listener drives the flow: a spin start hides the message, speeds up the colour
 * cycle and consumes a spin, and a result either re-enables spinning or grants coins. resize and
 * resume both call refresh, so every widget reference in the fields is replaced each time.
 */
package app.ui2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.Arrays;
import java.util.Random;

import app.ui.ButtonStyler;
import app.ui.ColorFader;
import app.ui.DisplayUtils;
import app.wheel.FortuneWheel;

public class WheelScreen extends BaseScreen {

    /**
     * Index 0 takes the losing branch in onWheelResult, and every other entry is parsed as a coin
     * count. The last index also plays an extra sound. The wheel is built with this array's length
     * as its sector count, so adding or removing entries changes the wheel itself.
     */
    private final String[] prizeValues  = new String[]{"R", "10", "30", "10", "35", "25", "10", "20", "15", "100"};
    private final float margin = 6f;
    private final float delay = 0.5f;

    /**
     * Draws the gradient under the stage every frame and is released in dispose.
     */
    ShapeRenderer shapes = new ShapeRenderer();
    GameTopBar topBar = null;
    Color background = new Color(0xe180c3ff);

    // The screen layout is created by parts: background, panel for wheel and close button, combined in refresh()
    Table wheelTable;
    Rectangle wheelArea;
    FortuneWheel wheel = null;
    Vector2 center;
    //in-center message and close button
    Label messageLabel;
    TextButton closeButton;

    /**
     * Set at the end of refresh and cleared on the next render, after the stage has been drawn
     * once, which then calls refreshScreen.
     */
    boolean needsRefresh = false;
    /**
     * The cycle duration is 6 s at rest, drops to 0.5 s in resetWheel while the wheel spins, and
     * returns to 6 s when a result arrives.
     */
    ColorFader colorCycle;

    //==========================
    //  Wheel events listener
    //==========================
    FortuneWheel.SpinListener wheelListener = new FortuneWheel.SpinListener() {
        @Override
        public void onSpinSound() {
            getContext().playSound(30);
        }

        @Override
        public void onSpinStart() {
            resetWheel();
        }

        @Override
        public void onSpinResult(int prizeIndex) {
            onWheelResult(prizeIndex);
        }
    };

    public WheelScreen(BaseGame parent, int fallbackScreen) {
        super(parent, BaseGame.SCREEN_WHEEL, fallbackScreen);
        // refresh sets the input processor again after createStage, so the stage built there is
        // the one that receives input.
        Gdx.input.setInputProcessor(stage);
        this.colorCycle = new ColorFader(new Color[]{new Color(0xdd74ddff), new Color(0xeb92a6ff), new Color(0xfce065ff)});
        this.colorCycle.setDuration(6.0f);
    }


    private Table createBackground()
    {
        Table table = new Table();

        // Put actor that fills all the screen
        float targetWidth = stage.getWidth();
        float targetHeight = stage.getHeight();

        TextureRegion region = getContext().getAssets().wheelAtlas.findRegion("rays");
        Actor a = new Image(region);
        a.setName("IMA_background");
        a.setSize(stage.getWidth(), stage.getHeight());
        a.setPosition(0, 0);

        table.addActor(a);
        return table;
    }

    private Table createWheelPanel()
    {
        GameApp game = getContext();

        Rectangle headerArea;
        Rectangle spinnerArea;
        Rectangle closeButtonArea;

        // A square stage counts as landscape, because this test needs the width to be strictly
        // smaller than the height.
        boolean portrait = (stage.getWidth() < stage.getHeight());

        if(portrait){
             // The arguments are stage fractions x0, x1, y0, y1. In portrait the header takes the
             // top 7%, the wheel takes 30–80% of the height, and the message and close button
             // share the bottom 30%.
             headerArea = rectangleOf(0, 1.0f, 0.93f, 1.0f);
             spinnerArea = rectangleOf(0, 1.0f, 0.30f, 0.80f);
             closeButtonArea = rectangleOf(0, 1.0f, 0.0f, 0.3f);
        }
        else{
            // Landscape mode
            headerArea = rectangleOf(0, 1.0f, 0.9f, 1.0f);
            // In landscape the wheel takes the left 60% and the message and button take the right
            // 40%, both below the header's top 10%.
            spinnerArea = rectangleOf(0, 0.60f, 0.0f, 0.9f);
            closeButtonArea = rectangleOf(0.60f, 1.0f, 0.0f, 0.9f);
        }

        Table panelTable = new Table();

        // Panel header
        this.topBar = new GameTopBar(this);
        this.topBar.build(game, panelTable,  headerArea,  game.getText("wheel_title"), false);
        this.topBar.lock();

        // Kept so that onWheelResult can scatter coin animations around the wheel's centre.
        this.wheelArea = spinnerArea;
        this.wheel = new FortuneWheel(game.getAssets().wheelAtlas, this.prizeValues.length, this.wheelListener);
        this.wheel.placeIn(spinnerArea);
        this.wheel.setSpinEnabled(true);
        panelTable.addActor(this.wheel);

        // Own layout for elements
        this.center = closeButtonArea.getCenter(new Vector2());
        // Message label in the center
        this.messageLabel = new Label(game.getText("wheel_msg1"), game.getSkin(), "label_outline");
        // The origin is set to the label's middle so that scale or rotate actions pivot there.
        // Align.center then places that middle on the shared centre point, which the close button
        // also uses.
        this.messageLabel.setOrigin(messageLabel.getWidth()/2f, messageLabel.getHeight()/2f);
        this.messageLabel.setPosition(this.center.x, this.center.y, Align.center);
        panelTable.addActor(this.messageLabel);

        // Button in the center, hidden until needed
        float widthClose = Math.round(game.uiSizeSmall    * 13.0f);
        float heightClose = Math.round(game.uiSizeMedium * 4.0f);
        this.closeButton = new TextButton(game.getText("but_label_close"), game.getSkin(), "button_big");
        this.closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                quit();
            }
        });
        ButtonStyler.apply(closeButton, ButtonStyler.ButtonStyleKind.STYLE_TRANSPARENT, game.getAssets().uiControlsAtlas);
        this.closeButton.setSize(widthClose, heightClose);
        this.closeButton.setPosition(this.center.x, this.center.y, Align.center);
        this.closeButton.setVisible(false);

        panelTable.addActor(this.closeButton);

        // No more spins available
        if(!game.getAchievements().isWheelAvailable()){
            // When no spin is available at build time, the screen opens straight into its finished
            // state: the wheel is locked, the message is hidden and the close button is shown.
            this.wheel.setSpinEnabled(false);
            this.messageLabel.setVisible(false);
            this.closeButton.setVisible(true);
        }

        return panelTable;
    }


    /**
     * React to event - draw label about prize and calc it
     */
    private void onWheelResult(int index){
        //Update message, and user data: add coins for prize
        GameApp game = getContext();

        // Slow down the background color cycle
        colorCycle.setDuration(6f);

        // Index 0 is the losing sector: the wheel is unlocked again and the retry message is
        // shown, while the close button keeps its current visibility.
        if( index == 0){
            // looozer
            game.playSound(4);
            this.wheel.setSpinEnabled(true);

            this.messageLabel.setText(game.getText("wheel_msg2"));
            this.messageLabel.setVisible(true);
        }
        else{
            // Wiiner !!
            game.playSound(31);

            // Top prize: extra sound
            if(index == prizeValues.length - 1){
                game.playSound(1);
            }

            // Grant prize and show label instead
            this.closeButton.addAction(Actions.sequence(Actions.delay(1.0f), Actions.visible(true)));
            // The prize comes from parsing the sector's text, for example index 4 gives "35" and
            // so 35 coins. Any parse failure falls back to 10 coins.
            int prize;
            try{
                prize = Integer.parseInt(prizeValues[index]);
            }
            catch (Exception e){
                prize = 10;
            }
            // This holds only when the clock's millisecond value ends in 0, so about one result in
            // ten reaches the platform call.
            if(System.currentTimeMillis() % 10 == 0) {
                this.game.callPlatform(6, getContext().getAppName()+"_Wheel10|"+prize);
            }

            //Display prize in text label
            Label l1 = new Label(lookupText("wheel_win", CoinWallet.formatCoinsIcon(prize)), game.getSkin());
            l1.setOrigin(l1.getWidth()/2f, l1.getHeight()/2f);
            // l1 is centred horizontally on the centre point, four medium UI units above it. It is
            // dark grey, and l2 is added after it offset up and to the right, so l1 shows through
            // as a drop shadow.
            l1.setPosition(this.center.x - l1.getWidth()/2f, this.center.y + game.uiSizeMedium * 4);
            l1.setColor(Color.DARK_GRAY);
            wheelTable.addActor(l1);

            // The offset is at least 1 unit, so the shadow stays visible on small UI sizes.
            float shadowSize = Math.max(1, game.uiSizeSmall / 6f);

            Label l2 = new Label(lookupText("wheel_win", CoinWallet.formatCoinsIcon(prize)), game.getSkin());
            l2.setOrigin(l2.getWidth()/2f, l2.getHeight()/2f);
            l2.setPosition(l1.getX() + shadowSize, l1.getY() + shadowSize);
            wheelTable.addActor(l2);

            //Add coins
            int coins = game.getCoinWallet().getCoins();
            // The balance is read before the prize is added, so each spawned coin can be labelled
            // with a running total starting at the old balance plus one.
            game.getCoinWallet().addCoins(prize);

            float burstSize = game.uiSizeSmall * 3.0f;

            // Spawn one coin per prize unit at random points around the wheel center
            Vector2 spawnCenter = new Vector2();
            wheelArea.getCenter(spawnCenter);
            // The scatter square's side is a quarter of the wheel area's shorter edge, centred on
            // the wheel. For example, an 800×600 area gives a 150-unit square.
            float normalDim = Math.min(wheelArea.getWidth(), wheelArea.getHeight());
            float scatterSize = normalDim * 0.25f;

            Random rnd = new Random();
            // Each coin gets a value in [0.5, 3.0). Sorting makes these values rise in step with
            // the rising balance labels coins + p + 1 passed alongside them.
            float []destinations = new float[prize];
            for(int p = 0; p < prize; p++)
                destinations[p] = 0.5f+rnd.nextFloat() * 2.5f;
            Arrays.sort(destinations);
            for(int p = 0; p < prize; p++){
                float x = rnd.nextFloat() * scatterSize + (spawnCenter.x - scatterSize/2);
                float y = rnd.nextFloat() * scatterSize + (spawnCenter.y - scatterSize/2);
                this.topBar.spawnCoin(x, y, burstSize, burstSize, destinations[p], coins + p + 1);
            }
        }
    }

    //
    // Hides the message, speeds up the background color cycle and uses up a spin
    //
    private void resetWheel() {
        // Hide result message.
        this.messageLabel.setVisible(false);

        // The colour cycle runs fast only from spin start until onWheelResult sets it back to 6 s.
        colorCycle.setDuration(0.5f);

        getContext().getAchievements().consumeSpin();
    }

    @Override
    public void refresh()
    {
        // The whole layout is rebuilt from nothing, because every area is computed from the
        // current stage size.
        createStage();
        Stack root = new Stack();
        // Add background
        root.add(this.createBackground());
        // Add wheel on top
        this.wheelTable = this.createWheelPanel();
        root.add(wheelTable);
        stage.addActor(root);

        // Notify input on stage that it should be processed, and ESC-button used
        Gdx.input.setInputProcessor(stage);
        addBackKeyListener(stage);

        // The flag defers refreshScreen until after the first frame of the new stage has been
        // drawn.
        this.needsRefresh = true;
    }

    @Override
    public void render(float delta)
    {
        // The clear colour only shows if the gradient rectangle below fails to cover the stage.
        ScreenUtils.clear(background.r, background.g, background.b, 1f);

        //===================================================
        float dt = Gdx.graphics.getDeltaTime();

        this.colorCycle.update(dt);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        // In libGDX's four-colour rect the colours go bottom-left, bottom-right, top-right,
        // top-left. The bottom edge therefore uses colour 0 on both corners, and the top edge
        // blends colours 2 and 3.
        shapes.rect(0, 0, stage.getWidth(), stage.getHeight(),
                this.colorCycle.getColor(0), this.colorCycle.getColor(0),
                this.colorCycle.getColor(2), this.colorCycle.getColor(3));
        shapes.end();
        //===================================================

        //=======================
        // Update and draw scene
        //
        stage.act(dt);
        // The stage is drawn after the gradient so that every widget appears on top of it.
        stage.draw();
        // Update toast
        if(toast != null) toast.update(Gdx.graphics.getDeltaTime());

        if(needsRefresh){
            this.needsRefresh = false;
            this.refreshScreen();
        }
    }

    @Override
    public void resize(int width, int height)
    {
        super.resize(width, height);
        // The stage size changes here, so the fractional layout has to be recomputed.
        this.refresh();
    }

    @Override
    public void pause()
    {
        super.pause();
    }

    @Override
    public void resume()
    {
        super.resume();
        // The layout is rebuilt on resume as well.
        this.refresh();
    }

    @Override
    public void dispose()
    {
        super.dispose();
        // The renderer is created per screen in the field initialiser, so it is released along
        // with the screen.
        shapes.dispose();
    }


    // Helper: Access message by given key and arg
    private String lookupText(String key, String arg)
    {
        // The wallet's formatter fills the key's text with the coin string, which wheel_win uses
        // for the prize labels.
        return getContext().getCoinWallet().getFormattedText(key, arg);
    }

    private void refreshScreen(){
        getContext();
    }

    // Convert ranges as fractions to rectangle
    private Rectangle rectangleOf(float ix0, float ix1, float iy0, float iy1){
       // Turns stage fractions into an absolute rectangle, so layouts follow the stage size
       // wherever these rectangles are used.
       return DisplayUtils.toRect(stage, ix0, ix1, iy0, iy1);
   }
}
