/*
 * Shows a consent prompt made of body text, a details link, an opt-in checkbox that starts
 * checked, a note and a privacy policy link, with a styled Continue or Agree button below.
 * Pressing the button reports the checkbox state to ResultListener as 1 (checked) or 2 (unchecked)
 * and hides the dialog. With needsConfirm, the checkbox stays hidden until the details link is
 * tapped, and a revoke link is added. The first tap on revoke opens a confirmation dialog; a later
 * tap hides this dialog and reports 3. postBuild enlarges the checkbox image using the checkBox
 * field set in build.
 */
package dialog;

import app.consent.AppContext;
import app.consent.Texts;
import app.ui.BaseDialog;
import app.ui.ButtonStyler;
import app.ui.ConfirmDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public class ConsentDialog extends BaseDialog {

  public interface ResultListener {
    // result can be: 1 = checked, 2 = unchecked, 3 = revoke
    void onResult(int result);
  }

  ResultListener listener = null;
  CheckBox checkBox;
  /**
   * linkOpened records that the revoke confirmation has been opened once. checked starts true and
   * is updated from the checkbox when Continue is pressed.
   */
  boolean needsConfirm, checked, linkOpened = false;
  AppContext game;
  TextureAtlas atlas;

  public ConsentDialog(AppContext game, boolean needsConfirm, ResultListener listener) {
    super(Texts.get(game, Texts.TITLE), game.getSkin(), "dialog");
    this.game = game;
    this.needsConfirm = needsConfirm;
    this.atlas = game.getNavigator().getUiControls();
    this.listener = listener;
    this.checked = true;
  }

  @Override
  public void build(Stage stage) {
    float dialogWidth = stage.getWidth(), dialogHeight = stage.getHeight();
    float unit = game.getNavigator().getOverlay().textHeight;
    pad(unit);
    padTop(unit + unit);
    Skin skin = getSkin();
    Table mainTable = new Table(skin);
    add(mainTable).expand().fill();
    row();
    // add big "Continue" button and "Revoke" link
    Table buttonsTable = new Table(skin);
    add(buttonsTable);

    Table innerTable = new Table(skin);
    // Same width rule as the changelog: 65% of the stage width in landscape, 85% in portrait,
    // rounded.
    float textWidth = Math.round(dialogWidth * (dialogWidth > dialogHeight ? 0.65f : 0.85f));

    String bodyText = Texts.get(game, Texts.BODY);
    Label label = new Label(bodyText, skin, "default");
    label.setWrap(true);
    innerTable.add(label).pad(unit / 4).width(textWidth);
    innerTable.row();
    String detailsLabel = Texts.get(game, needsConfirm ? Texts.LINK_TEXT : Texts.DETAILS_TEXT);
    Label detailsLink = new Label(detailsLabel, skin, "label_small");
    detailsLink.setWrap(true);
    innerTable.add(detailsLink).padLeft(unit / 4).padRight(unit / 4).padTop(unit / 4).width(textWidth);
    innerTable.row();

    if (needsConfirm) {
      detailsLink.setTouchable(Touchable.enabled);
      detailsLink.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          // Tapping the details link reveals the checkbox; later taps change nothing.
          if (!checkBox.isVisible()) checkBox.setVisible(true);
        }
      });
    }

    String checkboxLabel = Texts.get(game, Texts.CHECKBOX_LABEL);
    // checkbox style based on the default one, using the smaller font of the details label
    CheckBox checkBoxTemp = new CheckBox(checkboxLabel, skin);
    CheckBox.CheckBoxStyle smallLabelStyle = new CheckBox.CheckBoxStyle(checkBoxTemp.getStyle());
    smallLabelStyle.font = detailsLink.getStyle().font;
    checkBox = new CheckBox(checkboxLabel, smallLabelStyle);
    checkBox.setChecked(this.checked);
    // A hidden checkbox is still checked, so pressing Agree before opening the details link
    // reports 1.
    if (needsConfirm) checkBox.setVisible(false);
    innerTable.add(checkBox).left().padLeft(unit / 4).padRight(unit / 4);
    innerTable.row();

    String noteText = Texts.get(game, Texts.NOTE_TEXT);
    Label note = new Label(noteText, skin, "label_small");
    note.setWrap(true);
    innerTable.add(note).pad(unit / 4).width(textWidth);
    innerTable.row();
    String privacyPolicyLabel = Texts.get(game, Texts.PRIVACY_TEXT);
    Label privacyPolicy = new Label(privacyPolicyLabel, skin, "label_small");
    privacyPolicy.setWrap(true);
    innerTable.add(privacyPolicy).pad(unit / 4).width(textWidth);
    innerTable.row();
    String url = Texts.get(game, Texts.PRIVACY_URL);
    privacyPolicy.setTouchable(Touchable.enabled);
    privacyPolicy.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        Gdx.net.openURI(url);
      }
    });

    ScrollPane scroll = new ScrollPane(innerTable, skin, "scrollpane_transparent");
    scroll.setScrollbarsOnTop(true);
    mainTable.add(scroll);
    scroll.setScrollingDisabled(true, false);
    // Button height never drops below 72, whatever lineHeight is.
    float buttonHeight = Math.max(game.getNavigator().getOverlay().lineHeight * 4F, 72);
    String buttonLabel = Texts.get(game, needsConfirm ? Texts.AGREE : Texts.CONTINUE);
    TextButton continueButton = new TextButton(buttonLabel, skin, "button_normal");
    continueButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // Reads the checkbox at press time, so a tap on its box or label changes the reported
        // result.
        checked = checkBox.isChecked();
        if (listener != null) listener.onResult(checked ? 1 : 2);
        hide();
      }
    });
    buttonsTable.add(continueButton).size(textWidth, buttonHeight)
        .padTop(unit / 4).expand().padLeft(unit / 2).padRight(unit / 2);
    buttonsTable.row();

    // Color(int) reads these values as RGBA8888, so the final FF byte of each is full alpha.
    Color bk = new Color(0xBA42DFFF), fg = new Color(0xFF59DFFF);
    ButtonStyler.setFontStyle(continueButton, "fontoutline");
    ButtonStyler.apply(continueButton, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, atlas, bk, fg, fg);

    if (needsConfirm) {
      String revokeLabel = Texts.get(game, Texts.REVOKE_LINK);
      Label revoke = new Label(revokeLabel, skin, "label_small");
      revoke.setColor(Color.LIGHT_GRAY);
      // The revoke link is one third of the button height tall.
      buttonsTable.add(revoke).center().height(buttonHeight / 3)
          .padTop(unit / 2).padLeft(unit / 2).padRight(unit / 2);
      buttonsTable.row();
      revoke.setTouchable(Touchable.enabled);
      revoke.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          // On the second tap, the dialog hides first and the listener then gets 3; the checkbox
          // result is not sent on this path.
          if (linkOpened) {
            hide();
            if (listener != null) listener.onResult(3);
          }
          else {
            // The flag is set before the confirmation opens, so any later tap revokes whether or
            // not the confirmation was accepted.
            linkOpened = true;
            new ConfirmDialog(getSkin(), Texts.get(game, Texts.TITLE),
                Texts.get(game, Texts.CONFIRM_BODY),
                Texts.get(game, Texts.CLOSE), new ConfirmDialog.Callback() {
              @Override
              public void onConfirm() {
                revoke.setText(Texts.get(game, Texts.REVOKED_TEXT));
              }
            }).open(getStage());
          }
        }
      });
    }
  }

  @Override
  public void postBuild(Stage stage) {
    // This uses lineHeight, not textHeight, so the box image matches the larger metric.
    float unit = game.getNavigator().getOverlay().lineHeight;

    // The size and fill scaling set here replace those the checkbox style gave the image.
    checkBox.getImage().setSize(unit, unit);
    // The enlarged image is shifted down by half its size minus 6. For lineHeight 40 the shift is
    // -14.
    checkBox.getImage().setY(checkBox.getImage().getY() - unit / 2 + 6);
    checkBox.getImage().setScaling(Scaling.fill);
    // The label moves right by one lineHeight so it clears the enlarged box.
    checkBox.getLabel().setX(checkBox.getLabel().getX() + unit);
  }
}
