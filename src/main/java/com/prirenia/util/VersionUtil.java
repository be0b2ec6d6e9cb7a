/*
 * Checks whether the running device's API level has DownloadManager.
 */
package com.prirenia.util;

import android.os.Build;

public class VersionUtil {
    /** DownloadManager came with API 9. */
    public static boolean supportsDownloadManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
