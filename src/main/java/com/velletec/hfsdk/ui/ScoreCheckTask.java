package com.velletec.hfsdk.ui;

import com.velletec.hfsdk.model.AppInfo;
import com.velletec.hfsdk.util.ServerApi;
import com.velletec.hfsdk.util.SdkConfig;

/**
 * Asks the server whether a scored offer may still score here; if so the offer is kept and its app run or
 * downloaded.
 */
class ScoreCheckTask implements Runnable {
    final JSinterface jsInterface;
    final AppInfo app;

    ScoreCheckTask(JSinterface jsInterface, AppInfo app) {
        this.jsInterface = jsInterface;
        this.app = app;
    }

    @Override
    public void run() {
        if (jsInterface.analysisCheckJson(ServerApi.checkInstall(jsInterface.context, app)) != 0) {
            jsInterface.canGetScore = true;
            SdkConfig.downloadedApps.put(app.getPackageName(), app);
            jsInterface.RunAppFromWeb(app);
        }
    }
}
