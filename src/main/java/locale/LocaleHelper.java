package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources follow the current locale, for screens that re-read their
 * labels after the language may have changed (e.g. on return from the settings).
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static Context applyLocale(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.getDefault());
        return context.createConfigurationContext(config);
    }

    /** Makes tag ("zh-CN", "zh-HK", "en-US", "en-MY") the app's language for the screens read after it. */
    public static void setLocale(Context context, String tag) {
        Locale locale = Locale.forLanguageTag(tag);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** Same as {@link #applyLocale}. */
    public static Context wrapContext(Context context) {
        return applyLocale(context);
    }

    /**
     * The language of the context's resources as a tag, language and country: "zh-CN", "zh-TW",
     * "en-US" ... (language only if no country).
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
