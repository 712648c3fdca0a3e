/*
 * Lays out a puzzle's letters as a row of draggable tiles that the player reorders by dragging, or
 * by tapping, which sends the tapped tile to the hint cursor's slot. After each reorder the word
 * is read in slot order and passed to Listener.checkWord. attach must run before setPuzzle, which
 * uses the bounds, table and assets that attach stores. setPuzzle rebuilds the tiles, the slot
 * lists and tileBounds on every call but creates the hint and next images only once.
 */
package app.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;

public class WordPuzzleBoard {
	public interface Listener {
		int checkWord(String word);
		void onHint();
		void onNext();
	}
	private static final Color HIGHLIGHT_COLOR = new Color(0xd7f8a5ff);
	private static final Color DIM_COLOR = new Color(0xea4040ff);
	private static final Color SHADOW_COLOR = new Color(0x606060b0);
	private static final Color EDGE_COLOR = new Color(0xe4ff3db0);
	Assets atlas;
	Rectangle bounds;
	int screenWidth;
	int screenHeight;
	float tileWidth;
	float tileHeight;
	Listener listener;
	Table table;

	/**
	 * Pairs a tile's index in tiles with an x used for sorting. After a sort, list position i is
	 * the slot tileBounds[i], and slotIndex names the tile placed there.
	 */
	private class TileSlot implements Comparable<TileSlot> {
		int slotIndex;
		float sortX;
		public TileSlot(int slotIndex, float sortX) {
			this.slotIndex = slotIndex;
			this.sortX = sortX;
		}
		@Override
		public int compareTo(TileSlot other) {
			return Float.compare(this.sortX, other.sortX);
		}		
	}
	ArrayList<TileSlot> slots;
	ArrayList<TileSlot> originalSlots;
	DraggableTile[] tiles;
	Rectangle[] tileBounds;
	Image hintButton = null;
	Image nextButton = null;
	boolean nextButtonAdded = false;

	DraggableTile.TileDragCallback tileListener = new DraggableTile.TileDragCallback() {
		@Override
		public boolean onTouchEvent(int tileIndex, float x, float y, int status) {
			return onTileTouch(tileIndex, x, y, status);
		}
		@Override
		public void onDragEvent(int tileIndex, float x, float y, int status) {
			onTileDragged(tileIndex, x, y, status);	
		}
	};
	
	/**
	 * Sorts tiles by x, using x for tile slotIndex and the current center for every other tile,
	 * then moves each tile toward the slot matching its rank. Dragging tile 0 past tile 1's center
	 * ranks it second, so tile 1 slides into slot 0. Without force, y is kept and a tile whose
	 * slot equals slotIndex is skipped; with force, every tile snaps to its slot's x and y.
	 */
	private void layoutTiles(int slotIndex, float x, float y, boolean force) {
		for (int i = 0; i < tiles.length; i++) {
			TileSlot s = slots.get(i);
			s.slotIndex = i;
			s.sortX = slotIndex == i ? x : (tiles[i].getX() + tileWidth/2);
		}
		Collections.sort(slots);
		for (int i = 0; i < slots.size(); i++) {
			DraggableTile t = tiles[slots.get(i).slotIndex];
			if (slotIndex == t.slot && !force) 
				continue;
			final Rectangle slotBounds = tileBounds[i];
			float tx = slotBounds.x;
			float ty = force ? slotBounds.y : t.getY();
			if (tx != t.getX() || ty != t.getY()) {
				t.addAction(Actions.moveTo(tx, ty, 0.2f, Interpolation.sine));
			}
		}
	}
	boolean orderChanged = false;
	private boolean submitWord() {
		String word = getCurrentWord();
		if (listener != null) { 
			listener.checkWord(word);
		}
		return true;
	}

