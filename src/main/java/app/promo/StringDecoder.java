/*
 * encode and decode are inverse shifts inside the 94 printable codes. encode adds offset(key, i)
 * to each character, and decode adds RANGE minus that same offset, so the two add up to a full
 * turn of the range. The key travels as the first character, so decode needs only the text.
 */
package app.promo;

import java.util.Random;

/**
 * The game's own reversible text encoding for save data and word lists. encode puts one random
 * key character in front and shifts every printable ASCII character (33..126) within that range
 * by an amount drawn from the key and the position; other characters stay as they are. So the
 * output is one character longer than the input, and printable text stays printable.
 */
public class StringDecoder {
	/**
	 * LOW 33 is '!' and LOW + RANGE - 1 = 126 is '~'.
	 */
	private static final int LOW = 33, RANGE = 94;

	public static String encode(String text, Random random) {
		if (text == null) return null;
		// The key is drawn from 33..126, so it is printable too.
		char key = (char) (LOW + random.nextInt(RANGE));
		StringBuilder sb = new StringBuilder(text.length() + 1);
		sb.append(key);
		for (int i = 0; i < text.length(); i++) {
			sb.append(shift(text.charAt(i), offset(key, i)));
		}
		return sb.toString();
	}

	/** reverses encode; an empty or null text gives itself */
	public static String decode(String text) {
		if (text == null || text.length() == 0) return text;
		char key = text.charAt(0);
		StringBuilder sb = new StringBuilder(text.length() - 1);
		for (int i = 1; i < text.length(); i++) {
			// i - 1 is the position encode used, because the key shifted every character one place
			// right.
			sb.append(shift(text.charAt(i), RANGE - offset(key, i - 1)));
		}
		return sb.toString();
	}

	private static int offset(char key, int pos) {
		// Always in 0..93; for example key 33 at position 1 gives (231 + 13) % 94 = 56.
		return (key * 7 + pos * 13) % RANGE;
	}

	private static char shift(char c, int by) {
		// Spaces, control characters and anything above 126, including non-ASCII letters, pass
		// through unchanged.
		if (c < LOW || c >= LOW + RANGE) return c;
		// Wraps inside the range: 'A' (65) shifted by 43 gives 33 + (32 + 43) % 94 = 108, which is
		// 'l'.
		return (char) (LOW + (c - LOW + by) % RANGE);
	}
}
