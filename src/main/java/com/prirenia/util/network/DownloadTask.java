/*
 * Copies the URL given to execute into the public Downloads folder in doInBackground, naming the
 * file after the URL's last path segment. onPostExecute then passes the file's URI to
 * DownloadUtil2.installApk. On an I/O failure doInBackground returns null, so nothing is
 * installed.
 */
package com.prirenia.util.network;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.prirenia.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads DownloadUtil2's url into the Downloads folder in the background, then installs the file. */
class DownloadTask extends AsyncTask<String, Void, File> {
    private final DownloadUtil2 downloadUtil;

    DownloadTask(DownloadUtil2 downloadUtil) {
        this.downloadUtil = downloadUtil;
    }

    @Override
    protected File doInBackground(String... urls) {
        // Example: a URL ending in /files/app.apk saves as app.apk. A trailing slash takes the
        // segment before it, because split drops trailing empty strings. A query string stays in
        // the name.
        String nameSplit[] = urls[0].split("/");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, nameSplit[nameSplit.length - 1]);
        try {
            // The result of mkdirs is ignored. If the folder can't be made, FileOutputStream
            // throws and null is returned.
            dir.mkdirs();
            InputStream in = new URL(urls[0]).openStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream. Only the count bytes filled in each
            // 8192-byte read are written.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
            return file;
        } catch (IOException e) {
            LogUtil.log("DownloadTask", urls[0] + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            downloadUtil.installApk(Uri.fromFile(file).toString());
        }
    }
}
