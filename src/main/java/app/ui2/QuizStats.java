/*
 * Tracks quiz attempts, correct answers and the best score, stored under "statsquizs" as the
 * wrapped string "1|total|correct|best|". recordQuiz() loads, starts from zero on any load error,
 * updates the counts and saves.
 */
package app.ui2;

import app.promo.StringUtils;
import com.badlogic.gdx.Preferences;

public class QuizStats {

	public int totalQuizzes;
	public int correctQuizzes;
		
	public int bestScore;
	
	private final GameApp game;

	public QuizStats(GameApp aGame) {
		this.reset();
		this.game = aGame;
	}

	private void reset() {
		totalQuizzes = 0;
		correctQuizzes = 0;
		bestScore = 0;
	}

	public static int recordQuiz(GameApp context, boolean success, int score) {
		QuizStats data = new QuizStats(context );
		
		int result = data.load();
		if (result != 0) {
			data.reset();
		}
			
		data.totalQuizzes++;
		if (success) {
			data.correctQuizzes++;			
		}
		
		// The best score only ever rises; a lower score leaves it unchanged.
		if (score > data.bestScore) data.bestScore = score; 		
		data.save();
		
		// The event fires for every multiple of 10, including a score of 0.
		if ( (score % 10) == 0) {
			context.sendSimpleEvent( 7 ); 
		}
		
		
		return 0;		 
	}

	/** loads values from local prefs */
	public int load() {
		reset();
		String coded = game.getPreferences().getString("statsquizs", "");
		
		if (StringUtils.isEmpty(coded)) {
			return 0;
		}
		
		coded = StringUtils.unwrap(coded);
		if (coded ==null ) return -99; // not found!
		
		String[] values = StringUtils.split( coded, '|', 3);
		if (values==null ) return 0;

		try{
			// A missing or non-numeric field throws, so the counters are reset and -2 returned; -1
			// means an unknown version.
			int version = Integer.parseInt( values[0] );
			
			if (version != 1) return -1; // not supported
						
			totalQuizzes = Integer.parseInt(values[1] );			
			correctQuizzes = Integer.parseInt(values[2]);
			
			bestScore = Integer.parseInt(values[3]);			
						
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
		up.append( totalQuizzes  );
		up.append('|');
		up.append( correctQuizzes  );
		up.append('|');
		up.append( bestScore  );
		up.append('|');
		
		String data = StringUtils.wrap( up.toString() );
		
		Preferences prefs = game.getPreferences();
		prefs.putString("statsquizs", data);	
		prefs.flush();			
	}
	

}
