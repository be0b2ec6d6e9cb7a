/*
 * Handles the download-complete broadcast. If DownloadUtil2 knows the download id, the file path
 * is stored in the adapter's preferences under the key that pendingDownloads maps to that id, and
 * then the APK is installed.
 */
package com.prirenia.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirenia.util.network.DownloadUtil2;

/** A finished download of the wall's: its file is remembered under the creative's title and installed. */
class DownloadCompleteReceiver extends BroadcastReceiver {
    final AdWallAdapter adapter;

    DownloadCompleteReceiver(final AdWallAdapter adWallAdapter) {
        adapter = adWallAdapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Gives -1 when the extra is absent. Any id DownloadUtil2 doesn't hold is ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadUtil2 downloadUtil = DownloadUtil2.getInstance(adapter.context);
        if (downloadUtil.containsDownloadId(id)) {
            String path = downloadUtil.getDownloadedPath(id);
            // commit writes the path synchronously, before the install starts.
            adapter.preferences.edit().putString(adapter.pendingDownloads.get(Long.toString(id)), path).commit();
            downloadUtil.installApk(path);
        }
    }
}
