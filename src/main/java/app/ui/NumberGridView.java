/*
 * Builds a calendar-style page of day numbers as absolutely positioned actors: a title with
 * optional previous and next arrows, seven column headers and up to six rows per column.
 * BoardLogic.toPos of the config's level picks the page shown, and BoardLogic.currentPos decides
 * which cell gets a highlight. Cells are enabled by the config's low and high day limits and may
 * show a coin image. Clicks on enabled cells or arrows go to the ChoiceListener. The view must be
 * sized before populate, since every position derives from getWidth and getHeight.
 */
package app.ui;

import app.promo.BoardLogic;
import app.promo.LevelInfo;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

//-----------------------------------------------------------------------------
public class NumberGridView extends Table {
//-----------------------------------------------------------------------------

    private Skin skin;

    // Defined colors
    public static Color backgroundColor  = new Color(0xf0f0f0ff);
    public static Color titleColor       = new Color(0x3f51b5ff);
    public static Color headerColor      = new Color(0x673ab7ff); // Column headers
    public static Color enabledColor     = new Color(0x202020ff); // Enabled numbers
    public static Color disabledColor    = new Color(0x808080ff);
    public static Color dividerColor     = new Color(0x3f51b5ff);
    public static Color gridColor        = new Color(0xa0a0a0ff);

    public static Color selectorColor    = new Color(0x007b87ff);
    public static Color highlightColor   = new Color(0xcddc39ff);

    // Callback action (for left click on element, when enabled)
    public interface ChoiceListener {
        /**
         * pick receives the grid value of a clicked enabled cell; shift gets -1 from the left
         * arrow and +1 from the right.
         */
        void pick (int value); // Value selected
        void shift (int dir);  // Page shift from the arrow marks
    }

    /**
     * Set by populate; a null listener makes clicks do nothing.
     */
    private ChoiceListener listener;

    //-------------------------------------------------------------------------
    public NumberGridView(Skin skin) {
    //-------------------------------------------------------------------------
        super(skin);
        this.skin = skin;
    } // NumberGridView

