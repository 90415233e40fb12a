package app.core.live.feature.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelsatro.goddess.publics.TVApplication;

import core.base.common.model.AppInfo;

/**
 * Reads this app's version name from the package manager, for the version line of the menus.
 */
public final class AppInfoHelper {

    private AppInfoHelper() {
    }

    /** The launcher's name for {@link #getAppInfo}. */
    public static AppInfo get() {
        return getAppInfo();
    }

    public static AppInfo getAppInfo() {
        Context context = TVApplication.getInstance();
        AppInfo info = new AppInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.setVersionName(packageInfo.versionName);
            info.setVersion(packageInfo.versionName);
            info.setVersionCode(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }
}
