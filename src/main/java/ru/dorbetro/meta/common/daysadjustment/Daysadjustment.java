package ru.dorbetro.meta.common.daysadjustment;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The calendar document: a root element daysadjustment holding any number of holiday, weekend
 * and unwantedday elements.
 */
@XmlRootElement(name = "daysadjustment")
@XmlAccessorType(XmlAccessType.FIELD)
public class Daysadjustment {

    /**
     * Starts empty because there are no setters: a document built in code, as the tests do, is
     * filled through the getters.
     */
    @XmlElement(name = "holiday")
    private List<Holiday> holiday = new ArrayList<>();

    @XmlElement(name = "weekend")
    private List<Weekend> weekend = new ArrayList<>();

    @XmlElement(name = "unwantedday")
    private List<Unwantedday> unwantedday = new ArrayList<>();

    /**
     * The live list of holidays; entries are added to it directly.
     */
    public List<Holiday> getHoliday() {
        return holiday;
    }

    /**
     * The same live list, which callers add to directly.
     */
    public List<Weekend> getWeekend() {
        return weekend;
    }

    public List<Unwantedday> getUnwantedday() {
        return unwantedday;
    }
}
