package com.brirator.mvc.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Whole calendar days from startDate to endDate: 0 on the same day, 1 from any time yesterday.
     */
    public static long getGapCount(Date startDate, Date endDate) {
        return Math.round((dayStart(endDate) - dayStart(startDate)) / (24 * 60 * 60 * 1000.0));
    }

    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
