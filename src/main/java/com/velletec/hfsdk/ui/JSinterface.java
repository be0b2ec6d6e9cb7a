/*
 * Bridge object exposed to the wall's web page. Through @JavascriptInterface methods the page
 * checks install and download state, reads device parameters and the local score, launches or
 * downloads apps, opens the image upload screen and shows dialogs. Answers return as strings, with
 * "1" and "0" for yes and no. UI work goes through the static webButtonStatc, which
 * ScoreWallActivity sets before loading the page. Download clicks either run RunAppFromWeb
 * directly or first ask on a background thread whether a score can be earned.
 */
package com.velletec.hfsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.velletec.hfsdk.business.WEBButtonStatc;
import com.velletec.hfsdk.dao.util.DevListener;
import com.velletec.hfsdk.model.AppInfo;
import com.velletec.hfsdk.util.AppLauncher;
import com.velletec.hfsdk.util.DeviceUtil;
import com.velletec.hfsdk.util.DownloadUtil;
import com.velletec.hfsdk.util.HandlerUtil;
import com.velletec.hfsdk.util.LogUtil;
import com.velletec.hfsdk.util.ParameterUtil;
import com.velletec.hfsdk.util.ScoreStore;
import com.velletec.hfsdk.util.SdkConfig;
import com.velletec.hfsdk.util.ServerApi;

import org.json.JSONObject;

public class JSinterface {
    private Boolean apkIsInstall = false;
    private Boolean apkIsExists = false;
    private DeviceUtil deviceUtil;
    private ParameterUtil parameterUtil;
    Context context;
    /**
     * Package-visible flag passed to AppLauncher.launch when an installed app is opened from the
     * page.
     */
    Boolean canGetScore = false;
    public static DevListener devListener;
    public static WEBButtonStatc webButtonStatc;

    /**
     * Same as jump: both return the ParameterUtil query string that the activity also appends to
     * the wall URL.
     */
    @JavascriptInterface
    public String jumpdetail() {
        return parameterUtil.getParams();
    }

    public JSinterface(Context context) {
        this.context = context;
        deviceUtil = new DeviceUtil();
        parameterUtil = new ParameterUtil(context);
    }

    @JavascriptInterface
    public String jump() {
        return parameterUtil.getParams();
    }

    @JavascriptInterface
    public String isinstall(String packagename) {
        String a;
        if (deviceUtil.isAppInstalled(context, packagename)) {
            a = "1";
        } else {
            a = "0";
        }
        return a;
    }

    /**
     * Launches the app and answers "1" when it is installed; otherwise it only answers "0".
     */
    @JavascriptInterface
    public String listclick(String packagename) {
        String a;
        if (DeviceUtil.getInstance().isAppInstalled(context, packagename)) {
            a = "1";
            AppLauncher.launch(context, packagename, false);
        } else {
            a = "0";
        }
        return a;
    }

    @JavascriptInterface
    public String isdown(String key) {
        String is;
        if (deviceUtil.isDownloaded(key)) {
            is = "1";
        } else {
            is = "0";
        }
        return is;
    }

    @JavascriptInterface
    public String returnUID() {
        return DeviceUtil.getUid();
    }

    /**
     * Returns the named entry of a freshly built device parameter map, or null when that key is
     * absent.
     */
    @JavascriptInterface
    public String getParam(String param) {
        return deviceUtil.getDeviceParams().get(param);
    }

