package app.ui2;

import app.promo.StringUtils;

/**
 * What a quiz round is asked for: mode (1 definition, 2 reverse definition, 3 synonyms,
 * 4 non-synonym), the number of choices, the seed (0 = random) and the quiz id (the language),
 * which names the save key "quiz_modedef_<id>".
 */
public class OverlayArgs {
	public int id;
	public int seed;
	public int mode;
	public int choiceCount;
	public int minParts;
	public int correctCount;

	/** reads serialize's form; 0 = ok or empty, -1 = too few fields, -99 = not a number */
	public int parse(String text) {
		if (StringUtils.isEmpty(text)) return 0;
		String[] s = StringUtils.split(text, ';', 6);
		if (s == null) return -1;
		try {
			mode = Integer.parseInt(s[0]);
			choiceCount = Integer.parseInt(s[1]);
			minParts = Integer.parseInt(s[2]);
			correctCount = Integer.parseInt(s[3]);
			id = Integer.parseInt(s[4]);
			seed = Integer.parseInt(s[5]);
		} catch (Exception e) {
			return -99;
		}
		return 0;
	}

	/** "mode;choiceCount;minParts;correctCount;id;seed;" */
	public String serialize() {
		return mode + ";" + choiceCount + ";" + minParts + ";" + correctCount + ";" + id + ";" + seed + ";";
	}
}
