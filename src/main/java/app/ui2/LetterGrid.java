/*
 * Lays out an on-screen keyboard of two rows of tappable tiles inside a given rectangle and
 * forwards each chosen character to a handler. attach must run first, because it stores the
 * assets, area, container and handler that setText uses. It also registers a stage listener, so
 * typed keys arrive as upper-case characters through the same path as tile taps. setText rebuilds
 * the tiles whenever the text changes and fades the old ones out. setTabState then swaps the
 * picture on the tile named tile_tab.
 */
package app.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class LetterGrid {
    // Colors
    private static final Color tileColorLight = new Color(1088045311);
    private static final Color tileColorDark = new Color(-364887809);
    private static final Color tileColorHover = new Color(1616928944);
    private static final Color tileColorFocus = new Color(-453034576);

    /**
     * Receives each character from both tile taps and typed keys; dispatchChar ignores its return
     * value.
     */
    public interface CharHandler {
        int onChar(char ch);
    }

    Rectangle area;
    Assets assets;
    Table container;
    CharHandler charHandler;

    boolean nextMode = false;
    ArrayList<DraggableTile> tiles;
    int stageHeight;

    /**
     * Shared by every tile, so taps and key presses both go through dispatchChar.
     */
    DraggableTile.TileTapListener keyListener = new DraggableTile.TileTapListener() {
        @Override
        public boolean onTileTapped(DraggableTile tile, char ch) {
            return dispatchChar(ch);
        }
    };

    /**
     * The last text laid out; setText compares against it so it does not rebuild for the same
     * string.
     */
    String currentText = "";

    public void attach(GameApp game, Stage stage, Table myContainer, 
            Rectangle layoutDescriptor, CharHandler onCharHandler) {
        assets = game.getAssets();
        area = layoutDescriptor;
        container = myContainer;
        charHandler = onCharHandler;
        stageHeight = (int) stage.getHeight();
        final float screenWidth = area.width;

        nextMode = false;
        tiles = new ArrayList<>();

        stage.addListener(new InputListener() {
            @Override
            public boolean keyTyped(InputEvent event, char ch) {
                // Key events with a zero char are left unhandled. Other characters are upper-cased
                // before dispatch, so typing 'a' sends 'A'.
                if (ch != 0) return dispatchChar(Character.toUpperCase(ch));
                return false;
            }
        });
    }

    public void setText(String text) {
        if (text.equals(currentText)) return;
        currentText = text;

        // two rows: the text, with a tab key at the start of the second row and a special key closing each row
        final char[][] chars = new char[2][];
        int i, j;
        // Each row gets one closing key, and the second row also gets a leading tab. For text of
        // length 7 the row width is (7+3)/2 = 5: row 0 is four letters and '\b', and row 1 is
        // '\t', three letters and '@', which uses all seven letters.
        int maxRowLen = (text.length() + 3) / 2;
        int pos = 0;
        for (j = 0; j < 2; j++) {
            chars[j] = new char[maxRowLen];
            for (i = 0; i < maxRowLen; i++) {
                char ch;
                if (i == maxRowLen - 1) ch = j == 0 ? '\b' : '@';
                else if (i == 0 && j == 1) ch = '\t';
                else ch = text.charAt(pos++);
                chars[j][i] = ch;
            }
        }

        // Old tiles lose their overlays and fade out over 0.2 s, then are removed 0.25 s later.
        // The list is cleared at once, so it holds only the new set.
        if (tiles.size() > 0) {
            for (DraggableTile t : tiles) {
                t.removeOverlays();
                t.setName(null); // so setTabState finds the new tab tile, not the fading one
                t.addAction(Actions.sequence(Actions.fadeOut(.2f), Actions.delay(0.25f), Actions.removeActor()));
            }
            tiles.clear();
        }

        // Both rows were built with the same length, so this gives the same count as before.
        maxRowLen = 0;
        for (int k = 0; k < 2; k++) maxRowLen = Math.max(maxRowLen, chars[k].length);

        final float overlayScale = 0.98f;
        final float areaWidth = area.width * overlayScale;
        final float areaHeight = area.height * overlayScale;
        final float spacingX = (area.width - areaWidth) / 2;
        final float spacingY = (area.height - areaHeight) / 2;
        // The tiles fill 98% of the area, and the spare 2% is split into a margin on each side. A
        // 500-wide area with five columns gives 490/5 = 98 per tile and a margin of 5.
        final float width = areaWidth / maxRowLen;
        final float height = areaHeight / 2;

        for (j = 0; j < 2; j++) {
            for (i = 0; i < chars[j].length; i++) {
                char ch = chars[j][i];
                final float x = area.x + spacingX + i * width;
                // Row 0 sits at the top of the area and row 1 below it, because y is measured up
                // from the area's bottom.
                final float y = area.y + area.getHeight() - (height * (1 + j) + spacingY);
                String name = LetterUtils.letterCode(ch);
                TextureRegion selectedGold = assets.selectedGoldRegion;
                TextureRegion selectedWhite = assets.selectedWhiteRegion;
                DraggableTile tile = new DraggableTile(ch, assets.getBigRegion(name));
                tile.setClickHandler(keyListener);
                tile.setSize(width, height);
                tile.setOrigin(tile.getWidth() / 2, tile.getHeight() / 2);
                tile.setPosition(x + width / 2, y + height / 2, Align.center);
                // New tiles start fully transparent and fade in over 0.2 s at the end of the loop.
                tile.setColor(tile.getColor().r, tile.getColor().g, tile.getColor().b, 0.0f);
                tile.setTouchEnabled(true);
                tile.setName("tile" + name);

                Image overlay1 = new Image(selectedGold);
                overlay1.setSize(width, height);
                overlay1.setOrigin(overlay1.getWidth() / 2, overlay1.getHeight() / 2);
                overlay1.setPosition(x + width / 2, y + height / 2, Align.center);
                overlay1.setColor(overlay1.getColor().r, overlay1.getColor().g, overlay1.getColor().b, 0.0f);
                // The overlays are added after their tile so they draw on top, and they ignore
                // touches so taps reach the tile underneath.
                overlay1.setTouchable(Touchable.disabled);

                Image overlay2 = new Image(selectedWhite);
                overlay2.setSize(width, height);
                overlay2.setOrigin(overlay2.getWidth() / 2, overlay2.getHeight() / 2);
                overlay2.setPosition(x + width / 2, y + height / 2, Align.center);
                overlay2.setColor(overlay2.getColor().r, overlay2.getColor().g, overlay2.getColor().b, 0.0f);
                overlay2.setTouchable(Touchable.disabled);

                tile.setOverlays(overlay1, overlay2);

                container.addActor(tile);
                container.addActor(overlay1);
                container.addActor(overlay2);
                tiles.add(tile);

                tile.addAction(Actions.sequence(Actions.fadeIn(.2f)));
            }
        }
    }

    /**
     * Stores the mode and swaps the tab tile's picture between the _next and _tab regions. Nothing
     * changes if no tile_tab actor exists or the region is missing.
     */
    public void setTabState(boolean next) {
        nextMode = next;
        final String TILE_TAB = "tile_tab";
        Actor a = container.findActor(TILE_TAB);
        if (a != null) {
            TextureRegion img = assets.getBigRegion(next ? "_next" : "_tab");
            if (img != null) ((DraggableTile) a).setDrawable(new TextureRegionDrawable(img));
        }
    }

    /**
     * Always reports the event as handled, whether or not a handler is set.
     */
    private boolean dispatchChar(char ch) {
        if (charHandler != null) charHandler.onChar(ch);
        return true;
    }

}
