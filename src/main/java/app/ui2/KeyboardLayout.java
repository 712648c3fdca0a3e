/*
 * Turns a layout string into keyboard rows, one char array per '|'-separated line. Size 1 gives
 * three rows, size 2 adds Ñ to the second row, and any other size yields null. The last row also
 * holds tab, backspace and '@' chars.
 */
package app.ui2;

import app.promo.StringUtils;

public class KeyboardLayout {
    public static char[][] loadLayout(Settings2 settings, int size) {
    	String value = null;
        value = layoutSpec(settings, size);
        if (StringUtils.isEmpty(value)) return null;

        String[] lines = StringUtils.split(value, '|');
        if (lines == null) return null;
        else if (lines.length == 0) return null;

        // Rows are jagged: each row is as long as its line.
        char[][] layout = new char[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            layout[i] = new char[line.length()];
            for (int j = 0; j < line.length(); j++) {
                char ch = line.charAt(j);
                layout[i][j] = ch;
            }
        }

        return layout;
    }

    private static String layoutSpec(Settings2 Settings, int size) {
        if (size == 1) {
        	return "QWERTYUIOP|ASDFGHJKL|\tZXCVBNM\b@";
        }
        else if (size == 2) {
        	return "QWERTYUIOP|ASDFGHJKLÑ|\tZXCVBNM\b@";
        }
        return null;
    }

}
