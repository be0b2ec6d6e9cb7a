/*
 * The entry point for the wall: a lazily created singleton whose public static instance other
 * classes read directly, as DeviceUtil.getUid does. Because of that, getInstance must run before
 * those reads. Score calls go to ScoreStore, with spending done as adding a negative amount. The
 * display settings go into SdkConfig statics, and the listener goes into JSinterface.
 */
package com.velletec.hfsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velletec.hfsdk.dao.util.DevListener;
import com.velletec.hfsdk.util.ScoreStore;
import com.velletec.hfsdk.util.SdkConfig;

/**
 * The wall's settings and the player's score, behind Access.
 */
public class ScoreWallManager {
    public static ScoreWallManager instance;
    public Context context;
    public String appId;
    public String appKey;
    public String playerId;

    public static ScoreWallManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScoreWallManager();
        }
        // The context is reset on every call to the application context, so the singleton never
        // keeps a screen alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void init(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setAppListener(DevListener listener) {
        JSinterface.devListener = listener;
    }

    public void openWall() {
        Intent intent = new Intent(context, ScoreWallActivity.class);
        // NEW_TASK is needed because the stored context is the application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public int getScore() {
        return ScoreStore.getInstance(context).getScore(context);
    }

    public boolean addScore(int num) {
        return ScoreStore.getInstance(context).addScore(context, num);
    }

    /**
     * Spending 30 adds -30 to the score; the result is whatever ScoreStore.addScore returns.
     */
    public boolean spendScore(int num) {
        return ScoreStore.getInstance(context).addScore(context, -num);
    }

    public void setBackClose(Boolean flag) {
        SdkConfig.backClose = flag;
    }

    public void setShowScore(Boolean showScore) {
        SdkConfig.showScore = showScore;
    }

    public void setDefaultScore(int num) {
        ScoreStore.getInstance(context).setDefaultScore(context, num);
    }

    /** Closes the wall screen. */
    public void close(Context context) {
        ((Activity) context).finish();
    }
}
