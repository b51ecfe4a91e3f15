package com.lormelix.appandroid.util;

public class TimeUtil {

    /**
     * Seconds as a short text from the largest unit used: 3725 gives "1h 2m 5s", 59 gives "59s".
     */
    public static String secondsToString(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m " + rest + "s";
        }
        if (minutes > 0) {
            return minutes + "m " + rest + "s";
        }
        return rest + "s";
    }
}
