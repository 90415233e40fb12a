package app.billing;

import config.Prefs;

public final class HelpUrl {
    // Returns the configured help page, or null unless it is an http(s) link.
    public static String getHelpUrl() {
        // The trimmed value is what gets returned, so spaces around the stored pref never reach
        // the caller.
        String trim = kotlin.text.StringsKt.trim(Prefs.getString("helppage", "")).toString();
        if (kotlin.text.StringsKt.startsWith(trim, "http://", true) || kotlin.text.StringsKt.startsWith(trim, "https://", true)) {
            return trim;
        }
        return null;
    }
}
