package app.ui2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

import app.ui.ParticleActor;
import app.ui.ScaleUtils;

/**
 * Builds a square board of cell images inside a Table from a Crossword and keeps one CellView per
 * playable cell for later recolouring and animation. Views are indexed cells[x][dataRow], the same
 * coordinates the Crossword uses, while screen rows are flipped so that data row 0 is drawn at the
 * top.
 */
public class GridBoardView {
    // Color-schema used by grid
    Color bgColor     = new Color(0x202020ff);
    //Specific colours
    Color idleColor     = new Color(0xf0f0f0ff);
    Color selectedColor = new Color(0x74ff70ff);
    Color activeColor   = new Color(0xd3ff9eff);
    Color specialColor  = new Color(0x9c07b0ff);
    Color highlightColor= new Color(0x259b24ff);
    Color plainColor    = new Color(0x101010ff);

    // Time of the last touch down on a cell
    long lastTouchMillis=0;


    GameApp game;
    Assets assets;
    Rectangle bounds;
    Rectangle cellArea;
    Table table;
    ParticleEffect starEffect;
    // Made by configure and released by dispose.
    TextureAtlas starAtlas;
    Texture backgroundTexture;


    /**
     * Copies the loaded effect so every burst runs with its own particle state. The actor is
     * square by the target's width and is not touchable, so it never swallows taps meant for the
     * cell below.
     */
    private void spawnBurst(Actor target, float scale) {
        // cache parent bounds
        float x = target.getX();
        float y = target.getY();
        float w = target.getWidth();

        //create fresh particle effect
        ParticleEffect eff = new ParticleEffect(this.starEffect);
        ParticleActor smoke = new ParticleActor(eff);
        smoke.setTouchable(Touchable.disabled);
        smoke.setPosition(x, y);
        smoke.setSize(w,w);
        table.addActor(smoke);
        smoke.start(scale * 1.1f);

    }


    // Current rendering mode
    private int mode = 0;

    // Cell list
    CellView[][] cells = null;

    // Input listener
    InputListener touchListener;

    // Listener for touch events launched on cells. Uses row-columns to mark cells
    CellListener listener;



