package com.prirenia.api;

/** The ad server's URLs. */
public class ApiConfig {
    /** The ad server's host[:port], a setting (system property prirenia.server); runs and tests point it at their own server. */
    public static String server = System.getProperty("prirenia.server", "api.sdk.example");
    private final String baseUrl;

    public ApiConfig(boolean https) {
        baseUrl = (https ? "https://" : "http://") + server + "/api/v2/";
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getTrafficUrl() {
        return baseUrl + "traffic";
    }

    /** The config's k, its id1 and the creative's id follow, joined by "/". */
    public String getDownloadStatusUrl() {
        return baseUrl + "status/";
    }
}
