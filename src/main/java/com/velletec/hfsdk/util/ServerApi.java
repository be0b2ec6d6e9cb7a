package com.velletec.hfsdk.util;

import android.content.Context;

import com.velletec.hfsdk.model.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The wall server's calls.
 */
public class ServerApi {
    /** The wall server's address: a setting, pointed at this machine. */
    public static String server = "http://127.0.0.1:8080";

    /** The wall page; the wall's parameters follow. */
    public static String getWallUrl() {
        return server + "/wall?";
    }

    /** Reports a score the page added, in the background. */
    public static void reportScore(final Context context, final int score) {
        final String url = server + "/score?" + new ParameterUtil(context).getParams() + "&score=" + score;
        new Thread(new Runnable() {
            @Override
            public void run() {
                get(url);
            }
        }).start();
    }

    /** Asks whether the offer may still score on this device: {"status":1,"did":..} if so. */
    public static String checkInstall(Context context, AppInfo app) {
        return get(server + "/check?" + offerParams(context, app));
    }

    /** Reports the offer's app installed: {"status":1,"score":..} when it scores. */
    public static String reportInstall(Context context, AppInfo app) {
        return get(server + "/install?" + offerParams(context, app));
    }

    private static String offerParams(Context context, AppInfo app) {
        return new ParameterUtil(context).getParams() + "&pkg=" + ParameterUtil.encode(app.getPackageName())
                + "&key=" + ParameterUtil.encode(app.getKey());
    }

    /** The body, or null when the server can't be reached. */
    static String get(String url) {
        try {
            return read(new URL(url).openStream());
        } catch (IOException e) {
            LogUtil.error("ServerApi", e);
            return null;
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DevFileUtil.copy(in, out);
        return out.toString("UTF-8");
    }
}
