/*
 * Holds one stream's download details and carries them between components as a Parcelable, for
 * example in the extras of the download notifications' intents. Every field may be null. The
 * Parcel constructor reads the fields back in exactly the order that writeToParcel writes them,
 * and Android rebuilds the object from a Parcel through CREATOR.
 */
package com.evberen.ott.player.offlinedownload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloaded (or downloading) stream as the player, the details page and the download
 * notifications see it: the stream URL (targetPath), the content's path, titles, image, DRM licence
 * and how far the download has got.
 */
public class OfflineDownloadData implements Parcelable {
    /**
     * Also the download request id: MediaDownloadService keys its map by it, and fills it from the
     * request id when no data was recorded.
     */
    private String targetPath;
    private String path;
    private String title;
    private String subTitle;
    private String imageUrl;
    private String code;
    private String siteUrl;
    private String licenseUrl;
    private String userId;
    private String contentDuration;
    /**
     * Kept as text, because the download list formats it straight into its progress string.
     */
    private String downloadedPercentage;
    /**
     * These are boxed Booleans, so an unknown value can stay null; the download list treats only
     * TRUE as set.
     */
    private Boolean downloadInProgress;
    private Boolean isDRM;

    public OfflineDownloadData() {
    }

    /**
     * Each field must be read in the same order, and with the same kind of call, as writeToParcel
     * writes it; moving or adding a field on only one side shifts every later value.
     */
    protected OfflineDownloadData(Parcel in) {
        targetPath = in.readString();
        path = in.readString();
        title = in.readString();
        subTitle = in.readString();
        imageUrl = in.readString();
        code = in.readString();
        siteUrl = in.readString();
        licenseUrl = in.readString();
        userId = in.readString();
        contentDuration = in.readString();
        downloadedPercentage = in.readString();
        // readValue is used instead of a primitive read, so a null Boolean written by writeValue
        // comes back as null.
        downloadInProgress = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isDRM = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetPath);
        dest.writeString(path);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(imageUrl);
        dest.writeString(code);
        dest.writeString(siteUrl);
        dest.writeString(licenseUrl);
        dest.writeString(userId);
        dest.writeString(contentDuration);
        dest.writeString(downloadedPercentage);
        // writeValue tags the value's type, which keeps null distinct from false.
        dest.writeValue(downloadInProgress);
        dest.writeValue(isDRM);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Required by Parcelable; Android calls it to rebuild single instances and arrays of them.
     */
    public static final Creator<OfflineDownloadData> CREATOR = new Creator<OfflineDownloadData>() {
        @Override
        public OfflineDownloadData createFromParcel(Parcel in) {
            return new OfflineDownloadData(in);
        }

        @Override
        public OfflineDownloadData[] newArray(int size) {
            return new OfflineDownloadData[size];
        }
    };

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public void setCode(String code) {
        this.code = code;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public Boolean getIsDRM() {
        return isDRM;
    }

    public void setIsDRM(Boolean isDRM) {
        this.isDRM = isDRM;
    }
}
