package util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Tells whether the app still lacks runtime permissions (the search screen's microphone). */
public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Whether any of the permissions is not granted. */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the permission is not granted. */
    public boolean lacksPermission(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
    }
}