	// status: 1 = drag started, 2 = dragging, 3 = released
	public void onTileDragged(int index, float x, float y, int status) {
		if (status == 1) orderChanged = false;
		if (status == 2) {
			// Snapshot of the order before this move, compared after layoutTiles to detect whether
			// the drag swapped any tiles.
			for (int i = 0; i < originalSlots.size(); i++) {
				originalSlots.get(i).slotIndex = slots.get(i).slotIndex;
			}
		}
		layoutTiles(index, x, y, status == 3);
		if (status == 2) {
			for (int i = 0; i < originalSlots.size(); i++) {
				if (originalSlots.get(i).slotIndex != slots.get(i).slotIndex)
					orderChanged = true;
			}
		}
		// On release, layoutTiles ran with force and snapped every tile into place; the word is
		// submitted only if some drag step changed the order.
		if (status == 3) {
			if (orderChanged) {
				orderChanged = false;
				// update hint cursor
				for (int i = 0; i < slots.size(); i++) {
					// Finds the dropped tile's new position; the cursor goes one past it, so the
					// next tap places a tile to its right.
					if (slots.get(i).slotIndex == index) {
						// move hint cursor
						hintCursor = i+1;
						break;
					}
				}
				submitWord();
			}
		}
	}
	// status: 1 = touch started, 2 = touching, 3 = touch released
	public boolean onTileTouch(int index, float x, float y, int status) {
		if (tileBounds == null || tileBounds.length == 0)
			return false;
		if (status == 1) {
			return true; // need to receive drag commands 
		}
		if (status == 2) {
			return true; // need to receive drag commands 
		}
		if (status == 3) {
			// helping the tile
			float newX;
			// One unit left of slot hintCursor's left edge lies past the previous tile's center
			// (for tiles wider than 2) and before this slot's tile center, so the tapped tile
			// ranks at hintCursor. Example: with five tiles and the cursor at 2, the tile lands
			// third and the cursor becomes 3.
			if (hintCursor<tileBounds.length-1)
				// not last
				newX = tileBounds[hintCursor].x-1;
			else // last
				newX = tileBounds[tileBounds.length-1].x + tileWidth;
			layoutTiles(index, newX, tileBounds[0].y, true);
			// The cursor stops at tileBounds.length, after which every tap takes the last-slot
			// branch.
			if (hintCursor<=tileBounds.length-1)
				hintCursor++;
			submitWord();
			return true; // need to receive drag commands 
		}
		return false;
	}
	
