package core.base.common.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Whether the text is null or empty. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text URL-encoded as UTF-8 (null gives ""). */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
