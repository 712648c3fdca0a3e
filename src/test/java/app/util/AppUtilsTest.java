package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The licence cache's day arithmetic: days are yyyymmdd ints, so a later day is a larger int. */
public class AppUtilsTest {

    @Test
    public void addDateRollsOverMonthsYearsAndLeapDays() {
        assertEquals(20240301, AppUtils.addDate(20240131, 30, 0, 0));
        assertEquals(20240229, AppUtils.addDate(20240130, 30, 0, 0));
        assertEquals(20250130, AppUtils.addDate(20241231, 30, 0, 0));
        assertEquals(20231201, AppUtils.addDate(20240131, -61, 0, 0));
        assertEquals(20250228, AppUtils.addDate(20240229, 0, 0, 1));
        assertEquals(20240229, AppUtils.addDate(20240131, 0, 1, 0));
    }

    @Test
    public void todayIsTheCalendarDayAndThirtyDaysLaterIsLarger() {
        Calendar c = Calendar.getInstance();
        int today = AppUtils.today();
        assertEquals(c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH), today);
        assertTrue(AppUtils.addDate(today, 30, 0, 0) > today);
        assertTrue(AppUtils.addDate(today, -31, 0, 0) < today);
    }
}
