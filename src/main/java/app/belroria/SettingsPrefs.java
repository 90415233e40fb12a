/*
 * Reads and writes app settings kept in the "me_app_settings" SharedPreferences of the application
 * context, so every caller sees one shared store. Enum-valued settings are stored as strings. The
 * stored text is trimmed and passed with Locale.ROOT through Errors.lowerCase, and each enum
 * entry's value goes through the same call. When no entry's result is equal, a fixed default is
 * used. IS_RESTRICTED_BUILD shifts the defaults of the exit settings, and wrapLocale turns the
 * chosen language into a context for resources.
 */
package app.belroria;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import app.ipc.Errors;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public abstract class SettingsPrefs {
    /**
     * Set once at class load by normalizing the literal "app" and checking it against "device" and
     * "corex_mobile"; it does not change afterwards.
     */
    public static final boolean IS_RESTRICTED_BUILD;

    static {
        Set set = kotlin.collections.SetsKt.setOf(new String[]{"device", "corex_mobile"});
        String trim = kotlin.text.StringsKt.trim("app").toString();
        Locale locale = Locale.ROOT;
        IS_RESTRICTED_BUILD = set.contains(Errors.lowerCase(locale, "ROOT", trim, locale, "toLowerCase(...)"));
    }

    public static final boolean isAutoCrossScreenOnStart(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // A missing key reads as false.
        return context.getApplicationContext().getSharedPreferences("me_app_settings", Context.MODE_PRIVATE).getBoolean("auto_cross_screen_on_start", false);
    }

    public static final Language getLanguage(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("me_app_settings", Context.MODE_PRIVATE);
        // Only a missing key falls through to the system locale. A stored value that matches no
        // entry yields SIMPLIFIED_CHINESE instead.
        if (sharedPreferences.contains("language")) {
            String string = sharedPreferences.getString("language", (String) null);
            Object match = null;
            if (string == null) {
                string = "";
            }
            String trim = kotlin.text.StringsKt.trim(string).toString();
            Locale locale = Locale.ROOT;
            String normalized = Errors.lowerCase(locale, "ROOT", trim, locale, "toLowerCase(...)");
            // Entries are scanned in declaration order and the first equal value wins, so a
            // duplicate value resolves to the earlier entry.
            Iterator it = Language.getEntries().iterator();
            while (it.hasNext()) {
                Object next = it.next();
                String value = ((Language) next).value;
                Locale locale2 = Locale.ROOT;
                if (Errors.lowerCase(locale2, "ROOT", value, locale2, "toLowerCase(...)").equals(normalized)) {
                    match = next;
                    break;
                }
            }
            Language stored = (Language) match;
            return stored == null ? Language.SIMPLIFIED_CHINESE : stored;
        }
        // From API 24 the locale comes from getLocales through getLocales().get(0); older versions read the
        // single locale field.
        Locale locale3 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale;
        // Language codes are compared ignoring case, so en-GB gives ENGLISH.
        if (kotlin.text.StringsKt.equals(locale3.getLanguage(), Locale.ENGLISH.getLanguage(), true)) {
            return Language.ENGLISH;
        }
        if (kotlin.text.StringsKt.equals(locale3.getLanguage(), Locale.CHINESE.getLanguage(), true)) {
            // The country is uppercased with Locale.ROOT, so "hk" and "HK" match alike.
            String country = locale3.getCountry();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(country, "getCountry(...)");
            Locale locale4 = Locale.ROOT;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale4, "ROOT");
            String upperCase = country.toUpperCase(locale4);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            // Only a Chinese locale with country TW, HK or MO gives TRADITIONAL_CHINESE. zh-CN,
            // Chinese without a country and every other language end at SIMPLIFIED_CHINESE.
            if (kotlin.collections.SetsKt.setOf(new String[]{"TW", "HK", "MO"}).contains(upperCase)) {
                return Language.TRADITIONAL_CHINESE;
            }
        }
        return Language.SIMPLIFIED_CHINESE;
    }

    public static final ExitBehavior getExitBehavior(Context context) {
        ExitBehavior defaultBehavior;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // The restricted flag only picks the default passed to getString, which is used when the
        // key is absent.
        if (IS_RESTRICTED_BUILD) {
            defaultBehavior = ExitBehavior.DOUBLE_BACK;
        } else {
            defaultBehavior = ExitBehavior.SINGLE_BACK;
        }
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("me_app_settings", Context.MODE_PRIVATE);
        // A stored value that matches no entry gives SINGLE_BACK even on a restricted build,
        // unlike a missing key.
        ExitBehavior fallback = ExitBehavior.SINGLE_BACK;
        String string = sharedPreferences.getString("exit_app_behavior", defaultBehavior.value);
        if (string == null) {
            string = "";
        }
        String trim = kotlin.text.StringsKt.trim(string).toString();
        Locale locale = Locale.ROOT;
        String normalized = Errors.lowerCase(locale, "ROOT", trim, locale, "toLowerCase(...)");
        Iterator it = ExitBehavior.getEntries().iterator();
        Object match = null;
        while (it.hasNext()) {
            Object next = it.next();
            String value = ((ExitBehavior) next).value;
            Locale locale2 = Locale.ROOT;
            if (Errors.lowerCase(locale2, "ROOT", value, locale2, "toLowerCase(...)").equals(normalized)) {
                match = next;
                break;
            }
        }
        ExitBehavior stored = (ExitBehavior) match;
        return stored == null ? fallback : stored;
    }

    public static final boolean isExitConfirm(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // Confirmation defaults to on, except on a restricted build, where it defaults to off.
        return context.getApplicationContext().getSharedPreferences("me_app_settings", Context.MODE_PRIVATE).getBoolean("exit_confirm", !IS_RESTRICTED_BUILD);
    }

    public static final DecoderMode getDecoderMode(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // A missing key reads as "hardware_first", and any unmatched value also ends at
        // HARDWARE_FIRST.
        String string = context.getApplicationContext().getSharedPreferences("me_app_settings", Context.MODE_PRIVATE).getString("decoder_mode", "hardware_first");
        if (string == null) {
            string = "";
        }
        String trim = kotlin.text.StringsKt.trim(string).toString();
        Locale locale = Locale.ROOT;
        String normalized = Errors.lowerCase(locale, "ROOT", trim, locale, "toLowerCase(...)");
        Iterator it = DecoderMode.getEntries().iterator();
        Object match = null;
        while (it.hasNext()) {
            Object next = it.next();
            String value = ((DecoderMode) next).value;
            Locale locale2 = Locale.ROOT;
            if (Errors.lowerCase(locale2, "ROOT", value, locale2, "toLowerCase(...)").equals(normalized)) {
                match = next;
                break;
            }
        }
        DecoderMode stored = (DecoderMode) match;
        return stored == null ? DecoderMode.HARDWARE_FIRST : stored;
    }

    public static final void setDecoderMode(Context context, DecoderMode decoderMode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        getDecoderMode(context);
        // Stores the enum's value string, the same text getDecoderMode matches against. apply
        // updates the in-memory preferences at once and writes to disk in the background.
        context.getApplicationContext().getSharedPreferences("me_app_settings", Context.MODE_PRIVATE).edit().putString("decoder_mode", decoderMode.value).apply();
    }

    public static final boolean isDirectLiveOnStart(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // A missing key reads as false.
        return context.getApplicationContext().getSharedPreferences("me_app_settings", Context.MODE_PRIVATE).getBoolean("direct_live_on_start", false);
    }

    public static final Context wrapLocale(Context base) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(base, "base");
        // getLanguage decides the language, so a stored setting overrides the system locale.
        Locale locale = getLanguage(base).toLocale();
        // The configuration is copied so the base context's own resources keep their locale.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
        } else {
            configuration.locale = locale;
            configuration.setLayoutDirection(locale);
        }
        // Resources obtained from the returned context use the chosen language; base itself is
        // unchanged.
        Context createConfigurationContext = base.createConfigurationContext(configuration);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(createConfigurationContext, "createConfigurationContext(...)");
        return createConfigurationContext;
    }
}
