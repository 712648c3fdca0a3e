/*
 * Shows one flag button per region in the language atlas, two to a row inside a scroll pane, with
 * a close button below. Tapping a flag sets the language by the region's name, tells the optional
 * listener with the action "language" and hides the dialog; the close button only hides it.
 */
package app.ui2;

import app.ui.BaseDialog;
import app.ui.OnActionListener;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

// dialog to select the language
public class LanguageDialog extends BaseDialog
{
    /**
     * App context used for texts, sizes, assets and setting the language.
     */
    GameApp game;
    /**
     * May be null; only then is the language change left unreported.
     */
    OnActionListener callback;

    //  create dialog object
    public LanguageDialog(GameApp game, OnActionListener callback)
    {
        super(game.getText("window_language_title"), game.getSkin(), "dialog");

        this.game = game;
        this.callback = callback;
    }

    @Override
    public void build(Stage stage)
    {
        pad(game.uiSizeLarge);
        // Extra top padding leaves room for the dialog title.
        padTop(game.uiSizeLarge*3f);

        final Skin skin = getSkin();

        Table root = new Table(skin);
        add(root).expand().fill();
        row();
        Table bottom = new Table(skin);
        add(bottom);

        final Table options = new Table(skin);
        // Icons are six large UI sizes square, rounded to whole pixels.
        float icoSize = Math.round(game.uiSizeLarge*6f);

        Array<TextureAtlas.AtlasRegion> regions = game.getAssets().langsAtlas.getRegions();

        for (int i = 0; i < regions.size; i++)
        {
            // A new row starts at every even index, giving two buttons per row: indices 0 and 1
            // share a row, 2 starts the next.
            if (i % 2 == 0) options.row().colspan(2);
            final String regionName = regions.get(i).name;
            // The name is resolved through the assets rather than using the atlas region directly.
            final TextureRegion region = game.getAssets().getLanguageRegion(regionName);

            ImageButton button = new ImageButton(new TextureRegionDrawable(region));
            button.pad(game.uiSizeLarge);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    game.setLanguage(regionName);
                    if (callback != null) callback.onAction("language");
                    hide();
                }
            });
            options.add(button).size(icoSize, icoSize);
        }
        final ScrollPane pane = new ScrollPane(options, skin);
        pane.setScrollbarsOnTop(true);
        root.add(pane);
        
        Actor actor2 = new TextButton(game.getText("but_label_close"), skin, "button_big");
        actor2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                hide();
            }
        });
        // The close button is enlarged to 1.5 times its width and 1.3 times its height.
        bottom.add(actor2).size(actor2.getWidth()*1.5f, actor2.getHeight()*1.3f).padTop(game.uiSizeLarge);
    }
}
