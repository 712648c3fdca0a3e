/*
 * Shows trophies on a drawn cabinet inside a vertically scrolling dialog with one close button.
 * build takes 85% of the shorter stage side as the base size and passes it to buildCabinetTable.
 * From that size and the trophy count, buildCabinetTable derives the number of shelves, the slots
 * per shelf and every strip size. The cabinet is a table with one panel cell; shelves, walls, an
 * atlas picture, trophy images and name labels are added on top as freely positioned actors. Each
 * Trophy's id selects its atlas region, and its label, when not blank, is drawn on a plate under
 * it.
 */
package app.ui;

import app.promo.StringUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

public class TrophyCabinetDialog extends BaseDialog {
    Skin skin;
    String buttonText;
    TextureAtlas atlas;

    /**
     * RGBA colors for the panel, the shelf boards and walls, the light edge strips, and the name
     * plates and their text.
     */
    static private final Color panelColor = new Color(0x723921ff);
    static private final Color shelfColor = new Color(0xe29e4bff);
    static private final Color edgeColor = new Color(0xf6e0c8ff);
    static private final Color labelBackgroundColor = new Color(0x651a04ff);
    static private final Color labelTextColor = new Color(0xffffffff);

    /**
     * One slot's content: an id above 0 picks the atlas region "trophy" plus the id, and any other
     * id leaves the slot without an image.
     */
    public static class Trophy {
        public Trophy(int trophyId, String label) {
            this.trophyId = trophyId;
            this.label = label;
        }

        public int trophyId;
        public String label;
    }
    /**
     * Read in order, so the first entry goes to the left of the top shelf; null is treated as no
     * trophies.
     */
    ArrayList<Trophy> trophies;

    public TrophyCabinetDialog(Skin skin, String windowTitle,
                               String buttonText, TextureAtlas atlas, ArrayList<Trophy> trophies) {
        super (windowTitle, skin, "dialog");
        this.skin = skin;
        this.buttonText = buttonText;
        this.atlas = atlas;
        this.trophies = trophies;
    }

