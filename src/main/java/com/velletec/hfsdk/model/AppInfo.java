package com.velletec.hfsdk.model;

/**
 * An offer app from the wall page.
 */
public class AppInfo {
    private final String url;
    private final String packageName;
    private final String key;
    private String scoreState;

    /**
     * @param url        the address of the app's apk
     * @param scoreState "true" once the offer has scored
     * @param key        the offer's key, the id of its button on the page
     */
    public AppInfo(String url, String packageName, String description, String text, int progress, int percent,
                   String scoreState, String signId, String signSid, int signRmb, String key, String vid) {
        this.url = url;
        this.packageName = packageName;
        this.scoreState = scoreState;
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getKey() {
        return key;
    }

    public String getScoreState() {
        return scoreState;
    }

    public void setScoreState(String scoreState) {
        this.scoreState = scoreState;
    }
}
