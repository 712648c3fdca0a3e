/*
 * A letter tile drawn as an Image that can be dragged, tapped, or both. The constructor builds one
 * drag listener and one touch listener. setDragEnabled and setTouchEnabled attach or detach them.
 * An optional shadow image and highlight image, supplied through setOverlays, are kept at the
 * tile's position. Events go to a TileDragCallback with phase 1, 2 or 3 for start, move and end,
 * and taps go to a TileTapListener. A release inside the tile that has not moved past the drag
 * threshold counts as a tap, and it then cancels the drag's end report.
 */
package app.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

public class DraggableTile extends Image {
    DragListener dragListener;
    InputListener touchListener;
    /**
     * The grab point in tile-local coordinates, captured at dragStart. Each drag step moves the
     * tile so this point stays under the pointer.
     */
    float dragOffsetX;
    float dragOffsetY;
    boolean dragEnabled = false;
    /**
     * Accumulated horizontal plus vertical movement. It is reset at dragStart and at touchDown,
     * and isDragConfirmed compares it against the width.
     */
    float dragDistance = 0.0f;
    /**
     * Set when touchUp accepts the release as a tap. dragStop then skips its phase-3 report.
     */
    boolean droppedOnTarget = false;
    /**
     * With layer 0, a drag or touch raises the tile and its overlays to the front; any other value
     * leaves the z-order alone.
     */
    public int dragLayer = 0;
    public int touchLayer = 0;
    boolean touchEnabled = false;
    /**
     * True while a pointer pressed on the tile is inside its bounds. touchDragged clears it when
     * the pointer leaves and sets it again on return.
     */
    boolean touching = false;
    private TileDragCallback dragHandler;
    Image shadowImage = null;
    boolean highlighted = false;
    Image highlightImage = null;
    public final char letter;
    public int slot;
    private TileTapListener clickHandler;

    public DraggableTile(char letter, TextureRegion textureRegion) {
        this(letter, textureRegion, 0);
    }

    public void removeOverlays() {
        Actor actor = this.shadowImage;
        if (actor != null) {
            actor.remove();
        }
        Actor actor2 = this.highlightImage;
        if (actor2 != null) {
            actor2.remove();
        }
    }

    /**
     * Requires a highlight image to have been set through setOverlays. The highlight takes the
     * colour at zero alpha, fades in over about 1/30 s, stays for duration seconds, then fades
     * out.
     */
    public void flashHighlight(Color color, float duration, float delay) {
        this.highlightImage.setColor(color.r, color.g, color.b, 0.0f);
        this.highlightImage.setPosition(getX(), getY());
        this.highlightImage.addAction(Actions.sequence(Actions.delay(delay), Actions.fadeIn(0.033333335f), Actions.delay(duration), Actions.fadeOut(0.033333335f)));
    }

    /**
     * The listener is added or removed only on a real change, so repeated calls never register it
     * twice.
     */
    public void setDragEnabled(boolean enabled) {
        if (this.dragEnabled != enabled) {
            this.dragEnabled = enabled;
            if (enabled) {
                addListener(this.dragListener);
            } else {
                removeListener(this.dragListener);
            }
        }
    }

    /**
     * touching is cleared on every change so that a press in progress is not counted as a tap
     * after the listener is re-added.
     */
    public void setTouchEnabled(boolean enabled) {
        if (this.touchEnabled != enabled) {
            this.touching = false;
            this.touchEnabled = enabled;
            if (enabled) {
                addListener(this.touchListener);
            } else {
                removeListener(this.touchListener);
            }
        }
    }

    /**
     * For example, with width 100 the tile must have moved more than 15 units in total before a
     * release stops counting as a tap.
     */
    private boolean isDragConfirmed() {
        if (this.dragEnabled && this.dragDistance > getWidth() * 0.15f) {
            return true;
        }
        return false;
    }

    public void fadeToColor(Color color, float delay) {
        addAction(Actions.sequence(Actions.delay(delay), Actions.color(color)));
    }

    public void setOverlays(Image shadow, Image highlight) {
        this.shadowImage = shadow;
        this.highlightImage = highlight;
    }

