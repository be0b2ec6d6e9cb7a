/*
 * Builds a URL query string from ScoreWallManager's ids and DeviceUtil's device parameters, and
 * encodes values for other query builders such as ServerApi.
 */
package com.velletec.hfsdk.util;

import android.content.Context;

import com.velletec.hfsdk.ui.ScoreWallManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The wall's query parameters: the app's id and key, the player and the device.
 */
public class ParameterUtil {
    private final Context context;

    public ParameterUtil(Context context) {
        this.context = context;
    }

    public String getParams() {
        ScoreWallManager manager = ScoreWallManager.getInstance(context);
        // For example, an appId of "my app" becomes appid=my+app, since URLEncoder writes spaces
        // as plus; device pairs follow in the map's iteration order.
        StringBuilder params = new StringBuilder("appid=" + encode(manager.appId) + "&appkey="
                + encode(manager.appKey) + "&playerid=" + encode(manager.playerId));
        for (Map.Entry<String, String> entry : DeviceUtil.getInstance().getDeviceParams().entrySet()) {
            // Keys are appended as they are; only values are encoded.
            params.append('&').append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return params.toString();
    }

    static String encode(String value) {
        try {
            // A null value becomes the text null before encoding.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
