/*
 * Reads a per-language changelog text file into version entries and shows them in a scrollable
 * dialog, either automatically after an upgrade or on request. The static show decides whether to
 * open. In auto mode it stores the current VERSION text and returns on first launch, returns when
 * the stored version equals the current one, and otherwise drops entries that are not newer than
 * the stored version. build lays each entry out as wrapped labels in a vertically scrolling table,
 * with a Continue button (auto mode only) and a Close button below. Closing an auto-shown dialog
 * records the current version. In manual mode, thirteen taps on the entry separators start debug
 * info.
 */
package dialog;

import app.consent.AppContext;
import app.consent.Texts;
import debug.DebugInfo;
import app.log.Logger;
import app.promo.StringUtils;
import app.ui.BaseDialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.util.ArrayList;

public class ChangelogDialog extends BaseDialog {

  public interface ContinueListener {
    void onContinue();
  }

  /**
   * One version block of the changelog. Its title stays empty until a '%' line follows the '$'
   * line, and its display lines are already converted to color markup.
   */
  public static class ChangelogEntry {
    public String version; // from a '$' line
    public String title; // from a '%' line
    public ArrayList<String> lines;

    ChangelogEntry(String version) {
      this.version = version;
      this.title = "";
      this.lines = new ArrayList<>();
    }
  }

  final AppContext game;
  final boolean manual;
  /**
   * Called by the Continue button. show passes a listener that reopens the dialog in manual mode,
   * which lists every entry without filtering.
   */
  ContinueListener continueListener = null;
  Table content = null;
  ArrayList<ChangelogDialog.ChangelogEntry> entries;
  TextureAtlas atlas;
  /**
   * build recomputes textWidth from the stage size and sets the unit fields from the overlay text
   * height. showDebugLines reuses these values, so it relies on build having run.
   */
  float textWidth = 600, unit, halfUnit, quarterUnit, eighthUnit;
  /**
   * Counts taps on the separators in manual mode; the 13th tap starts debug info.
   */
  int debugClickCount = 0;

  public ChangelogDialog(AppContext game, String title, boolean manual,
                         ArrayList<ChangelogEntry> entries, ContinueListener listener) {
    super(title, game.getSkin(), "dialog");
    this.game = game;
    this.atlas = game.getNavigator().getUiControls();
    this.manual = manual;
    this.entries = entries;
    this.continueListener = listener;
  }

  /**
   * Show the changelog dialog if appropriate.
   *
   * @param auto If true, shows the dialog only if the stored last version differs from the
   * current one; on first launch it only stores the current version. If false, always shows the changelog.
   * @param game application context.
   * @param stage stage to show the dialog on.
   */
  public static void show(boolean auto, final AppContext game, final Stage stage) {
    String version = game.getText("VERSION");

    String lastAppVersion = null;
    boolean manual;

    if (auto) {
      manual = false;
      lastAppVersion = game.getPreferences().getString("log_last_version", "");
      if (StringUtils.isEmpty(lastAppVersion)) {
        saveLastVersion(game);
        return;
      }
      // if version is the same, don't show changelog
      if (lastAppVersion.equals(version)) return;
    } else {
      manual = true;
    }

    String title = game.getText("NAME") + "    v." + version;
    ArrayList<ChangelogEntry> entries = loadChangelog(game);
    if (entries == null) return;
    // keep only the entries newer than the last seen version
    if (lastAppVersion != null && !manual) {
      // Walks backwards so that removing index i does not shift the entries still to be checked.
      // Every entry whose version compares at or below the stored version is removed.
      for (int i = entries.size() - 1; i >= 0; i--) {
        if (StringUtils.compareVersions(entries.get(i).version, lastAppVersion) <= 0) {
          entries.remove(i);
        }
      }
    }
    // The Continue callback reopens the changelog on the same stage in manual mode, so it lists
    // every entry; the current dialog hides itself right after.
    new ChangelogDialog(game, title, manual, entries, new ChangelogDialog.ContinueListener() {
      @Override
      public void onContinue() {
        show(false, game, stage);
      }
    }).open(stage);
  }

  /**
   * Turns <b> and <i> tags into libGDX color markup, and each closing tag becomes [], which pops
   * back to the previous color. For example, 'Fixed <b>crash</b>' becomes 'Fixed
   * [#FFEC27]crash[]'. Lines without '<' are returned unchanged.
   */
  public static String toMarkup(String line) {
    if (line.indexOf('<') == -1) return line;
    line = line.replaceAll("<b>", "[#FFEC27]").replaceAll("</b>", "[]");
    line = line.replaceAll("<i>", "[#EEEEFF]").replaceAll("</i>", "[]");
    return line;
  }

