package com.velletec.hfsdk.business;

/**
 * What the wall screen does for the page's buttons, the receivers and the JS bridge.
 */
public interface WEBButtonStatc {
    void onDownOVER(String key);

    void onDownStart(String key);

    void deeptast(String key);

    void getScoreDialog(String num);

    void openImag();

    void restart();

    void getSelfDialog(String title, String content);
}
