package app.ui2;

import app.promo.StringUtils;

/**
 * What a crossword is asked for: its size (the first cell index runs over width), the seed
 * (0 = random), difficulty 1-3 (generator tries), the language (2 = Spanish) and the settings
 * the custom game keeps with it. Saved in the first section of a Crossword save.
 */
public class GridSize {
	public int width;
	public int height;
	public int seed;
	public int difficulty;
	public int type;
	public int density;
	public int spacingX;
	public int spacingY;

	/** reads toText's form; 0 = ok, -1 = too few fields, -99 = not a number */
	public int parse(String text) {
		String[] s = StringUtils.split(text, ';', 8);
		if (s == null) return -1;
		try {
			width = Integer.parseInt(s[0]);
			height = Integer.parseInt(s[1]);
			seed = Integer.parseInt(s[2]);
			difficulty = Integer.parseInt(s[3]);
			type = Integer.parseInt(s[4]);
			density = Integer.parseInt(s[5]);
			spacingX = Integer.parseInt(s[6]);
			spacingY = Integer.parseInt(s[7]);
		} catch (Exception e) {
			return -99;
		}
		return 0;
	}

	/** "width;height;seed;difficulty;type;density;spacingX;spacingY;" */
	public String toText() {
		return width + ";" + height + ";" + seed + ";" + difficulty + ";" + type + ";"
				+ density + ";" + spacingX + ";" + spacingY + ";";
	}
}
