/*
 * Gson model of a navigation target that is also Parcelable by hand. writeToParcel writes path and
 * pageType as strings and then the nested PageAttributes through writeParcelable, which in turn
 * writes its own ten strings; the Parcel constructor reads in the same order, so both classes'
 * read and write sequences must change together.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a card or banner opens: a page path, its type and attributes.
 */
public class Target implements Parcelable {
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("pageType")
    @Expose
    private String pageType;
    @SerializedName("pageAttributes")
    @Expose
    private PageAttributes pageAttributes;

    /**
     * Gson uses this no-argument constructor for parsed instances.
     */
    public Target() {
    }

    protected Target(Parcel in) {
        path = in.readString();
        pageType = in.readString();
        // readParcelable needs a class loader that can find PageAttributes and its CREATOR; the
        // one from the app's own class is passed because the default loader may not know app
        // classes. A null pageAttributes written by writeParcelable comes back as null here.
        pageAttributes = in.readParcelable(PageAttributes.class.getClassLoader());
    }

    public String getPath() {
        return path;
    }

    public String getPageType() {
        return pageType;
    }

    public PageAttributes getPageAttributes() {
        return pageAttributes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(pageType);
        // flags are passed on unchanged so the nested object is written under the same rules as
        // its parent.
        dest.writeParcelable(pageAttributes, flags);
    }

    /**
     * Android looks this field up by its exact name; both methods only delegate.
     */
    public static final Creator<Target> CREATOR = new Creator<Target>() {
        @Override
        public Target createFromParcel(Parcel in) {
            return new Target(in);
        }

        @Override
        public Target[] newArray(int size) {
            return new Target[size];
        }
    };

    /**
     * Shares several keys with PageInfo.Attributes but is a separate class; every field here,
     * isDeeplinking included, is a String, so nulls survive the parcel trip.
     */
    public static class PageAttributes implements Parcelable {
        @SerializedName("contentType")
        @Expose
        private String contentType;
        @SerializedName("mediaContentType")
        @Expose
        private String mediaContentType;
        @SerializedName("genre")
        @Expose
        private String genre;
        @SerializedName("tvShowName")
        @Expose
        private String tvShowName;
        @SerializedName("networkName")
        @Expose
        private String networkName;
        @SerializedName("episodeSeqNo")
        @Expose
        private String episodeSeqNo;
        @SerializedName("seasonSeqNo")
        @Expose
        private String seasonSeqNo;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("pageSubtype")
        @Expose
        private String pageSubtype;
        @SerializedName("isDeeplinking")
        @Expose
        private String isDeeplinking;

        public PageAttributes() {
        }

        /**
         * Reads in exactly the order writeToParcel below writes; moving one line on either side
         * would put, for example, genre's text into mediaContentType.
         */
        protected PageAttributes(Parcel in) {
            contentType = in.readString();
            mediaContentType = in.readString();
            genre = in.readString();
            tvShowName = in.readString();
            networkName = in.readString();
            episodeSeqNo = in.readString();
            seasonSeqNo = in.readString();
            payType = in.readString();
            pageSubtype = in.readString();
            isDeeplinking = in.readString();
        }

        public String getContentType() {
            return contentType;
        }

        public String getMediaContentType() {
            return mediaContentType;
        }

        public String getGenre() {
            return genre;
        }

        public String getTvShowName() {
            return tvShowName;
        }

        public String getNetworkName() {
            return networkName;
        }

        public String getEpisodeSeqNo() {
            return episodeSeqNo;
        }

        public String getSeasonSeqNo() {
            return seasonSeqNo;
        }

        public String getPayType() {
            return payType;
        }

        public String getPageSubtype() {
            return pageSubtype;
        }

        public String getIsDeeplinking() {
            return isDeeplinking;
        }

        @Override
        public int describeContents() {
            // Zero: only strings are written, no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contentType);
            dest.writeString(mediaContentType);
            dest.writeString(genre);
            dest.writeString(tvShowName);
            dest.writeString(networkName);
            dest.writeString(episodeSeqNo);
            dest.writeString(seasonSeqNo);
            dest.writeString(payType);
            dest.writeString(pageSubtype);
            dest.writeString(isDeeplinking);
        }

        /**
         * Used by Target's readParcelable through the class loader given there; the name must stay
         * CREATOR.
         */
        public static final Creator<PageAttributes> CREATOR = new Creator<PageAttributes>() {
            @Override
            public PageAttributes createFromParcel(Parcel in) {
                return new PageAttributes(in);
            }

            @Override
            public PageAttributes[] newArray(int size) {
                return new PageAttributes[size];
            }
        };
    }
}
