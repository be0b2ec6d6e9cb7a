package com.velletec.hfsdk.util;

import com.velletec.hfsdk.model.AppInfo;

import java.util.HashMap;

public class SdkConfig {
    /** Whether the back key closes the wall. */
    public static boolean backClose = true;
    /** Whether the page may show the player's score. */
    public static boolean showScore = true;
    /** Sign tasks whose app is to be installed, by package. */
    public static HashMap<String, AppInfo> signApps = new HashMap<String, AppInfo>();
    /** Scored tasks the server let start, by package. */
    public static HashMap<String, AppInfo> downloadedApps = new HashMap<String, AppInfo>();
}
