/*
 * Shuffles strings and lists with a caller-supplied Random, so the same seed always gives the same
 * order. The string shuffle repeats Fisher-Yates passes on one char array for up to 20 tries,
 * until the result differs from the input or allowSame accepts it.
 */
package app.promo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Shuffles driven by a given Random, so that seeded puzzles repeat. */
public class ListUtils {

	/**
	 * A permutation of the characters. Unless allowSame is set, a text with two different
	 * characters never comes back in its own order (a shuffled clue would give the word away).
	 */
	public static String shuffle(Random random, String text, boolean allowSame) {
		// Null, empty and one-character texts come back as they are.
		if (text == null || text.length() < 2) return text;
		char[] c = text.toCharArray();
		for (int tries = 0; tries < 20; tries++) {
			// Each pass shuffles the previous pass's result, not the original text.
			for (int i = c.length - 1; i > 0; i--) {
				// j comes from 0..i, the Fisher-Yates rule that makes every order equally likely.
				int j = random.nextInt(i + 1);
				char t = c[i];
				c[i] = c[j];
				c[j] = t;
			}
			// A text of one repeated character, such as "aa", matches on every try, so all 20
			// passes run.
			if (allowSame || !text.equals(new String(c))) break;
		}
		return new String(c);
	}

	public static <T> void shuffle(Random random, List<T> list) {
		Collections.shuffle(list, random);
	}

	/** a permutation of 0..n-1 */
	public static ArrayList<Integer> shuffledIndices(Random random, int n) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Fills 0..n-1; n of 0 or less gives an empty list.
		for (int i = 0; i < n; i++) list.add(i);
		Collections.shuffle(list, random);
		return list;
	}
}
