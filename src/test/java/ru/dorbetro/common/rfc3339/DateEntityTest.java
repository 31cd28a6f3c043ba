/*
 * Tests how DateEntity parses each ISO 8601 form, prints it back, rounds to a precision field and
 * lists or steps through occurrences from an anchor. Occurrences come back as Calendar arrays, so
 * they are compared with assertDates, which DaysadjustmentImplTest also imports.
 */
package ru.dorbetro.common.rfc3339;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.Period;
import org.junit.Test;

public class DateEntityTest {

    private static GregorianCalendar day(int year, int month, int dayOfMonth) {
        // GregorianCalendar months count from zero, so day(2026, 1, 25) is 25 January at midnight
        // in the default time zone.
        return new GregorianCalendar(year, month - 1, dayOfMonth);
    }

    /**
     * Compares instants, since Calendar.equals also compares the time zone objects.
     */
    public static void assertDates(Calendar[] actual, Calendar... expected) {
        // Checking the length first makes a missing or extra occurrence fail with a clear count
        // mismatch rather than an index error.
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < actual.length; i++) {
            assertEquals(expected[i].getTime(), actual[i].getTime());
        }
    }

    @Test
    public void parsesEachFormAndPrintsItBack() {
        // Minute precision drops the seconds and milliseconds, so 13:45:10.250 becomes
        // 13:45:00.000, matching a calendar built from hour and minute only.
        DateEntity instant = DateEntity.parse("2026-03-08T13:45:10.250", DateEntity.PRECISION_MINUTE);
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 8, 13, 45).getTime(), instant.getStart().toDate());

        DateEntity startPeriodEnd = DateEntity.parse("2026-01-01/P10D/2026-01-25", DateEntity.PRECISION_DAY);
        // Day precision drops the 06:00 time, which is why the start below equals midnight of 1
        // January.
        DateEntity startPeriod = DateEntity.parse("2026-01-01T06:00:00/P1M", DateEntity.PRECISION_DAY);
        DateEntity periodEnd = DateEntity.parse("P1W/2026-03-01", DateEntity.PRECISION_DAY);
        DateEntity period = DateEntity.parse("P1D", null);
        assertEquals(day(2026, 1, 25).getTime(), startPeriodEnd.getEnd().toDate());
        assertEquals(day(2026, 1, 1).getTime(), startPeriod.getStart().toDate());
        assertEquals(Period.months(1), startPeriod.getPeriod());
        assertEquals(Period.weeks(1), periodEnd.getPeriod());
        assertEquals("P1D", period.toString());

        // Parsing printed text again with no precision must give the same text, so toString keeps
        // whatever precision the first parse left.
        for (DateEntity entity : new DateEntity[] {instant, startPeriodEnd, startPeriod, periodEnd}) {
            assertEquals(entity.toString(), DateEntity.parse(entity.toString(), null).toString());
        }

        // Each string fails in a different part: the value is not a date, the second part is not a
        // period, and the end after a valid period is not a date.
        for (String malformed : new String[] {"someday", "2026-01-01/soon", "2026-01-01/P1D/later"}) {
            try {
                DateEntity.parse(malformed, DateEntity.PRECISION_DAY);
                fail("parsed " + malformed);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void listsOccurrencesFromTheAnchor() {
        // each step counts from the start, so the end of the month is not lost after February
        DateEntity monthly = DateEntity.parse("2026-01-31/P1M", DateEntity.PRECISION_DAY);
        // 31 January plus one month gives 28 February and plus two gives 31 March; plus three
        // gives 30 April, which is past the limit of 1 April.
        assertDates(monthly.getDates(day(2026, 4, 1)), day(2026, 1, 31), day(2026, 2, 28), day(2026, 3, 31));
        // With a null limit the end date bounds the list: 31 January would be the next step but
        // lies after 25 January.
        assertDates(DateEntity.parse("2026-01-01/P10D/2026-01-25", DateEntity.PRECISION_DAY).getDates(null),
                day(2026, 1, 1), day(2026, 1, 11), day(2026, 1, 21));
        // a period/end value is listed backward from its end down to the limit
        assertDates(DateEntity.parse("P1W/2026-03-01", DateEntity.PRECISION_DAY).getDates(day(2026, 2, 10)),
                day(2026, 2, 15), day(2026, 2, 22), day(2026, 3, 1));
        // a bare period counts from today
        Calendar today = DateEntity.round(Calendar.getInstance(), DateEntity.PRECISION_DAY);
        Calendar inTwoDays = (Calendar) today.clone();
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        // Today, tomorrow and the limit day itself are listed, so the limit is inclusive.
        assertEquals(3, DateEntity.parse("P1D", DateEntity.PRECISION_DAY).getDates(inTwoDays).length);

        assertTrue(monthly.inRange(day(2026, 3, 31)));
        // 28 March is not an occurrence even though 28 February is, because steps count from 31
        // January and not from the previous result.
        assertFalse(monthly.inRange(day(2026, 3, 28)));
        assertFalse(monthly.inRange(day(2025, 12, 31)));
        assertEquals(day(2026, 5, 31).getTime(), monthly.next(day(2026, 1, 31), 4).getTime());
        assertEquals(day(2026, 2, 28).getTime(), monthly.previous(day(2026, 3, 31), 1).getTime());
        // A single date has no period, so there is no next occurrence.
        assertNull(DateEntity.parse("2026-01-31", null).next(day(2026, 1, 31), 1));
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 8, 13, 0).getTime(), DateEntity.round(
                new GregorianCalendar(2026, Calendar.MARCH, 8, 13, 45, 10), DateEntity.PRECISION_HOUR_OF_DAY).getTime());
    }
}