	public void attach(GameApp game, Stage stage, Table table, Rectangle bounds, Listener listener) {
		this.atlas = game.getAssets();
		this.bounds = bounds;
		this.table = table;
		this.listener = listener;
		this.screenWidth = (int)stage.getWidth();
		this.screenHeight = (int)stage.getHeight();
		float cell = bounds.width;
	}
	/**
	 * Reads letters in slot order, so the result follows the latest sort even while the tiles are
	 * still animating.
	 */
	public String getCurrentWord() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tiles.length; i++) {
			DraggableTile t = tiles[slots.get(i).slotIndex];
			sb.append(t.letter);
		}
		return sb.toString();
	}
	public void setPuzzle(String puzzle, boolean doFadeIn, boolean isFirst) {
		if (tiles != null) {
			for (int i = 0; i < tiles.length; i++) {
				tiles[i].removeOverlays();
				tiles[i].remove();
			}
		}
		float W = bounds.width;
		float H = bounds.height;

		boolean portrait = screenWidth<screenHeight;

		int len = puzzle.length();
		float cellW = 5;
		float cellH = 5;
		
		float cw = 0.8f;
		float ch = 1;
		// cellW first holds a divisor of the board width chosen by word length; longer words give
		// narrower tiles, and 7 or more letters also make them taller. Example: 5 letters give
		// tileWidth W/6 and tileHeight 1.25 times that.
		if (len<=3) {
			cellW = 5;
		} else if (len==4) {
			cellW = 5.5f;
		} else if (len==5) {
			cellW = 6;
		} else if (len==6) {
			cellW = 6.5f;
		} else if (len==7) {
			cellW = 7.1f;
			ch *= 1.05f;
		} else if (len>=8) {
			cellW = len*1.01f;
			ch *= 1.2f;
		} else {
			cellW = 7;
		}
		
		cellW = bounds.getWidth()/cellW;
		cellH = cellW;
		
		tileWidth = cellW;
		tileHeight = cellH/cw*ch;
		// Centers the row: 5 tiles of W/6 leave W/12 on each side. In portrait, y0 drops by an
		// extra 5% of a tile height for each letter beyond 3.
		float x0 = (W-len*cellW)/2;
		float y0 = H-tileHeight*(portrait ? 1+(len-3)*.05f : 1);

		tiles = new DraggableTile[len];
		tileBounds = new Rectangle[len];
		slots = new ArrayList<TileSlot>();
		originalSlots = new ArrayList<TileSlot>();
		// Created only on the first call and reused across puzzles; the next image sits left of
		// the hint image, separated by 12% of the button size.
		if (hintButton == null) {
			float s = Math.min(screenWidth, screenHeight)*0.14f;
			hintButton = new Image(atlas.uiControlsAtlas.findRegion("buthint"));
			hintButton.setSize(s, s);
			hintButton.setPosition(bounds.x + bounds.width - s, 0);
			hintButton.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if (listener != null) listener.onHint();
				};
			});
			table.addActor(hintButton);
		}
		if (nextButton == null) {
			float s = Math.min(screenWidth, screenHeight)*0.14f;
			nextButton = new Image(atlas.uiControlsAtlas.findRegion("butnext"));
			nextButton.setSize(s, s);
			nextButton.setPosition(bounds.x + bounds.width - s - s - s*0.12f, 0);
			nextButton.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if (listener != null) listener.onNext();
				};
			});
			nextButton.setVisible(false);
			nextButton.setTouchable(Touchable.disabled);
			table.addActor(nextButton);
			nextButtonAdded = false;
		}
		for (int i = 0; i < len; i++) {
			float ix = bounds.x+x0+i*tileWidth;
			float iy = bounds.y+y0;
			
			slots.add(new TileSlot(i, ix));
			originalSlots.add(new TileSlot(i, ix));

			char ltr = puzzle.charAt(i);
			DraggableTile tile = new DraggableTile(ltr, atlas.getBigRegion(LetterUtils.letterCode(ltr)), i);
			tile.setDragHandler(tileListener);
			tile.setSize(tileWidth, tileHeight);
			tile.setOrigin(tile.getWidth()/2, tile.getHeight()/2);
			// Placing by center puts the tile's lower-left corner at ix, iy, which tileBounds
			// records on the next lines.
			tile.setPosition(tileWidth/2+ix, tileHeight/2+iy, Align.center);
			tile.setDragEnabled(!doFadeIn);
			tile.setTouchEnabled(!doFadeIn);
			tileBounds[i] = new Rectangle(tile.getX(), tile.getY(), tile.getWidth(), tile.getWidth());
			tiles[i] = tile;
			
			Image overlay1 = new Image(atlas.selectedGoldRegion);
			overlay1.setSize(tileWidth, tileHeight);
			overlay1.setOrigin(overlay1.getWidth()/2, overlay1.getHeight()/2);
			overlay1.setPosition(tileWidth/2+ix, tileHeight/2+iy, Align.center);
			// Overlays start fully transparent and untouchable, so they neither show nor block
			// touches on the tile.
			overlay1.setColor(overlay1.getColor().r, overlay1.getColor().g, overlay1.getColor().b, 0);
			overlay1.setTouchable(Touchable.disabled);

			Image overlay2 = new Image(atlas.selectedGoldRegion);
			overlay2.setSize(tileWidth, tileHeight);
			overlay2.setOrigin(overlay2.getWidth()/2, overlay2.getHeight()/2);
			overlay2.setPosition(ix+tileWidth/2, iy+tileHeight/2, Align.center);
			overlay2.setColor(overlay2.getColor().r, overlay2.getColor().g, overlay2.getColor().b, 0);
			overlay2.setTouchable(Touchable.disabled);
			tile.setOverlays(overlay1, overlay2);
			table.addActor(tile);
			table.addActor(overlay1);
			table.addActor(overlay2);
		}

		resetHintCursor();
		if (doFadeIn) {
			float fadeInDelay = (isFirst ? 0 : 0.2f);
			float add = 0.5f;
			for (int i = 0; i < tiles.length; i++) {
				// When this is not the first puzzle, tile i waits 0.1*i+0.2, so the tiles fade in
				// from left to right; for the first puzzle fadeInDelay is 0 and every delay is 0.
				tiles[i].fadeToColor(HIGHLIGHT_COLOR, add*fadeInDelay*i+fadeInDelay);
			}
		}
	}

	public void showNextButton(boolean popup) {
		this.nextButton.setVisible(true);
		this.nextButton.setTouchable(Touchable.enabled);
		if (popup) {
			this.nextButton.setTouchable(Touchable.enabled);
			// Grows by 0.1 and shrinks back by the same amount, a short pulse that ends at the
			// starting scale.
			this.nextButton.addAction(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f),
                                               Actions.scaleBy(-0.1f, -0.1f, 0.1f)));
		}
	}
	private void resetHintCursor() {
		hintCursor = 0;		
	}
	private int hintCursor = 0;
}
