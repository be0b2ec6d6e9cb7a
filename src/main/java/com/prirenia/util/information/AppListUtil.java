/*
 * Lists the device's installed packages. Flags 0 asks PackageManager for no extra details.
 */
package com.prirenia.util.information;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class AppListUtil {
    public static List<PackageInfo> getInstalledPackages(Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }
}
