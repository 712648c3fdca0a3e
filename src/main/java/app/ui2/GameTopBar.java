/*
 * Builds and updates the top strip of a game screen. It holds a translucent background, back, menu
 * and theme buttons, optional font and night buttons laid out right to left, a coin counter with
 * its icon, and a title in the space left over. build must run before any other method, because it
 * sets game, table, bounds, counterX and coinImage. Clicks go to the BaseScreen given to the
 * constructor. spawnCoins sends coins flying to the icon, and each one shows its number through
 * showReward as it lands; updateCounter puts back the wallet's text and bounces the icon.
 */
package app.ui2;

import app.ui.DisplayUtils;
import app.ui.LayoutHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Arrays;
import java.util.Random;

public class GameTopBar {

    GameApp game;
    Assets assets;

    Rectangle bounds;

    Label titleLabel;
    Label counterLabel;
    /**
     * The x where the counter text ends and the icon begins. The label's x is counterX minus the
     * text width, so the text stays right-aligned as its width changes.
     */
    float counterX;

    ImageButton backButton;

    /**
     * When set, clicks on the counter and the coin icon no longer open the shop.
     */
    boolean locked = false;
    Image coinImage;
    Image icon;

    Table table;

    final BaseScreen listener;

    public GameTopBar(BaseScreen screen) {
        listener = screen;
    }

