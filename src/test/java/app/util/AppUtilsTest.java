/*
 * Checks AppUtils.addDate on yyyymmdd integers: days are added first, a month from the 31st lands
 * on that month's last day, and a leap day plus one year lands on the 28th.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The licence cache's day arithmetic: BoardLogic's, with the days given first. */
public class AppUtilsTest {

    @Test
    public void addDateTakesDaysThenMonthsThenYears() {
        assertEquals(20240301, AppUtils.addDate(20240131, 30, 0, 0));
        assertEquals(20240229, AppUtils.addDate(20240131, 0, 1, 0));
        assertEquals(20250228, AppUtils.addDate(20240229, 0, 0, 1));
    }
}
