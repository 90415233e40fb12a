package util;

import storage.StorageDirs;

/** The name under which LocalStorage reads the storage folder; the folders are StorageDirs'. */
public final class DirectoryUtils extends StorageDirs {

    private DirectoryUtils() {
    }
}
