/*
 * Asks whether to spend coins revealing part of the puzzle and reports the choice through
 * RevealListener. The letter button passes 1 and the word button passes 2; the word button appears
 * only when revealCount is at least 2. Both then hide the dialog, while the close button hides it
 * without calling the listener.
 */
package app.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.ui.BaseDialog;

public class RevealDialog extends BaseDialog {
    GameApp game;
    RevealListener listener;

    /**
     * Decides whether the word option appears and, through CoinWallet.rewardFor, which price it
     * shows.
     */
    int revealCount;

    /**
     * The dialog only displays prices; the listener is called before hide and must handle the
     * chosen option itself.
     */
    public static interface RevealListener {
        void onReveal(int count);
    }

    public RevealDialog(GameApp game, int revealCount, RevealListener listener) {
        super(game.getText("window_revealletter_title"), game.getSkin(), "dialog");
        this.game = game;
        this.revealCount = revealCount;
        this.listener = listener;
    }

    @Override
    public void build(Stage stage) {
        float sizeMul = (stage.getWidth() > stage.getHeight() ? 0.65f : 0.85f);
        int size = Math.round(stage.getWidth() * sizeMul);

        this.pad(game.uiSizeLarge);
        this.padTop(3 * game.uiSizeLarge);
        Skin skin = getSkin();
        Table table = new Table(skin);
        add(table).expand().fill();
        row();
        Table buttonTable = new Table(skin);
        add(buttonTable);
        float buttonPad = game.uiSizeLarge / 2;

        float textSzMul = 0.8f;
        // The question wraps at 80% of stage width whatever the orientation, e.g. 576 pixels on a
        // 720-wide stage.
        float textWidth = textSzMul * stage.getWidth();
        Table textTable = new Table();
        Label header = new Label(game.getText("window_revealletter_question"), skin, "label_small");
        header.setColor(Color.WHITE);
        header.setWrap(true);
        header.setAlignment(Align.left);
        textTable.add(header).align(Align.left).width(textWidth);
        table.add(textTable).padBottom(game.uiSizeLarge);
        table.row();

        // The letter option always shows a fixed price of 5 coins.
        Actor letterButton = new TextButton(game.getText("window_revealletter_yes") + " (" + CoinWallet.formatCoinsIcon(5) + ")", skin, "button_normal");
        letterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A null listener is allowed; the button then only closes the dialog.
                if (listener != null) {
                    listener.onReveal(1);
                }
                hide();
            }
        });
        table.add(letterButton).padBottom(game.uiSizeLarge);
        table.row();

        if (revealCount >= 2) {
            // The word price varies with the revealCount given to the constructor.
            int wordCost = CoinWallet.rewardFor(revealCount);
            Actor wordButton = new TextButton(game.getText("window_revealword_yes") + " (" + CoinWallet.formatCoinsIcon(wordCost) + ")", skin, "button_normal");
            wordButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (listener != null) {
                        listener.onReveal(2);
                    }
                    hide();
                }
            });
            table.add(wordButton).padBottom(game.uiSizeLarge);
            table.row();
        }

        Actor closeButton = new TextButton(game.getText("but_label_close"), skin, "button_normal");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        // The close button sits in its own table below the options, enlarged to 1.5 times its
        // width and 1.3 times its height.
        buttonTable.add(closeButton).size(closeButton.getWidth() * 1.5f, closeButton.getHeight() * 1.3f).padTop(buttonPad);
    }

    @Override
    public Bounds getPopupBounds(Stage stage) {
        return new Bounds(160, 160, 0.99f * stage.getWidth(), 0.99f * stage.getHeight());
    }
}