    /**
     * An empty string instead of a number tells the page that SdkConfig.showScore hides the score.
     */
    @JavascriptInterface
    public String nativeScore() {
        if (SdkConfig.showScore) {
            return String.valueOf(ScoreStore.getInstance(context).getScore(context));
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public void pop(final String title, final String content) {
        // 网页经子线程调用，对话框须在主线程显示
        HandlerUtil.getHandler(context).post(new Runnable() {
            public void run() {
                webButtonStatc.getSelfDialog(title, content);
            }
        });

    }

    /**
     * Closes through the manager's static instance, so a manager must exist before the page calls
     * this.
     */
    @JavascriptInterface
    public void close() {
        ScoreWallManager.instance.close(context);

    }

    /**
     * Sends the action that ScoreWallActivity registers its RefreshReceiver for.
     */
    @JavascriptInterface
    public void rego() {
        Intent intent = new Intent();
        intent.setAction("com.sample.MY_BROADCAST");
        context.sendBroadcast(intent);
    }

    /**
     * ImgSubmit reads these extras in onCreate. This overload sends no prompt, so the description
     * field keeps the hint from the layout.
     */
    @JavascriptInterface
    public void submitImage(String serverURL, String key, String devUID,
                            String signsid, String signinterva, String stateid) {
        Intent intent = new Intent();
        intent.setClass(context, ImgSubmit.class);
        // 传递上传所需的参数
        intent.putExtra("serverURL", serverURL);
        intent.putExtra("key", key);
        intent.putExtra("signid", signsid);
        intent.putExtra("signinterval", signinterva);
        intent.putExtra("stateid", stateid);

        // 启动它吧！
        context.startActivity(intent);
    }

    /**
     * Like the overload above, plus a prompt that ImgSubmit shows as the description hint when it
     * is not empty.
     */
    @JavascriptInterface
    public void submitImage(String serverURL, String key, String devUID,
                            String signsid, String signinterva, String stateid,
                            String prompt) {
        Intent intent = new Intent();
        intent.setClass(context, ImgSubmit.class);
        // 传递上传所需的参数
        intent.putExtra("serverURL", serverURL);
        intent.putExtra("key", key);
        intent.putExtra("signid", signsid);
        intent.putExtra("signinterval", signinterva);
        intent.putExtra("stateid", stateid);
        intent.putExtra("prompt", prompt);

        // 启动它吧！
        context.startActivity(intent);
    }

    /**
     * Builds an AppInfo from the page's arguments. When down is "1" it is also stored in
     * SdkConfig.signApps under its package name. Then the app is launched if installed, or
     * downloaded if not.
     */
    @JavascriptInterface
    public void signclickDownload(String apkname, String packname,
                                  String desc, String down, String text, String id, String signsid,
                                  int signrmb, String signdescription, String ticket) {
        AppInfo app = new AppInfo(apkname, packname, desc, text, -1, 50,
                "false", id, signsid, signrmb, signdescription, ticket);
        if (down.equals("1")) {
            SdkConfig.signApps.put(app.getPackageName(), app);
        }
        RunAppFromWeb(app);
    }

    /**
     * When term is "1", the score check runs instead of launching or downloading. A package
     * recorded in SdkConfig.downloadedApps with score state "true" is only logged, while one with
     * "false", or one not recorded, goes to canGetScore. Any other term goes straight to
     * RunAppFromWeb.
     */
    @JavascriptInterface
    public void clickDownload(String apkname, String packname, String desc,
                              String text, String id, String vid, String term) {  
        AppInfo app = new AppInfo(apkname, packname, desc, text, -1, 50, "false", "0",
                "-1", -1, id, vid);
        if (term.equals("1")) {
            LogUtil.info("", id + "---------------------");
            LogUtil.info("", vid + "---------------------");
            LogUtil.info("", text + "---------------------");


            if (SdkConfig.downloadedApps.containsKey(app.getPackageName())
                    && SdkConfig.downloadedApps.get(app.getPackageName()).getScoreState().equals("false")) {
                canGetScore(app);
            } else if (SdkConfig.downloadedApps.containsKey(app.getPackageName())
                    && SdkConfig.downloadedApps.get(app.getPackageName()).getScoreState().equals("true")) {
                LogUtil.info("DB", "数据库中已记录获取积分");
            } else {
                LogUtil.info("DB", "初次下载");
                canGetScore(app);
            }
        } else {
            RunAppFromWeb(app);
        }
    }

    /**
     * The server is told only when the local store accepts the addition; a non-numeric string
     * throws NumberFormatException.
     */
    @JavascriptInterface
    public void addScore(String s) {
        if (ScoreStore.getInstance(context).addScore(context, Integer.parseInt(s))) {
            ServerApi.reportScore(context, Integer.parseInt(s));
        }
    }

    /**
     * 在子线程中查询能否获取积分
     */
    public void canGetScore(AppInfo app) {
        new Thread(new ScoreCheckTask(this, app)).start();
    }

    /**
     * 解析安装状态json
     *
     * @param content 服务器返回的字符串
     * @return 未安装时返回did，否则返回0
     */
    final int analysisCheckJson(String content) {
        // Returns 0 on any failure: null content, the literal "Null", bad JSON or a missing field
        // is logged, not thrown. Example: {"status":1,"did":7} returns 7. Any other status returns
        // 0 and posts InstallStatusRunnable with the parsed JSON to the main thread.
        int did = 0;
        try {
            if (content == null || content.equals("Null")) {
                throw new Exception("服务器返回的字符串为空 >content:" + content);
            }
            JSONObject json = new JSONObject(content);
            int status = json.getInt("status");
            LogUtil.debug("DownloadUtil", "此软件安装状态" + status);
            if (status == 1) {
                LogUtil.debug("DownloadUtil", "未安装");
                did = json.getInt("did");
            } else {
                HandlerUtil.getHandler(context).post(new InstallStatusRunnable(this, json));
            }
        } catch (Exception e) {
            LogUtil.error("DownloadUtil", e);
        }
        return did;
    }

    // 已安装则启动应用，否则开始下载
    final void RunAppFromWeb(AppInfo app) {
        // Checks the install state again on every call. The download branch first tells the page
        // through onDownStart, then starts DownloadUtil with "/DownFile".
        apkIsInstall = deviceUtil.isAppInstalled(context, app.getPackageName());
        if (apkIsInstall) {
            AppLauncher.launch(context, app.getPackageName(), canGetScore);
            LogUtil.info("js","该APP已安装安装。。。。是否可获取注册积分：" + canGetScore);
        } else {
            LogUtil.info("js","下载该APP" + app.getPackageName());
            webButtonStatc.onDownStart(app.getKey());
            DownloadUtil downUtil = new DownloadUtil(context);
            // 开始下载
            downUtil.download(app, "/DownFile");
            LogUtil.info("js","下载该APP" + app.getPackageName());
        }
    }
}
