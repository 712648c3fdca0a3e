/*
 * Normalizes letters for the word puzzle. filterLetters keeps only the characters that
 * isAllowedLetter accepts and folds their accents with stripAccent. letterCode maps a character to
 * the key the board uses to look up its tile image.
 */
package app.ui2;

import com.badlogic.gdx.utils.StringBuilder;

import app.promo.StringUtils;

public class LetterUtils {

	/**
	 * Upper-cases the word, drops characters isAllowedLetter rejects, and folds accented vowels
	 * and Ç to plain letters. Null or empty gives "". Ñ passes only for language 2 and is kept as
	 * is.
	 */
	public static String filterLetters(int language, String word) {
		if (StringUtils.isEmpty(word))
			return "";
		word = word.toUpperCase();
		StringBuilder sb = new StringBuilder();
		for (int index = 0; index < word.length(); index++) {
			char c = word.charAt(index);
			if (isAllowedLetter(language, c)) {
				c = stripAccent(c);
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Maps each listed accented capital to its plain letter and returns every other character
	 * unchanged, including Ñ and lowercase letters; the space case just returns its input.
	 */
	public static char stripAccent(char c) {
		switch (c) {
		case ' ' : return ' ';
		case 'Á' :
		case 'À' :
		case 'Â' :
		case 'Ã' :
			return 'A';
		case 'É' :
		case 'È' :
		case 'Ê' :
			return 'E';
		case 'Í' :
		case 'Ì' :
			return 'I';
		case 'Ó' :
		case 'Ò' :
		case 'Ô' :
		case 'Õ' :
			return 'O';
		case 'Ú' :
		case 'Ù' :
		case 'Ü' :
			return 'U';
		case 'Ç' :
			return 'C';

		default: break;
		}
		return c;
	}
	/**
	 * A to Z map to themselves, editing symbols get named keys and accented capitals get
	 * three-digit codes, with Ñ as 001. Anything else, including a space or a lowercase letter,
	 * gives 000.
	 */
	public static String letterCode(char ltr) {
		if (ltr>='A' && ltr<='Z')
			return ltr+"";
		switch(ltr) {
		case '\b' : return "_back";
		case '@' : return "_hint";
		case '-' : return "_minus";
		case '\t' : return "_tab";
		case '_' : return "_space";
		case 'Á' : return "002";
		case 'É' : return "003";
		case 'Í' : return "004";
		case 'Ó' : return "005";
		case 'Ú' : return "006";
		case 'Ü' : return "007";
		case 'À' : return "008";
		case 'È' : return "009";
		case 'Ì' : return "010";
		case 'Ò' : return "011";
		case 'Ù' : return "012";
		case 'Ç' : return "013";
		case 'Â' : return "014";
		case 'Ã' : return "015";
		case 'Ê' : return "016";
		case 'Ô' : return "017";
		case 'Õ' : return "018";
			
		case 'Ñ' : return "001";
		default: return "000";
		}
	}
	/**
	 * Expects upper-case input, since lowercase letters return false. Capitals, space, hyphen and
	 * the listed accented capitals pass for every language; Ñ passes only when language is 2, so
	 * filterLetters drops it for any other language.
	 */
	public static boolean isAllowedLetter(int language, char c) {
		if (c >= 'A' && c <= 'Z') return true;
		if (c == ' ' || c == '-') return true;
		switch(c) {

		case 'Á' :
		case 'À' :
		case 'Â' :
		case 'Ã' :
		case 'É' :
		case 'È' :
		case 'Ê' :
		case 'Í' :
		case 'Ì' :
		case 'Ü' :
		case 'Ú' :
		case 'Ù' :
		case 'Ó' :
		case 'Ò' :
		case 'Ç' :
			return true;
			
		case 'Ñ' : return language==2;

		case 'Ô' :
		case 'Õ' :
			return true;
			
		default: return false;
		}
	}
}
