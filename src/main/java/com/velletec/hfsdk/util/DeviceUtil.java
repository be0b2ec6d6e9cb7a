/*
 * Gives the wall facts about the device: whether a package is installed, whether an offer's apk
 * was downloaded, a random per-install id kept in the "hfsdk" preferences, and a parameter map of
 * that id with brand, model and OS version. getUid reads ScoreWallManager.instance, so
 * ScoreWallManager.getInstance must have run first.
 */
package com.velletec.hfsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.velletec.hfsdk.ui.ScoreWallManager;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class DeviceUtil {
    private static final DeviceUtil instance = new DeviceUtil();

    public static DeviceUtil getInstance() {
        return instance;
    }

    public boolean isAppInstalled(Context context, String packageName) {
        try {
            // An unknown package throws NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the offer's apk is in the download folder. */
    public boolean isDownloaded(String key) {
        // This is the file DownloadUtil writes when given the folder "/DownFile": key 42 maps to
        // <external storage>/DownFile/42.apk.
        return new File(Environment.getExternalStorageDirectory() + "/DownFile", key + ".apk").exists();
    }

    /** The device's id for the wall, made once and kept. */
    public static synchronized String getUid() {
        // synchronized, so two first calls cannot each create and store a different UUID.
        SharedPreferences prefs = ScoreWallManager.instance.context.getSharedPreferences("hfsdk", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            // An id is made only when none is stored, so it lasts until the app's data is cleared.
            prefs.edit().putString("uid", uid).commit();
        }
        return uid;
    }

    public HashMap<String, String> getDeviceParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", getUid());
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        params.put("release", Build.VERSION.RELEASE);
        return params;
    }
}
