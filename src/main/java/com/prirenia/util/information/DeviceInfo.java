/*
 * Looks up the device's MAC address and caches it in static fields, along with the Wi-Fi SSID when
 * the device is on Wi-Fi. On Wi-Fi, both values come from WifiManager's current connection info.
 * On any other network, the address is read as raw text from the eth0 sysfs file through readFile.
 * getInstance triggers the lookup only when it first creates the instance, so the values reflect
 * the network at that moment.
 */
package com.prirenia.util.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.prirenia.util.network.NetworkUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {
    /** 设备信息类实例 */
    private static DeviceInfo instance = null;
    /** MAC ADDRESS */
    private static String macAddress;
    /** WIFI SSID */
    private static String ssid;

    /** 构造方法 */
    private DeviceInfo() {
    }

    /**
     * 获取设备信息实例
     * <br>Get device info instance.
     * 
     * @return Instance 设备信息类实例
     */
    public static DeviceInfo getInstance(Context context) {
        // Only the first call loads the address. The context passed on later calls is not used.
        if (instance == null) {
            instance = new DeviceInfo();
            loadMacAddress(context);
        }

        return instance;
    }

    /**
     * Read a file.
     * 
     * @param filePath Target file's path
     * @return File strings
     * 
     * @throws IOException
     *             IO exception
     */
    private static String readFile(String filePath) throws IOException {
        // Reads the whole file in 1024-char chunks and returns the text unchanged, so any trailing
        // newline in the file stays in the result.
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        char[] buf = new char[1024];
        int len = 0;
        while ((len = reader.read(buf)) != -1) {
            fileData.append(String.valueOf(buf, 0, len));
        }
        reader.close();

        return fileData.toString();
    }

    /**
     * 获取MAC地址 <br>
     * Get MAC address.
     * 
     * @param context 上下文
     * @return String MAC地址
     */
    @SuppressLint("DefaultLocale")
    private static String loadMacAddress(Context context) {
        String macAddress = "";

        if (NetworkUtil.isWifi(context)) {
            // Wifi网络
            WifiManager wifiMgr = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            DeviceInfo.macAddress = wifiInfo.getMacAddress();
            DeviceInfo.ssid = wifiInfo.getSSID();
        } else {
            // 其他网络
            try {
                // If the read fails, the exception is printed and the static address keeps its
                // previous value, which is null on the first load.
                DeviceInfo.macAddress = readFile("/sys/class/net/eth0/address");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return macAddress;
    }

	public String getMacAddress() {
		return macAddress;
	}
}
