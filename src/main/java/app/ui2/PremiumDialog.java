/*
 * Offers a premium purchase. build lays out an icon and a message chosen by the premium flag read
 * at construction. When that flag is false it adds an iOS-only restore link and a buy button for
 * the "coins10" product, and a close button always follows. onShow starts refreshBuyButton, which
 * reschedules itself every half second while the dialog is on a stage. Each pass puts the store
 * price on the buy button once the platform reports it, or asks the game to request products while
 * the store is unavailable.
 */
package app.ui2;

import app.ui.BaseDialog;
import app.ui.LayoutHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public class PremiumDialog extends BaseDialog {
    BaseGame context;
    GameApp game;

    /**
     * Read once from isBillingReady in the constructor; build and onShow both branch on it, so it
     * decides which widgets exist and whether polling starts.
     */
    boolean premium = false;
    /**
     * Applies to both the buy and close buttons, so it has to be set before build runs.
     */
    public String buttonStyleName = "button_normal";
    /**
     * Stays null when premium is true, because only the non-premium branch of build creates the
     * button.
     */
    TextButton buyButton = null;

    public PremiumDialog(BaseGame context) {
        super(context.data.getText("buy_premium_title"), context.data.getSkin(), "dialog");
        this.context = context;
        this.game = context.data;
        this.premium = game.isBillingReady();
    }

    @Override
    public void build(Stage stage) {
        float stageSize = Math.min(stage.getWidth(), stage.getHeight());
        // Padding is 5% of the shorter stage side, doubled at the top: a 720 by 1280 stage gives
        // 36 and 72.
        float padding = stageSize * 0.05f;
        this.pad(padding);
        this.padTop(2 * padding);
        Skin skin = getSkin();
        Table table = new Table(skin);
        add(table).expand().fill();
        row();
        Table buttonTable = new Table(skin);
        add(buttonTable);

        float iconSize = 8 * game.uiSizeSmall;
        Image icon = new Image(game.getAssets().uiControlsAtlas.findRegion("icon_premium"));
        icon.setScaling(Scaling.fit);
        table.add(icon).size(iconSize, iconSize);
        table.row();

        Label text = new Label(game.getText(premium ? "buy_premium_text2" : "buy_premium_text1"), skin);
        LayoutHelper.wrapLabel(text, table.add(text));

        if (!premium) {
            if (game.isIOS) {
                final Label restore = new Label(game.getText("buy_premium_restore"), skin);
                restore.setColor(Color.LIGHT_GRAY);
                buttonTable.add(restore).padTop(padding).expand().padRight(padding / 2);
                buttonTable.row();
                restore.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The darker grey marks that a restore was requested; nothing here sets it
                        // back.
                        restore.setColor(Color.GRAY);
                        context.platform.restorePurchases();
                    }
                });
            }

            // The surrounding spaces widen the button; refreshBuyButton later replaces this text
            // without them.
            TextButton readyButton = new TextButton(
                "    " + game.getText("buy_premium_button1") + "    ",
                skin,
                buttonStyleName
            );
            readyButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (context.platform != null) {
                        context.platform.purchase("coins10");
                    }
                }
            });
            buttonTable.add(readyButton).padTop(padding).expand().padRight(padding / 2);
            buttonTable.row();
            buyButton = readyButton;
        }

        Actor closeButton = new TextButton(game.getText("buy_premium_button2"), skin, buttonStyleName);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        buttonTable.add(closeButton).padTop(padding).expand();
    }

    @Override
    public void onShow(Stage stage) {
        if (!premium) {
            refreshBuyButton();
        }
    }

    // polls the store every half second while the dialog is shown, to show the price once it is known
    private void refreshBuyButton() {
        boolean available = context.platform != null && context.platform.isAvailable();
        if (available) {
            if (buyButton != null) {
                String cost = context.platform.getPrice("coins10");
                // A null price leaves the current label, and the next pass asks again.
                if (cost != null) {
                    buyButton.setText(game.getText("buy_premium_button1") + " (" + cost + ")");
                }
            }
        } else {
            game.requestCoinProducts();
        }
        // Rescheduling only while the dialog is on a stage ends the polling once it leaves; the
        // half-second delay limits queries to about two a second.
        if (getStage() != null) {
            addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        refreshBuyButton();
                    }
                })
            ));
        }
    }
}
