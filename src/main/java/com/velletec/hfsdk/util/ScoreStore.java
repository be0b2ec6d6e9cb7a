package com.velletec.hfsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velletec.hfsdk.ui.JSinterface;

/**
 * The player's score, kept on the device.
 */
public class ScoreStore {
    private static final ScoreStore instance = new ScoreStore();

    public static ScoreStore getInstance(Context context) {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hfsdk_score", Context.MODE_PRIVATE);
    }

    public int getScore(Context context) {
        return prefs(context).getInt("score", 0);
    }

    /** Adds num (a negative num spends); refused when the score would fall below zero. */
    public synchronized Boolean addScore(Context context, int num) {
        int score = getScore(context) + num;
        if (score < 0) {
            return false;
        }
        prefs(context).edit().putInt("score", score).commit();
        if (JSinterface.devListener != null) {
            JSinterface.devListener.onScoreChanged(score);
        }
        return true;
    }

    /** The score a player starts with, before any is kept. */
    public void setDefaultScore(Context context, int num) {
        if (!prefs(context).contains("score")) {
            prefs(context).edit().putInt("score", num).commit();
        }
    }
}
