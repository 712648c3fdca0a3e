/*
 * Shows an options menu dialog for a game screen as a vertically scrolling column of large
 * buttons. Each button runs an action on the owning screen and then closes the dialog. build
 * creates the buttons and names them by their text key. postBuild looks those names up again to
 * lay an icon image over the left side of each button.
 */
package app.ui2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.promo.StringUtils;
import app.ui.BaseDialog;

public class OptionsDialog extends BaseDialog  {

    final GameApp app;
    final BaseScreen screen;

    /**
     * The title comes from the "optionsmenu_title" text and the dialog uses the skin's "dialog"
     * style.
     */
    public OptionsDialog (BaseScreen _screen) {
        super (_screen.getContext().getText("optionsmenu_title"),
                _screen.getContext().getSkin(), "dialog");
        app = _screen.getContext();
        screen = _screen;
    }

    /**
     * Uses the button's current position and size, so placement is only meaningful once the table
     * has laid the buttons out. The icon is a square at 75% of the button height, centred on 52%
     * of its height. For a 100-unit button this gives a 75x75 image whose bottom is 14.5 units
     * above the button's. It is added to the button's parent, where the button's coordinates
     * apply, and is untouchable so clicks reach the button beneath.
     */
    private void addIconToButton(String buttonName, TextureRegion icon) {
        if (StringUtils.isEmpty(buttonName) || icon==null)
            return;
        TextButton button = getStage().getRoot().findActor(buttonName);
        if (button==null)
            return;
        float height = button.getHeight() * 0.75f;
        float width = height;
        float xNew = button.getX() + app.uiSizeSmall * 0.25f; //big button - left
        float yNew = button.getY() + button.getHeight()* 0.52f - height / 2;
        //create image
        Image imageNew = new Image(icon);
        imageNew.setPosition(xNew, yNew);
        imageNew.setSize(width, height);
        imageNew.setTouchable(Touchable.disabled);
        button.getParent().addActor(imageNew);
    }

    @Override
    public void build(Stage stage) {
        pad(app.uiSizeLarge);
        // The top padding is 2.5 times the side padding.
        padTop(app.uiSizeLarge *2.5f);

        Skin skin = getSkin();

        //add scroll
        Table content = new Table(skin);
        add(content).expand().fill();
        //add buttons to content (button container)
        Table buttonContainer = new Table(skin);
        ScrollPane scroll = new ScrollPane(buttonContainer, skin,
                "scrollpane_transparent");

        // Every button gets the same fixed width of 23 small UI units.
        float width = app.uiSizeSmall*23;

        for (int i = 1; i <=7; i++) {
            // Button 1 is built only on SCREEN_QUIZ screens; its handler casts screen to
            // QuizScreen.
            if (i==1 && (screen.screenType != BaseGame.SCREEN_QUIZ))
                continue;
            final int option = i;
            String text;
            text = "optionsmenu_but"+i;
            // Four spaces on each side widen the label inside the big button style.
            TextButton btn = new TextButton("    "+app.getText(text)+"    ", skin, "button_big");
            // postBuild finds buttons by this name. If button 1 is skipped, its lookup finds
            // nothing and no icon is added.
            btn.setName(text);
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    switch (option) {
                        case 2:
                            screen.exitToMenu(); break;
                        case 1:
                            ((QuizScreen)screen).showQuitDialog();
                            break;

                        case 3: screen.showHelp(); break;
                        case 4: screen.showSettings(); break;
                        case 5:
                            screen.showAchievements(); break;
                        case 6: screen.openMenu(); break;
                    }
                    // Runs after every option, so any click closes the dialog.
                    hide();
                }
            });

            buttonContainer.row();
            buttonContainer.add(btn).padTop(app.uiSizeLarge / 4).expand().fill().width(width);
        }

        content.add(scroll);
        // Scrolling is disabled horizontally and kept vertically.
        scroll.setScrollingDisabled(true, false);
    }


    @Override
    public void postBuild(Stage stage) {
        // Icons are added for buttons 1 to 6; a missing atlas region gives a null icon, which
        // addIconToButton ignores.
        addIconToButton("optionsmenu_but1", app.getAssets().uiControlsAtlas.findRegion("butgame"));
        addIconToButton("optionsmenu_but2", app.getAssets().uiControlsAtlas.findRegion("buthome"));
        addIconToButton("optionsmenu_but3", app.getAssets().uiControlsAtlas.findRegion("buthelp"));
        addIconToButton("optionsmenu_but4", app.getAssets().uiControlsAtlas.findRegion("butsettings"));
        addIconToButton("optionsmenu_but5", app.getAssets().uiControlsAtlas.findRegion("buttrophy2"));
        addIconToButton("optionsmenu_but6", app.getAssets().uiControlsAtlas.findRegion("butshare"));
    }

}
