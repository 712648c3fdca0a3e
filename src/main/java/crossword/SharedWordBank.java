package crossword;

/**
 * A single word bank instance shared by all generators.
 * The theme argument is currently ignored.
 */
public class SharedWordBank extends WordBank {

	private static SharedWordBank instance;
	
	/**
	 * Synchronized so that concurrent first calls still create only one bank.
	 */
	public static synchronized SharedWordBank getInstance( int theme ){
		if( instance == null ) {
			instance = new SharedWordBank();
			return instance;
		}
		return instance;
	}
	
}