    //-------------------------------------------------------------------------
    public void populate (LevelInfo.LevelConfig config,
                          TextureAtlas  atlas,
                          ChoiceListener listener) {
    //-------------------------------------------------------------------------

        this.listener = listener;

        // Get current position
        BoardLogic.BoardPos todayPos = BoardLogic.currentPos();

        // Get displayed page
        BoardLogic.BoardPos pagePos = BoardLogic.toPos(config.level);
        int     selectedValue = pagePos.value;
        // The highlight applies only when the shown page is in today's year and month. Otherwise
        // it is 0, which never matches, because only values of 1 or more reach the comparison.
        int     highlightValue = todayPos.year == pagePos.year && todayPos.month == pagePos.month ? todayPos.value : 0;


        // Background
        addActor(WidgetFactory.rect(backgroundColor, 0, 0, getWidth(), getHeight()));

        // Sizes
        float width  = getWidth()/7;
        // Layout from the top: the title band sits at top+2h, the headers at top+h, and cell row r
        // at top-r*h. Example: a height of 950 gives h 100 and top 630, so the headers span 730 to
        // 830 and row 5 starts at 130.
        float height = getHeight()/9.5f;

        // Top of the list
        float top = getHeight() - 3.2f*height;

        // Walk on all the columns
        for (int col=0; col<7; col++) {

            // Create label for upper header
            Label label;
            // config.headers needs seven entries, and config.grid needs seven columns of at least
            // six values each.
            label = new Label (config.headers[col], skin, "label_tiny");

            label.setSize(width, height);
            label.setPosition(col*width, top + height);
            label.setAlignment(Align.center);
            label.setColor(headerColor);
            addActor(label);

            // Vertical fill list
            for (int row = 0; row < 6; row++) {

                int value = config.grid[col][row];
                // coins is indexed by the raw grid value before the empty-cell check, so it needs
                // an entry for 0 and for every value in the grid.
                int coin = config.coins[value];

                // Values below 1 leave the cell empty, with no label, no listener and no coin.
                if (value >= 1) {

                    // A limit of 0 or less leaves that side unbounded. With lowLimit 3 and
                    // highLimit 0, any day of 3 or more is enabled.
                    int day = BoardLogic.dayKey(pagePos.year, pagePos.month, value);

                    // Is the value enabled?
                    boolean enabled =   (config.lowLimit  <= 0 || day >= config.lowLimit)
                                     && (config.highLimit <= 0 || day <= config.highLimit);


                    // The highlight is added before the label, so the number is drawn on top of
                    // it.
                    if (highlightValue == value) {
                        // Background highlight
                        addActor(WidgetFactory.highlightRect(highlightColor,
                                col*width + width/2,
                                top - row*height + height/2,
                                0.95f*width, 0.95f*height));
                    }

                    // Value
                    String  str = ""+(coin== 1 ? "" : value);
                    // A coin value of 1 blanks the number, leaving the coin1 image alone in the
                    // cell.
                    label = new Label(str, skin);
                    label.setSize(width, height);
                    label.setPosition(col*width, top - row*height);
                    label.setAlignment(Align.center);
                    // Every cell gets the listener, but a disabled Touchable keeps the label from
                    // receiving clicks, so only enabled days reach selectValue.
                    label.setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
                    label.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            selectValue(value);
                        }
                    });
                    label.setColor(enabled ? enabledColor : disabledColor);

                    // Is it selected number?
                    if (value == selectedValue) {
                        // The selected day's number turns white and is drawn over the selector
                        // image, which is added before the label.
                        label.setColor(Color.WHITE);
                        float size = Math.min(width,height);
                        Image selectorImg;
                        selectorImg = new Image(atlas.findRegion("selector"));
                        selectorImg.setSize(size, size);
                        selectorImg.setOrigin(size/2, size/2); // Set origin
                        selectorImg.setPosition(col*width + width/2, top - row*height + height/2, Align.center);
                        selectorImg.setColor(selectorColor);

                        addActor(selectorImg);
                    }
                    addActor(label);

                    // Coins
                    if (coin > 0) {
                        float size = Math.min(width,height)*0.9f;
                        // Atlas regions are named coin plus the coin value, for example coin2 for
                        // value 2. The image is added after the label and made untouchable, so
                        // clicks fall through to the label beneath.
                        Image  coinImg = new Image(atlas.findRegion("coin"+coin));
                        coinImg.setSize(size, size);
                        coinImg.setOrigin(size/2, size/2); // Set origin
                        coinImg.setPosition(col*width + width/2, top - row*height + height/2, Align.center);
                        coinImg.setTouchable(Touchable.disabled);
                        addActor(coinImg);
                    }
                }
            }
        }

        // Title
        float labelHeight = 1.25f*height;
        Label label = new Label(config.title, skin);
        label.setSize(7*width, labelHeight);
        label.setPosition(0, top + 2*height);
        label.setAlignment(Align.center);
        label.setColor(titleColor);
        addActor(label);

        // < mark
        boolean onFirst = false;
        // With no lower limit the left arrow always shows; otherwise it is hidden only on the page
        // whose year and month match lowLimit's.
        if (config.lowLimit > 0) {
            BoardLogic.BoardPos firstPos = BoardLogic.toPos(config.lowLimit);
            onFirst = pagePos.year == firstPos.year && pagePos.month == firstPos.month;
        }
        if (!onFirst) {
            // The padding spaces, centered over two columns, push the arrow toward the outer edge;
            // the right arrow mirrors this starting at column 5.
            label = new Label("<        ", skin);
            label.setSize(width * 2, labelHeight);
            label.setPosition(0, top + 2 * height);
            label.setAlignment(Align.center);
            label.setTouchable(Touchable.enabled);
            label.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    shiftPage(-1);
                }
            });
            label.setColor(titleColor);
            addActor(label);
        }

        // > mark
        boolean onLast = false;
        if (config.highLimit > 0) {
            BoardLogic.BoardPos lastPos = BoardLogic.toPos(config.highLimit);
            onLast = pagePos.year == lastPos.year && pagePos.month == lastPos.month;
        }
        if (!onLast) {
            label = new Label("        >", skin);
            label.setSize(width * 2, labelHeight);
            label.setPosition(5 * width, top + 2 * height);
            label.setAlignment(Align.center);
            label.setTouchable(Touchable.enabled);
            label.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    shiftPage(+1);
                }
            });
            label.setColor(titleColor);
            addActor(label);
        }

        // Draw lines
        {
            float margin    = width*0.1f;
            // Line thickness is 0.1% of the smaller side but at least 1; for example, 800 gives
            // 0.8, which is raised to 1.
            float thickness = 0.001f*Math.min(getWidth(), getHeight());
            if (thickness < 1) thickness = 1;

            // A double-thickness divider along the title's bottom edge, inset by margin on both
            // sides.
            addActor(WidgetFactory.rect(
                    dividerColor,
                    margin, top + 2*height, getWidth()-2*margin, 2*thickness));

            for (int rr=0; rr<config.rowCount()+1; rr++) {
                // Line rr sits at top-(rr-1)*h: rr 0 lies under the headers, rr 1 under row 0, and
                // so on, so rowCount()+1 lines bound rowCount rows.
                addActor(WidgetFactory.rect(gridColor, margin, top - (rr-1)*height, getWidth()-2*margin, thickness));
            }
        }
    } // populate

    //-------------------------------------------------------------------------
    private void shiftPage (int dir) {
    //-------------------------------------------------------------------------
        if (listener != null) listener.shift(dir);

    } // shiftPage

    //-------------------------------------------------------------------------
    private void selectValue (int value) {
    //-------------------------------------------------------------------------
        if (listener != null) listener.pick(value);

    } // selectValue

} // NumberGridView
