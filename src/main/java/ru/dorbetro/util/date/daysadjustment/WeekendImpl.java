/*
 * Weekend entry paired with a day-precision DateEntity, built from either its RFC 3339 text or its
 * date value. DaysadjustmentImpl expands it into single days and checks membership through it.
 */
package ru.dorbetro.util.date.daysadjustment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.dorbetro.common.rfc3339.DateEntity;
import ru.dorbetro.meta.common.daysadjustment.Weekend;

public class WeekendImpl extends Weekend{

    private DateEntity dateEntity;

    /**
     * The RFC 3339 text wins when both values are set; with neither set, the entity stays null.
     */
    public WeekendImpl(Weekend we) throws IllegalArgumentException {
        if (we.getRfc3339Value() != null) {
            setRfc3339Value(we.getRfc3339Value());
            dateEntity = DateEntity.parse(we.getRfc3339Value(), DateEntity.PRECISION_DAY);
        } else if (we.getDateValue() != null) {
            setDateValue(we.getDateValue());
            dateEntity = new DateEntity(we.getDateValue(), DateEntity.PRECISION_DAY);
        }
    }

    public WeekendImpl(String rfc3339) throws IllegalArgumentException {
        setRfc3339Value(rfc3339);
        dateEntity = DateEntity.parse(rfc3339, DateEntity.PRECISION_DAY);
    }

    /**
     * Builds a single-day entry, the form in which DaysadjustmentImpl stores each shifted weekend
     * date.
     */
    public WeekendImpl(GregorianCalendar calendar) {
        setDateValue(calendar);
        dateEntity = new DateEntity(calendar, DateEntity.PRECISION_DAY);
    }

    public DateEntity getDateEntity() {
        return dateEntity;
    }

    public Calendar[] getDates(Calendar limit) {
        return dateEntity.getDates(limit);
    }
    
}
