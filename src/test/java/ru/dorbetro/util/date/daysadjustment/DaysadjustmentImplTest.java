/*
 * Builds a calendar document by hand, wraps it in DaysadjustmentImpl and checks the day queries
 * with both Calendar and DateTime arguments. It also checks that each entry wrapper truncates its
 * source to whole days, whether that source is a string or a Calendar.
 */
package ru.dorbetro.util.date.daysadjustment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.dorbetro.common.rfc3339.DateEntityTest.assertDates;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;
import org.junit.Test;

import ru.dorbetro.meta.common.daysadjustment.Daysadjustment;
import ru.dorbetro.meta.common.daysadjustment.Holiday;
import ru.dorbetro.meta.common.daysadjustment.Unwantedday;
import ru.dorbetro.meta.common.daysadjustment.Weekend;

public class DaysadjustmentImplTest {

    private static GregorianCalendar day(int year, int month, int dayOfMonth) {
        return new GregorianCalendar(year, month - 1, dayOfMonth);
    }

    @Test
    public void expandsPeriodicDaysAndMovesWeekendsOffFreeDays() {
        Daysadjustment da = new Daysadjustment();
        Holiday newYear = new Holiday();
        // A yearly period from 2020 must still match in 2050, so expansion is not limited to the
        // years near the anchor.
        newYear.setRfc3339Value("2020-01-01/P1Y");
        Holiday boxingDay = new Holiday();
        boxingDay.setDateValue(day(2026, 12, 26));
        da.getHoliday().add(newYear);
        da.getHoliday().add(boxingDay);
        Weekend saturdays = new Weekend();
        // Two weekly entries, one starting on Saturday 4 January 2020 and one on the following
        // Sunday, make every Saturday and Sunday a weekend.
        saturdays.setRfc3339Value("2020-01-04/P1W");
        Weekend sundays = new Weekend();
        sundays.setRfc3339Value("2020-01-05/P1W");
        da.getWeekend().add(saturdays);
        da.getWeekend().add(sundays);
        Unwantedday unwanted = new Unwantedday();
        unwanted.setRfc3339Value("2026-12-29");
        da.getUnwantedday().add(unwanted);

        DaysadjustmentImpl calendar = new DaysadjustmentImpl(da);

        assertTrue(calendar.isHoliday(day(2050, 1, 1)));
        assertTrue(calendar.isWeekend(new DateTime(2050, 1, 8, 0, 0)));
        // Saturday 26 December is a holiday, so that weekend moves to Sunday; Sunday's moves on
        // to Monday 28 December
        assertTrue(calendar.isHoliday(new DateTime(2026, 12, 26, 0, 0)));
        assertFalse(calendar.isWeekend(day(2026, 12, 26)));
        assertTrue(calendar.isWeekend(day(2026, 12, 27)));
        assertTrue(calendar.isWeekend(day(2026, 12, 28)));
        assertTrue(calendar.isUnwantedday(new DateTime(2026, 12, 29, 0, 0)));
        // An unwanted day counts as a free day, while 30 December, listed in no entry, counts as
        // neither.
        assertTrue(calendar.isFreeDay(day(2026, 12, 29)));
        assertFalse(calendar.isFreeDay(day(2026, 12, 30)));
        assertFalse(calendar.isUnwantedday(day(2026, 12, 30)));
    }

    @Test
    public void entriesTruncateEachSourceToWholeDays() {
        Holiday holiday = new Holiday();
        holiday.setDateValue(new GregorianCalendar(2026, Calendar.MARCH, 8, 13, 45));
        // The holiday's 13:45 time is dropped, and with a null limit a single date yields one day.
        assertDates(new HolidayImpl(holiday).getDates(null), day(2026, 3, 8));
        assertDates(new UnwanteddayImpl("2026-05-09T18:30:00").getDates(null), day(2026, 5, 9));
        // Weekly steps from 12 June give 19 June and then 26 June, which lies past the 25 June
        // limit; the 08:00 time is dropped.
        assertDates(new WeekendImpl("2026-06-12T08:00:00/P1W").getDates(day(2026, 6, 25)),
                day(2026, 6, 12), day(2026, 6, 19));
        // A time of 23:59 stays on 4 November, so the time is truncated, not rounded to the
        // nearest day.
        assertDates(new WeekendImpl(new GregorianCalendar(2026, Calendar.NOVEMBER, 4, 23, 59)).getDates(null),
                day(2026, 11, 4));
    }
}
