/*
 * Feeds an ad-wall list whose rows are built in code, one per AdCreative, each showing icon,
 * title, summary and a button. The button either starts a download or, if the app's package is
 * already installed, hands clicks to PlayClickListener. DownloadClickListener calls back into
 * reportDownloadStatus, reportTraffic and reportAdClick, and each of these posts to the API
 * through a RestApiTask subclass. When the download-status task completes, it calls
 * registerReceivers, which attaches the download-complete and package-change receivers to the
 * context. configJson supplies the keys "r", "k" and "id1", and deviceId is sent as DId.
 */
package com.prirenia.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.ApiConfig;
import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.WallApkStatus;
import com.prirenia.util.LogUtil;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.information.AppListUtil;
import com.prirenia.util.information.TrafficData;
import com.prirenia.util.view.AssetDrawableLoader;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWallAdapter extends BaseAdapter {
    /**
     * Id of the most recent DownloadManager enqueue, written by DownloadClickListener.
     */
    long downloadId;
    String configJson;
    private String deviceId;
    List<AdCreative> creatives;
    Context context;
    private ImageLoader imageLoader;
    /**
     * Assigned by DownloadClickListener on each click, and null until the first click.
     */
    SharedPreferences preferences;
    /**
     * Maps a download id, as a decimal string, to the creative title it was started for.
     * DownloadClickListener fills it.
     */
    Map<String, String> pendingDownloads = new HashMap<String, String>();

    public AdWallAdapter(Context context, List<AdCreative> creatives, String configJson, String deviceId) {
        this.context = context;
        this.creatives = creatives;
        this.configJson = configJson;
        this.deviceId = deviceId;
        imageLoader = new ImageLoader();
    }

    /**
     * The row count is the number of creatives, so an empty list gives 0.
     */
    @Override
    public int getCount() {
        if (creatives.size() != 0) {
            return creatives.size();
        } else {
            return 0;
        }
    }

    /**
     * getView reads creatives by position directly, so no item object or stable id is exposed
     * here.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The button background is yellow by default and green while pressed or focused.
     * StateListDrawable uses the first entry whose states all match, and the empty state set
     * matches anything. So the empty set must stay last, or it would hide the pressed and focused
     * entries.
     */
    private StateListDrawable createButtonBackground() {

        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable defaultDrawable = DrawableFactory.createRoundedDrawable(Color.parseColor("#FFCC07"), 6);
        GradientDrawable selectedDrawable = DrawableFactory.createRoundedDrawable(Color.parseColor("#229801"), 6);

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                selectedDrawable);

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_focused}, selectedDrawable);
        stateListDrawable.addState(new int[]{}, defaultDrawable);
        return stateListDrawable;
    }

    /**
     * Builds the row tree only when convertView is null, and caches the child views in a
     * ViewHolder stored as the row's tag. Recycled rows skip straight to binding. A recycled row
     * still shows the previous creative's text, button look and listener, so the binding steps
     * below set each of them again.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout panelView;
        ViewHolder holder;
        if (convertView == null) {

            panelView = new LinearLayout(context);
            panelView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            panelView.setOrientation(LinearLayout.HORIZONTAL);
            panelView.setGravity(Gravity.CENTER_VERTICAL);
            panelView.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // Sizes are given in dp and converted to pixels through DensityUtil, for example 5 dp
            // padding and a 48 dp square icon.
            int padding = DensityUtil.dip2px(context, 5);

            panelView.setPadding(padding, padding, padding, padding);
            RecyclingImageView imageView = new RecyclingImageView(context);
            int imageSize = DensityUtil.dip2px(context, 48);
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
            imageView.setImageDrawable(AssetDrawableLoader.load(context, "ad_empty_photo.png"));
            panelView.addView(imageView);
            RelativeLayout textPanelView = new RelativeLayout(context);
            textPanelView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleView = new TextView(context);
            titleView.setSingleLine();
            // Ids 13, 14 and 15 mark the title, button and summary inside the RelativeLayout. The
            // summary's BELOW rule refers to id 13.
            titleView.setId(13);
            titleView.setTextSize(15);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(null, Typeface.BOLD);

            RelativeLayout.LayoutParams titleViewLayoutParam = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            titleViewLayoutParam.topMargin = DensityUtil.dip2px(context, 1);
            titleViewLayoutParam.leftMargin = DensityUtil.dip2px(context, 5);
            textPanelView.addView(titleView, titleViewLayoutParam);
            TextView summaryView = new TextView(context);
            summaryView.setEms(13);
            summaryView.setId(15);
            summaryView.setSingleLine();
            summaryView.setTextSize(13);
            summaryView.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams summaryViewLayoutParam = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            summaryViewLayoutParam.addRule(RelativeLayout.BELOW, 13);
            summaryViewLayoutParam.topMargin = DensityUtil.dip2px(context, 3);
            summaryViewLayoutParam.leftMargin = DensityUtil.dip2px(context, 5);
            textPanelView.addView(summaryView, summaryViewLayoutParam);

            TextView actionButton = new TextView(context);
            actionButton.setId(14);

            actionButton.setTextSize(13);
            actionButton.setText("下载");
            actionButton.setTextColor(Color.WHITE);
            actionButton.setGravity(Gravity.CENTER);

            actionButton.setBackgroundDrawable(createButtonBackground());

            RelativeLayout.LayoutParams btnLayoutParam = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            DensityUtil.dip2px(context, 50),
                            DensityUtil.dip2px(context, 30)));
            // Pins the 50 by 30 dp button to the right edge of the text panel, independent of the
            // title and summary.
            btnLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            btnLayoutParam.topMargin = DensityUtil.dip2px(context, 8);
            btnLayoutParam.rightMargin = DensityUtil.dip2px(context, 5);
            textPanelView.addView(actionButton, btnLayoutParam);
            panelView.addView(textPanelView);
            holder = new ViewHolder();
            holder.imageView = imageView;

            holder.titleView = titleView;
            holder.summaryView = summaryView;
            holder.actionButton = actionButton;
            // Tagging the holder lets the else branch recover the child views without searching
            // the tree.
            panelView.setTag(holder);
        } else {
            panelView = (LinearLayout) convertView;
            holder = (ViewHolder) panelView.getTag();
        }
        // Loads every image whose width string ends in "72", so widths such as "72" and "172" both
        // match. When several match, each load targets the same icon view, with ad_empty_photo.png
        // passed as the placeholder.
        for (int i = 0; i < creatives.get(position).getImageList().size(); i++) {
            if (creatives.get(position).getImageList().get(i).getWidth().endsWith("72")) {
                imageLoader.loadImage(holder.imageView, creatives.get(position).getImageList().get(i).getUrl(),
                        AssetDrawableLoader.load(context, "ad_empty_photo.png"));
            }
        }
        // Installed state decides the button. When the app is not installed, the button gets the
        // download label, the state-list background and a DownloadClickListener. When it is
        // installed, it gets the play label, a solid green background and a PlayClickListener. The
        // installed-package list is fetched again on every bind.
        if (!isAppInstalled(creatives.get(position).getPackageName())) {
            holder.actionButton.setText("下载");
            holder.actionButton.setTextColor(Color.BLACK);
            holder.actionButton.setBackgroundDrawable(createButtonBackground());
            holder.actionButton.setOnClickListener(new DownloadClickListener(this,position));
        } else {
            holder.actionButton.setText("试玩");
            holder.actionButton.setTextColor(Color.BLACK);
            GradientDrawable drawable = DrawableFactory.createRoundedDrawable(Color.parseColor("#00FF00"), 6);
            holder.actionButton.setBackgroundDrawable(drawable);
            holder.actionButton.setOnClickListener(new PlayClickListener(this,position));
        }
        holder.titleView.setText(creatives.get(position).getTitle());
        holder.summaryView.setText(creatives.get(position).getSummary());
        // Alternates row shading by position: even rows (0, 2, ...) are white and odd rows are
        // #F9F9F9.
        if (position % 2 == 0) {
            panelView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            panelView.setBackgroundColor(Color.parseColor("#F9F9F9"));
        }
        return panelView;
    }



    /**
     * Scans the installed packages in order for an exact package-name match. A null or empty name
     * returns false without any comparison.
     */
    private boolean isAppInstalled(String packageName) {
        boolean installed = false;
        //获取手机里安装的所有APK信息
        List<PackageInfo> pinfo = AppListUtil.getInstalledPackages(context);
        LogUtil.log("试玩：" + packageName);
        if (packageName != null && !packageName.isEmpty()) {
            for (int i = 0; i < pinfo.size(); i++) {
                PackageInfo packageInfo = pinfo.get(i);
                if (packageInfo.applicationInfo.packageName.equals(packageName)) {
                    //本手机成功安装有要检测的APK的包名
                    installed = true;
                    LogUtil.log("已安装：" + packageName + packageInfo.applicationInfo.packageName);
                    break;
                }
            }
        }
        return installed;
    }


    /**
     * Reports traffic for the creative at the given position. A JSONException from configJson, for
     * example a missing "r", is printed and no request is sent.
     */
    final void reportTraffic(int position) {
        RestApiTask<AdCreativeDId> statusTask = new AdShowTask(this,
                AdCreativeDId.class, "POST");
        String r = "";
        try {
            JSONObject jsResult = new JSONObject(configJson);
            r = jsResult.getString("r");
            // substring(1) drops the first character of TrafficData's JSON, so its remaining
            // members and closing brace continue the object opened here. For example, deviceId
            // "d1", creative id 7 and a TrafficData result of {"x":1} give
            // {"DId":"d1","ACId":7,"x":1}.
            String networkFlow = TrafficData.toJson(context, r, 0x8, 1).substring(1);
            String jsonStr = "{\"DId\":\"" + deviceId + "\",\"ACId\":" +
                    creatives.get(position).getId() + "," + networkFlow;
            String traffic = "?ts=" + System.currentTimeMillis();
            ApiConfig dApi = new ApiConfig(false);
            String trafficURI = dApi.getTrafficUrl();
            trafficURI += traffic;
            LogUtil.log("流量上传地址："+trafficURI);
            // RestApiTask takes the JSON body first and the target URL second.
            statusTask.execute(jsonStr, trafficURI);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void registerReceivers() {
        context.registerReceiver(downloadReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // set install receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package added and removed broadcasts carry a package: data URI, so the filter needs this
        // scheme to match them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(installReceiver, intentFilter);
    }

    BroadcastReceiver installReceiver = new PackageChangeReceiver(this);

    /**
     * Starts an explicit launcher activity of another app. If the package or activity name is
     * empty, it only shows an error toast.
     */
    final void launchApp(String packageName, String activityName) {
        if (TextUtils.isEmpty(activityName) || TextUtils.isEmpty(packageName)) {
            Toast.makeText(context, "mainActivity错误,运行异常", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is required because the context used to start the activity may not be an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(packageName, activityName));
            context.startActivity(intent);
            LogUtil.log("6");
        }
    }

    BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

    /**
     * Receives the result messages of AdShowTask (what 1004, arg1 1005 or 1006) and AdClickTask
     * (arg1 1009 or 1010). It is created without a Looper argument, so it binds to the thread that
     * constructs the adapter.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    break;
                case 1003:
                    break;
                case 1004:
                    switch (msg.arg1) {
                        case 1005:
                            break;
                        case 1006:
                            break;
                    }
                    break;
                case 1007:
                    break;
                case 1008:
                    break;
                case 1009:
                    break;
                case 1010:
                    break;

            }

        }
    };

    /**
     * Posts only the device id to the base URL's adclick endpoint, with a ts timestamp.
     * AdClickTask delivers the result to the handler.
     */
    final void reportAdClick() {
        RestApiTask<AdCreativeDId> statusTask = new AdClickTask(this,
                AdCreativeDId.class, "POST");
        String jsonString = "{\"DId\":\"" + deviceId + "\"}";
        String trafficURI = new ApiConfig(false).getBaseUrl() + "adclick?ts="
                + System.currentTimeMillis();
        LogUtil.log(jsonString + "," + trafficURI);
        statusTask.execute(jsonString, trafficURI);
    }

    /**
     * Sends an empty body to the download-status URL followed by "k", "/", "id1", "/" and the
     * creative id, with both keys read from configJson. ApkStatusTask registers the receivers when
     * the request completes. A missing key throws JSONException before execute, so the exception
     * is printed, nothing is sent and no receivers are registered.
     */
    void reportDownloadStatus(final int position) {
        RestApiTask statusTask;
        statusTask = new ApkStatusTask(this, WallApkStatus.class,
                "POST");
        try {
            JSONObject jsResult = new JSONObject(configJson);
            LogUtil.log("下载上传地址：" + new ApiConfig(false).getDownloadStatusUrl() + jsResult.getString("k") + "/" + jsResult.getString("id1") + "/" + creatives.get(position).getId());
            statusTask.execute("", new ApiConfig(false).getDownloadStatusUrl() +
                    jsResult.getString("k") + "/" + jsResult.getString("id1") + "/" + creatives.get(position).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
