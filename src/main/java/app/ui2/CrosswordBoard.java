/*
 * Builds an on-screen keyboard of letter tiles from a character grid and sends both tile taps and
 * typed keys to one LetterListener. build must run first: it stores the assets and table, and
 * places one DraggableTile per layout character. On each tile it stacks two transparent overlay
 * images, gold and white, then registers a key listener on the whole stage. setNext later swaps
 * the picture on the tile named "tile_tab" between two regions. Both input paths end in dispatch,
 * which always reports the event as handled.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class CrosswordBoard {

    private static final Color COLOR_LIGHT = new Color(0x40da40ff);
    private static final Color COLOR_DARK = new Color(0xea4040ff);
    private static final Color COLOR_MID = new Color(0x606060b0);
    private static final Color COLOR_ALT = new Color(0xe4ff3db0);

    Assets assets;
    Rectangle bounds;
    /**
     * Holds the tiles in row-major layout order; a new list is created on every build.
     */
    ArrayList<DraggableTile> tiles;
    Table table;
    int screenHeight;

    public interface LetterListener {
        int onLetter(char letter);
    }
    /**
     * May be null, in which case dispatch drops letters but still returns true.
     */
    LetterListener letterHandler;

    /**
     * Records which region the "tile_tab" tile shows. build resets it to false without touching
     * any texture.
     */
    boolean nextMode = false;

    public void build(GameApp d, Stage stage, Table table, Rectangle boardBounds, int kbLayout, LetterListener listener) {

        this.assets = d.getAssets();
        this.bounds = boardBounds;
        this.table = table;
        this.letterHandler = listener;
        this.screenHeight = (int) stage.getHeight();

        float controlHeight = boardBounds.width;
        nextMode  = false;

        tiles = new ArrayList<>();

        // A null layout creates no tiles, but the key listener below is still registered.
        char[][] layout = KeyboardLayout.loadLayout(d.getSettings(), kbLayout);
        if(layout!=null) {

            // The longest row sets the column width, so every row shares the same cell width;
            // shorter rows start at the left edge and simply end sooner.
            int maxLen = 0;
            for(int i=0; i<layout.length; ++i)
                maxLen = Math.max(maxLen, layout[i].length);

            // This leaves a 1% margin on each side. For example, a width of 500 gives innerWidth
            // 490 and pxOffX 5.
            float innerWidth = 0.98f * boardBounds.width ;
            float innerHeight = 0.98f * boardBounds.height;

            float pxOffX = (boardBounds.width - innerWidth) / 2;
            float pxOffY = (boardBounds.height - innerHeight) / 2;

            // For example, innerWidth 490 with maxLen 10 gives letterSize 49, and innerHeight 196
            // with 4 rows gives letterSpaceY 49.
            float letterSize = innerWidth / maxLen;
            float letterSpaceY = innerHeight / layout.length;

            float px, py;
            for(int r = 0; r < layout.length; ++r){
                for(int c=0; c<layout[r].length; ++c) {

                    char letter = layout[r][c];
                    px = boardBounds.x + pxOffX + c * letterSize;
                    // Stage y grows upward, so rows are counted down from the top. The bottom edge
                    // of row r lies (r+1) row heights plus the margin below the board's top.
                    py = boardBounds.y + boardBounds.getHeight() - ( (r+1 )* letterSpaceY + pxOffY);

                    String letterS = LetterUtils.letterCode(letter);

                    TextureRegion
                            selectedRegion = assets.selectedGoldRegion,
                            selectedRegion1 = assets.selectedWhiteRegion;

                    DraggableTile letterActor = new DraggableTile(letter, assets.getBigRegion(letterS));
                    letterActor.setClickHandler(tileListener);

                    letterActor.setSize(letterSize, letterSpaceY);
                    letterActor.setOrigin(letterActor.getWidth() / 2, letterActor.getHeight() / 2);

                    // Align.center puts the tile's centre at the centre of its cell; the two
                    // overlays use the same point, so all three stack exactly.
                    letterActor.setPosition( px + letterSize /2, py + letterSpaceY/2, Align.center);
                    letterActor.setTouchEnabled(true);
                    letterActor.setName("tile" + letterS);


                    Image imageSelected = new Image( selectedRegion );
                    imageSelected.setSize(letterSize, letterSpaceY);
                    imageSelected.setOrigin(imageSelected.getWidth() / 2, imageSelected.getHeight() / 2 );
                    imageSelected.setPosition( px + letterSize /2, py + letterSpaceY/2, Align.center);
                    // Alpha 0 keeps the overlay invisible until something raises it. Disabling
                    // touch lets taps pass through to the tile underneath.
                    imageSelected.setColor(imageSelected.getColor().r, imageSelected.getColor().g, imageSelected.getColor().b, 0);
                    imageSelected.setTouchable(Touchable.disabled);


                    Image imageWrong = new Image( selectedRegion1 );
                    imageWrong.setSize(letterSize, letterSpaceY);
                    imageWrong.setOrigin(imageWrong.getWidth() / 2, imageWrong.getHeight() / 2 );
                    imageWrong.setPosition( px + letterSize /2, py + letterSpaceY/2, Align.center);
                    imageWrong.setColor(imageWrong.getColor().r, imageWrong.getColor().g, imageWrong.getColor().b, 0);
                    imageWrong.setTouchable(Touchable.disabled);

                    letterActor.setOverlays(imageSelected, imageWrong);

                    // The overlays are added after the tile, so they are drawn on top of it.
                    table.addActor( letterActor );
                    table.addActor( imageSelected );
                    table.addActor( imageWrong );

                    tiles.add(letterActor);
                }
            }
        }

        stage.addListener(new InputListener() {
            @Override
            public boolean keyTyped(InputEvent event, char character) {
                // The character 0 is ignored. Other characters are upper-cased first, so typing
                // 'a' and tapping 'A' reach the listener the same way.
                if(character!=0) return dispatch(Character.toUpperCase(character));
                return false;
            }
        });
    }

    /**
     * Does nothing when the mode has not changed. Otherwise it stores the mode and shows the
     * "_next" region for true or "_tab" for false. If the tile or region is missing, only nextMode
     * changes.
     */
    public void setNext(boolean mode){
        if(this.nextMode == mode) return;
        this.nextMode = mode;

        // update tab
        Actor a = table.findActor("tile_tab");
        if(a!=null){
            TextureRegion region = assets.getBigRegion( mode ? "_next" :  "_tab" );
            if(region!=null)
                ((DraggableTile) a).setDrawable(new TextureRegionDrawable(region));
        }
    }


    /**
     * One listener instance is shared by every tile created in build.
     */
    DraggableTile.TileTapListener tileListener = new DraggableTile.TileTapListener() {
        @Override
        public boolean onTileTapped(DraggableTile actor, char c) {
            return dispatch(c);
        }
    };

    /**
     * The int returned by the listener is ignored; returning true marks both tap and key events as
     * handled.
     */
    private boolean dispatch(char c) {
        if(letterHandler !=null)
            letterHandler.onLetter(c);
        return true;
    }
}
