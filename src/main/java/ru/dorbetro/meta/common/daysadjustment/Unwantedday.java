package ru.dorbetro.meta.common.daysadjustment;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;

/**
 * An unwanted day of the calendar document: an rfc3339Value attribute holding an ISO 8601 value,
 * or a dateValue attribute holding an xs:date.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Unwantedday {

    /**
     * Unlike dateValue, this also takes start/period forms that repeat, which an xs:date cannot
     * express.
     */
    @XmlAttribute
    private String rfc3339Value;

    /**
     * May carry a time of day, but the entry built from it keeps only the whole day.
     */
    @XmlAttribute
    @XmlSchemaType(name = "date")
    private Calendar dateValue;

    public String getRfc3339Value() {
        return rfc3339Value;
    }

    public void setRfc3339Value(String rfc3339Value) {
        this.rfc3339Value = rfc3339Value;
    }

    public Calendar getDateValue() {
        return dateValue;
    }

    public void setDateValue(Calendar dateValue) {
        this.dateValue = dateValue;
    }
}
