package com.PelbeTia.autumnleaves3d.utils;

/**
 * One app of the developer's feed, as read from the apps server.
 */
public class AppItem {
    private final String title;
    private final String iconUrl;
    private final String packageName;
    private final String rank;
    private final String author;

    /**
     * All six parameters are strings, so the compiler does not catch arguments passed in the wrong
     * order.
     */
    public AppItem(String bannerUrl, String title, String iconUrl, String packageName, String rank, String author) {
        // The feed shows no banner, so bannerUrl is not kept.
        this.title = title;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        this.rank = rank;
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The feed shows the app icon as the card's thumbnail.
     */
    public String getThumbnailUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRank() {
        return rank;
    }

    public String getAuthor() {
        return author;
    }
}
