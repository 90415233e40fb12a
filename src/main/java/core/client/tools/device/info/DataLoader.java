package core.client.tools.device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.gson.JsonArray;

import java.util.List;

/**
 * Collects the package information a device activation sends to the server (the {@code apkinfo}
 * list): the names of the apps installed on the device besides the system's.
 */
public class DataLoader {

    public JsonArray load(Context context) {
        JsonArray packages = new JsonArray();
        List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : installed) {
            ApplicationInfo app = info.applicationInfo;
            if (app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            packages.add(info.packageName);
        }
        return packages;
    }
}
