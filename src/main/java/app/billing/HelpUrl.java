package app.billing;

import config.Prefs;

public final class HelpUrl {
    // Returns the configured help page, or null unless it is an http(s) link.
    public static String getHelpUrl() {
        // The trimmed value is what gets returned, so spaces around the stored pref never reach
        // the caller.
        String url = kotlin.text.StringsKt.trim(Prefs.getString("helppage", "")).toString();
        if (kotlin.text.StringsKt.startsWith(url, "http://", true) || kotlin.text.StringsKt.startsWith(url, "https://", true)) {
            return url;
        }
        return null;
    }
}
