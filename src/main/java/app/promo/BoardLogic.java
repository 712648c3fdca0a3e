/*
 * Converts between yyyymmdd ints, their year, month and day parts, and java.util.Calendar, and
 * builds labels and a countdown from them. Plain integer arithmetic splits and joins the parts.
 * Date arithmetic goes through toCalendar, whose clear() removes any time of day, and Calendar
 * rolls days over into months and years. Calendar.MONTH is 0-based, hence the -1 and +1 in the two
 * Calendar conversions.
 */
package app.promo;

import java.util.Calendar;

/**
 * Day arithmetic of the daily challenge. A day is an int yyyymmdd in local time (20171001 is
 * 1 October 2017); the preference keys "cotd_<day>" and the saves use the same numbers.
 */
public class BoardLogic {

	/** a day split into year, month (1-12) and day of the month */
	public static class BoardPos {
		public int year;
		public int month;
		public int value;

		public BoardPos(int year, int month, int value) {
			this.year = year;
			this.month = month;
			this.value = value;
		}
	}

	/**
	 * 20171005 gives year 2017, month (20171005 / 100) % 100 = 10 and day 5; the parts are not
	 * checked against a real date.
	 */
	public static BoardPos toPos(int day) {
		return new BoardPos(day / 10000, (day / 100) % 100, day % 100);
	}

	public static int toDay(BoardPos p) {
		return dayKey(p.year, p.month, p.value);
	}

	/** the day yyyymmdd of year y, month m, day d */
	public static int dayKey(int y, int m, int d) {
		// For example 2017, 10, 5 gives 20170000 + 1000 + 5 = 20171005.
		return y * 10000 + m * 100 + d;
	}

	/** today, yyyymmdd */
	public static int todayIndex() {
		// The current date in the default time zone, via Calendar.getInstance.
		return toDay(Calendar.getInstance());
	}

	public static BoardPos currentPos() {
		return toPos(todayIndex());
	}

	/** number of days of the month */
	public static int maxStarsFor(int y, int m) {
		// Leap years count: 2016-02 gives 29, 2017-02 gives 28.
		Calendar c = toCalendar(dayKey(y, m, 1));
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** moves the day by the given years, months and days; the day of the month is clamped (31 Mar - 1 month = 28/29 Feb) */
	public static int shiftDay(int day, int years, int months, int days) {
		// Years are added first, then months, then days: 20160229 plus one year is clamped to
		// 20170228 before the later offsets apply to it.
		Calendar c = toCalendar(day);
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		// Days past the month's end roll into the next month, so 20171031 plus one day is
		// 20171101.
		c.add(Calendar.DAY_OF_MONTH, days);
		return toDay(c);
	}

	/** month label, e.g. "10/2017" */
	public static String groupName(int day) {
		BoardPos p = toPos(day);
		// The month is not zero-padded, so 20170305 gives "3/2017".
		return p.month + "/" + p.year;
	}

	/** month key, e.g. "201710" */
	public static String groupLabel(int day) {
		// Integer division drops the day: 20171005 / 100 = 201710.
		return String.valueOf(day / 100);
	}

	/** readable date, e.g. "05/10/2017" */
	public static String formatDay(int day) {
		BoardPos p = toPos(day);
		// Day first, then month, each padded to two digits.
		return String.format("%02d/%02d/%d", p.value, p.month, p.year);
	}

	/** short date, e.g. "05/10" */
	public static String dayTitle(int day) {
		BoardPos p = toPos(day);
		return String.format("%02d/%02d", p.value, p.month);
	}

	/** seconds until the next local midnight */
	public static int secondsLeft() {
		Calendar now = Calendar.getInstance();
		// Midnight is today's key shifted by one day and rebuilt with the time cleared; at
		// 23:59:30 the result is 30.
		Calendar next = toCalendar(shiftDay(toDay(now), 0, 0, 1));
		// Integer division drops leftover milliseconds, so the count rounds down.
		return (int) ((next.getTimeInMillis() - now.getTimeInMillis()) / 1000);
	}

	/** seconds as text: "hms" gives hours, minutes and seconds, e.g. "05:12:33"; without h the minutes are not cut at 60 */
	public static String formatTime(int seconds, String format) {
		StringBuilder sb = new StringBuilder();
		boolean hours = format.indexOf('h') >= 0;
		// Hours are not cut at 24: 90000 seconds gives "25:...".
		if (hours) sb.append(String.format("%02d:", seconds / 3600));
		// With "hms", 3725 seconds gives "01:02:05"; with "ms" the minutes run on, giving "62:05".
		sb.append(String.format("%02d", hours ? (seconds / 60) % 60 : seconds / 60));
		// Seconds are added only when the format contains 's'; minutes always appear.
		if (format.indexOf('s') >= 0) sb.append(String.format(":%02d", seconds % 60));
		return sb.toString();
	}

	/**
	 * Package-private so that LevelInfo can reach it. clear() zeroes the time fields before the
	 * date is set, so two calls for the same day give the same instant.
	 */
	static Calendar toCalendar(int day) {
		BoardPos p = toPos(day);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(p.year, p.month - 1, p.value);
		return c;
	}

	private static int toDay(Calendar c) {
		return dayKey(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}
}
