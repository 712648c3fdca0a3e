/*
 * Base scene2d Window for dialogs, shown through open in a fixed order. build fills the table and
 * pack sizes it, then the size is clamped to getPopupBounds and validate lays it out. After that
 * the window is centred and added to the stage, and postBuild and onShow run. Subclasses override
 * build and, when needed, the later hooks and the bounds.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * Popup window of every dialog. Subclasses add their rows to this table in build; open builds,
 * sizes, centres and shows the window, then runs postBuild and onShow.
 */
public abstract class BaseDialog extends Window {

    /** Size limits for the packed window; the content shrinks (scroll panes scroll) to the maximum. */
    public static class Bounds {
        /**
         * Width and height limits in stage units, applied after pack.
         */
        public final float minW, minH, maxW, maxH;

        public Bounds(float minW, float minH, float maxW, float maxH) {
            this.minW = minW;
            this.minH = minH;
            this.maxW = maxW;
            this.maxH = maxH;
        }
    }

    public BaseDialog(String title, Skin skin, String styleName) {
        super(title, skin, styleName);
    }

    /** Fills the window; runs once per open, before the window is packed. */
    public abstract void build(Stage stage);

    /** Runs after the window is sized, laid out and added to the stage (positions are final). */
    public void postBuild(Stage stage) {
    }

    /** Runs last, when the dialog is showing (start workers or polls here). */
    public void onShow(Stage stage) {
    }

    /** Dialogs that do not say otherwise keep a margin of 2.5% of the stage on each side. */
    public Bounds getPopupBounds(Stage stage) {
        // 160 by 160 at least; on a 540 by 960 stage the maximum is 513 by 912.
        return new Bounds(160, 160, stage.getWidth() * 0.95f, stage.getHeight() * 0.95f);
    }

    /**
     * Builds, packs, clamps the size to getPopupBounds, centres the window on the stage, adds it,
     * then runs postBuild and onShow. The maximum wins when the limits cross on a tiny stage.
     */
    public BaseDialog open(Stage stage) {
        build(stage);
        pack();
        Bounds b = getPopupBounds(stage);
        // Each axis takes min(max(size, min), max): on that stage a packed width of 600 becomes
        // 513 and a width of 100 becomes 160.
        setSize(Math.min(Math.max(getWidth(), b.minW), b.maxW), Math.min(Math.max(getHeight(), b.minH), b.maxH));
        // Lay out at the final size now, so postBuild reads the real child positions.
        validate();
        // Rounded to whole stage units: (540 - 513) / 2 = 13.5 becomes 14.
        setPosition(Math.round((stage.getWidth() - getWidth()) / 2), Math.round((stage.getHeight() - getHeight()) / 2));
        // Added before the hooks, so getStage() and stage coordinates work inside postBuild and
        // onShow.
        stage.addActor(this);
        postBuild(stage);
        onShow(stage);
        return this;
    }

    /** Removes the dialog from its stage; pollers stop when getStage() turns null. */
    public void hide() {
        // remove only detaches the window from its parent.
        remove();
    }

    /** Blocks touches to the actors behind the dialog. */
    public void makeModal() {
        setModal(true);
    }
}
