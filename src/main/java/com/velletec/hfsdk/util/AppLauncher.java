/*
 * Starts an installed package's launcher activity in a new task.
 */
package com.velletec.hfsdk.util;

import android.content.Context;
import android.content.Intent;

public class AppLauncher {
    /** Starts an installed app's launcher activity. */
    public static void launch(Context context, String packageName, boolean canGetScore) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
