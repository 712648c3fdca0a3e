/*
 * String helpers. A separator splitter backs both the counted split and the version comparison. A
 * Base64-plus-CRC32 wrapper stores values, and its unwrap returns null for anything malformed or
 * altered. The number, ratio and percentage formats follow the default locale.
 */
package app.promo;

import com.badlogic.gdx.utils.Base64Coder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Text helpers shared by the save formats: the field splitter, the preferences wrapping and the
 * number formats of the dialogs.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** true for null, empty or only whitespace */
	public static boolean isBlank(String s) {
		// trim removes only characters up to U+0020, so a non-breaking space counts as content.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Splits a text whose fields are each ended by sep ("a;;b;" gives "a", "", "b"). Empty middle
	 * fields stay, the empty piece after a trailing separator goes, and a last field without a
	 * separator is kept ("A|B|C" gives three). Null only for null input.
	 */
	public static String[] split(String s, char sep) {
		if (s == null) return null;
		ArrayList<String> out = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == sep) {
				// Each separator closes the field that began at start, even an empty one.
				out.add(s.substring(start, i));
				start = i + 1;
			}
		}
		// After a trailing separator start equals the length, so no empty last field is added; ""
		// gives an empty array.
		if (start < s.length()) out.add(s.substring(start));
		return out.toArray(new String[out.size()]);
	}

	/**
	 * As split(s, sep), where n is the number of fields the caller needs: fewer give null. More
	 * fields are all returned, never truncated.
	 */
	public static String[] split(String s, char sep, int n) {
		String[] res = split(s, sep);
		// "a;b" with n = 3 gives null.
		if (res == null || res.length < n) return null;
		return res;
	}

	/** CRC32 of the UTF-8 text, as an int */
	public static int checksum(String s) {
		CRC32 crc = new CRC32();
		crc.update(s.getBytes(StandardCharsets.UTF_8));
		// getValue is an unsigned 32-bit value in a long; the cast keeps the low 32 bits, so sums
		// above 0x7FFFFFFF become negative ints.
		return (int) crc.getValue();
	}

	/** reversible encoding of a preferences value: Base64 text, ':' and a hex checksum */
	public static String wrap(String s) {
		if (s == null) return null;
		// A negative checksum prints as unsigned hex, -1 as "ffffffff", and unwrap recomputes it
		// the same way.
		return new String(Base64Coder.encode(s.getBytes(StandardCharsets.UTF_8))) + ":" + Integer.toHexString(checksum(s));
	}

	/** reverses wrap; null when the text is malformed or its checksum does not match */
	public static String unwrap(String s) {
		if (isEmpty(s)) return null;
		// The Base64 alphabet has no ':', so the last colon is the separator.
		int i = s.lastIndexOf(':');
		if (i < 0) return null;
		try {
			String txt = new String(Base64Coder.decode(s.substring(0, i)), StandardCharsets.UTF_8);
			// Compares lower-case hex without leading zeros, exactly as wrap writes it.
			if (!Integer.toHexString(checksum(txt)).equals(s.substring(i + 1))) return null;
			return txt;
		} catch (Exception e) {
			return null;
		}
	}

	/** whole number with grouping, e.g. 12,345 */
	public static String formatNumber(int value) {
		// The grouping separator follows the default locale, e.g. "12.345" in Spanish.
		return String.format(Locale.getDefault(), "%,d", value);
	}

	public static String formatNumber(float value, int decimals, boolean grouping) {
		// decimals 2 with grouping builds the pattern "%,.2f".
		return String.format(Locale.getDefault(), "%" + (grouping ? "," : "") + "." + decimals + "f", value);
	}

	/** part of total, as a percentage ("45%") or as a plain ratio; "" for a zero total */
	public static String formatFraction(int total, int part, int decimals, boolean percent) {
		// An int zero total would make the float division give Infinity or NaN, so it returns ""
		// first.
		if (total == 0) return "";
		// part 9 of total 20 gives 45.0 as a percentage or 0.45 as a ratio, formatted without
		// grouping.
		float value = percent ? (100f * part / total) : ((float) part / total);
		return formatNumber(value, decimals, false) + (percent ? "%" : "");
	}

	/** compares dotted numeric versions ("1.10" > "1.9"); missing or non-numeric parts count 0 */
	public static int compareVersions(String a, String b) {
		// Null becomes "", which splits to no parts, so null compares equal to "0".
		String[] pa = split(a == null ? "" : a, '.');
		String[] pb = split(b == null ? "" : b, '.');
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int va = i < pa.length ? toInt(pa[i]) : 0;
			int vb = i < pb.length ? toInt(pb[i]) : 0;
			// "1.10" against "1.9" ties on 1, then 10 > 9 gives 1; "1.0" equals "1" because the
			// missing part counts 0.
			if (va != vb) return va < vb ? -1 : 1;
		}
		return 0;
	}

	private static int toInt(String s) {
		try {
			// Surrounding spaces are trimmed; "2a" or a number too large for an int gives 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