    /**
     * The overlays are snapped to the tile's position on every frame before drawing, so they
     * follow moves made by actions as well as drags.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Actor actor = this.shadowImage;
        if (actor != null) {
            actor.setPosition(getX(), getY());
        }
        Actor actor2 = this.highlightImage;
        if (actor2 != null) {
            actor2.setPosition(getX(), getY());
        }
        super.draw(batch, parentAlpha);
    }

    /**
     * If there is no shadow image, nothing happens and the highlighted state is not updated. When
     * turning on, the tile and shadow scale to 1.1 over 0.1 s and the shadow fades in. Turning off
     * reverses both.
     */
    public void setHighlighted(boolean on) {
        if (on != this.highlighted) {
            Actor actor = this.shadowImage;
            if (actor != null) {
                this.highlighted = on;
                actor.setPosition(getX(), getY());
                if (this.highlighted) {
                    addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                    this.shadowImage.addAction(Actions.parallel(Actions.fadeIn(0.1f), Actions.scaleTo(1.1f, 1.1f, 0.1f)));
                    return;
                }
                addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                this.shadowImage.addAction(Actions.parallel(Actions.fadeOut(0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
            }
        }
    }

    public DraggableTile(char letter, TextureRegion textureRegion, int index) {
        super(textureRegion);
        this.letter = letter;
        this.slot = index;
        this.dragListener = new DragListener() {
            @Override
            public void drag(InputEvent inputEvent, float x, float y, int pointer) {
                // x and y are local to the tile, so the distance from the grab point is how far
                // the pointer moved since the last step. The overlays move by the same amount.
                DraggableTile.this.moveBy(x - DraggableTile.this.dragOffsetX, y - DraggableTile.this.dragOffsetY);
                if (DraggableTile.this.shadowImage != null) {
                    DraggableTile.this.shadowImage.moveBy(x - DraggableTile.this.dragOffsetX, y - DraggableTile.this.dragOffsetY);
                }
                if (DraggableTile.this.highlightImage != null) {
                    DraggableTile.this.highlightImage.moveBy(x - DraggableTile.this.dragOffsetX, y - DraggableTile.this.dragOffsetY);
                }
                DraggableTile.this.dragDistance += Math.abs(x - DraggableTile.this.dragOffsetX) + Math.abs(y - DraggableTile.this.dragOffsetY);
                if (DraggableTile.this.dragHandler != null) {
                    // The reported position is the grab point in the parent's coordinates, which
                    // is the tile position plus the offset.
                    DraggableTile.this.dragHandler.onDragEvent(index, DraggableTile.this.getX() + DraggableTile.this.dragOffsetX, DraggableTile.this.getY() + DraggableTile.this.dragOffsetY, 2);
                }
            }

            @Override
            public void dragStart(InputEvent inputEvent, float x, float y, int pointer) {
                DraggableTile.this.dragOffsetX = x;
                DraggableTile.this.dragOffsetY = y;
                DraggableTile.this.dragDistance = 0.0f;
                DraggableTile.this.droppedOnTarget = false;
                // In scene2d an index past the child count moves the actor to the end. Raising the
                // tile, then the shadow, then the highlight therefore leaves them in that order on
                // top of a shared parent.
                if (DraggableTile.this.dragLayer == 0) {
                    DraggableTile.this.setZIndex(9999);
                    if (DraggableTile.this.shadowImage != null) {
                        DraggableTile.this.shadowImage.setZIndex(10000);
                    }
                    if (DraggableTile.this.highlightImage != null) {
                        DraggableTile.this.highlightImage.setZIndex(10001);
                    }
                }
                if (DraggableTile.this.shadowImage != null) {
                    DraggableTile.this.shadowImage.setPosition(DraggableTile.this.getX(), DraggableTile.this.getY());
                }
                if (DraggableTile.this.highlightImage != null) {
                    DraggableTile.this.highlightImage.setPosition(DraggableTile.this.getX(), DraggableTile.this.getY());
                }
                if (DraggableTile.this.dragHandler != null) {
                    DraggableTile.this.dragHandler.onDragEvent(index, DraggableTile.this.getX() + DraggableTile.this.dragOffsetX, DraggableTile.this.getY() + DraggableTile.this.dragOffsetY, 1);
                }
            }

            @Override
            public void dragStop(InputEvent inputEvent, float x, float y, int pointer) {
                // Phase 3 is sent only when touchUp did not already take the release as an
                // accepted tap.
                if (!DraggableTile.this.droppedOnTarget && DraggableTile.this.dragHandler != null) {
                    DraggableTile.this.dragHandler.onDragEvent(index, DraggableTile.this.getX() + DraggableTile.this.dragOffsetX, DraggableTile.this.getY() + DraggableTile.this.dragOffsetY, 3);
                }
            }
        };
        // With a tap square of 0.5, almost any pointer movement starts a drag.
        this.dragListener.setTapSquareSize(0.5f);
        this.touchListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
                DraggableTile.this.dragDistance = 0.0f;
                DraggableTile.this.touching = false;
                // Without a handler the press is always accepted. Returning false from touchDown
                // stops this listener from receiving drags and the release for that touch.
                boolean accepted = DraggableTile.this.dragHandler != null ? DraggableTile.this.dragHandler.onTouchEvent(index, x, y, 1) : true;
                if (accepted) {
                    if (DraggableTile.this.touchLayer == 0) {
                        DraggableTile.this.setZIndex(9999);
                        if (DraggableTile.this.shadowImage != null) {
                            DraggableTile.this.shadowImage.setZIndex(10000);
                        }
                        if (DraggableTile.this.highlightImage != null) {
                            DraggableTile.this.highlightImage.setZIndex(10001);
                        }
                    }
                    DraggableTile.this.touching = true;
                    if (DraggableTile.this.clickHandler != null) {
                        // Press highlighting is shown only when a tap listener is set.
                        DraggableTile.this.setHighlighted(true);
                    }
                }
                return accepted;
            }

            @Override
            public void touchDragged(InputEvent inputEvent, float x, float y, int pointer) {
                // Leaving the tile's bounds cancels the press. Moving back in restores it, so a
                // tap still fires if the pointer is released inside.
                if (x < 0.0f || x >= DraggableTile.this.getWidth() || y < 0.0f || y >= DraggableTile.this.getHeight()) {
                    DraggableTile.this.touching = false;
                    if (DraggableTile.this.clickHandler != null) {
                        DraggableTile.this.setHighlighted(false);
                        return;
                    }
                    return;
                }
                DraggableTile.this.touching = true;
                if (DraggableTile.this.dragHandler != null) {
                    DraggableTile.this.dragHandler.onTouchEvent(index, x, y, 2);
                }
                if (DraggableTile.this.clickHandler != null) {
                    DraggableTile.this.setHighlighted(true);
                }
            }

            @Override
            public void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
                // A release counts as a tap only if the pointer is still pressed inside the tile,
                // is inside the bounds now, and has not moved past the drag threshold.
                if (DraggableTile.this.touching && x >= 0.0f && x < DraggableTile.this.getWidth() && y >= 0.0f && y < DraggableTile.this.getHeight() && !DraggableTile.this.isDragConfirmed()) {
                    boolean accepted = true;
                    if (DraggableTile.this.dragHandler != null) {
                        accepted = DraggableTile.this.dragHandler.onTouchEvent(index, x, y, 3);
                    }
                    if (accepted) {
                        DraggableTile.this.droppedOnTarget = true;
                    }
                }
                if (DraggableTile.this.clickHandler != null) {
                    if (DraggableTile.this.touching && x >= 0.0f && x < DraggableTile.this.getWidth() && y >= 0.0f && y < DraggableTile.this.getHeight() && !DraggableTile.this.isDragConfirmed()) {
                        // The tap listener gets the same checks as the drag handler. Its boolean
                        // result is ignored here.
                        DraggableTile.this.clickHandler.onTileTapped(DraggableTile.this, letter);
                    }
                    // The press highlight is always cleared on release, whether or not a tap
                    // fired.
                    DraggableTile.this.setHighlighted(false);
                }
                DraggableTile.this.touching = false;
            }
        };
    }

    public void setDragHandler(TileDragCallback tileDragCallback) {
        this.dragHandler = tileDragCallback;
    }

    public void setClickHandler(TileTapListener tileTapListener) {
        this.clickHandler = tileTapListener;
    }

    public interface TileTapListener {
        boolean onTileTapped(DraggableTile draggableTile, char letter);
    }

    public interface TileDragCallback {
        /**
         * phase is 1 at start, 2 while moving and 3 at the end. onTouchEvent's result decides
         * whether a press is taken (phase 1) and whether a release counts as a tap (phase 3).
         */
        void onDragEvent(int index, float x, float y, int phase);

        boolean onTouchEvent(int index, float x, float y, int phase);
    }
}
