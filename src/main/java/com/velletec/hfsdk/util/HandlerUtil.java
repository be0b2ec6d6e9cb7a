package com.velletec.hfsdk.util;

import android.content.Context;
import android.os.Handler;

public class HandlerUtil {
    /** A handler on the main thread. */
    public static Handler getHandler(Context context) {
        return new Handler(context.getMainLooper());
    }
}
