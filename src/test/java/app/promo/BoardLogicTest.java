/*
 * Tests the date arithmetic of BoardLogic and the month page of LevelInfo. Days are ints of the
 * form yyyymmdd in local time. The tests cover paging between months and years, text forms, and a
 * 7-by-6 calendar grid that must hold each day of the month exactly once.
 */
package app.promo;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Day numbers, month paging and the calendar page. */
public class BoardLogicTest {

    @Test
    public void daysAreYyyymmddAndTodayIsLocal() {
        Calendar now = Calendar.getInstance();
        int today = BoardLogic.todayIndex();
        // Calendar months start at 0, hence the +1. On 5 October 2017 this gives 2017 * 10000 + 10
        // * 100 + 5 = 20171005.
        assertEquals(now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100
                + now.get(Calendar.DAY_OF_MONTH), today);
        BoardLogic.BoardPos p = BoardLogic.toPos(today);
        // the calendar's day key for today is the day the game marks done
        assertEquals(today, BoardLogic.dayKey(p.year, p.month, p.value));
        p.value = 1;
        // Dividing and then multiplying by 100 drops the day, so 20240215 becomes 20240201.
        assertEquals(today / 100 * 100 + 1, BoardLogic.toDay(p));
        int left = BoardLogic.secondsLeft();
        // The seconds left must lie between 1 and a full day of 86400.
        assertTrue(left > 0 && left <= 24 * 3600);
    }

    @Test
    public void monthPagingClampsTheDayAndCrossesYears() {
        // 31 March back one month clamps to 29 February in the leap year 2024, and 31 January
        // forward one month gives 28 February in 2023.
        assertEquals(20240229, BoardLogic.shiftDay(20240331, 0, -1, 0));
        assertEquals(20230228, BoardLogic.shiftDay(20230131, 0, 1, 0));
        // Paging forward from December crosses into January of the next year. The last argument
        // moves by days, so 31 December plus one day is also 1 January.
        assertEquals(20180101, BoardLogic.shiftDay(20171201, 0, 1, 0));
        assertEquals(20171130, BoardLogic.shiftDay(20171231, 0, -1, 0));
        assertEquals(20180101, BoardLogic.shiftDay(20171231, 0, 0, 1));
        assertEquals(29, BoardLogic.maxStarsFor(2024, 2));
        assertEquals(31, BoardLogic.maxStarsFor(2017, 10));
    }

    @Test
    public void textForms() {
        assertEquals("10/2017", BoardLogic.groupName(20171005));
        assertEquals("201710", BoardLogic.groupLabel(20171005));
        assertEquals("05/10/2017", BoardLogic.formatDay(20171005));
        assertEquals("01:02:03", BoardLogic.formatTime(3723, "hms"));
    }

    @Test
    public void monthPageHoldsEveryDayOnce() {
        LevelInfo.LevelConfig cfg = LevelInfo.infoFor(20240215);
        assertEquals(29, cfg.dayCount);
        int seen = 0, last = 0;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                // The grid is indexed by column and then row, and 0 marks a cell that holds no
                // day.
                int d = cfg.grid[col][row];
                if (d == 0) continue;
                assertEquals("days run in order", last + 1, d);
                last = d;
                seen++;
                // Every filled cell must lie within the first rowCount() rows.
                assertTrue(row < cfg.rowCount());
            }
        }
        assertEquals(29, seen);
        assertTrue(cfg.title.endsWith("2024"));
    }
}
