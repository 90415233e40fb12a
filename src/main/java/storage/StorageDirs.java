package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folders where the app keeps its files (device id, user and config files) and its image
 * cache: the app's folder on external storage when asked for and mounted, else its internal one.
 */
public class StorageDirs {

    protected StorageDirs() {
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The files folder; external if preferExternal and external storage is mounted. */
    public static File getStorageDir(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && externalMounted()) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The cache folder; external if preferExternal and external storage is mounted. */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && externalMounted()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
