package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and clock texts for the screens and history, play-time formatting, the "is this programme
 * on now" check, and the checks on the account's remaining-days text. util.DateUtils is a
 * different helper (day labels, epoch dates).
 */
public class DateUtil {

    protected DateUtil() {
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Today as yyyy-MM-dd. */
    public static String currentDate() {
        return format("yyyy-MM-dd");
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd");
    }

    /** Today as yyyy-MM-dd. */
    public static String getDate() {
        return format("yyyy-MM-dd");
    }

    /** The clock text, recomputed on each timer tick of the home screens. */
    public static String update() {
        return format("HH:mm");
    }

    /** Same as {@link #update}. */
    public static String refresh() {
        return update();
    }

    /** The clock as HH:mm. */
    public static String currentTime() {
        return format("HH:mm");
    }

    /** The clock as HH:mm. */
    public static String getCurrentTime() {
        return format("HH:mm");
    }

    /** The clock as HH:mm. */
    public static String getTime() {
        return format("HH:mm");
    }

    /** Date and time as yyyy-MM-dd HH:mm:ss, stored with a history entry. */
    public static String getDateTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /** Date and time as yyyy-MM-dd HH:mm:ss, stored with a history entry. */
    public static String now() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /** A play position or length in milliseconds as HH:mm:ss. */
    public static String formatTime(int millis) {
        int totalSeconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, (totalSeconds / 60) % 60, totalSeconds % 60);
    }

    /** A length in milliseconds as HH:mm:ss. */
    public static String formatDuration(int millis) {
        return formatTime(millis);
    }

    /** A catch-up programme start given in seconds of the day as HH:mm. */
    public static String formatTime(String secondsOfDay) {
        if (secondsOfDay == null || secondsOfDay.isEmpty()) {
            return "";
        }
        int seconds = Integer.parseInt(secondsOfDay.trim());
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, (seconds / 60) % 60);
    }

    /** Whether the text is a whole number (the account's remaining days rather than a date). */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    /** Same as isNumeric: the user-time text is a count of days. */
    public static boolean isDayCount(String text) {
        return isNumeric(text);
    }

    /** Same as isNumeric. */
    public static boolean isNumber(String text) {
        return isNumeric(text);
    }

    /**
     * Whether a login name is an account number (digits only) rather than an alias; only account
     * numbers are held to the configured account prefix.
     */
    public static boolean isValidFormat(String userId) {
        return isNumeric(userId);
    }
}
