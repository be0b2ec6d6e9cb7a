package com.velletec.hfsdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The page asked for a refresh (rego): the wall starts again.
 */
public class RefreshReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WebCallbackHolder.callback.restart();
    }
}
