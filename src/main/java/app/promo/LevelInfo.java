/*
 * Builds one month page of the calendar: a localized title, weekday initials starting from the
 * locale's first day of the week, and a 7 by 6 grid that puts each day under its weekday. infoFor
 * derives all of it from the first day of the month through BoardLogic.toCalendar. coins, lowLimit
 * and highLimit are left at zero for the caller to fill.
 */
package app.promo;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/** The month page of the daily challenge calendar. */
public class LevelInfo {

	public static class LevelConfig {
		/** the day shown (yyyymmdd): its month is the page, its day the selected cell */
		public int level;
		/** month name and year */
		public String title;
		/** weekday initials, one per column */
		public String[] headers = new String[7];
		/** day of the month per cell, [column][row]; 0 for an empty cell */
		public int[][] grid = new int[7][6];
		/** per day of the month: 1 = done; index 0 belongs to the empty cells */
		public int[] coins = new int[32];
		/** first and last selectable day (yyyymmdd); 0 = no limit */
		public int lowLimit;
		public int highLimit;
		public int dayCount;
		/**
		 * Number of empty cells before day 1 in the first row.
		 */
		int offset;

		/** week rows the month takes */
		public int rowCount() {
			// Rounds up to whole rows: a 31-day month with offset 5 takes (5 + 31 + 6) / 7 = 6
			// rows.
			return (offset + dayCount + 6) / 7;
		}
	}

	public static LevelConfig infoFor(int day) {
		LevelConfig cfg = new LevelConfig();
		Locale locale = Locale.getDefault();
		// The 1st of the given month; the day part of day only matters as cfg.level.
		Calendar c = BoardLogic.toCalendar(BoardLogic.dayKey(day / 10000, (day / 100) % 100, 1));
		// Calendar numbers weekdays 1 for Sunday through 7 for Saturday.
		int first = Calendar.getInstance(locale).getFirstDayOfWeek();
		DateFormatSymbols sym = DateFormatSymbols.getInstance(locale);
		String month = sym.getMonths()[c.get(Calendar.MONTH)];
		cfg.level = day;
		// Upper-cases only the first letter, so a lower-case name like "octubre" becomes
		// "Octubre".
		cfg.title = month.substring(0, 1).toUpperCase(locale) + month.substring(1) + " " + c.get(Calendar.YEAR);
		for (int col = 0; col < 7; col++) {
			// getShortWeekdays is indexed 1..7. With first = 2 the columns take 2..7, then (1 + 6)
			// % 7 + 1 = 1, giving Monday through Sunday.
			String name = sym.getShortWeekdays()[(first - 1 + col) % 7 + 1];
			cfg.headers[col] = name.substring(0, 1).toUpperCase(locale);
		}
		cfg.dayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// A month starting on Sunday (1), with first = 2, gives (1 - 2 + 7) % 7 = 6 empty leading
		// cells.
		cfg.offset = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
		for (int d = 1; d <= cfg.dayCount; d++) {
			int idx = cfg.offset + d - 1;
			// Cells fill row by row: column idx % 7, row idx / 7. At most 6 + 31 - 1 = 36 reaches
			// row 5, inside the 6 rows.
			cfg.grid[idx % 7][idx / 7] = d;
		}
		return cfg;
	}
}
