package com.prirenia.util.information;

import android.content.Context;
import android.net.TrafficStats;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's network traffic figures for a traffic report. */
public class TrafficData {
    /** A JSON object: the config's r, the ad type, the action and the bytes received and sent by this app. */
    public static String toJson(Context context, String r, int adType, int action) throws JSONException {
        int uid = context.getApplicationInfo().uid;
        JSONObject json = new JSONObject();
        json.put("R", r).put("AdType", adType).put("Action", action)
                .put("Rx", TrafficStats.getUidRxBytes(uid)).put("Tx", TrafficStats.getUidTxBytes(uid));
        return json.toString();
    }
}
