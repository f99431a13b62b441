/*
 * A plain mutable holder with a getter and a setter for each field and no parsing annotations.
 * Every field starts as null or 0 until its setter is called.
 */
package com.evberen.ott.models;

/**
 * What the player remembers of a watched item for continue-watching and recently-watched lists:
 * its page path and code, titles, image, and where playback stopped.
 */
public class UserWatchData {
    private String path;
    private String code;
    private String title;
    private String subTitle;
    private String imageUrl;
    /**
     * A whole number; nothing here bounds it to 0 to 100.
     */
    private int playedPercentage;
    /**
     * A long, so positions beyond the int range still fit.
     */
    private long playPosition;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPlayedPercentage() {
        return playedPercentage;
    }

    public void setPlayedPercentage(int playedPercentage) {
        this.playedPercentage = playedPercentage;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }
}
