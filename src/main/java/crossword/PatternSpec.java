/*
 * Holds a pattern's text, title, raw clue and scrambled flag, and copies text into chars, one
 * character per element.
 */
package crossword;

public class PatternSpec {
	String text;
	String title;
	String raw;
	boolean scrambled;
	char[] chars;

	public PatternSpec(String text, String title, String raw, boolean scrambled) {
		this.text = text;
		this.title = title;
		this.raw = raw;
		this.scrambled = scrambled;
		chars = new char[text.length()];
		for (int i = 0; i < this.text.length(); i++)
			chars[i] = this.text.charAt(i);
	}
}
