package ru.dorbetro.util.date.daysadjustment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.dorbetro.common.rfc3339.DateEntity;
import ru.dorbetro.meta.common.daysadjustment.Weekend;

/**
 * Weekend entry paired with a parsed DateEntity truncated to whole days.
 */
public class WeekendImpl extends Weekend{

    private DateEntity _value;

    /**
     * If the source has neither an RFC 3339 value nor a date, the entity stays null and getDates
     * will throw NullPointerException.
     */
    public WeekendImpl(Weekend we) throws IllegalArgumentException {
        if (we.getRfc3339Value() != null) {
            setRfc3339Value(we.getRfc3339Value());
            _value = DateEntity.parse(we.getRfc3339Value(), DateEntity.PRECISION_DAY);
        } else if (we.getDateValue() != null) {
            setDateValue(we.getDateValue());
            _value = new DateEntity(we.getDateValue(), DateEntity.PRECISION_DAY);
        }
    }

    public WeekendImpl(String rfc3339) throws IllegalArgumentException {
        setRfc3339Value(rfc3339);
        _value = DateEntity.parse(rfc3339, DateEntity.PRECISION_DAY);
    }

    public WeekendImpl(GregorianCalendar calendar) {
        setDateValue(calendar);
        _value = new DateEntity(calendar, DateEntity.PRECISION_DAY);
    }

    public DateEntity getDateEntity() {
        return _value;
    }

    public Calendar[] getDates(Calendar limit) {
        return _value.getDates(limit);
    }
    
}
