package com.pelsatro.goddess.publics.utils;

import android.content.Context;

import java.io.File;

import storage.StorageDirs;

/**
 * Clears what the app stored: the caches; the app's data (files, settings, databases, caches);
 * or all of it including the device record (saved MAC, account) in the storage folder, after which
 * the next start reads the device afresh.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    public static void clearApp(Context context) {
        clearCache(context);
        deleteContents(context.getFilesDir());
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null) {
            deleteContents(new File(dataDir, "shared_prefs"));
            deleteContents(new File(dataDir, "databases"));
        }
    }

    public static void clearAll(Context context) {
        clearApp(context);
        deleteContents(StorageDirs.getStorageDir(context, true));
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
