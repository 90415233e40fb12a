package res;

import com.pelsatro.global.mobile.R;

/** String ids read through named fields: the player's exit dialog and exit toast. */
public abstract class Strings {
    public static int aliasLabel = R.string.alias_label;
    public static int passwordLabel = R.string.password_label;
    public static int dayLabel = R.string.day_label;
    public static int dayUnit = R.string.day_unit;
    public static int cancel = R.string.cancel;
    public static int confirm = R.string.confirm;
    public static int exitToast = R.string.exit_toast;
}
