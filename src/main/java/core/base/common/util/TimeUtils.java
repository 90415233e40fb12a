package core.base.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Clock texts for the screens, play-position formatting and the "is this programme on now" checks
 * of the EPG.
 * <p>
 * EPG times may come as Unix seconds (or 13-digit milliseconds), as "yyyy-MM-dd HH:mm[:ss]" or as a
 * time of day "HH:mm[:ss]"; a time of day is taken on the day of the reference time.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The clock as HH:mm. */
    public static String currentClock() {
        return format("HH:mm", new Date());
    }

    /** The clock as HH:mm, shown in the screens' status bar. */
    public static String currentTime() {
        return format("HH:mm", new Date());
    }

    /** The clock as HH:mm. */
    public static String getClockTime() {
        return format("HH:mm", new Date());
    }

    /** The clock as HH:mm. */
    public static String getCurrentTime() {
        return format("HH:mm", new Date());
    }

    /** The clock as HH:mm:ss. */
    public static String getTime() {
        return format("HH:mm:ss", new Date());
    }

    /** Date and clock as yyyy-MM-dd HH:mm. */
    public static String getCurrentDateTime() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    /** Date and clock as yyyy-MM-dd HH:mm. */
    public static String getDateTime() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    /** Date and time as yyyy-MM-dd HH:mm:ss, stored with a history entry. */
    public static String currentDateTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Date and time as yyyy-MM-dd HH:mm:ss, stored with a history entry. */
    public static String now() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** A play position or length in milliseconds as HH:mm:ss. */
    public static String formatTime(long millis) {
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /** A length in milliseconds as HH:mm:ss. */
    public static String formatDuration(long millis) {
        return formatTime(millis);
    }

    /** A play position in milliseconds as HH:mm:ss. */
    public static String formatPosition(long millis) {
        return formatTime(millis);
    }

    /** A seek target in milliseconds as HH:mm:ss. */
    public static String formatSeekTime(long millis) {
        return formatTime(millis);
    }

    /** Whether the time given (server time in seconds, or any EPG time form) lies in [start, end). */
    public static boolean isInRange(String start, String end, String time)
            throws java.text.ParseException {
        long now = System.currentTimeMillis();
        long ref = time == null ? now : toMillis(time, now, TimeZone.getDefault());
        return between(start, end, ref, TimeZone.getDefault());
    }

    /** Same as isInRange. */
    public static boolean isBetween(String start, String end, String time)
            throws java.text.ParseException {
        return isInRange(start, end, time);
    }

    /** Whether now lies in [start, end), with times of day read in the given zone (null: the device's). */
    public static boolean isNowBetween(String start, String end, String timeZone) throws java.text.ParseException {
        TimeZone zone = timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
        return between(start, end, System.currentTimeMillis(), zone);
    }

    private static boolean between(String start, String end, long ref, TimeZone zone) {
        if (start == null || end == null) {
            return false;
        }
        long s = toMillis(start, ref, zone);
        long e = toMillis(end, ref, zone);
        if (s < 0 || e < 0) {
            return false;
        }
        if (e < s) {
            // a programme running past midnight, given as times of day
            return ref >= s || ref < e;
        }
        return ref >= s && ref < e;
    }

    /** Milliseconds of an EPG time; -1 if it can't be read. */
    private static long toMillis(String text, long ref, TimeZone zone) {
        String t = text.trim();
        if (t.matches("\\d+")) {
            long v = Long.parseLong(t);
            return t.length() >= 13 ? v : v * 1000L;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setTimeZone(zone);
                f.setLenient(false);
                return f.parse(t).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        String[] parts = t.split(":");
        if (parts.length >= 2) {
            try {
                Calendar c = Calendar.getInstance(zone);
                c.setTimeInMillis(ref);
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                c.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
                c.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
                c.set(Calendar.MILLISECOND, 0);
                return c.getTimeInMillis();
            } catch (NumberFormatException ignored) {
                return -1;
            }
        }
        return -1;
    }
}
