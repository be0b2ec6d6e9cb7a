/*
 * Downloads an offer's apk on a new thread. On the main thread it then frees the page's button
 * through the static buttonCallback. If the file was written completely, it opens the system
 * installer on it. buttonCallback must be set before any download ends, because the main-thread
 * step calls it in every case.
 */
package com.velletec.hfsdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.velletec.hfsdk.business.WEBButtonStatc;
import com.velletec.hfsdk.model.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Downloads an offer's apk, then opens it to install; the page's button is freed when it ends.
 */
public class DownloadUtil {
    public static WEBButtonStatc buttonCallback;
    private final Context context;

    public DownloadUtil(Context context) {
        this.context = context;
    }

    /** Downloads the app's apk to key.apk under the folder of the external storage. */
    public void download(final AppInfo app, final String folder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With folder "/DownFile" and key 7 the file is <external storage>/DownFile/7.apk,
                // the path that DeviceUtil.isDownloaded checks.
                final File file = new File(Environment.getExternalStorageDirectory() + folder, app.getKey() + ".apk");
                file.getParentFile().mkdirs();
                boolean done = false;
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    DevFileUtil.copy(new URL(app.getUrl()).openStream(), out);
                    out.close();
                    done = true;
                } catch (IOException e) {
                    LogUtil.error("DownloadUtil", e);
                    // A partly written file is deleted so that a broken apk is not later taken as
                    // downloaded.
                    file.delete();
                }
                // Copied into a final local so the posted Runnable can read the outcome.
                final boolean downloaded = done;
                HandlerUtil.getHandler(context).post(new Runnable() {
                    @Override
                    public void run() {
                        // The button is freed on success and failure alike; only a finished
                        // download goes on to the installer.
                        buttonCallback.onDownOVER(app.getKey());
                        if (downloaded) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }).start();
    }
}
