/*
 * Holds process-wide mutable static settings for logging, an encoding key and test mode.
 */
package com.prirenia.util.information;

public class AppSettings {
    /** 是否开启Log */
    public static boolean logEnabled = true;
    /** 加密的密钥 */
    public static String encodedKey = "CHANGEME";
    /** 测试模式 */
    public static boolean testMode = false;
}
