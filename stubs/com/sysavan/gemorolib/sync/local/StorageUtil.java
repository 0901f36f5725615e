// Stand-in for the maker's library com.sysavan.gemorolib (not available): cache folder lookup.
package com.sysavan.gemorolib.sync.local;

import android.content.Context;

import java.io.File;

import roboguice.util.Ln;

/** Helpers for local storage locations. */
public final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * Returns the absolute path of a writable cache folder: the external cache folder when it
     * exists and can be written, else the internal one; the folder is created if missing.
     */
    public static String getBestCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = context.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                Ln.w("Cannot create cache folder %s", dir);
            }
        }
        return dir.getAbsolutePath();
    }
}
