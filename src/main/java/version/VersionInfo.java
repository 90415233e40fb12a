package version;

/**
 * The app's version name and code, as AppVersionUtil reads them from the package.
 */
public class VersionInfo {

    private String versionName;
    private String versionCode;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
