/*
 * Shifts a date forward past days that a loaded calendar marks as weekend, holiday or unwanted.
 * When asked to stay in the same month, it falls back to the nearest earlier acceptable day
 * instead of crossing into the next month. The calendar is unmarshalled with JAXB from the URI
 * given at construction, wrapped in DaysadjustmentImpl and cached on first use. adjust works on a
 * Joda MutableDateTime and converts back to LocalDate through DateUtilsConverter.
 */
package ru.dorbetro.adjustdate.utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.time.LocalDate;

import javax.inject.Named;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

import ru.dorbetro.meta.common.daysadjustment.Daysadjustment;
import ru.dorbetro.util.date.daysadjustment.DaysadjustmentImpl;

@Named
public class AdjustDate {

    private final URI daysadjustmentURI;
    
    
    /**
     * Only stores the URI; the calendar document is not read until the first adjust call.
     */
    public AdjustDate(URI daysadjustmentURI) {
        this.daysadjustmentURI = daysadjustmentURI;
    }

    /**
     * Example with sameMonth true: if the 31st and the following 1st are both marked weekend, the
     * forward loop stops on the 1st. The block below then steps back to the 31st and returns the
     * 30th when that day carries none of the three marks.
     */
    public LocalDate adjust(
            LocalDate localDate,
            boolean sameMonth) {

        DaysadjustmentImpl adjustmentCalendar = getDaysAdjustmentImpl();

        int month = localDate.getMonthValue();

        MutableDateTime mdt = new DateTime(DateUtilsConverter.asDate(localDate)).toMutableDateTime();

        /*
        Если текущая дата попадает под adjust, то приводим к нужному виду
         */
        while (
                adjustmentCalendar.isWeekend(mdt.toDateTime())
                        ||
                        adjustmentCalendar.isHoliday(mdt.toDateTime())
                        ||
                        adjustmentCalendar.isUnwantedday(mdt.toDateTime())
        ) {

            // Stops with the date already in the next month; the backward search below undoes
            // that.
            if (sameMonth && month != mdt.getMonthOfYear()) {
                break;
            }
            mdt.addDays(1);

        }

        /*
         Если сместили дату на другой месяц
         */
        if (sameMonth && month != mdt.getMonthOfYear()) {

            mdt.addDays(-1);

            // Unwanted days are skipped only inside the starting month; once the walk crosses into
            // the month before, only weekends and holidays keep it moving.
            while (
                    adjustmentCalendar.isWeekend(mdt.toDateTime())
                            ||
                            adjustmentCalendar.isHoliday(mdt.toDateTime())
                            ||
                            (
                                    adjustmentCalendar.isUnwantedday(mdt.toDateTime())
                                            &&
                                            month == mdt.getMonthOfYear()
                            )
            ) {
                mdt.addDays(-1);
            }
        }

        return DateUtilsConverter.asLocalDate(mdt.toDate());
    }

    /**
     * The calendar of this instance's URI, built on first use only, under the instance's lock so
     * that concurrent first calls load it once.
     */
    private DaysadjustmentImpl daysAdjustmentImpl = null;

    /**
     * A failed load leaves the field null, so the next call retries, and each failure surfaces as
     * an unchecked RuntimeException.
     */
    private synchronized DaysadjustmentImpl getDaysAdjustmentImpl() {

        if (daysAdjustmentImpl == null) {

            Daysadjustment da = null;

            try {
                da = getDaysadjustment();
            } catch (JAXBException ex) {
                throw new RuntimeException("Can't instantiate DaysadjustmentImpl", ex);
            } catch (IllegalArgumentException | MalformedURLException ex) {
                throw new RuntimeException("Can't instantiate DaysadjustmentImpl, wrong arguments", ex);
            } catch (IOException ex) {
                throw new RuntimeException("Can't instantiate DaysadjustmentImpl, wrong arguments", ex);
            }

            daysAdjustmentImpl = new DaysadjustmentImpl(da);

        }
        return daysAdjustmentImpl;
    }

    private Daysadjustment getDaysadjustment() throws JAXBException, MalformedURLException {

        JAXBContext jaxbContext = JAXBContext.newInstance(Daysadjustment.class);

        Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

        URL url = daysadjustmentURI.toURL();

        return (Daysadjustment) jaxbUnmarshaller.unmarshal(url);
    }

}
