package crossword;

import app.ui.RepeatCounter;

import app.ui2.CrosswordGrid;
import app.ui2.GridSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.promo.ListUtils;
import app.promo.StringUtils;

public class CrosswordGenerator {

	///////////////////////////////////////////////////////////////////////////
	// Member Data
	///////////////////////////////////////////////////////////////////////////

	// the word bank serves out words based on length and filter state
	public WordBank wordBank;
	
	// our filter to avoid repeating words
	private final RepeatCounter filter;

	// the requested grid specifications
	private final GridSize spec;
	
	// random number generator for decisions
	private final Random random;

	/**
	 * Seed and theme come from the spec; the filter rejects words already used elsewhere and may
	 * be null.
	 */
	public CrosswordGenerator( RepeatCounter in_filter, GridSize in_spec ) {
		filter = in_filter;
		spec = in_spec;
		random = new Random();
		
		// if the spec gives us a seed, then use it. otherwise use a random seed.
		int seed = in_spec.seed;
		// A seed of 0 means "unseeded". Any other value makes the random choices repeat from run
		// to run, given the same word bank contents.
		if ( seed != 0 ) {
			random.setSeed(seed);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Internal Helper Methods
	///////////////////////////////////////////////////////////////////////////

	// returns an array of placements which covers the possible intersection
	// points on a grid (so use grid dimensions as inputs)
	private ArrayList<Placement> createPlacements( int w, int h ){
		// Slots start only on even rows and columns. For an 11 by 11 grid, i and j run 0..5,
		// giving rows and columns 0, 2, ..., 10.
		ArrayList<Placement> spots = new ArrayList<Placement>();
		// to find the number of candidates spots for words, divide the size by 2, add 1.
		// so for example, a grid size of 11 would give us ((11 / 2) + 1), or 6 possible
		// slots in both the horizontal direction and the vertical direction.
		int hwords = (w / 2) + 1;
		int vwords = (h / 2) + 1;
		for( int i = 0; i < hwords; i++ ){
			for( int j = 0; j < vwords; j++ ){
				int row = i * 2;
				int col = j * 2;
				// Vertical length is w - row and horizontal length is h - col. A slot of length 1
				// or less is dropped, so row 10 of an 11-wide grid gives no vertical slot.
				int length = w - row;
				if( length > 1 ){
					// The random order value only breaks ties between slots of equal length when
					// the list is sorted.
					spots.add( new Placement( row, col, (w - row), false, random.nextInt( 1000000 )) );
				}
				length = h - col;
				if( length > 1 ){
					spots.add( new Placement( row, col, (h - col), true, random.nextInt( 1000000 )) );
				}
			}
		}
		return spots;
	}
	
	// if a placement places an unused word at an index that crosses with any
	// other unused word slots, then this function will return the matching
	// instances.
	private ArrayList<Placement> findCrossing( ArrayList<Placement> spots, Placement spot, int newLen ){
		// Returns null rather than an empty list when nothing crosses, and only considers unused
		// slots running the other way.
		ArrayList<Placement> ret = null;
		for( Placement cross : spots ){
			boolean hit = false;
			if( cross.used ){
				continue;
			}
			if( spot.horizontal ){
				// look for a vertical word that crosses 
				if( cross.horizontal ) continue;
				if( cross.row > spot.row ) continue;
				if( cross.col < spot.col ) continue;
				if( cross.col > (spot.col + newLen) ) continue;
				// it's a winnah
				hit = true;
			}else{
				// look for a horizontal word that crosses
				if( !cross.horizontal ) continue;
				if( cross.col > spot.col ) continue;
				if( cross.row < spot.row ) continue;
				if( cross.row > (spot.row + newLen) ) continue;
				// WINNAGE
				hit = true;
			}
			if( hit ){
				if( ret == null ) ret = new ArrayList<Placement>();
				ret.add( cross );
			}
		}
		return ret;
	}
	
	// cleans up every clue of the grid: shortens pipe-delimited hint lists,
	// capitalizes the first letter and adds a theme prefix where missing
	private void capitalizeClues( CrosswordGrid grid ){
		for( int i = 0; i < grid.words.size(); i++ ){
			CrosswordGrid.Word w = grid.words.get(i);
			String clue = w.note;
			// Shortening runs before the empty check, so an empty result of shortening also
			// becomes "???".
			if( clue.indexOf('|') >= 0 ){
				clue = this.shortenClue( clue );
			}
			if( StringUtils.isEmpty(clue)){
				clue = "???";
			}
			char first = clue.charAt(0);
			if( first != Character.toUpperCase( first )){
				clue = Character.toUpperCase( first ) + clue.substring(1);
			}
			// Clues that already contain '_' are left without the theme prefix, so running this
			// twice does not prefix twice.
			if( clue.indexOf('_') == -1 ){
				// THEME : THIS IS THE CLUE
				clue = "_ : " + clue;
			}
			w.note = clue;
		}
	}

	// places a word into the grid, and handles branching off so that perpendicularly
	// crossing words get filled as well
	private void placeWord( CrosswordGrid grid, char[][] cells, ArrayList<Placement> spots, Placement spot, int minWordLen ){
		// Checked on every recursive call, so an interrupt stops the depth-first fill at the next
		// placement.
		if( Thread.currentThread().isInterrupted() ){
			return;
		}
		
		// pick a word that matches the requested spec. repeat if necessary
		PatternSpec ps = null;
		// Up to 8 picks are tried. A null pick means no word fits at any allowed length, and the
		// slot stays empty.
		for( int i = 0; i < 8; i++ ){
			ps = pickWord( cells, spot, minWordLen );
			if( ps == null ){
				break;
			}
			if( !this.isUsed( grid, ps.text ) ){
				// this word is unique
				break;
			}
			// every try gave a repeated word, so leave the slot empty
			if( i == 7 ){
				ps = null;
			}
		}
		// add the word to the grid structure for later storage
		if( ps != null ){
			grid.words.add( new CrosswordGrid.Word( ps.text, ps.title, ps.raw, spot.row, spot.col, spot.horizontal ));
			// populate our character grid with the new word. note that we actually go
			// one space on each end, because that ensures that we get barriers on all
			// sides so we don't get multiple words running together in the grid
			for( int i = -1; i < ps.text.length() + 1; i++ ){
				char theChar = '#';
				if( i >= 0 && i < ps.text.length() ){
					theChar = ps.text.charAt(i);
				}
				int r = spot.row + (spot.horizontal ? 0 : i);
				int c = spot.col + (spot.horizontal ? i : 0);
				if( r >= 0 && r < spec.width && c >= 0 && c < spec.height ){
					cells[r][c] = theChar;
				}
			}
			// Blocking happens before searching for crossings, so same-line slots covered by this
			// word are not refilled.
			spot.used = true;
			// block off all nearby empty slots to disallow crossing word blockage
			blockSlots( spots, spot, ps.text.length() );
			// see if our new word crosses anything that we can use to auto-place
			// more words
			ArrayList<Placement> sub = findCrossing( spots, spot, ps.text.length() );
			if( sub != null ){
				for( int i = 0; i < sub.size(); i++ ){
					Placement next = sub.get(i);
					if( next.used ) continue;
					// figure out how much room we have for a word
					int space, off;
					// the minimum length is measured along the new word's cross axis,
					// so that the crossing word reaches the new word
					if( spot.horizontal ){
						space = spot.row;
						off = next.row;
					}else{
						space = spot.col;
						off = next.col;
					}
					// Example: the new word is horizontal on row 4 and the crossing slot starts at
					// row 0. Then fill = 5, so the crossing word must cover rows 0..4 to reach it.
					int fill = space - off + 1;
					// Recursion is depth-first: each crossing word fills its own crossings before
					// the next sibling is tried.
					this.placeWord( grid, cells, spots, next, fill );
				}
			}
		}
	}

	// block off all nearby empty spots in that are in the same row or col as the
	// new word
	private void blockSlots( ArrayList<Placement> spots, Placement spot, int length ){
		for( int i = 0; i < spots.size(); i++ ){
			Placement other = spots.get(i);
			if( other.used ) continue;
			if( spot.horizontal != other.horizontal ) continue;
			// if this word is in the same row (and horizontal) or same col (and not
			// horizontal) then it can later get filled in once the cross word is
			// inserted. this block just kills the now-irrelevant space
			if( (spot.horizontal && (spot.row == other.row) && ((spot.col < other.col) && (spot.col + length) >= other.col)) ){
				// block
				other.used = true;
			}else if( (!spot.horizontal && (spot.col == other.col) && ((spot.row < other.row) && ((spot.row + length) >= other.row)) )){
				// block
				other.used = true;
			}
		}
	}
	
	// given a pipe-delimited list of hints, keep a random few of them
	// joined by commas
	private String shortenClue( String in_clue ){
		// Empty or null input gives "". Fewer than two parts returns the input unchanged.
		if( StringUtils.isEmpty(in_clue)) return "";
		String[] parts = StringUtils.split( in_clue, '|' );
		if( parts.length >= 2 ){
			// keep a corresponding list of indexes to pick the parts through
			ArrayList<Integer> ordered = new ArrayList<Integer>();
			for( int i = 0; i < parts.length; i++ ){
				ordered.add(i);
			}
			// now don't shuffle the parts, we just want to reference an
			// ordered list. shuffle the ordered list instead to randomly
			// pick which parts we get
			ListUtils.shuffle( random, ordered );
			// find out how many parts we should keep. the minimum is 2, and after
			// that we'll divide the array length by 3 to get a max of around 5
			// if the starting length is high. get a random value between those ranges
			int outLen = 2 + random.nextInt( (parts.length / 3) + 1 );
			if( outLen > 5 ) outLen = 5;
			if( outLen > ordered.size() ) outLen = ordered.size();
			// start concatenating
			StringBuilder out = new StringBuilder();
			for( int i = 0; i < outLen; i++ ){
				if( i > 0 ) out.append(", ");
				out.append( parts[ ordered.get(i) ]);
			}
			in_clue = out.toString();
		}
		// otherwise it doesn't have enough delineations to make it worth shortening
		// so just don't bother
		return in_clue;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Public Methods
	///////////////////////////////////////////////////////////////////////////

	private boolean isUsed(CrosswordGrid grid, String word ){
		// Checked against both the repeat filter and the words already placed in this grid.
		if( (this.filter != null) && this.filter.contains(word)) {
			return true;
		}
		for( int i = 0; i < grid.words.size(); i++ ){
			CrosswordGrid.Word next = grid.words.get(i);
			if( word.equals( next.text )) return true;
		}
		return false;
	}
	
	// attempt to generate a grid multiple tries, to get different word choices,
	// and select the candidate that has the fewest islands and the fewest missing
	// spaces.
	public CrosswordGrid generate( int in_theme ){
		// Difficulty maps to attempts: 1 gives 3, 2 gives 8, 3 gives 20, and anything else gives
		// 8. The list is therefore never empty when sorted.
		int iterations = 3;
		switch( spec.difficulty ){
		case 1: iterations = 3; break;
		case 2: iterations = 8; break;
		case 3: iterations = 20; break;
		case 0:
		default: iterations = 8; break;
		}
		// create the iterations and sort them by isolated words, then empty
		// cells, then the grid pattern hash
		ArrayList<CrosswordGrid> cgs = new ArrayList<CrosswordGrid>();
		for( int i = 0; i < iterations; i++ ){
			CrosswordGrid next = generateOne( in_theme );
			// A single null attempt or an interrupt discards every attempt and returns null.
			if( next == null ){
				return null;
			}
			cgs.add( next );
			if( Thread.currentThread().isInterrupted() ){
				return null;
			}
		}
		java.util.Collections.sort(cgs,new java.util.Comparator<CrosswordGrid>(){
			@Override
			public int compare (CrosswordGrid o1, CrosswordGrid o2) {
				if( o1.isolatedWords < o2.isolatedWords ) return -1;
				if( o1.isolatedWords > o2.isolatedWords ) return 1;
				if( o1.emptyCells < o2.emptyCells ) return -1;
				if( o1.emptyCells > o2.emptyCells ) return 1;
				// if they're both the same on the isolated words and empty cells,
				// fall back to using the grid pattern hash which will give us
				// predictable compare rules
				int hash1 = o1.hash();
				int hash2 = o2.hash();
				if( hash1 == hash2 ) return 0;
				// Ordering by hash keeps the choice between equally scored grids stable,
				// independent of generation order.
				if( hash1 >= hash2 ) return 1;
				return -1;
			}
		});
		// return the first one!
		CrosswordGrid ret = cgs.get(0);
		if( ret != null ){
			// capitalize the clues
			capitalizeClues(ret);
		}
		return ret;
	}
	
	public CrosswordGrid generateOne( int in_theme ){
		// All generators share one bank, so the filter set here replaces any filter set by another
		// generator.
		wordBank = SharedWordBank.getInstance(in_theme);
		wordBank.setFilter(filter);
		CrosswordGrid ret = new CrosswordGrid(spec);
		ret.words = new ArrayList<CrosswordGrid.Word>();
		// generate potential placements and sort them by size. for words of the
		// same size, pick them by random order.
		char[][] grid = new char[ spec.width ][ spec.height ];
		ArrayList<Placement> spots = createPlacements( spec.width, spec.height );
		Collections.sort(spots);
		// find the spot that is picked as the starting spot
		for( int i = 0; i < spots.size(); i++ ){
			Placement spot = spots.get(i);
			// There are two slots at (0,0), one horizontal and one vertical. After sorting, the
			// longer one is placed first, and a tie is settled by the random order value.
			if( (spot.row == 0) && (spot.col == 0) ){
				// place this spot first
				spot.used = true;
				// A minimum length of 0 lets the first word take any length from 3 to 9.
				this.placeWord( ret, grid, spots, spot, 0 );
				break;
			}
		}
		ret.computeStats();
		return ret;
	}

	// defines a potential position for a word to start on a grid
	public static class Placement implements java.lang.Comparable<Placement>{
		int row;
		int col;
		int length;
		boolean horizontal;
		int order;
		boolean used;
		Placement( int in_row, int in_col, int in_len, boolean in_horiz, int in_order ){
			used = false;
			row = in_row;
			col = in_col;
			length = in_len;
			horizontal = in_horiz;
			order = in_order;
		}

		@Override
		public int compareTo (Placement o) {
			// Longer slots sort first. Equal lengths sort by ascending random order, and 0 is
			// returned only when both length and order match.
			if( length == o.length ){
				// if they're equal, then break based on the "order" value
				// since that will help randomize similar-length words
				if( order == o.order ) return 0;
				if( order < o.order ) return -1;
				return 1;  // equal lengths and a higher order
			}
			if( length >= o.length ) return -1;  // longer words sort to the top of the list
			return 1;  // shorter words sort to the bottom of the list
		}
	};
	
	// picks a word to place in the grid based on an intersecting placement slot
	// and its length. can return a null spec if there is no match.
	public PatternSpec pickWord( char[][] cells, Placement spot, int minLen ){
		// build a target string from the grid contents at that position and get a word that
		// matches the grid. iterate through different lengths based on the spot size.
		// start with the actual size of the spot we have at our disposal, but then cut it down
		// by two at a time to find a half word or two quarter words if we need to.
		ArrayList<Integer> lengthsToPop = new ArrayList<Integer>();
		// Candidate lengths step down by 2 and are kept only within 3..9 and at least minLen.
		// Example: a slot of 11 gives 9, 7, 5, 3.
		for( int thisLen = spot.length; thisLen > 1; thisLen -= 2 ){
			if( (thisLen >= 3) && (thisLen <= 9) && ((minLen < 0) || (thisLen >= minLen))){
				lengthsToPop.add(thisLen);
			}
		}
		// usually shuffle the length values
		if( (lengthsToPop.size() > 1) && (random.nextFloat() <= 0.80f) ){
			ListUtils.shuffle( random, lengthsToPop );
			float chance = random.nextFloat();
			if( chance <= 0.15f ){
				// sometimes move 5 to the front
				moveToFront( lengthsToPop, 5 );
			}else if( chance <= 0.30f ){
				// sometimes move 7 to the front
				moveToFront( lengthsToPop, 7 );
			}
		}
		PatternSpec ps = null;
		for( int i = 0; i < lengthsToPop.size(); i++ ){
			int len = lengthsToPop.get(i);
			StringBuilder target = new StringBuilder();
			for( int j = 0; j < len; j++ ){
				int r = spot.row + (spot.horizontal ? 0 : j);
				int c = spot.col + (spot.horizontal ? j : 0);
				char letter = cells[ r ][ c ];
				// Empty cells become '_' wildcards. Letters already placed by crossing words must
				// be matched.
				if( letter == 0 ) letter = '_';
				target.append(letter);
			}
			ps = lookup( target.toString() );
			if( ps != null ){
				// found a match
				break;
			}
		}
		return ps;
	}
	
	// look up a spec given a target pattern. return a random item that matches it.
	public PatternSpec lookup( String in_pattern ){
		// check whether the pattern is made of wildcards only
		boolean areAllWildcards = true;
		for( int i = 0; i < in_pattern.length(); i++ ){
			if( in_pattern.charAt(i) == '_' ) continue;
			areAllWildcards = false;
			break;
		}
		// A pattern of only wildcards skips the pattern scan and picks by length alone.
		if( areAllWildcards ){
			// if it's all wildcards, just pick randomly!
			return wordBank.pickByLength(random,in_pattern.length());
		}
		return wordBank.pickMatching( random, in_pattern );
	}

	// moves the item to the front of the list if it is found past the first index
	public void moveToFront(ArrayList<Integer> list, int item){
		int index = -1;
		for( int i = 0; i < list.size(); i++ ){
			if( list.get(i) == item ){
				index = i;
				break;
			}
		}
		// note we treat 0 as a non-match since there's no point moving
		// it to the front if it's already there
		if( index > 0 ){
			list.remove(index);
			list.add(0, item);
		}
	}
	
}
