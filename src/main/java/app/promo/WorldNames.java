/*
 * Returns the world number as plain decimal text, e.g. 3 gives "3".
 */
package app.promo;

/** The label of an adventure world (the menu and the result panel show it). */
public class WorldNames {
	public static String nameOf(int world) {
		return String.valueOf(world);
	}
}
