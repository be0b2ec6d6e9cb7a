package com.velletec.hfsdk.ui;

import org.json.JSONObject;

/**
 * The server says the offer can't score here: its message shows.
 */
class InstallStatusRunnable implements Runnable {
    final JSinterface jsInterface;
    final JSONObject json;

    InstallStatusRunnable(JSinterface jsInterface, JSONObject json) {
        this.jsInterface = jsInterface;
        this.json = json;
    }

    @Override
    public void run() {
        JSinterface.webButtonStatc.getSelfDialog("提示", json.optString("msg"));
    }
}
