/*
 * Parses an ISO-8601-style string into Joda start, period and end parts, each instant truncated to
 * a chosen precision. The string may be a single instant, start/period/end, start/period,
 * period/end or a bare period. getDates expands it into the Calendar dates it covers by stepping
 * from a fixed anchor in whole multiples of the period up to a limit, and inRange uses that list
 * to test one date.
 */
package ru.dorbetro.common.rfc3339;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class DateEntity {

    public static int PRECISION_DAY = 0;
    public static int PRECISION_HOUR_OF_DAY = 1;
    public static int PRECISION_MINUTE = 2;
    public static int PRECISION_SECOND = 3;
    public static int PRECISION_MILLISECOND = 4;

    /**
     * Row index is the precision constant, and each row lists the Calendar fields that round sets
     * to zero. PRECISION_DAY clears hour, minute, second and millisecond, while
     * PRECISION_MILLISECOND clears nothing.
     */
    public static int[][] calendar_precisions = new int[][] {
        new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND},
        new int[] {Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND},
        new int[] {Calendar.SECOND, Calendar.MILLISECOND},
        new int[] {Calendar.MILLISECOND},
        new int[] {}
    };

    private DateTime START = null;
    private DateTime END = null;
    private Period PERIOD = null;

    private int PRECISION = PRECISION_MILLISECOND;

    private DateEntity() {
    }

    public DateEntity(Calendar c, Integer precision) {
        if (precision != null) {
            PRECISION = precision;
        }
        START = new DateTime(round(c));
    }

    public DateEntity(String str, Integer precision) throws IllegalArgumentException {

        if (precision != null) {
            this.PRECISION = precision;
        }

        // A string that parses as one instant yields only a start. Otherwise it is split on "/",
        // and any part that fails to parse lets the IllegalArgumentException reach the caller.
        try {
            START = round(new DateTime(str));
        } catch (IllegalArgumentException ex1) {
            String parts[] = str.split("/");
            if (parts.length == 3) {
                START = round(new DateTime(parts[0]));
                PERIOD = new Period(parts[1]);
                END = round(new DateTime(parts[2]));
            } else if (parts.length == 2) {
                // Example: "P1D/2020-01-10" starts with P and gives period plus end, while
                // "2020-01-01/P1D" gives start plus period.
                if (!str.startsWith("P")) { // [start]/dur
                    START = round(new DateTime(parts[0]));
                    PERIOD = new Period(parts[1]);
                } else { // dur/[end] 
                    PERIOD = new Period(parts[0]);
                    END = round(new DateTime(parts[1]));
                }
            } else {
                PERIOD = new Period(parts[0]);
            }
        }
    }

    public static DateEntity parse(String str, Integer precision) throws IllegalArgumentException {
        return new DateEntity(str, precision);
    }

    public boolean haveStart() {
        return START != null;
    }

    public boolean havePeriod() {
        return PERIOD != null;
    }

    public boolean haveEnd() {
        return END != null;
    }

    public DateTime getStart() {
        return START;
    }

    public Period getPeriod() {
        return PERIOD;
    }

    public DateTime getEnd() {
        return END;
    }

    public int getPrecision() {
        return PRECISION;
    }

    @Override
    public String toString() {
        String res;
        res = haveStart() ? START.toString() : "";
        res += havePeriod() ? ((res.equals("") ? "" : "/") + PERIOD.toString()) : "";
        res += haveEnd() ? ((res.equals("") ? "" : "/") + END.toString()) : "";
        return res;
    }

    /**
     * Without a period the result is the start alone, or empty when there is none. With a period
     * and only an end, it walks backward from the end down to the limit. With neither start nor
     * end, it runs between now and the limit in whichever order they fall.
     */
    public Calendar[] getDates(Calendar limit) {

        // Текущий момент
        Calendar curr = round(Calendar.getInstance());
        // Верхняя граница
        Calendar lim = limit == null ? (Calendar) curr.clone() : round(limit);

        List<Calendar> dates = new ArrayList<>();

        if (!havePeriod()) {
            if (haveStart()) {
                dates.add(START.toGregorianCalendar());
            }
        } else {

            Calendar start, end;

            boolean use_next = true; /* Использовать метод next для получения
             * следующей даты из списка, иначе previous */
            if (haveStart() && haveEnd()) {
                start = START.toGregorianCalendar();
                end = END.toGregorianCalendar();
            } else if (haveStart() && !haveEnd()) {
                start = START.toGregorianCalendar();
                end = lim;
            } else if (!haveStart() && haveEnd()) {
                start = lim;
                end = END.toGregorianCalendar();
                use_next = false;
            } else if (lim.after(curr)) {
                start = curr;
                end = lim;
            } else {
                start = lim;
                end = curr;
                use_next = false;
            }

            int i = 0;

            if (use_next) {
                Calendar gc = (Calendar) start.clone();
                // Each date is computed from the anchor with i whole periods rather than from the
                // previous date, so month-end clamping does not accumulate. From January 31 with
                // P1M, i=1 gives the last day of February and i=2 gives March 31.
                while (gc.compareTo(end) <= 0) {
                    dates.add(gc);
                    i++;
                    gc = next(start, i);
                }
            } else {
                Calendar gc = (Calendar) end.clone();
                while (gc.compareTo(start) >= 0) {
                    dates.add(gc);
                    i++;
                    gc = previous(end, i);
                }
            }
        }

        // Sorting also puts the descending results of the backward walk into ascending order.
        Calendar[] c = dates.toArray(new Calendar[dates.size()]);
        Arrays.sort(c);

        return c;

    }

    /**
     * The date itself is the limit, so expansion stops there. Only an exact millisecond match
     * counts, so a date whose time is not truncated like the generated dates is never found.
     */
    public boolean inRange(Calendar date) {
        Calendar[] da = getDates(date);
        for (int i = 0; i < da.length; i++) {
            if (da[i].compareTo(date) == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds each period field multiplied by i, smallest unit first and weeks last. A negative i
     * moves backward, and null is returned when there is no period.
     */
    public Calendar next(Calendar date, int i) {

        if (PERIOD == null) {
            return null;
        }

        Calendar gc = (Calendar) date.clone();
        gc.add(Calendar.MILLISECOND, PERIOD.getMillis() * i);
        gc.add(Calendar.SECOND, PERIOD.getSeconds() * i);
        gc.add(Calendar.MINUTE, PERIOD.getMinutes() * i);
        gc.add(Calendar.HOUR_OF_DAY, PERIOD.getHours() * i);
        gc.add(Calendar.DAY_OF_MONTH, PERIOD.getDays() * i);
        gc.add(Calendar.MONTH, PERIOD.getMonths() * i);
        gc.add(Calendar.YEAR, PERIOD.getYears() * i);
        gc.add(Calendar.WEEK_OF_YEAR, PERIOD.getWeeks() * i);

        return gc;
    }

    public Calendar previous(Calendar date, int i) {

        return next(date, -i);

    }

    /**
     * Works on a clone, so the argument is unchanged; a null precision returns a plain copy.
     */
    public static Calendar round(Calendar calendar, Integer precision) {

        Calendar c = (Calendar) calendar.clone();

        if (precision != null) {
            for (int i = 0; i < calendar_precisions[precision].length; i++) {
                c.set(calendar_precisions[precision][i], 0);
            }
        }

        return c;
    }

    private Calendar round(Calendar calendar) {
        return round(calendar, PRECISION);
    }

    private DateTime round(DateTime dt) {
        return new DateTime(round(dt.toGregorianCalendar(), PRECISION));
    }
}
