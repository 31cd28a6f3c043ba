package ru.dorbetro.adjustdate.utils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * Converts between LocalDate and Date in the default time zone.
 */
public class DateUtilsConverter {

    /**
     * The instant at the start of the given day.
     */
    public static Date asDate(LocalDate localDate) {
        // The whole day maps to its first instant in the default zone, which is midnight unless a
        // transition skips it.
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Keeps the calendar day the instant falls on in the default zone and drops the time. A null
     * date throws.
     */
    public static LocalDate asLocalDate(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
