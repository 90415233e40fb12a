package core.base.common.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Information about an app: for an installed app its label, package, icon and launch intent; for
 * an app version its version name/code and download URL, with the Wi-Fi signal (rssi) the home
 * screens show beside it.
 */
public class AppInfo {
    private String label;
    private String packageName;
    private Drawable icon;
    private Intent intent;
    private String versionName;
    private String version;
    private String url;
    private int versionCode;
    private int rssi;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
