package app.billing;

import functions.ErrorMessageProvider;
import prefs.Prefs;
import text.StringHelper;
import text.TextUtils2;

public final class HelpUrl {
    // Returns the configured help page, or null unless it is an http(s) link.
    public static String getHelpUrl() {
        ErrorMessageProvider provider = Prefs.provider;
        // The trimmed value is what gets returned, so spaces around the stored pref never reach
        // the caller.
        String trim = StringHelper.trim(Prefs.getString("helppage", "")).toString();
        if (TextUtils2.startsWith(trim, "http://", true) || TextUtils2.startsWith(trim, "https://", true)) {
            return trim;
        }
        return null;
    }
}
