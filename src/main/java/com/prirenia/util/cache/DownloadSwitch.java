package com.prirenia.util.cache;

/** On: the wall downloads through the download manager; off: it opens the download URL. */
public class DownloadSwitch {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DownloadSwitch.enabled = enabled;
    }
}
