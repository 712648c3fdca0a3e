/*
 * Counts finished games by type, input mode, board width and word length, and stores them in the
 * preferences under "stats" as a wrapped, pipe-separated string. recordResult() is the usual
 * entry: it loads the stored values, starts over from zero if loading failed, adds one game and
 * saves. The saved layout is version 1, three type counts, the word-length total, two mode counts,
 * then 13 length and 31 width slots, 51 fields in all, which load() reads back in the same order.
 */
package app.ui2;

import app.promo.StringUtils;
import com.badlogic.gdx.Preferences;

/** game statistics stored in the preferences */
public class GameStats {

	public int typeOneCount;
	public int typeTwoCount;
	public int typeThreeCount;
	
	public int totalWordLength;
	
	public int modeOneCount;
	public int modeTwoCount;
	
	public int[] lengthHistogram;
	public int[] levelHistogram;
	
	private final int lengthSlots = 13;
	private final int levelSlots = 31;
	private final int spareSlots = 6;
	private final GameApp game;

	public GameStats(GameApp aGame) {
		this.reset();
		this.game = aGame;
	}

	private void reset() {
		typeOneCount = 0;
		typeTwoCount = 0;
		typeThreeCount = 0;
		
		totalWordLength = 0;
		
		modeOneCount = 0;
		modeTwoCount = 0;
				
		lengthHistogram = new int[ lengthSlots ];
		levelHistogram = new int[ levelSlots ];
	}

	public static int recordResult(GameApp context, GameCode code) {
		// Incomplete results are ignored without reading or writing the preferences.
		if (code==null || code.board==null || code.board.size == null || code.board.words==null || code.board.words.words==null) return 0; // just ignore
		GameStats data = new GameStats(context );
		
		int result = data.load();
		// Any load error discards whatever was read, so this save replaces the stored string with
		// counts starting from zero.
		if (result != 0) {
			data.reset();
		}
			
		if (code.mode==1) {
			data.typeOneCount++;
		}else if (code.mode==2) {
			data.typeTwoCount++;			
		}else if (code.mode==3) {
			data.typeThreeCount++;
		}
		
		int mode = context.getSettings().inputMode;
		if (mode==1) data.modeOneCount++;
		else if (mode==2) data.modeTwoCount++;
		
		Crossword board = code.board;
		
		// Board width w is counted in slot w - 1, e.g. a 9-wide board in slot 8; widths above 31
		// are skipped.
		int idx = board.size.width - 1;
		if (idx >=0 && idx < data.levelHistogram.length) {
			data.levelHistogram[idx] ++;
		}
		
		for (CrosswordGrid.Word word : board.words.words ) {
			int size = word.text.length();
			data.totalWordLength += size;
			
			// A word "CAT" adds 3 to the total and counts in slot 2; words longer than 13 add to
			// the total only.
			idx = size - 1; 
			if (idx >= 0 && idx < data.lengthHistogram.length) {
				data.lengthHistogram[idx] ++;
			}
		}
		
		data.save();
		
		context.sendSimpleEvent( 7 );
		
		return 0;		 
	}

	/** loads values from local prefs */
	public int load() {
		reset();
		String coded = game.getPreferences().getString("stats", "");

		if (StringUtils.isEmpty(coded)) {
			return 0;
		}
		
		coded = StringUtils.unwrap(coded);
		// Return codes are 0 for success or nothing stored, -99 if unwrapping fails, -1 for
		// another version and -2 for a bad field; the counters stay zero on every failure.
		if (coded ==null ) return -99; // not found!
		
		String[] values = StringUtils.split( coded, '|', 51 );
		if (values==null ) return 0;

		try{
			int version = Integer.parseInt( values[0] );
			
			if (version != 1) return -1; // not supported
						
			typeOneCount = Integer.parseInt(values[1] );			
			typeTwoCount = Integer.parseInt(values[2]);
			typeThreeCount = Integer.parseInt(values[3]);
			
			totalWordLength = Integer.parseInt(values[4]);			
			
			modeOneCount = Integer.parseInt(values[5] );
			modeTwoCount = Integer.parseInt(values[6] );
			
			int idx = 7 ;							
			// Fields 7 to 19 fill the length slots and 20 to 50 the width slots.
			for (int i=0; i< lengthHistogram.length; i++) {
				lengthHistogram[i] = Integer.parseInt( values[idx++]);
			}
						
			for (int i=0; i< levelHistogram.length; i++){
				levelHistogram[i] = Integer.parseInt( values[idx++]);
			}
			
		}catch(Exception e){
			reset(); // was reset, in case something went wrong
			return -2;
		}
		return 0;
	}
	
	/** saves the fields to a local prefs object.
	 */
	public void save() {
		StringBuilder up = new StringBuilder();
		up.append( 1 ); 
		up.append('|');
		up.append( typeOneCount  );
		up.append('|');
		up.append( typeTwoCount  );
		up.append('|');
		up.append( typeThreeCount  );
		up.append('|');
		up.append( totalWordLength  );
		up.append('|');
		up.append( modeOneCount  );
		up.append('|');
		up.append( modeTwoCount  );
	
		up.append('|');
		for (int i=0; i< lengthHistogram.length; i++) {
			up.append( lengthHistogram[i]  );
			up.append('|');
		}
		
		for (int i=0; i< levelHistogram.length; i++){
			up.append( levelHistogram[i]  );
			up.append('|');
		}
		
		String data = StringUtils.wrap( up.toString() );
		
		Preferences prefs = game.getPreferences();
		prefs.putString("stats", data);	
		prefs.flush();			
	}
	
	public int getWinCount() {
		int total = typeOneCount  + typeTwoCount  + typeThreeCount;
		return total;
	}
	
	/**
	 * Sums the length slots, which is the number of recorded words of 13 letters or fewer.
	 */
	public int getLengthTotal() {
		int total = 0;
		if (lengthHistogram!=null ){
			for (int c : lengthHistogram) {
				total += c;
			}
		}
		return total;
	}

}
