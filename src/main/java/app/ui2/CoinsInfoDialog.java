/*
 * Shows a coin amount in a dialog whose title comes from the text key "coins_info_label1". The
 * content is an optional picture, a line with the amount, a message line chosen by type, and a
 * close button. The constructors only store their arguments, and build(stage) creates every
 * widget, so the fields must be set before build runs. localize puts the formatted amount into the
 * amount text by replacing a placeholder.
 */
package app.ui2;

import app.promo.StringUtils;
import app.ui.BaseDialog;
import app.ui.LayoutHelper;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public class CoinsInfoDialog extends BaseDialog {

    GameApp game;
    /**
     * When this stays null, build adds no picture row and the amount label becomes the first row.
     */
    TextureRegion image = null;

    int coins;
    /**
     * Picks the suffix of the message key: 1 gives "v", 2 gives "p", and any other value gives
     * "l".
     */
    int type;

    public CoinsInfoDialog(GameApp game, int coins, int type) {
        super(game.getText("coins_info_label1"), game.getSkin(), "dialog");
        this.game = game;
        this.coins = coins;
        this.type = type;
    }

    /**
     * Same as the other constructor, but the given region is drawn above the amount line.
     */
    public CoinsInfoDialog(GameApp game, int coins, int type, TextureRegion image) {
        super(game.getText("coins_info_label1"), game.getSkin(), "dialog");
        this.game = game;
        this.coins = coins;
        this.type = type;
        this.image = image;
    }


    @Override
    public void build(Stage stage) {

        float pad = game.uiSizeLarge;
        pad(pad);
        // The space above the content is three times the padding on the other edges.
        padTop(pad * 3);
        Skin s = getSkin();

        Table table = new com.badlogic.gdx.scenes.scene2d.ui.Table(s);
        // The content table takes all spare space, and row() puts the button table on a second row
        // beneath it.
        add(table).expand().fill();
        row();

        Table tableBut = new com.badlogic.gdx.scenes.scene2d.ui.Table(s);
        add(tableBut);

        if (image != null) {
            // The cell is a fixed square six small UI units wide, whatever the region's shape;
            // Scaling.fit keeps the picture's aspect ratio inside that square.
            float imageSize = game.uiSizeSmall * 6;
            Image image2 = new Image(image);
            image2.setScaling(Scaling.fit);
            table.add(image2).size(imageSize, imageSize).pad(pad / 2);
            table.row();
        }

        Label label1 = new Label(
                localize("coins_info_label2", CoinWallet.formatCoinsIcon(coins)),
                s
        );
        Cell<Label> amountCell = table.add(label1).padTop(pad);
        LayoutHelper.wrapLabel(label1, amountCell);

        table.row();
        Label label2 = new Label(
                game.getText("coins_info_label3" + (type==1? "v" : (type==2? "p" : "l")) ),
                s
        );
        Cell<Label> messageCell = table.add(label2).padTop(pad);
        LayoutHelper.wrapLabel(label2, messageCell);

        table.row();

        TextButton but = new TextButton(game.getText("but_label_close"), s, "button_big");

        but.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        // The button cell is 1.5 times the button's own width and 1.3 times its own height.
        tableBut.add(but).size( but.getWidth() * 1.5f , but.getHeight() * 1.3f).padTop(pad);
    }

    /**
     * Returns the localized text with every "$$$" replaced by value; if the text or the value is
     * empty by StringUtils.isEmpty, the text is returned unchanged. For example, "Got $$$" with
     * value "50" becomes "Got 50".
     */
    private String localize(String key, String value) {
        String res = game.getText(key);

        if (StringUtils.isEmpty(res) || StringUtils.isEmpty(value))
            return res;
        else
            return res.replace("$$$", value);
    }
}
