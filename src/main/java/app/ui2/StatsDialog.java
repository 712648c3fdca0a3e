/*
 * Builds a scrolling dialog listing the player's statistics, read fresh from GameStats and
 * QuizStats on every build. Each section is a heading label followed by StatsRow tables holding a
 * label, a formatted count and, where there is a base, a grey ratio; histogram entries equal to
 * zero get no row. All rows share one dark translucent texture that build creates and hide
 * disposes, so build must run before hide. A close button under the scroll pane hides the dialog.
 */
package app.ui2;

import app.promo.StringUtils;
import app.ui.BaseDialog;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Dialog showing the player's game statistics.
 */
public class StatsDialog extends BaseDialog {

    GameApp game;
    /**
     * Created in build from a 1x1 pixmap, shared by every row, released in hide.
     */
    Texture rowBackground;

    public StatsDialog(GameApp game) {
        super(game.getText("window_stats_title"), game.getSkin(), "dialog");
        this.game = game;
    }

    @Override
    public void build(Stage stage) {
        float windowWidth = stage.getWidth();
        float windowHeight = stage.getHeight();
        float lowestUnit = (windowWidth > windowHeight ? 0.80f : 0.92f);
        float dialogWidth = Math.round(lowestUnit * windowWidth);

        // Base spacing unit for every pad in the dialog; the top gets five units, the other sides
        // one.
        float spc = game.uiSizeLarge * 0.5f;
        pad(spc);
        padTop(spc * 5);

        Skin skin = getSkin();

        // the layout of this dialog is of two rows: the scroll pane plus the bottom
        // button pane

        Table scrollPane = new Table(skin);
        // This cell grows to take all spare space, so the button row below keeps only its natural
        // height.
        add(scrollPane).expand().fill();
        row();

        Table buttonPane = new Table(skin);
        add(buttonPane);

        // trophy TOP
        float trophySize = game.uiSizeSmall * 4.0f;
        Table trophySmall = new Table();
        Image trophyImg;
        trophyImg = new Image(game.getAssets().getUiControlRegion("trophy3"));
        trophyImg.setScaling(Scaling.fit);
        trophySmall.add(trophyImg).size(trophySize, trophySize).pad(spc / 2).padBottom(spc);

        Table trophyBig = new Table();
        trophyImg = new Image(game.getAssets().getUiControlRegion("trophy5"));
        trophyImg.setScaling(Scaling.fit);
        trophyBig.add(trophyImg).size(trophySize, trophySize).pad(spc / 2).padBottom(spc);

        // solid white
        Pixmap pixWhite = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixWhite.setColor(Color.WHITE);
        pixWhite.fill();

        // a semi-transparent dark gray
        Pixmap pixBlack = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixBlack.setColor(new Color(0x20202040));
        pixBlack.fill();

        // background of each stats row; hide releases its texture
        rowBackground = new Texture(pixBlack);
        pixWhite.dispose();
        pixBlack.dispose();
        // One drawable reused by every row, so all rows share rowBackground.
        Drawable blackBkg = new SpriteDrawable(new Sprite(rowBackground));

        // LOAD STATS
        GameStats gameStats = new GameStats(game);
        // Loaded again on each build, so reopening the dialog shows current values.
        gameStats.load();

        ScrollPane spane;
        float cellWidth;

        Table entriesTable = new Table(skin);
        entriesTable.add(trophySmall);
        entriesTable.row().pad(spc / 2);

        // WORD HISTOGRAM

        cellWidth = game.uiSizeSmall * 26;

        Label labelTrophies = new Label(game.getText("stats_tit1"), skin, "label_outline");
        labelTrophies.setFontScale(0.75f);
        labelTrophies.pack();
        entriesTable.add(labelTrophies).pad(spc / 4).row();

        StatsRow statsRow;
        int modes = 3;
        // one row per mode, then a total row
        for (int t = 0; t <= modes; t++) {
            int histogramValue;
            if (t == 0) histogramValue = gameStats.typeOneCount;
            else if (t == 1) histogramValue = gameStats.typeTwoCount;
            else histogramValue = gameStats.typeThreeCount;

            String modeLabel = game.getText("stats_mode" + (t + 1));
            String countText = formatCount(histogramValue);
            String ratioText = formatRatio(histogramValue, gameStats.getWinCount());

            if (t == modes) {
                countText = formatCount(gameStats.getWinCount());
                modeLabel = game.getText("stats_total");
                ratioText = "";
            }

            statsRow = new StatsRow(skin);
            statsRow.fillRow(cellWidth, modeLabel, countText, ratioText, blackBkg, false);
            entriesTable.row();
            entriesTable.row();
            entriesTable.add(statsRow).width(cellWidth).padLeft(spc / 4).padRight(spc / 4).padTop(spc);
        }

        entriesTable.row();
        Label labelWordHistogram = new Label(game.getText("stats_tit2"), skin, "label_outline");
        labelWordHistogram.setFontScale(0.75f);
        labelWordHistogram.pack();
        entriesTable.add(labelWordHistogram).pad(spc / 4).padTop(spc).row();

        // One extra pass adds the total row; index n is shown as n + 1, and any value of zero, the
        // total included, gets no row.
        for (int n = 0; n < gameStats.lengthHistogram.length + 1; n++) {
            int histogramValue;
            if (n < gameStats.lengthHistogram.length) histogramValue = gameStats.lengthHistogram[n];
            else histogramValue = gameStats.getLengthTotal();

            if (histogramValue != 0) {
                String rowLabel = game.getText("stats_label_words1") + " " + (n + 1) + " " + game.getText("stats_label_words2");
                String countText = formatCount(histogramValue);
                // Ratios in this section use the length total as base, not the win count.
                String ratioText = formatRatio(histogramValue, gameStats.getLengthTotal());

                if (n == gameStats.lengthHistogram.length) {
                    countText = formatCount(gameStats.getLengthTotal());
                    rowLabel = game.getText("stats_total");
                    ratioText = "";
                }

                statsRow = new StatsRow(skin);
                statsRow.fillRow(cellWidth, rowLabel, countText, ratioText, blackBkg, false);
                entriesTable.row();
                entriesTable.row();
                entriesTable.add(statsRow).width(cellWidth).padLeft(spc / 4).padRight(spc / 4).padTop(spc);
            }
        }

        entriesTable.row();
        Label labelSize = new Label(game.getText("stats_tit3"), skin, "label_outline");
        labelSize.setFontScale(0.75f);
        labelSize.pack();
        entriesTable.add(labelSize).pad(spc / 4).padTop(spc).row();

        // Same pattern for sizes: index 2 reads as "3 x 3". Ratios and the final total use the win
        // count, so with no wins the total row is left out.
        for (int iSize = 0; iSize < gameStats.levelHistogram.length + 1; iSize++) {
            int histogramValue;
            if (iSize < gameStats.levelHistogram.length) histogramValue = gameStats.levelHistogram[iSize];
            else histogramValue = gameStats.getWinCount();

            if (histogramValue != 0) {
                String sizeTerm = game.getText("stats_label_size");
                String rowLabel = sizeTerm + " " + (iSize + 1) + " x " + (iSize + 1);
                String countText = formatCount(histogramValue);
                String ratioText = formatRatio(histogramValue, gameStats.getWinCount());

                if (iSize == gameStats.levelHistogram.length) {
                    countText = formatCount(gameStats.getWinCount());
                    rowLabel = game.getText("stats_total");
                    ratioText = "";
                }

                statsRow = new StatsRow(skin);

                statsRow.fillRow(cellWidth, rowLabel, countText, ratioText, blackBkg, false);
                entriesTable.row();
                entriesTable.row();
                entriesTable.add(statsRow).width(cellWidth).padLeft(spc / 4).padRight(spc / 4).padTop(spc);
            }
        }

        // TOTAL CELLS  FILLED
        entriesTable.row();
        Label labelCells = new Label(game.getText("stats_tit4"), skin, "label_outline");
        labelCells.setFontScale(0.75f);
        labelCells.pack();
        entriesTable.add(labelCells).pad(spc / 4).padTop(spc).row();

        // A single row with no ratio, showing totalWordLength.
        String cellValue = game.getText("stats_label_cells");
        String cellHistogram = formatCount(gameStats.totalWordLength);
        statsRow = new StatsRow(skin);
        statsRow.fillRow(cellWidth, cellValue, cellHistogram, "", blackBkg, false);
        entriesTable.row();
        entriesTable.row();
        entriesTable.add(statsRow).width(cellWidth).padLeft(spc / 4).padRight(spc / 4).padTop(spc);

        // trophy BOTTOM
        entriesTable.row();
        // Ends the game-stats part; the quiz section follows under it.
        entriesTable.add(trophyBig).padTop(spc * 2);


        // QUIZ STATS

        QuizStats quizStats = new QuizStats(game);
        quizStats.load();

        entriesTable.row();
        Label labelQuiz = new Label(game.getText("stats_tit5"), skin, "label_outline");
        labelQuiz.setFontScale(0.75f);
        labelQuiz.pack();
        entriesTable.add(labelQuiz).pad(spc / 4).padTop(spc).row();

        modes = 3;
        // Three rows: total, correct and best score. Only the correct row gets a ratio, against
        // totalQuizzes, e.g. 6 of 8, and it stays empty when either number is zero.
        for (int t = 0; t < modes; t++) {
            int histogramValue = 0;
            if (t == 0) histogramValue = quizStats.totalQuizzes;
            else if (t == 1) histogramValue = quizStats.correctQuizzes;
            else histogramValue = quizStats.bestScore;

            String quizLabel = game.getText("stats_label_quiz" + (t + 1));
            String countText = formatCount(histogramValue);

            String ratioText = "";
            if (t == 1) ratioText = formatRatio(histogramValue, quizStats.totalQuizzes);

            statsRow = new StatsRow(skin);
            statsRow.fillRow(cellWidth, quizLabel, countText, ratioText, blackBkg, false);
            entriesTable.row();
            entriesTable.row();
            entriesTable.add(statsRow).width(cellWidth).padLeft(spc / 4).padRight(spc / 4).padTop(spc);
        }

        spane = new ScrollPane(entriesTable, skin, "scrollpane_transparent");
        // Vertical scrolling only, so rows keep the width set above.
        spane.setScrollingDisabled(true, false);

        scrollPane.add(spane);

        TextButton okButton = new TextButton(game.getText("but_label_close"), skin, "button_big");
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Goes through the overridden hide, which also releases the row texture.
                hide();
            }
        });

        // The button is 1.5 times its preferred width and 1.3 times its preferred height.
        buttonPane.add(okButton).size(okButton.getWidth() * 1.5f, okButton.getHeight() * 1.3f).padTop(spc);
    }

    @Override
    public void hide() {
        // Base hide runs first, then rowBackground is freed; calling hide before build finds it
        // null and throws.
        super.hide();
        rowBackground.dispose();
    }

    @Override
    public Bounds getPopupBounds(Stage stage) {
        // The last two values follow the stage, 99 percent of its width and height; the first two
        // are fixed.
        return new Bounds(
                160.0f,
                160.0f,
                stage.getWidth() * 0.99f,
                stage.getHeight() * 0.99f);
    }

    String formatCount(int i) {
        return StringUtils.formatNumber(i);
    }

    /**
     * Empty when either value is zero, which also keeps a zero base away from formatFraction. The
     * text is wrapped in libGDX colour markup, drawn grey only when the label font has markup
     * enabled.
     */
    String formatRatio(int count, int total) {
        if (count == 0 || total == 0) return "";
        return "[#AAAAAA](" + StringUtils.formatFraction(total, count, 0, true) + ")[]";
    }

    /**
     * fillRow only appends cells, so calling it twice on one row adds a second set of three
     * columns.
     */
    public class StatsRow extends Table {
        Skin skin;

        public StatsRow(Skin skin) {
            super(skin);

            this.skin = skin;
        }

        /**
         * Columns take 45, 30 and 20 percent of width, leaving 5 percent free: width 260 gives
         * 117, 78 and 52, with padding width / 200, here 1.3. useBigFont changes only the second
         * and third columns; the first always uses label_small. Null texts show as empty.
         */
        public void fillRow(float width, String col1, String col2, String col3, Drawable background, boolean useBigFont) {
            if (background != null) setBackground(background);

            float sep = width / 50;
            String smallTextFont;
            if (useBigFont) smallTextFont = "label_small";
            else smallTextFont = "label_tiny";

            Label label;
            label = new Label(col1 == null ? "" : col1, skin, "label_small");
            label.setColor(Color.WHITE);
            label.setAlignment(Align.left);
            add(label).width(0.45f * width);

            label = new Label(col2 == null ? "" : col2, skin, smallTextFont);
            label.setColor(Color.WHITE);
            label.setAlignment(Align.right);
            add(label).width(0.30f * width);

            label = new Label(col3 == null ? "" : col3, skin, smallTextFont);
            label.setColor(Color.WHITE);
            label.setAlignment(Align.center);
            add(label).width(0.20f * width);

            pad(sep / 4);
        }
    }
}
