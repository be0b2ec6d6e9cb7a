package com.velletec.hfsdk.ui;

/**
 * Sets the page's button of a download that started to busy (0).
 */
class DownStartRunnable implements Runnable {
    final ScoreWallActivity activity;
    final String key;

    DownStartRunnable(ScoreWallActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void run() {
        activity.webView.loadUrl("javascript:setbuttonstate(" + key + "," + 0 + ")");
    }
}
