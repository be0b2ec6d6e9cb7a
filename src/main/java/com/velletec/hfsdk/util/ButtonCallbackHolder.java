package com.velletec.hfsdk.util;

import com.velletec.hfsdk.business.WEBButtonStatc;

/**
 * The wall screen, for the install receiver.
 */
public class ButtonCallbackHolder {
    public static WEBButtonStatc callback;
}