  /**
   * Parses languages/changelog_<lang>.txt, or languages/changelog.txt when no language is set,
   * from internal files. The first character of each trimmed line picks its role, and marker lines
   * drop two characters (marker plus separator) through substring(2). Lines before the first '$'
   * line have no entry to attach to and are dropped. Any exception is logged and the entries
   * parsed so far are returned, so the result is never null.
   */
  public static ArrayList<ChangelogEntry> loadChangelog(AppContext game) {
    ArrayList<ChangelogDialog.ChangelogEntry> list = new ArrayList<>();
    String lang = game.getLanguage();
    String fileName = "languages/changelog" + (!StringUtils.isEmpty(lang) ? "_" + lang : "") + ".txt";
    Application.ApplicationType currentPlatform = Gdx.app.getType();
    BufferedReader reader = null;

    try {
      boolean onIos = (currentPlatform == Application.ApplicationType.iOS);
      FileHandle fh = Gdx.files.internal(fileName);
      reader =
          new BufferedReader(fh.reader("UTF-8"));
      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        // Skipping lines shorter than two characters keeps substring(2) in the marker branches
        // from throwing. A two-character marker line just yields empty text.
        if (line.isEmpty() || line.length() <= 1) continue;
        // On iOS, any line that mentions android in any letter case is left out. This includes '$'
        // lines, so the items under such a version attach to the previous entry instead.
        if (onIos && line.toLowerCase().contains("android")) continue;
        char code = line.charAt(0);
        ChangelogDialog.ChangelogEntry lastEntry = null;
        // '$' and '%' lines need at least three characters so that a value follows the marker.
        // Shorter ones fall through to the final else branch and are added as plain lines, marker
        // included.
        if (code == '$' && line.length() >= 3) {
          // new version
          list.add(new ChangelogDialog.ChangelogEntry(line.substring(2).trim()));
        } else if (code == '%' && line.length() >= 3) {
          // new title
          if (list.size() > 0) lastEntry = list.get(list.size() - 1);
          // The title is upper-cased and wrapped in blue markup. A later '%' line under the same
          // version overwrites it.
          if (lastEntry != null) lastEntry.title = "[#39AFFF]" + line.substring(2).trim().toUpperCase() + "[]";
        } else if (code == '_') {
          // highlighted item
          if (list.size() > 0) lastEntry = list.get(list.size() - 1);
          // <b> and <i> tags are converted to color markup
          if (lastEntry != null) lastEntry.lines.add("[#39AFFF]" + toMarkup(line.substring(2).trim()) + "[]");
        } else if (code == '!') {
          // line with its marker removed
          if (list.size() > 0) lastEntry = list.get(list.size() - 1);
          if (lastEntry != null) lastEntry.lines.add(toMarkup(line.substring(2).trim()));
        } else if (code == '*') {
          // bulleted item
          if (list.size() > 0) lastEntry = list.get(list.size() - 1);
          if (lastEntry != null) lastEntry.lines.add("[#39AFFF]*[] " + toMarkup(line.substring(2).trim()));
        } else {
          // regular list item
          if (list.size() > 0) lastEntry = list.get(list.size() - 1);
          // Lines without a known marker keep all their text, including the first character.
          if (lastEntry != null) lastEntry.lines.add(toMarkup(line.trim()));
        }
      }
    } catch (Exception e) {
      Logger.log("@@@MAIN", "ERROR:" + e.getLocalizedMessage());
    } finally {
      StreamUtils.closeQuietly(reader);
    }
    return list;
  }

  public static void saveLastVersion(AppContext game) {
    String version = game.getText("VERSION");
    // flush writes the preference immediately rather than waiting for a later save.
    game.getPreferences().putString("log_last_version", version).flush();
  }

  /**
   * Adds rows to the content table in order: the auto-mode notice, then title, lines and separator
   * for each entry, then the optional debug button. Text width is 65% of the stage width in
   * landscape and 85% in portrait, rounded; a 1280x720 stage gives 832.
   */
  @Override
  public void build(Stage stage) {
    float dialogWidth = stage.getWidth(), dialogHeight = stage.getHeight();
    unit = game.getNavigator().getOverlay().textHeight;
    halfUnit = unit / 2;
    quarterUnit = unit / 4;
    eighthUnit = unit / 8;
    pad(unit);
    padTop(unit + unit + unit);
    Skin skin = getSkin();
    Table mainTable = new Table(skin);
    add(mainTable).expand().fill();
    row();
    // add big "Continue" button
    Table buttonsTable = new Table(skin);
    add(buttonsTable);

    if (dialogWidth > dialogHeight) {
      textWidth = dialogWidth * 0.65f;
    } else {
      textWidth = dialogWidth * 0.85f;
    }
    textWidth = Math.round(textWidth);

    String newVerLabel = Texts.get(game, Texts.NEW_VERSION_TEXT);
    String continueLabel = Texts.get(game, Texts.CHANGELOG_CONTINUE);
    String closeLabel = Texts.get(game, Texts.CLOSE);

    content = new Table(skin);
    if (!manual) {
      Label label = new Label(newVerLabel, skin, "default");
      label.setWrap(true);
      label.setColor(Color.GREEN);
      content.add(label).pad(quarterUnit).width(textWidth);
      content.row();
    }
    if (entries != null) {
      ClickListener debugClick = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          countDebugClick();
        }
      };
      for (ChangelogEntry entry : entries) {
        Label label = new Label(entry.title, skin, "default");
        label.setWrap(true);
        content.add(label).pad(quarterUnit).width(textWidth);
        content.row();
        for (int ln = 0; ln < entry.lines.size(); ln++) {
          String line = entry.lines.get(ln);
          Label lineLabel = new Label(line, skin, "default");
          lineLabel.setWrap(true);
          // Item lines are one and a quarter units narrower than the title. The last line of an
          // entry gets half a unit of bottom padding before the separator, and the other lines get
          // an eighth.
          content.add(lineLabel).padLeft(quarterUnit).padRight(quarterUnit)
              .padBottom(ln == entry.lines.size() - 1 ? halfUnit : eighthUnit).width(textWidth - unit - quarterUnit);
          content.row();
        }
        Label separator = new Label("·   ·   ·    ", skin, "label_small");
        separator.setAlignment(Align.center);
        separator.setColor(Color.LIGHT_GRAY);
        content.add(separator).center().width(textWidth);
        content.row();
        // Separators count taps only in manual mode while debug info is off. When debug info is
        // on, the SHOW DEBUG INFO label below is added instead.
        if (manual && !DebugInfo.isEnabled()) {
          separator.addListener(debugClick);
        }
      }
    }
    if (manual && DebugInfo.isEnabled()) {
      // add "Show Debug Info" button
      Label showDebugLabel = new Label("[ SHOW DEBUG INFO ]", skin);
      showDebugLabel.setAlignment(Align.center);
      showDebugLabel.setColor(Color.BLUE);
      content.add(showDebugLabel).center().width(textWidth).pad(unit);
      content.row();
      showDebugLabel.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          showDebugLines();
        }
      });
    }

    ScrollPane scroll = new ScrollPane(content, skin);
    scroll.setScrollbarsOnTop(true);
    mainTable.add(scroll);
    // Horizontal scrolling is disabled, so the labels wrap to textWidth and only vertical
    // scrolling remains.
    scroll.setScrollingDisabled(true, false);
    if (!manual && continueListener != null) {
      TextButton continueButton = new TextButton(continueLabel, skin, "button_normal");
      continueButton.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          // The listener opens the manual dialog before this one hides. hide then saves the
          // version, because this dialog is not manual.
          if (continueListener != null) continueListener.onContinue();
          hide();
        }
      });
      buttonsTable.add(continueButton).size(textWidth, continueButton.getHeight() * 1.1f).padTop(quarterUnit).expand()
          .padLeft(unit / 2).padRight(unit / 2);
      buttonsTable.row();
    }
    TextButton closeButton = new TextButton(closeLabel, skin, "button_big");
    closeButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        hide();
      }
    });
    buttonsTable.add(closeButton).size(textWidth, closeButton.getHeight() * 1.1f).padTop(quarterUnit).expand()
        .padLeft(unit / 2).padRight(unit / 2);
    buttonsTable.row();
  }

  /**
   * Taps are counted only while DebugInfo reports disabled. Reaching 13 starts debug info and logs
   * the stage size as its first lines.
   */
  void countDebugClick() {
    if (!DebugInfo.isEnabled()) {
      if (++debugClickCount >= 13) {
        DebugInfo.start();
        DebugInfo.addLine("START LOG");
        DebugInfo.addLine("Stage size= " + getStage().getWidth() + " x " + getStage().getHeight());
      }
    }
  }

  /**
   * Every way of closing goes through here, so an auto-shown dialog saves the version whether
   * Continue or Close was used.
   */
  @Override
  public void hide() {
    super.hide();
    if (!manual) saveLastVersion(game);
  }

  /**
   * Appends the current debug lines below the existing content, so each further tap appends them
   * again. It depends on content and the unit sizes set in build.
   */
  void showDebugLines() {
    for (String line : DebugInfo.getLines()) {
      Label debugLineLabel = new Label(line, getSkin(), "label_tiny");
      debugLineLabel.setWrap(true);
      content.add(debugLineLabel).padLeft(quarterUnit).padRight(quarterUnit).padTop(0).padBottom(eighthUnit)
          .width(textWidth - unit).row();
    }
  }
}
