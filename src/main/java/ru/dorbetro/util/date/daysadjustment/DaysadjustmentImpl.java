/*
 * Turns an unmarshalled Daysadjustment into a lookup calendar. Holiday and weekend rules are
 * expanded into single-day entries up to thirty years ahead, with each weekend day moved forward
 * past any day already free; unwanted-day rules are kept as rules. The is* methods then scan one
 * list each, matching rule entries through DateEntity.inRange and dated entries by year, month and
 * day alone.
 */
package ru.dorbetro.util.date.daysadjustment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;

import ru.dorbetro.meta.common.daysadjustment.Daysadjustment;
import ru.dorbetro.meta.common.daysadjustment.Holiday;
import ru.dorbetro.meta.common.daysadjustment.Unwantedday;
import ru.dorbetro.meta.common.daysadjustment.Weekend;

public class DaysadjustmentImpl extends Daysadjustment {

    public DaysadjustmentImpl(Daysadjustment da) throws IllegalArgumentException {
        
        // Serves as the getDates limit, so rules without an end stop being expanded here.
        Calendar curr30 = Calendar.getInstance();
        curr30.add(Calendar.YEAR, 30); //текущая дата + 30 лет
        
        // Holidays are added before weekends so that the weekend shift below already sees them.
        for (Holiday hd : da.getHoliday()) {
            Calendar[] c = new HolidayImpl(hd).getDates(curr30);
            for (int i = 0; i < c.length; i++) {
                getHoliday().add(new HolidayImpl((GregorianCalendar) c[i]));
            }
        }

        for (Weekend we : da.getWeekend()) {
            Calendar[] c = new WeekendImpl(we).getDates(curr30);
            for (int i = 0; i < c.length; i++) {
                // A weekend date that is already a holiday, unwanted day or earlier weekend entry
                // moves to the next day that is none of these. For example, a weekend falling on a
                // holiday is carried over to the following working day.
                while(isFreeDay(c[i])){
                    c[i].add(Calendar.DAY_OF_MONTH, 1);
                }
                getWeekend().add(new WeekendImpl((GregorianCalendar) c[i]));
            }
        }

        // Stored unexpanded, so every isUnwantedday check re-expands each rule up to the tested
        // date.
        for (Unwantedday ud : da.getUnwantedday()) {
            getUnwantedday().add(new UnwanteddayImpl(ud));
        }
    }

    
    
    
    
    public boolean isWeekend(DateTime datetime){
        return isWeekend(datetime.toGregorianCalendar());
    }

    /**
     * Rule entries are tested by expansion, and dated entries match on calendar day regardless of
     * time of day. A null argument gives false.
     */
    public boolean isWeekend(Calendar gc) {
        if (gc != null) {
            for (Weekend we : getWeekend()) {
                if (we.getRfc3339Value() != null) {
                    if (((WeekendImpl) we).getDateEntity().inRange(gc)) {
                        return true;
                    }
                } else if (we.getDateValue() != null) {
                    if (we.getDateValue().get(Calendar.YEAR) == gc.get(Calendar.YEAR)
                            && we.getDateValue().get(Calendar.MONTH) == gc.get(Calendar.MONTH)
                            && we.getDateValue().get(Calendar.DAY_OF_MONTH) == gc.get(Calendar.DAY_OF_MONTH)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    
    public boolean isHoliday(DateTime datetime){
        return isHoliday(datetime.toGregorianCalendar());
    }

    
    public boolean isHoliday(Calendar gc) {
        if (gc != null) {
            for (Holiday hd : getHoliday()) {
                if (hd.getRfc3339Value() != null) {
                    if (((HolidayImpl) hd).getDateEntity().inRange(gc)) {
                        return true;
                    }
                } else if (hd.getDateValue() != null) {
                    if (hd.getDateValue().get(Calendar.YEAR) == gc.get(Calendar.YEAR)
                            && hd.getDateValue().get(Calendar.MONTH) == gc.get(Calendar.MONTH)
                            && hd.getDateValue().get(Calendar.DAY_OF_MONTH) == gc.get(Calendar.DAY_OF_MONTH)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isUnwantedday(DateTime datetime){
        return isUnwantedday(datetime.toGregorianCalendar());
    }

    
    public boolean isUnwantedday(Calendar gc) {

        if (gc != null) {
            for (Unwantedday ud : getUnwantedday()) {
                if (ud.getRfc3339Value() != null) {
                    if (((UnwanteddayImpl) ud).getDateEntity().inRange(gc)) {
                        return true;
                    }
                } else if (ud.getDateValue() != null) {
                    if (ud.getDateValue().get(Calendar.YEAR) == gc.get(Calendar.YEAR)
                            && ud.getDateValue().get(Calendar.MONTH) == gc.get(Calendar.MONTH)
                            && ud.getDateValue().get(Calendar.DAY_OF_MONTH) == gc.get(Calendar.DAY_OF_MONTH)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    
    /**
     * Checks holidays, then unwanted days, then weekends, stopping at the first match.
     */
    public boolean isFreeDay(Calendar gc){
        return isHoliday(gc) || isUnwantedday(gc) || isWeekend(gc);
    }
}
