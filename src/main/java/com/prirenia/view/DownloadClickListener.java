/*
 * Handles the download button of one ad-wall row, identified by its position in the adapter's
 * creative list. Progress is kept per creative title in the "config" SharedPreferences. No entry
 * starts a download, "doing" only shows a toast, and any other stored value is passed to
 * DownloadUtil2.installApk as the APK path. Every click, whatever the branch, ends by reporting
 * traffic and the ad click through the adapter.
 */
package com.prirenia.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.prirenia.api.ApiConfig;
import com.prirenia.util.LogUtil;
import com.prirenia.util.cache.DownloadSwitch;
import com.prirenia.util.network.DownloadUtil2;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadClickListener implements View.OnClickListener {
    final AdWallAdapter adapter;
    final int position;

    DownloadClickListener(final AdWallAdapter adWallAdapter, final int position) {
        adapter = adWallAdapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        adapter.preferences = adapter.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // A missing entry reads as "First". Titles are the keys, so two creatives with the same
        // title share one state.
        String value = adapter.preferences.getString(adapter.creatives.get(position).getTitle(), "First");
        if (value.equals("First")) {
            if (DownloadSwitch.isEnabled()) {
                Toast.makeText(adapter.context, "开始为您下载应用" + adapter.creatives.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            }
            final DownloadUtil2 instance = DownloadUtil2.getInstance(adapter.context);

            // Target type 2 downloads from base URL + "dist/" + creative id + "/" + the config's
            // "k". For example, id 7 and k "ab" give <base>dist/7/ab. Other types use the
            // creative's own app URL.
            if (adapter.creatives.get(position).getTargetType() == 2) {
                JSONObject config = null;
                try {
                    LogUtil.log("TargetType" + adapter.creatives.get(position).getTargetType());
                    config = new JSONObject(adapter.configJson);
                    // With DownloadSwitch on, DownloadManager fetches the file and the returned id
                    // is mapped to the title in pendingDownloads. With it off, the URL is only
                    // opened in an external viewer.
                    if (DownloadSwitch.isEnabled()) {
                        adapter.downloadId = instance.enqueueDownload(new ApiConfig(false).getBaseUrl() + "dist/" + adapter.creatives.get(position).getId() + "/" + config.getString("k"), adapter.creatives.get(position).getTitle());
                        adapter.pendingDownloads.put(Long.toString(adapter.downloadId), adapter.creatives.get(position).getTitle());
                        LogUtil.log("下载名称:" + Long.toString(adapter.downloadId) + "," + adapter.creatives.get(position).getTitle() + "," + adapter.pendingDownloads.get(Long.toString(adapter.downloadId)));
                        LogUtil.log("下载服务器地址1：" + new ApiConfig(false).getBaseUrl() + "dist/" + adapter.creatives.get(position).getId() + "/" + config.getString("k"));
                    } else {
                        instance.openUrl(new ApiConfig(false).getBaseUrl() + "dist/" + adapter.creatives.get(position).getId() + "/" + config.getString("k"));
                        LogUtil.log("下载服务器地址1：" + new ApiConfig(false).getBaseUrl() + "dist/" + adapter.creatives.get(position).getId() + "/" + config.getString("k"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (DownloadSwitch.isEnabled()) {
                adapter.downloadId = instance.enqueueDownload(adapter.creatives.get(position).getAppUrl(), adapter.creatives.get(position).getTitle());
                adapter.pendingDownloads.put(Long.toString(adapter.downloadId), adapter.creatives.get(position).getTitle());
            } else {
                instance.openUrl(adapter.creatives.get(position).getAppUrl());
            }
            adapter.reportDownloadStatus(position);
            // "doing" is stored only when DownloadManager was used, so with the switch off every
            // click takes the first branch again.
            if (DownloadSwitch.isEnabled()) {
                adapter.preferences.edit().putString(adapter.creatives.get(position).getTitle(), "doing").commit();
            }
        } else if (value.equals("doing")) {
            Toast.makeText(adapter.context, "正在为您下载应用" + adapter.creatives.get(position).getTitle(), Toast.LENGTH_SHORT).show();
        } else {
            DownloadUtil2.getInstance(adapter.context).installApk(value);
        }
        adapter.reportTraffic(position);
        adapter.reportAdClick();
    }
}
