/*
 * Handles a package-install broadcast by looking the package up among downloaded offers, then sign
 * offers, and reporting an unscored one to the server on a new thread, off the thread that runs
 * onReceive. A reply with status 1 marks the offer scored, adds its score to ScoreStore and posts
 * the score dialog to the handler's thread. Any other reply, or any exception, leaves the offer
 * unscored and only logs.
 */
package com.velletec.hfsdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velletec.hfsdk.model.AppInfo;

import org.json.JSONObject;

/**
 * An app was installed: if it is an offer that has not scored yet, the install is reported to the server, and
 * the score it gives is kept and shown.
 */
public class InstallOverReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The data URI has the form package:<name>, so its scheme-specific part is the package
        // name.
        String packageName = intent.getData().getSchemeSpecificPart();
        AppInfo app = SdkConfig.downloadedApps.get(packageName);
        if (app == null) {
            app = SdkConfig.signApps.get(packageName);
        }
        // An offer already marked "true" scores no more.
        if (app == null || app.getScoreState().equals("true")) {
            return;
        }
        final AppInfo offer = app;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(ServerApi.reportInstall(context, offer));
                    if (json.getInt("status") != 1) {
                        return;
                    }
                    final int score = json.getInt("score");
                    offer.setScoreState("true");
                    ScoreStore.getInstance(context).addScore(context, score);
                    HandlerUtil.getHandler(context).post(new Runnable() {
                        @Override
                        public void run() {
                            ButtonCallbackHolder.callback.getScoreDialog(String.valueOf(score));
                        }
                    });
                } catch (Exception e) {
                    LogUtil.error("InstallOverReceiver", e);
                }
            }
        }).start();
    }
}
