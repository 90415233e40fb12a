package util;

/**
 * Checks on number texts.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** Whether the text is null or empty. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Whether the text is a whole number (digits only). */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    /** Whether the text is not a usable number (null, empty or not digits only). */
    public static boolean isInvalid(String text) {
        return !isNumeric(text);
    }
}
