package com.velletec.hfsdk.util;

import com.velletec.hfsdk.business.WEBButtonStatc;

/**
 * The wall screen, for the refresh receiver.
 */
public class WebCallbackHolder {
    public static WEBButtonStatc callback;
}