    /**
     * Must run before refresh or animatePoints. If the crossword or its cells are null, cells
     * stays null and both later calls find nothing to update. Each call adds new actors to the
     * table.
     */
    public void configure(GameApp game, Stage stage, Table table, Rectangle bounds, Crossword crossword, CellListener listener)
    {
        this.game     = game;
        this.assets   = game.getAssets();
        this.bounds = bounds;
        this.table    = table;
        this.listener = listener;

        float w = bounds.width;
        mode    = game.getSettings().helpMode;

        // GridBoardView initialisation
        this.starEffect = new ParticleEffect();
        starAtlas = new TextureAtlas(Gdx.files.internal("effects/star.atlas"));
        starEffect.load(Gdx.files.internal("effects/stars01.pe"), starAtlas);
        starEffect.scaleEffect(2f);

        // Both branches reassign every colour, so calling configure again after a theme switch
        // applies the new palette. The light values equal the field defaults.
        if (!game.getSettings().isNightTheme()) {
            //Light cells
            bgColor = new Color(0x202020ff);
            idleColor = new Color(0xf0f0f0ff);
            selectedColor = new Color(0x74ff70ff);
            activeColor = new Color(0xd3ff9eff);
            specialColor = new Color(0x9c07b0ff);
            highlightColor = new Color(0x259b24ff);
            plainColor = new Color(0x101010ff);
        }
        else{
            //Dark cells
            bgColor = new Color(0x0a101aff);
            idleColor = new Color(0x132848ff);
            selectedColor = new Color(0x1e427fff);
            activeColor = new Color(0x346cc1ff);
            specialColor = new Color(0xbc37f0ff);
            highlightColor = new Color(0x8bc34aff);
            plainColor = new Color(0xddddffff);

        }
        // Put cells area into bounds, centered, using the shorter edge
        float edge;
        edge = bounds.width * 0.98f;
        float h = bounds.height * 0.98f;
        if (!(edge < h))
            edge = h;
        Vector2 c = bounds.getCenter(new Vector2());
        edge = edge / 2.0f;
        cellArea = new Rectangle(c.x - edge, c.y - edge, edge * 2.0f, edge * 2.0f);

        //
        // Render cells into provided bounds
        //

        // Render background
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(bgColor);
        pixmap.fill();
        backgroundTexture = new Texture(pixmap);
        pixmap.dispose();
        Image background = new Image(backgroundTexture);
        background.setPosition(cellArea.x, cellArea.y);
        background.setSize(cellArea.width, cellArea.height);
        table.addActor(background);

        // Register touch listener
        // Cannot manage out of cell click to region cell participates on
        // Therefore, add some offset on each side to catch touch out of this cell but in its border cell
        touchListener = new InputListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Ignore
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                //Mark time point
                lastTouchMillis = System.currentTimeMillis();
                // Returning true is required in scene2d; without it this actor never receives the
                // matching touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Actor bg = event.getListenerActor();
                if (bg != null) {
                    // Coordinates are local to the tapped face. With width 50 the offset is 10, so
                    // a release at x = -10..70 still counts as a tap on this cell.
                    float offset = bg.getWidth() * 0.2f;
                    float left = -offset;
                    float right = bg.getWidth() + offset * 2.0f;
                    float bottom = bg.getHeight() + offset * 2.0f;
                    if (x >= left && x <= right && y >= left && y <= bottom) {
                        // A release more than 500 ms after the last touchDown is reported as a
                        // long touch. lastTouchMillis is a single field, so a second pointer going
                        // down overwrites it.
                        boolean longTouch = (System.currentTimeMillis() - lastTouchMillis) > 500;
                        notifyCellTap(event, longTouch);
                    }
                }
            }
        };

        float minCellSize = ScaleUtils.cellScale(game.getSettings().fontSize);
        if (crossword != null && crossword.cells != null) {


            int letter_style = game.getSettings().letterFont;
            // Creating cell grid from crossword playing field data
            // Ask for current texture atlas, width and height from game's asset
            TextureAtlas.AtlasRegion cell_base = assets.tilesAtlas.findRegion("cell000");
            int width = crossword.cells.length;
            // Reads column 0, so a crossword with an empty cells array throws here.
            int height = crossword.cells[0].length;

            // Render all entered letters
            // Re-render may be required after every cell value change
            float cellWidth = cellArea.width / width;
            // cellArea is square, so its width equals its height.
            float cellHeight = cellArea.width / height;
            cells = new CellView[width][height];
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    float cell_x = x * cellWidth + cellArea.x;
                    float cell_y = y * cellHeight + cellArea.y;
                    // Data row 0 is drawn at the top. For example, with height 10 the bottom
                    // screen row y=0 shows data row 9. Every later lookup uses ry, never the
                    // screen y.
                    int ry = height - y - 1; //Rendered position
                    Crossword.Cell2 c2 = crossword.cells[x][ry];
                    // Null data cells get no background, no face and no view, so cells[x][ry]
                    // stays null. Every reader of cells must skip nulls.
                    if (c2 == null) continue; // No cell here
                    char letter = c2.entered;

                    // Render background, for all cells
                    Image img = new Image(cell_base);
                    img.setPosition(cell_x, cell_y);
                    img.setSize(cellWidth, cellHeight);
                    img.setColor(idleColor);
                    table.addActor(img);

                    // Render letter for non-null cells
                    TextureRegion letterRegion = assets.getLetterRegion(LetterUtils.letterCode(letter), letter_style);
                    Image cellImage = new Image(letterRegion);

                    // Store for updates
                    CellView cv = this.new CellView(x, ry, img, cellImage, letter);


                    // Letter cell: scale around the cell center, add listener, view data and add into render
                    if(minCellSize != 1.0){
                        float tw = cellWidth * minCellSize;
                        float th = cellHeight * minCellSize;
                        cellImage.setPosition(cell_x - (tw - cellWidth) / 2.0f, cell_y - (th - cellHeight) / 2.0f);
                        cellImage.setSize(tw,th);
                    }
                    else {
                        cellImage.setPosition(cell_x, cell_y);
                        cellImage.setSize(cellWidth, cellHeight);
                    }

                    // The listener sits on the face, not the background, so a scaled face also
                    // widens the tap area.
                    cellImage.addListener(touchListener);
                    cellImage.setUserObject(cv);
                    table.addActor(cellImage);

                    // Store view per cell
                    cells[x][ry] = cv;

                    // Adjust cell color
                    cellImage.setColor(this.pickColor(crossword, c2, x, ry));

                }
            }
        }

    }

        /**
         * x and y are the column and the data row, the same order as CellView.
         */
        class CellRef{
        Crossword.Cell2 cell;
        int x;
        int y;

            CellRef(Crossword.Cell2 cell, int x, int y){
                this.cell = cell;
                this.x = x;
                this.y = y;
            }
        }

    /**
     * With a points list, out-of-grid or null cells are dropped. With a null list the cursor cell
     * is used, and if it is null it is skipped later.
     */
    public void animatePoints(Crossword crossword, ArrayList<GridPoint2> points,  Table table)
    {
        if(crossword == null) return;
        // Collete all cells first
        ArrayList<CellRef> toAnimate = new ArrayList<>();
        if(points != null) {
            for (GridPoint2 gp : points) {
                Crossword.Cell2 cell = crossword.getCell(gp.x, gp.y);
                if(cell == null) continue;
                CellRef ref = new CellRef(cell, gp.x, gp.y);
                toAnimate.add(ref);
            }
        }
        else
        {
            // No points list provided. We'll use cursorcell
            Crossword.Cell2 cell = crossword.getCursorCell();
            CellRef ref = new CellRef(cell, crossword.cursorX, crossword.cursorY);
            toAnimate.add(ref);
        }
        animateCells(toAnimate, table);
    }

    /**
     * Only cells in state 2 are animated. Other states, and refs whose cell or view is null, are
     * passed over.
     */
    private void animateCells(ArrayList<CellRef> toAnimate, Table table) {
        if(cells == null) return;

        int letter_style = game.getSettings().letterFont;
        float delay = 0.15f;

        Color bgcolor = specialColor;
        float scale = 1.5f;

        for(int k = 0; k < toAnimate.size(); k++){
            CellRef ref = toAnimate.get(k);
            // Update cell and its view
            Crossword.Cell2 cell  = ref.cell;
            // CellRef.x/y hold x and data row, which matches the index order of cells.
            CellView        cv = cell != null ? cells[ref.x][ref.y] : null;
            if(cv != null && cell != null) {
                switch (cell.state) {
                    case 2:
                        Image img = cv.face;

                        //Ensure char and its style
                        Crossword.Cell2 c2 = cell;
                        char letter = c2.entered;
                        if (letter != cv.letter) {
                            cv.letter = letter;
                            TextureRegion letterRegion = assets.getLetterRegion(LetterUtils.letterCode(letter), letter_style);
                            img.setDrawable(new TextureRegionDrawable(letterRegion));
                        }

                        // Recoloured at once, before the delay starts.
                        img.setColor(bgcolor);
                        // Scale over its center, square by width
                        float targetWidth  = img.getWidth()  * scale;
                        float dx = (targetWidth - img.getWidth())   / 2f;

                        // Cells start one after another: the first after 0.15 s, the second after
                        // 0.30 s. Skipped refs still use up their k slot.
                        DelayAction a1 = Actions.delay(delay * (k + 1));
                        RunnableAction a2 = Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Raises the face above its neighbours so the enlarged image is
                                // not covered. scene2d clamps the index to the child count.
                                img.setZIndex(9999);
                            }
                        });
                        SizeToAction a3 = Actions.sizeTo(targetWidth, targetWidth, 0.5f, Interpolation.sine);
                        MoveByAction a4 = Actions.moveBy(-dx, -dx, 0.5f, Interpolation.sine);

                        // The restore size is read now, when the action is built, not when it
                        // runs, so the face returns to its pre-animation size.
                        SizeToAction a5 = Actions.sizeTo(img.getWidth(), img.getHeight(), 0.5f, Interpolation.sine);
                        MoveByAction a6 = Actions.moveBy(dx, dx, 0.5f, Interpolation.sine);

                        img.addAction(Actions.sequence(a1, Actions.parallel(a2, a3, a4), Actions.parallel(a5, a6)));

                        // if first cell - play sound
                        if (k == 0)
                            game.playSoundDelayed(img, 9, 0.1f);

                        //Spawn star burst
                        this.spawnBurst(img, 0.2f);

                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Updates rendered cells color and data. Shall be called after field selection, enter, etc.
     */
    public void refresh(Crossword crossword){
        // Reset all to new empty
        resetColors();

        // from current crossword
        if(crossword != null) {
            // Get letter style
            int letter_style = game.getSettings().letterFont;

            // Cursor position
            int selected_x = crossword.cursorX;
            int selected_y = crossword.cursorY;

            {
                //Set to selected color then letters are same as in selected word
                CrosswordGrid.Word word = crossword.getWordAt(selected_x, selected_y, crossword.across);
                if (word != null) {
                    GridPoint2[] points = word.getPoints();
                    if(points != null) {
                        for (int k = 0; k < points.length; k++) {
                             GridPoint2 gp = points[k];
                            // Get cell view and data, if it has some
                            if (gp == null) continue;
                            // Word points may fall outside the grid, so they are bounds-checked
                            // before indexing.
                            if (gp.x < 0 || gp.x >= cells.length) continue;
                            if (gp.y < 0 || gp.y >= cells[0].length) continue;
                            CellView cv1 = cells[gp.x][gp.y];
                            if (cv1 != null) {
                                Crossword.Cell2 c2 = crossword.cells[gp.x][gp.y];
                                if (c2 != null) {

                                    char letter = c2.entered;
                                    if (letter != cv1.letter) {
                                        cv1.letter = letter;
                                        TextureRegion letterRegion = assets.getLetterRegion(LetterUtils.letterCode(letter), letter_style);
                                        cv1.face.setDrawable(new TextureRegionDrawable(letterRegion));
                                    }

                                    // Adjust cell color
                                    cv1.face.setColor(this.pickColor(crossword, c2, gp.x, gp.y));

                                    // Also update cell state to make it selected
                                    this.setCellHighlight(gp.x, gp.y, (gp.x == selected_x && gp.y == selected_y));
                                }
                            }
                        }
                    }
                }
            }

            //Adjust all letters for mode2
            if (mode == 2 && cells != null) {
                for (int x = 0; x < cells.length; x++) {
                    for (int y = 0; y < cells[0].length; y++) {
                        CellView cv1 = cells[x][y];
                        Crossword.Cell2 c2 = crossword.getCell(x, y);
                        if(c2 == null || cv1 == null || cv1.background == null || cv1.face == null) continue;
                        cv1.face.setColor(this.pickColor(crossword, c2, x, y));
                    }
                }
            }
        }
    }

    // Letter color by cell state and rendering mode
    private Color pickColor(Crossword crossword, Crossword.Cell2 c2, int x, int y) {
        int state = c2.state;
        if(state == 2){
            return specialColor;
        }
        else if(state == 1){
            if(mode == 1) {
                return highlightColor;
            }
            if(mode == 2 && crossword.isIntersectionSolved(x,y)) {
                return highlightColor;
            }
        }
        return plainColor;
    }

    // Reset all colors to idle
    private void resetColors(){
        if(cells == null) return;
        // Ensure background has idle color

        for (int x = 0; x < cells.length; x++) {
            if(cells[x] == null) continue;
            for (int y = 0; y < cells[x].length; y++) {
                CellView cv1 = cells[x][y];
                if(cv1 == null) continue;
                Image background = cv1.background;
                if(background == null) continue;
                Color color = background.getColor();
                // Colours are compared by component value, so any background tinted with the
                // current active or selected colour is reset.
                if (color.equals(activeColor) || color.equals(selectedColor)) {
                    background.setColor(idleColor);
                }
            }
        }
    }

    // Helper: changes background to highlight cell
    private void setCellHighlight(int x, int y, boolean active){
        if(cells == null) return;
        CellView cv = cells[x][y];
        Image background = cv.background;
        if(background != null)
            background.setColor(active?activeColor:selectedColor);
    }


    /**
     * Releases the star atlas and the board background of configure; the owner calls it once the
     * view's table is no longer drawn.
     */
    public void dispose() {
        starAtlas.dispose();
        backgroundTexture.dispose();
    }

    //=================================================================================
    //              Inner definitions
    //=================================================================================

    /**
     * Interface for action listener
     */
    public interface CellListener{
        /**
         * x and y are data coordinates (column, unflipped row). The return value is not used here.
         */
        public int onCellClick(int x, int y, boolean longPress);
    }


    /**
     * Represents rendered cell entity
     */
    private class CellView
    {
        final int x;
        final int y;
        final Image background;
        final Image face;
        char letter;

        CellView(int x, int y, Image background, Image face, char letter) {
            this.x = x;
            this.y = y;
            this.background = background;
            this.face = face;
            this.letter = letter;
        }
    }


    /**
     * Every actor carrying touchListener must hold a CellView user object, or the cast fails.
     */
    private void notifyCellTap(InputEvent event, boolean longPress) {
        if(event != null && event.getListenerActor() != null) {
            Object ob = event.getListenerActor().getUserObject();
            if (ob != null) {
                CellView cv = (CellView) ob;
                if(listener != null)
                    this.listener.onCellClick(cv.x, cv.y, longPress);
            }
        }
    }
}
