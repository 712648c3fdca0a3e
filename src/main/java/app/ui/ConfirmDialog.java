/*
 * Builds a modal message with a confirm button and, optionally, a second button, laid out when
 * build is called with the stage. The constructors only store the texts and an optional callback.
 * build reads them to make a wrapped message that scrolls vertically, with a row of buttons below
 * it. Confirming runs the callback, if there is one, before the dialog closes. The second button
 * closes the dialog without running it.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ConfirmDialog extends BaseDialog  {
    /**
     * Style name looked up in the skin for both buttons; since it is public, it can be changed at
     * any point before build runs.
     */
    public String buttonStyle = "button_normal";
    /**
     * noText stays null unless the six-argument constructor sets it, and that null is what keeps
     * the second button out of build.
     */
    String labelText, buttonText, noText = null;
    Callback callback = null;

    public interface Callback {
        void onConfirm();
    }

    public ConfirmDialog(Skin skin, String windowTitle, String labelText, String buttonText) {
        super (windowTitle, skin, "dialog");
        this.labelText = labelText;
        this.buttonText = buttonText;
    }

    // extended constructor with callback
    public ConfirmDialog(Skin skin, String windowTitle, String labelText, String buttonText,
                         Callback cb) {
        super (windowTitle, skin, "dialog");
        this.labelText = labelText;
        this.buttonText = buttonText;
        callback = cb;
    }

    // yes/no question: the second button only closes
    public ConfirmDialog(Skin skin, String windowTitle, String labelText, String yesText, String noText,
                         Callback cb) {
        // Delegates so the callback is stored the same way as in the five-argument form, then adds
        // the second button's text.
        this(skin, windowTitle, labelText, yesText, cb);
        this.noText = noText;
    }

    @Override
    public void build(Stage stage) {
        // Padding is 5% of the shorter stage side, truncated to an int: an 800 by 480 stage gives
        // 24, and 72 on top.
        int padding = (int) (Math.min(stage.getWidth(), stage.getHeight()) * 0.05f);
        pad(padding);
        padTop(padding * 3);

        Skin skin = this.getSkin();

        Table mainTable = new Table(skin);
        add(mainTable).expand().fill();
        row();

        Table buttonTable = new Table(skin);
        add(buttonTable);

        Table restrictingTable = new Table(skin);
        ScrollPane listScrollPane = new ScrollPane(restrictingTable, skin, "scrollpane_transparent");
        mainTable.add(listScrollPane);
        // Only vertical scrolling is allowed, so a long wrapped message scrolls down instead of
        // widening the dialog.
        listScrollPane.setScrollingDisabled(true, false);

        Label descr = new Label(labelText, skin);
        LayoutHelper.wrapLabel(descr, restrictingTable.add(descr));

        TextButton confirmButton = new TextButton(buttonText, skin, buttonStyle);
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The callback runs before hide, while the dialog is still open; with no callback
                // the button just closes it.
                if (callback != null) {
                    callback.onConfirm();
                }

                hide();
            }
        });

        // The cell is sized from the button's own size at creation, enlarged by 1.5 in width and
        // 1.3 in height.
        buttonTable
                .add(confirmButton)
                .size(confirmButton.getWidth() * 1.5f, confirmButton.getHeight() * 1.3f)
                .padTop(padding)
                .expand()
                .padLeft(padding / 2f)
                .padRight(padding / 2f);

        if (noText != null) {
            TextButton noButton = new TextButton(noText, skin, buttonStyle);
            noButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();
                }
            });
            buttonTable
                    .add(noButton)
                    .size(noButton.getWidth() * 1.5f, noButton.getHeight() * 1.3f)
                    .padTop(padding)
                    .expand()
                    .padLeft(padding / 2f)
                    .padRight(padding / 2f);
        }
    }
}
