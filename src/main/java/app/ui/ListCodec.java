package app.ui;

import java.util.ArrayList;

/** A list of ints as text, each number ended by the separator ("3;1;2;"). */
public class ListCodec {

	/** empty pieces are skipped; a piece that is not a number throws */
	public static ArrayList<Integer> split(String text, char sep) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String piece : text.split(java.util.regex.Pattern.quote(String.valueOf(sep)))) {
			if (piece.length() > 0) list.add(Integer.parseInt(piece.trim()));
		}
		return list;
	}

	public static String join(ArrayList<Integer> list, char sep) {
		StringBuilder sb = new StringBuilder();
		for (Integer i : list) sb.append(i).append(sep);
		return sb.toString();
	}
}
