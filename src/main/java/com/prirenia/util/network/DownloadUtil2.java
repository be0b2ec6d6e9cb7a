package com.prirenia.util.network;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.prirenia.util.LogUtil;
import com.prirenia.util.VersionUtil;

import java.util.ArrayList;

public class DownloadUtil2 {

    private static DownloadUtil2 instance;
    private String url;
    private static Context appContext;

    private static ArrayList<Long> downloadIds;

    private DownloadUtil2() {
    }

    /**
     * 获取 DownloadUtil 单例<p>
     * return a singleton object of DownloadUtil
     *
     * @param context 全局 Context
     *                <p>
     *                Global context
     * @return DownloadUtil 单例
     * <p>
     * A singleton object of DownloadUtil
     */
    public static DownloadUtil2 getInstance(Context context) {

        if (instance == null) {
            instance = new DownloadUtil2();
            downloadIds = new ArrayList<>();
        }
        appContext = context;
        return instance;
    }

    /**
     * 用来格式化下载完成的文件的大小<br>
     * Use to format the downloaded file size
     *
     * @param bytes 字节数<p>Bytes count
     * @return 返回转换后的单位<p> returned converted unit
     */
    public static String formatSize(float bytes) {
        final long mb = 1024 * 1024;
        final long gb = mb * 1024;

        if (bytes < 1024) {
            return String.format("%d B", (int) bytes);
        } else if (bytes < mb) {
            return String.format("%.2f KB", bytes / 1024);
        } else if (bytes < gb) {
            return String.format("%.2f MB", bytes / mb);
        } else {
            return String.format("%.2f GB", bytes / gb);
        }
    }

    private void runDownloadTask() {
        DownloadTask downloadTask = new DownloadTask(this);
        downloadTask.execute(url);
    }

    /**
     * 打开网址下载<br>Open a URL for download
     *
     * @param url 下载网址<p>Download URL
     */
    public void openUrl(String url) {
        this.url = url;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
        runDownloadTask();
    }

    /**
     * URL 下载
     *
     * @param url   下载地址 <p> Download URL
     * @param title 应用名 <p> Application name
     */
    public void downloadFile(String url, String title) {
        logDownloadFile();
        if (VersionUtil.supportsDownloadManager()) {

            PackageManager pm = appContext.getPackageManager();
            int state = pm
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                // 下载管理器被禁用
                openUrl(url);
                LogUtil.log("DownloadUtil------->", "-------downloadByDownloadManager(url, null);");
            } else {
                enqueueDownload(url, title);
                LogUtil.log("DownloadUtil------->", "-------state == PackageManager" + title);
            }

        } else {
            openUrl(url);
            LogUtil.log("DownloadUtil------->", "-------else");
        }
    }

    private static void logDownloadFile() {
        LogUtil.log("DownloadUtil------->", "-------downloadFile");
    }


    /**
     * Returns true if the {@code downloadId} was enqueued by DownloadUtil,
     * and false otherwise.
     */

    public boolean containsDownloadId(long downloadId) {
        boolean exist = false;
        for (Long id : downloadIds) {
            if (id == downloadId) {
                exist = true;
                break;
            } else {
                exist = false;
            }
        }
        return exist;
    }


    /**
     * 开始加入下载 -----系统提供的 DownloadManager 服务
     * Start adding the download ----- Downloadmanager service provided by the system
     *
     * @param url   下载URL Download URL
     * @param title 下载通知栏名<p> Download message column name
     * @return 下载文件的标识 id<p> An id to download a file
     */

    @SuppressLint("NewApi")
    public long enqueueDownload(String url, String title) {

        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            Toast.makeText(appContext, "\u53ea\u652f\u6301url\u94fe\u63a5\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
            return -1;
        }

        long downloadId = -1;
        DownloadManager downloadManager = (DownloadManager) appContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();

        String nameSplit[] = url.split("/");
        boolean sdCardExist = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            request.setDestinationInExternalFilesDir(appContext,
                    Environment.DIRECTORY_DOWNLOADS, nameSplit[nameSplit.length - 1]);
        }
        String message = "\u6b63\u5728\u4e3a\u60a8\u4e0b\u8f7d\u300A" + title + "\u300B";
        Toast.makeText(appContext, message,
                Toast.LENGTH_SHORT).show();

        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadId = downloadManager.enqueue(request);
        downloadIds.add(downloadId);

        LogUtil.print("downloadId:" + downloadId);
        return downloadId;

    }


    /**
     * 获取已下载完成文件的路径<br>
     *
     * @param downloadId 已下载完成文件的id<p> Downloaded ID of completed files
     * @return 已下载完成文件的 URI 路径 <p> Downloaded completion of the file's URI path
     */
    public String getDownloadedPath(long downloadId) {
        String file_path = "";

        DownloadManager downloadManager = (DownloadManager) appContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            file_path = c.getString(c
                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        } else {
            file_path = "";
        }
        c.close();
        LogUtil.log("刚刚下载的文件:" + file_path);

        return file_path;
    }

    /**
     * 安装 APK 文件 调用系统默认安装程序<p>
     * Install APK file , Calling the system default installation package .
     *
     * @param path apk 文件路径 <p> APK file path
     */
    public void installApk(String path) {
        LogUtil.log("文件路径："  + path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(path), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

}
