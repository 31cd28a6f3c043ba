package ru.dorbetro.adjustdate.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URI;
import java.time.LocalDate;

import org.junit.Test;

/**
 * Adjusts dates by the calendar documents under src/test/resources.
 */
public class AdjustDateTest {

    /**
     * A resource missing from the classpath makes getResource return null, so this throws
     * NullPointerException rather than a load failure.
     */
    private static AdjustDate on(String resource) throws Exception {
        return new AdjustDate(AdjustDateTest.class.getResource(resource).toURI());
    }

    @Test
    public void adjustsForwardPastHolidaysAndWeekends() throws Exception {
        AdjustDate adjustDate = on("/calendar.xml");
        // A working Monday comes back unchanged.
        assertEquals(LocalDate.of(2026, 12, 14), adjustDate.adjust(LocalDate.of(2026, 12, 14), false));
        // 31 December and 1 January are holidays, then comes a weekend
        assertEquals(LocalDate.of(2027, 1, 4), adjustDate.adjust(LocalDate.of(2026, 12, 31), false));
    }

    @Test
    public void sameMonthTurnsBackAndSkipsUnwantedDaysOnlyInTheOriginalMonth() throws Exception {
        AdjustDate adjustDate = on("/calendar.xml");
        // With sameMonth set, the search steps backward, so the holiday 31 December gives 30
        // December.
        assertEquals(LocalDate.of(2026, 12, 30), adjustDate.adjust(LocalDate.of(2026, 12, 31), true));
        // 30 November is unwanted and skipped, as are the weekend days before it
        assertEquals(LocalDate.of(2026, 11, 27), adjustDate.adjust(LocalDate.of(2026, 11, 28), true));
        // all of February is unwanted; 30 January is unwanted too, but lies in the previous month
        assertEquals(LocalDate.of(2026, 1, 30), adjustDate.adjust(LocalDate.of(2026, 2, 10), true));
    }

    @Test
    public void eachInstanceAnswersByItsOwnDocument() throws Exception {
        LocalDate saturday = LocalDate.of(2026, 12, 12);
        assertEquals(LocalDate.of(2026, 12, 14), on("/calendar.xml").adjust(saturday, false));
        // An empty document has no free days, so even a Saturday is kept.
        assertEquals(saturday, on("/empty-calendar.xml").adjust(saturday, false));
        assertLoadFails(new File("no-such-calendar.xml").toURI());
        // A relative URI cannot be opened, so it fails the same way a missing file does.
        assertLoadFails(new URI("calendar.xml"));
    }

    /**
     * The failure may come from the constructor or from adjust. Either way it must be a
     * RuntimeException with the load prefix.
     */
    private static void assertLoadFails(URI uri) {
        try {
            new AdjustDate(uri).adjust(LocalDate.of(2026, 12, 12), false);
            fail("adjust read " + uri);
        } catch (RuntimeException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("Can't instantiate DaysadjustmentImpl"));
        }
    }
}
