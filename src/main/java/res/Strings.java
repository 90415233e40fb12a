package res;

/**
 * String ids read through named fields, pointing at the generated R.string values.
 */
public abstract class Strings {
    public static int aliasLabel = com.pelsatro.global.mobile.R.string.alias_label;
    public static int dayLabel = com.pelsatro.global.mobile.R.string.day_label;
    public static int dayUnit = com.pelsatro.global.mobile.R.string.day_unit;
    public static int exitToast = com.pelsatro.global.mobile.R.string.exit_toast;
    public static int passwordLabel = com.pelsatro.global.mobile.R.string.password_label;
    public static int cancel = com.pelsatro.global.mobile.R.string.cancel;
    public static int confirm = com.pelsatro.global.mobile.R.string.confirm;
}
