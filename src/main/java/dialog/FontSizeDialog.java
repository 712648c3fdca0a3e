/*
 * Offers five font sizes as image buttons taken from the UI atlas regions fontsize1 to fontsize5,
 * shown in a scroll pane with a Close button below. Tapping a button reports its size (1 to 5) to
 * SizeSelectListener and hides the dialog; Close hides it without a report.
 */
package dialog;

import app.consent.AppContext;
import app.consent.Texts;
import app.ui.BaseDialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class FontSizeDialog extends BaseDialog {
  public interface SizeSelectListener {
    // size is 1-5
    void onSelect(int size);
  }
  AppContext game;
  SizeSelectListener listener;

  public FontSizeDialog(AppContext game, SizeSelectListener listener) {
    super(Texts.get(game, Texts.FONT_SIZE_TITLE), game.getSkin(), "dialog");
    this.game = game;
    this.listener = listener;
  }

  @Override
  public void build(Stage stage) {
    // sz multiplies the text height to get the square button size; a textHeight of 20 gives 100.
    int i, sz = 5;
    float unit = game.getNavigator().getOverlay().textHeight;
    pad(unit);
    padTop(unit * 3);
    Skin skin = getSkin();
    Table mainTable = new Table(skin);
    add(mainTable).expand().fill();
    row();
    // add "Close" button
    Table buttonsTable = new Table(skin);
    add(buttonsTable);

    Table sizesTable = new Table(skin);
    float buttonSize = Math.round(sz * unit);
    for (i = 0; i < 5; i++) {
      // Each button starts a new row, so the buttons stack vertically, and cells in that row
      // default to spanning three columns.
      sizesTable.row().colspan(3);
      // A final copy of the loop index, captured by the listener; 0 to 4 maps to sizes 1 to 5.
      final int sizeIndex = i + 1;

      String regionName = "fontsize" + sizeIndex;
      TextureAtlas.AtlasRegion region = game.getNavigator().getUiControls().findRegion(regionName);
      ImageButton sizeButton = new ImageButton(new TextureRegionDrawable(region));
      sizeButton.pad(unit / 2);
      sizeButton.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          if (listener != null) listener.onSelect(sizeIndex);
          hide();
        }
      });
      sizesTable.add(sizeButton).size(buttonSize, buttonSize);
    }
    ScrollPane scroll = new ScrollPane(sizesTable, skin);
    scroll.setScrollbarsOnTop(true);
    mainTable.add(scroll);

    String closeLabel = Texts.get(game, Texts.CLOSE);
    TextButton closeButton = new TextButton(closeLabel, skin, "button_big");
    closeButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        hide();
      }
    });
    // The Close button is sized at 1.5 times its current width and 1.3 times its current height.
    buttonsTable.add(closeButton).size(closeButton.getWidth() * 1.5f, closeButton.getHeight() * 1.3f).padTop(unit);
  }
}