    /**
     * A zero width or height means the coin starts at the icon's size. It moves and resizes onto
     * the icon over delay seconds, then fades over another delay seconds and is removed. On
     * arrival it shows reward, so with a delay of 1.2 it lands at 1.2 and vanishes at 2.4.
     */
    public void spawnCoin(float fromX, float fromY, float width, float height, float delay, int reward) {

        if (width == 0 || height == 0) {
            width = coinImage.getWidth();
            height = coinImage.getHeight();
        }
        Image image2 = new Image(game.getAssets().getUiControlRegion("coin2"));
        image2.setSize(width, height);
        image2.setPosition(fromX, fromY);

        // The coin is added to the same table as coinImage, so the icon's x and y serve directly
        // as the target.
        table.addActor(image2);

        // The target is read once at spawn time; moving the icon later does not redirect coins
        // already in flight.
        float targetX = coinImage.getX();
        float targetY = coinImage.getY();

        Action combo = Actions.parallel(
                Actions.moveTo(targetX, targetY, delay, Interpolation.sine),
                Actions.sizeTo(coinImage.getWidth(), coinImage.getHeight(),delay, Interpolation.sine)
        );
        image2.addAction(combo);

        image2.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.fadeOut(delay, Interpolation.sine),
                Actions.removeActor())
        );

        image2.addAction(
                Actions.sequence(
                        Actions.delay(delay),
                        Actions.run(new Runnable() {
            @Override
            public void run() {
                showReward(reward);
            }
        }
        )));

    }

    /**
     * Spawns coinsToAdd coins whose flight times are random in [0.5, 3.0) seconds. Sorting the
     * times makes the i-th arrival show coins+i+1, so the counter counts up by one per landing;
     * for coins 100 and coinsToAdd 3, the landings show 101, 102 and 103.
     */
    public void spawnCoins(float fromx, float fromy, float width, float height, float delay, int coins, int coinsToAdd) {

        Random random = new Random();
        float[] delays = new float[coinsToAdd];
        for (int i = 0; i < coinsToAdd; i++) {
            delays[i] = random.nextFloat() * 2.5f + 0.5f;
        }
        Arrays.sort(delays);

        for (int i = 0; i < delays.length; i++) {
            float d = delays[i];
            spawnCoin(fromx, fromy, width, height, d, coins + i + 1);
        }
    }

    public void lock() {
        locked = true;
        // The icon is hidden only when it is set.
        if (icon != null)
            icon.setVisible(false);
    }

    public void build(GameApp d, Table table, Rectangle bounds, String title, boolean showMenu) {

        this.game = d;
        this.assets = this.game.getAssets();
        this.bounds = bounds;

        this.table = table;

        float paddingX = DisplayUtils.horizontalPadding();
        float paddingY = DisplayUtils.verticalPadding();

        // A 1x1 pixmap becomes a texture that is stretched over the whole bar. The pixmap can be
        // disposed once the Texture has been created from it.
        Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        p.setColor(new Color(0x404040a0));
        p.fill();
        Image back = new Image(new Texture(p));
        p.dispose();
        // The background reaches paddingX/2 past each side and paddingY above the bounds.
        back.setPosition(bounds.x - paddingX / 2, bounds.y);
        back.setSize(bounds.width + paddingX, bounds.height + paddingY);
        table.addActor(back);

        // buttons are wider unless the screen is wide
        float scale = DisplayUtils.isWide() ? 1f : 1.33f;

        // For example, a bar height of 100 on a screen that is not wide gives butHeight 85 and
        // butWidth 113.05.
        float butHeight = bounds.height * 0.85f;
        float butWidth = butHeight * scale;

        backButton = new ImageButton(new TextureRegionDrawable(d.getAssets().getUiControlRegion("butback")));
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onBack();
            }
        });
        backButton.setSize(butWidth, butHeight);
        backButton.setPosition(paddingX / 2, bounds.y + bounds.height / 2 - backButton.getHeight() / 2);
        table.addActor(backButton);

        ImageButton menuButton = new ImageButton(new TextureRegionDrawable(d.getAssets().getUiControlRegion("butmenu")));
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.showOptions(table.getStage());
            }
        });
        menuButton.setSize(butWidth, butHeight);
        menuButton.setPosition(bounds.getWidth() - butWidth + paddingX / 2, bounds.y + bounds.height / 2 - menuButton.getHeight() / 2);
        table.addActor(menuButton);

        // butMenuX is the theme button's x, one button left of the menu button. For example, with
        // width 1000, paddingX 20 and butWidth 113.05, the menu sits at 896.95, theme at 783.9,
        // and the next button at 670.85.
        float butMenuX = bounds.getWidth() - butWidth - butWidth + paddingX / 2;

        ImageButton themeButton = new ImageButton(new TextureRegionDrawable(d.getAssets().getUiControlRegion("buttheme")));
        themeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.cycleTheme();
            }
        });
        themeButton.setSize(butWidth, butHeight);
        themeButton.setPosition(butMenuX, bounds.y + bounds.height / 2 - themeButton.getHeight() / 2);
        table.addActor(themeButton);
        float nextButX = butMenuX - butWidth;

        // A hidden theme button still keeps its slot, so later buttons are still placed to the
        // left of it.
        if (listener.screenType == BaseGame.SCREEN_WHEEL || listener.screenType == BaseGame.SCREEN_CALENDAR)
            themeButton.setVisible(false);


        if (showMenu) {

            ImageButton fontButton = new ImageButton(new TextureRegionDrawable(d.getAssets().getUiControlRegion("butfont")));
            fontButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    listener.cycleLetterFont();
                }
            });
            fontButton.setSize(butWidth, butHeight);
            fontButton.setPosition(nextButX, bounds.y + bounds.height / 2 - fontButton.getHeight() / 2);
            table.addActor(fontButton);
            nextButX = nextButX - butWidth;

            // Picks the icon from the current night setting: "butnight0" when it is off and
            // "butnight1" when it is on.
            String name = "0";
            if (d.getSettings().nightMode)
                name = "1";

            ImageButton nightButton = new ImageButton(new TextureRegionDrawable(d.getAssets().getUiControlRegion("butnight" + name)));
            nightButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    listener.resetProgress();
                }
            });
            nightButton.setSize(butWidth, butHeight);
            nightButton.setPosition(nextButX, bounds.y + bounds.height / 2 - fontButton.getHeight() / 2);
            table.addActor(nightButton);
            // After each optional button, nextButX moves one button width further left, so it
            // always holds the x of the next free slot.
            nextButX = nextButX - butWidth;
        }

        float pad = d.uiSizeLarge;


        String str = game.getCoinWallet().getCoinsText(false);
        counterLabel = new Label(str, d.getSkin());
        GlyphLayout layout = new GlyphLayout(counterLabel.getStyle().font, str);
        // The label's own height sets the icon's side, so the coin matches the text height.
        float imageSize = counterLabel.getHeight();
        // nextButX + butWidth is the left edge of the leftmost button placed. The icon starts 0.85
        // of its size plus pad to the left of that edge, and the counter text ends where the icon
        // starts.
        counterX = nextButX + butWidth - imageSize * 0.85f - pad;
        float labelX = counterX - layout.width;
        float counterY = bounds.y + bounds.height / 2 - imageSize / 2;
        counterLabel.setPosition(labelX, counterY);
        counterLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (locked) return;
                listener.showShop(table.getStage());
            }
        });


        table.addActor(counterLabel);

        coinImage = new Image(d.getAssets().getUiControlRegion("coin2"));
        coinImage.setSize(imageSize, imageSize);
        coinImage.setPosition(counterX, counterY);

        coinImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (locked) return;
                listener.showShop(table.getStage());
            }
        });

        table.addActor(coinImage);

        // On calendar screens the counter is hidden, but its x still limits the title width below.
        if (this.listener.screenType == BaseGame.SCREEN_CALENDAR) {
            counterLabel.setVisible(false);
            coinImage.setVisible(false);
        }

        // The title width is the counter label's left x minus the back button's width; the label
        // is shrunk to fit within it.
        float titleWidth = counterLabel.getX() - backButton.getWidth();
        titleLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(title, d.getSkin(), "label_big");
        LayoutHelper.shrinkLabelToWidth(titleLabel, titleWidth);

        titleLabel.pack();
        titleLabel.setColor(Color.SKY);
        titleLabel.setPosition(paddingX / 2 + backButton.getWidth(), bounds.y + bounds.height / 2 - titleLabel.getHeight() / 2);
        titleLabel.setTouchable(Touchable.disabled);
        table.addActor(titleLabel);
    }

    /**
     * Shows the wallet's text again and right-aligns it to counterX. A positive add also bounces
     * the icon up by a third of its image height and back over 0.2 seconds; an image height of 60
     * gives a 20 unit jump.
     */
    public void updateCounter(int add) {
        String str = game.getCoinWallet().getCoinsText(false);
        counterLabel.setText(str);
        GlyphLayout layout = new GlyphLayout(counterLabel.getStyle().font, str);
        float labelX = counterX - layout.width;
        counterLabel.setPosition(labelX, bounds.y + bounds.height / 2 - counterLabel.getHeight() / 2);
        if (add > 0) {
            float jump = coinImage.getImageHeight() / 3;
            Action myAction = Actions.sequence(
                    Actions.moveBy(0, jump, 0.1f, Interpolation.bounce),
                    Actions.moveBy(0, -jump, 0.1f, Interpolation.bounce));
            coinImage.addAction(myAction);
        }
    }

    /**
     * Shows the number passed in rather than the wallet's value, aligns it the same way as
     * updateCounter, and plays sound 8 each time it is called.
     */
    public void showReward(int reward) {
        String str = "" + CoinWallet.formatCoins(reward, false);
        counterLabel.setText(str);
        GlyphLayout layout = new GlyphLayout(counterLabel.getStyle().font, str);
        float labelX = counterX - layout.width;
        counterLabel.setPosition(labelX, bounds.y + bounds.height / 2 - counterLabel.getHeight() / 2);
        game.playSound(8);
    }

}
