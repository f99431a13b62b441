/*
 * Defines the column set that two Room tables share. Each table's entity extends this class and
 * adds no fields, so both tables get exactly these columns. Room reads and writes the private
 * fields through the get and set pairs below. Strings and boxed Long and Boolean fields let every
 * column except TARGET_PATH hold NULL.
 */
package com.evberen.ott.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

/**
 * The columns both offline download tables share: a downloaded stream keyed by its target path
 * (the stream URL), with the content's path, titles, image, DRM licence and download state.
 */
public abstract class OfflineDownloadColumns {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "TARGET_PATH")
    private String targetPath = "";
    @ColumnInfo(name = "USER_ID")
    private String userId;
    @ColumnInfo(name = "IMAGE_URL")
    private String imageUrl;
    @ColumnInfo(name = "TITLE")
    private String title;
    @ColumnInfo(name = "SUB_TITLE")
    private String subTitle;
    @ColumnInfo(name = "PATH")
    private String path;
    @ColumnInfo(name = "CODE")
    private String code;
    @ColumnInfo(name = "SITE_URL")
    private String siteUrl;
    @ColumnInfo(name = "EXPIRY_TIME")
    private Long expiryTime;
    /**
     * Size, duration and percentage are stored as text. Any number formatting or parsing therefore
     * happens where these values are written or read, not in the table.
     */
    @ColumnInfo(name = "CONTENT_SIZE")
    private String contentSize;
    @ColumnInfo(name = "CONTENT_DURATION")
    private String contentDuration;
    @ColumnInfo(name = "DOWNLOADED_PERCENTAGE")
    private String downloadedPercentage;
    /**
     * These are boxed Booleans, so NULL, true and false are three separate stored states. Callers
     * that unbox getDownloadInProgress() or getIsdrm() must handle null.
     */
    @ColumnInfo(name = "DOWNLOAD_IN_PROGRESS")
    private Boolean downloadInProgress;
    @ColumnInfo(name = "LICENSE_URL")
    private String licenseUrl;
    @ColumnInfo(name = "IS_DRM")
    private Boolean isdrm;

    @NonNull
    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(@NonNull String targetPath) {
        this.targetPath = targetPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getContentSize() {
        return contentSize;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public String getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(String contentDuration) {
        this.contentDuration = contentDuration;
    }

    public String getDownloadedPercentage() {
        return downloadedPercentage;
    }

    public void setDownloadedPercentage(String downloadedPercentage) {
        this.downloadedPercentage = downloadedPercentage;
    }

    public Boolean getDownloadInProgress() {
        return downloadInProgress;
    }

    public void setDownloadInProgress(Boolean downloadInProgress) {
        this.downloadInProgress = downloadInProgress;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public Boolean getIsdrm() {
        return isdrm;
    }

    public void setIsdrm(Boolean isdrm) {
        this.isdrm = isdrm;
    }
}
