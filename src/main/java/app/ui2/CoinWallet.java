/*
 * Holds the player's coin balance in memory and persists it in the preferences under "configc",
 * alongside static helpers for product prices, level rewards and gold color-markup text. load()
 * decodes the stored string, while addCoins and spendCoins change the balance and save at once, so
 * load() must come first or the saved value is replaced from a zero start. Saving writes "QUARZO"
 * plus the digits mapped to letters, encoded with StringDecoder and wrapped, and load() undoes
 * each step in reverse.
 */
package app.ui2;

import app.promo.StringDecoder;
import app.promo.StringUtils;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

import java.util.Random;

/**
 * Coin balance, kept encoded in the preferences.
 */
public class CoinWallet {

	public final static Color GOLD_COLOR = new Color(0xfed218ff);

	/** random source passed to the encoder */	
	private Random random = new Random();
	private int coins = 0;
	private final GameApp game;
	private final Preferences prefs;


	/**
	 * Formats an amount of coins
	 */
	public static String formatCoins(int coins, boolean plus){
		if (plus) return formatCoinsIcon(coins);

		return "[#FED218]"+ coins+"[]";
	}

	/**
	 * Substrings are checked in order and the first match wins, e.g. "pack_coins30" gives 650;
	 * empty or unmatched ids give 0.
	 */
	public  static int priceOf(String productId){
		if (StringUtils.isEmpty(productId)) return 0;

		if (productId .contains("coins10")) return 120;
		if (productId .contains("coins20")) return 280;
		if (productId .contains("coins30")) return 650;
		if (productId .contains("coins40")) return 1500;
		if (productId .contains("coins50")) return 4000;

		return 0;
	}

	private static final int[] rewardTable = {
			0, 5, 8, 12, 16,	20, 24, 28, 30, 35, 
			37, 40 				};

	public static int rewardFor(int levels){
		if (levels <= 0) return  0;
		// Counts of 12 or more get a flat 50; e.g. 3 levels gives rewardTable[3], which is 12.
		if (levels >= rewardTable.length ) return 50;

		return rewardTable[levels];
	}

	public CoinWallet(GameApp aGame, Preferences prefs){
		this.game = aGame;
		this.prefs = prefs;		
	}

	/**
	 * saves the encoded coin balance
	 */
	private void save(){
		String rawCoins = "QUARZO"+ encodeNumber(coins);

		String data = StringUtils.wrap( StringDecoder.encode(rawCoins, random) );

		prefs.putString("configc", data);
		prefs.flush();			
	}

	private String encodeNumber(int value){
		// Zero or negative balances are written as "F", which decodes back to 0.
		if (value <= 0) return "F";

		com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();

		String base = ""+ value;
		// Each digit d becomes the letter 'F' + d, so 120 is stored as "GHF".
		for (int i=0;i<base.length(); i++){
			char c = base.charAt(i);
			c -= '0';								
			// each digit becomes a letter starting at 'F'
			c += 0x46;

			sb.append(c);
		}

		return sb.toString();
	}

	/** read back the number of coins from our own encoding ... */
	private int decodeNumber(String value){
		if (StringUtils.isEmpty(value)) return 0;
		com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
		for (int i=0;i<value.length(); i++){
			char c = value.charAt(i);
			c -= 0x46;								
			c += '0';

			sb.append(c);
		}
		// Characters that don't shift back to a valid int make the parse throw, and the balance
		// then reads as 0.
		try{
			int ret = Integer.parseInt(sb.toString());
			return ret;
		}catch(Exception e){
			return 0;
		}				
	}


	/** adds coins and saves the balance */
	public synchronized int addCoins(int addValue) {
		coins += addValue;
		save();
		// Returns the amount given, not the new balance.
		return addValue;
	}

	/** returns the text for the key with "$$$" replaced by the value */
	public String getFormattedText(String key, String value) {
		String txt = game.getText(key);
		if (StringUtils.isEmpty( txt ) || StringUtils.isEmpty(value)) return txt;

		return txt.replace("$$$", value);
	}

	public void load() {
		coins = 0;

		final String data = prefs.getString("configc");

		if (StringUtils.isEmpty(data)) {
			// With nothing stored, the balance starts at 100; it is written only on the next save.
			coins = 100;
			return;
		}

		String str = StringUtils.unwrap(data);
		if (StringUtils.isEmpty(str)) return;

		String value = StringDecoder.decode(str);
		if (StringUtils.isEmpty(value) || value.length() < 6) return;

		// skip the 6 character prefix
		value = value.substring(6);
		coins = decodeNumber(value);
	}

	public synchronized int spendCoins(int value) {
		// Too small a balance returns 0 and changes nothing; otherwise it returns the negated
		// amount, e.g. spending 30 of 100 returns -30 and leaves 70.
		if (coins < value) return 0;

		return addCoins(-value);
	}


	public static String formatCoinsIcon(int count) {
		return "[#FED218]"+ count+"[] \u00AE";
	}

	public int getCoins() {
		return coins;
	}

	public String getCoinsText(boolean plus) {
		return "[#FED218]"+ coins+"[]" + (plus?" \u00AE":"");
	}
}
