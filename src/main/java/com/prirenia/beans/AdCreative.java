/*
 * Holds one ad creative as a value that never changes: the constructor sets every field once, and
 * the getters only return them. PlayClickListener reads the package name to launch the installed
 * app. Each Image pairs a width with a URL.
 */
package com.prirenia.beans;

import java.util.List;

/** An ad: the app it offers, and its images. targetType 2 downloads through the ad server's dist URL. */
public class AdCreative {
    private final int id;
    private final String title;
    private final String summary;
    private final String packageName;
    private final String appUrl;
    private final int targetType;
    /**
     * This is the caller's own list, not a copy, so later changes the caller makes to it show
     * through getImageList.
     */
    private final List<Image> imageList;

    public AdCreative(int id, String title, String summary, String packageName, String appUrl, int targetType,
                      List<Image> imageList) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.packageName = packageName;
        this.appUrl = appUrl;
        this.targetType = targetType;
        this.imageList = imageList;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public int getTargetType() {
        return targetType;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    /** One of the creative's images: its width (such as "72") and its URL. */
    public static class Image {
        /**
         * The width is text rather than a number, so sizing or comparing by it means parsing it
         * first.
         */
        private final String width;
        private final String url;

        public Image(String width, String url) {
            this.width = width;
            this.url = url;
        }

        public String getWidth() {
            return width;
        }

        public String getUrl() {
            return url;
        }
    }
}
