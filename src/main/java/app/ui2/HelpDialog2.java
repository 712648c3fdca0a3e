/*
 * Shows the game's help text, followed by a name and version line, in a wrapped, scrollable label
 * above one close button that hides the dialog.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.BaseDialog;

public class HelpDialog2 extends BaseDialog {
    GameApp game;

    public HelpDialog2(GameApp game) {
        super(game.getText("window_help_title"), game.getSkin(), "dialog");
        this.game = game;
    }

    @Override
    public void build(Stage stage) {
        String helpText = game.getHelpText() + "\"" + game.getText("NAME") + "\" v." + game.getText("VERSION") + "\nExample Studio © 2016-2023";
        // The [TITLE] and [BOLD] placeholders become libGDX color markup tags with fixed hex
        // colors.
        helpText = helpText.replace("[TITLE]", "[#00AEFF]").replace("[BOLD]", "[#73D2D5]");
        // The text column is 65% of stage width in landscape and 85% in portrait; a 1280-wide
        // landscape stage gives 832 pixels.
        float sizeMul = (stage.getWidth() > stage.getHeight() ? 0.65f : 0.85f);
        int size = Math.round(stage.getWidth() * sizeMul);

        this.pad(game.uiSizeLarge);
        // Top padding is three times the padding on the other sides.
        this.padTop(3 * game.uiSizeLarge);
        Skin skin = getSkin();
        Table table = new Table(skin);
        add(table).expand().fill();
        row();
        Table buttonTable = new Table(skin);
        add(buttonTable);

        Label text = new Label(helpText, skin);
        text.setWrap(true);
        Table textTable = new Table(skin);
        textTable.add(text).pad(game.uiSizeLarge / 4).width(size);

        // The ScrollPane lets long help text scroll instead of stretching the dialog past the
        // stage.
        ScrollPane scrollPane = new ScrollPane(textTable, skin);
        scrollPane.setScrollbarsOnTop(true);
        table.add(scrollPane);

        Actor resetButton = new TextButton(game.getText("but_label_close"), skin, "button_big");
        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        // The close button is enlarged to 1.5 times its preferred width and 1.3 times its height.
        buttonTable.add(resetButton).size(resetButton.getWidth() * 1.5f, resetButton.getHeight() * 1.3f).padTop(game.uiSizeLarge);
    }

    @Override
    public Bounds getPopupBounds(Stage stage) {
        return new Bounds(160, 160, 0.99f * stage.getWidth(), 0.99f * stage.getHeight());
    }
}
