/*
 * Reads the app's version data from the PackageManager through the TVApplication context and wraps
 * it for callers.
 */
package com.pelsatro.goddess.live.servers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pelsatro.goddess.publics.TVApplication;

import config.AppConfig;
import version.VersionInfo;

abstract public class AppVersionUtil {
    /**
     * Returns the installed version code for packageName, or 0 when no such package is installed.
     */
    public static int getVersionCode(String packageName) {
        try {
            PackageInfo packageInfo = TVApplication.getInstance().getPackageManager()
                    .getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取版本信息
     *
     * @return VersionInfo 获取版本信息
     */
    public static VersionInfo getVersionInfo() {

        Context ctx =TVApplication.getInstance();

        VersionInfo versionInfo = null;
        try
        {
            PackageInfo pi=ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            // A missing or empty version name makes the whole result null, even though the code is
            // known.
            if(versionName == null || versionName.length() <= 0){
                return null;
            }
            versionInfo = new VersionInfo();
            versionInfo.setVersionName(versionName);
            // The numeric code is stored as a string, so 42 becomes "42".
            versionInfo.setVersionCode(versionCode+"");
            // For one fixed package name the reported name comes from AppConfig instead of the
            // manifest.
            if("com.pelsatro.demo".equals(ctx.getPackageName())){
                versionInfo.setVersionName(AppConfig.getConfig().getVersionName());
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionInfo;

    }
}
