/*
 * Plain JUnit checks, with no Android runtime, of SystemUtil.compareVersion and
 * TimeUtils.getGapCount. compareVersion returns -1, 0 or 1, compares each dotted part as a number,
 * treats missing trailing parts as zero ("3.2" equals "3.2.0"), and ranks an empty string below
 * any version. getGapCount counts calendar days between two dates, not elapsed 24-hour periods.
 */
package com.brirator.mvc.utils;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/** The rules behind the update check (compareVersion) and the daily first-open flag (getGapCount). */
public class VersionAndDayRulesTest {

    @Test
    public void compareVersionComparesDottedNumbers() {
        assertEquals(0, SystemUtil.compareVersion("3.2.1", "3.2.1"));
        // The 10 is compared as a number, so it is greater than 2, although "10" sorts before "2"
        // as a string.
        assertEquals(-1, SystemUtil.compareVersion("3.2.1", "3.10.0"));
        assertEquals(1, SystemUtil.compareVersion("3.2.1", "3.2"));
        assertEquals(0, SystemUtil.compareVersion("3.2", "3.2.0"));
        assertEquals(-1, SystemUtil.compareVersion("", "3.2.1"));
    }

    @Test
    public void gapCountCountsCalendarDays() {
        assertEquals(0, TimeUtils.getGapCount(at(2024, 3, 10, 0, 0), at(2024, 3, 10, 23, 59)));
        // Only two minutes apart, but across midnight, so the gap is one day.
        assertEquals(1, TimeUtils.getGapCount(at(2024, 3, 9, 23, 59), at(2024, 3, 10, 0, 1)));
        // Worked example: 2024 is a leap year, so February has 29 days, leaving 19 after the 10th,
        // plus 10 in March, gives 29. Elapsed time is 28 days and 23 hours, so a count of whole
        // 24-hour periods would give 28.
        assertEquals(29, TimeUtils.getGapCount(at(2024, 2, 10, 12, 0), at(2024, 3, 10, 11, 0)));
    }

    private static java.util.Date at(int year, int month, int day, int hour, int minute) {
        // Calendar months start at JANUARY = 0, so the 1-based month here is moved down by one.
        return new GregorianCalendar(year, month - 1 + Calendar.JANUARY, day, hour, minute).getTime();
    }
}
