package com.fenvitro.unified.antiaddiction.internal.manger.timelimit;

import java.util.Calendar;

/**
 * Server clock: keeps the offset between the last server time seen and the device clock.
 */
public class TimeCalibration {
    /**
     * Server time minus device time, in ms. It is 0 until a server time arrives, so until then
     * getServerTime is the device clock. It is volatile so that readers on other threads see the
     * latest write.
     */
    public static volatile long offset;

    /**
     * A server time of 0 means the reply carried none, so it is ignored.
     */
    public static void setServerTime(long serverTime) {
        if (serverTime <= 0) {
            return;
        }
        // For example, server 10500 and device 10000 give an offset of 500, which getServerTime
        // then adds to the device clock.
        offset = serverTime - System.currentTimeMillis();
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + offset;
    }

    /**
     * True when the time falls on the same local calendar day as the current server time.
     */
    public static boolean isSameDay(long time) {
        // Both days are read in the device's default time zone.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(getServerTime());
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
