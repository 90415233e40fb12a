package locale;

import java.util.Locale;

/**
 * The device language as the VOD API and screens use it: currentLanguage()/getLocale() give the
 * tag "zh-CN", "zh-TW", "en-US" ...; getLanguage() gives it in lower case ("zh-tw"), as sent in
 * the lang parameter.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    /** Language and country of the device locale, e.g. "zh-TW" (language only if no country). */
    public static String currentLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /** Same as currentLanguage. */
    public static String getLocale() {
        return currentLanguage();
    }

    /** currentLanguage in lower case, e.g. "zh-tw". */
    public static String getLanguage() {
        return currentLanguage().toLowerCase(Locale.ROOT);
    }
}