    /**
     * All sizes are fractions of targetFitSize: for 400 the side margin is 20, the bottom margin
     * 24 and the space below the lowest shelf 220.
     */
    private Table buildCabinetTable(float targetFitSize) {
        int trophyCount = trophies == null ? 0 : trophies.size();

        int shelfCount;
        float shelfHeight, outerMargin = 0.05f * targetFitSize, outerMarginBottom = 0.06f * targetFitSize, contentWidth, innerMargin;
        float extraMarginBottom = 0.55f * targetFitSize;
        int shelfItemCount = 3;

        // Four or fewer trophies give two shelves and five or six give three. More than six use
        // three slots per shelf and as many shelves as needed, so seven gives (7 - 1) / 3 + 1 = 3.
        // No trophies still draws two empty shelves.
        if (trophyCount <= 6) {
            // up to six trophies: taller shelves with two trophies each
            if (trophyCount <= 4)
                shelfItemCount = 2;

            shelfHeight = targetFitSize * 0.4f;
            // shelfItemCount briefly holds the shelf count here before being reset to the slots
            // per shelf.
            shelfCount = shelfItemCount;
            shelfItemCount = 2;
        } else {
            shelfHeight = targetFitSize * 0.28f;
            shelfCount = (trophyCount - 1) / shelfItemCount + 1;
        }

        float lipHeight = shelfHeight * 0.1f;
        float edge = lipHeight * 0.4f;
        contentWidth = targetFitSize * 0.8f;
        innerMargin = shelfHeight * 0.12f;

        // Width holds one shelfHeight per slot plus the side margins. With 400 and two slots,
        // shelfHeight is 160, giving 2 * 160 + 40 = 360; two shelves give a height of 320 + 24 +
        // 220 = 564.
        float cabinetWidth = shelfItemCount * shelfHeight + 2 * outerMargin;
        float cabinetHeight = shelfCount * shelfHeight + outerMarginBottom + extraMarginBottom;

        Actor cabinetPanel = WidgetFactory.rect(panelColor, 0, 0, cabinetWidth, cabinetHeight);
        Table cabinetAndTrophiesTable = new Table(skin);
        cabinetAndTrophiesTable.setSize(cabinetPanel.getWidth(), cabinetPanel.getHeight());
        cabinetAndTrophiesTable.add(cabinetPanel).size(cabinetPanel.getWidth(), cabinetPanel.getHeight());
        float bottom = 0;
        // Draws shelfCount + 1 boards, from the floor of the lowest shelf up to a doubled top
        // board, each with a light edge strip near its upper side. The first board's y is kept as
        // the top of the bottom area.
        for (int i = 0; i < shelfCount + 1; ++i) {
            float shelfRectY = i * shelfHeight + extraMarginBottom;
            float shelfRectHeight = i < shelfCount ? lipHeight : 2 * lipHeight;
            cabinetAndTrophiesTable.addActor(WidgetFactory.rect(new Color(shelfColor), 0, shelfRectY, cabinetPanel.getWidth(), shelfRectHeight));
            cabinetAndTrophiesTable.addActor(WidgetFactory.rect(new Color(edgeColor), outerMargin, shelfRectY + shelfRectHeight - 1.85f * edge, contentWidth, edge));
            if (i == 0)
                bottom = shelfRectY;
        }
        // right wall, bottom and left wall
        cabinetAndTrophiesTable.addActor(WidgetFactory.rect(new Color(shelfColor), cabinetPanel.getWidth() - innerMargin, 0, innerMargin, cabinetPanel.getHeight()));
        cabinetAndTrophiesTable.addActor(WidgetFactory.rect(new Color(shelfColor), 0, 0, cabinetPanel.getWidth(), bottom));
        cabinetAndTrophiesTable.addActor(WidgetFactory.rect(new Color(shelfColor), 0, 0, innerMargin, cabinetPanel.getHeight()));
        // The atlas picture fills the area below the lowest board, inset by lipHeight on every
        // side.
        cabinetAndTrophiesTable.addActor(ShapeFactory.regionImage(atlas.findRegion("cabinet"), lipHeight, lipHeight, cabinetPanel.getWidth() - lipHeight - lipHeight, bottom - lipHeight - lipHeight));
        cabinetAndTrophiesTable.addActor(WidgetFactory.rect(new Color(edgeColor), edge, edge, edge, cabinetPanel.getHeight() - 2.5f * edge));

        float labelWidth = shelfHeight * 0.4f;
        // Slots fill left to right, top shelf first. With two shelves of two, the third trophy
        // gets column 0 and row 2 - 1 - 1 = 0, the bottom shelf. x and y are the middle of the
        // slot in table coordinates.
        for (int i = 0; i < trophyCount; ++i) {
            int column = i % shelfItemCount;
            int row = shelfCount - i / shelfItemCount - 1;
            float x = column * shelfHeight + outerMargin + shelfHeight / 2;
            float y = row * shelfHeight + extraMarginBottom + shelfHeight / 2;
            int trophyId = trophies.get(i).trophyId;
            if (trophyId > 0)
                cabinetAndTrophiesTable.addActor(ShapeFactory.trophyImage(atlas.findRegion("trophy" + trophyId), x, y, shelfHeight * 0.85f, shelfHeight * 0.85f));
            String trophyName = trophies.get(i).label;

            if (!StringUtils.isBlank(trophyName)) {
                // The plate sits 0.38 shelf heights below the slot middle, raised by half its own
                // height, and the label is centered on it once both exist.
                Image labelBackground = ShapeFactory.coloredImage(labelBackgroundColor, x, y - 0.38f * shelfHeight + innerMargin * 0.5f, labelWidth, innerMargin);
                cabinetAndTrophiesTable.addActor(labelBackground);
                Label labelActor = new Label(trophyName, skin, "label_tiny");
                labelActor.setColor(labelTextColor);
                LayoutHelper.centerLabelOn(labelActor, labelBackground);
                cabinetAndTrophiesTable.addActor(labelActor);
            }
        }
        return cabinetAndTrophiesTable;
    }

    @Override
    public void build(Stage stage) {
        // Padding is 5% of the shorter stage side, kept as a float, with three times that on top.
        float padding = Math.min(stage.getWidth(), stage.getHeight()) * 0.05f;
        pad(padding);
        padTop(padding * 3);

        Skin skin = this.getSkin();

        Table mainTable = new Table(skin);
        add(mainTable).expand().fill();
        row();

        Table buttonTable = new Table(skin);
        add(buttonTable);

        // build cabinet
        float targetFitSize = Math.min(stage.getWidth(), stage.getHeight()) * 0.85f;
        // An 800 by 480 stage gives 408 as the base size for every cabinet measure.
        Table cabinetAndTrophiesTable = buildCabinetTable(targetFitSize);

        ScrollPane trophyScrollPane = new ScrollPane(cabinetAndTrophiesTable, skin, "scrollpane_transparent");
        mainTable.add(trophyScrollPane);
        // Only vertical scrolling is allowed, so a tall cabinet with many shelves scrolls instead
        // of widening the dialog.
        trophyScrollPane.setScrollingDisabled(true, false);

        TextButton closeButton = new TextButton(buttonText, skin, "button_normal");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Closing is the only action; nothing is reported back.
                hide();
            }
        });
        buttonTable
                .add(closeButton)
                .size(closeButton.getWidth() * 1.5f, closeButton.getHeight() * 1.3f)
                .padTop(padding)
                .expand()
                .padLeft(padding / 2)
                .padRight(padding / 2);
    }
}
