/*
 * Gson model of a page section built from three nested parts. Because parceling goes through
 * JsonParcel, the nested SectionInfo, SectionData and SectionControls, none of them Parcelable,
 * still travel: Gson writes the whole tree as one string. sectionData and the info name can be
 * replaced after parsing, and the next parcel carries those changes.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A section of a page: what it is (info), its cards (data) and its controls. It travels in a
 * Bundle (a details page's tabs) as its JSON.
 */
public class Section implements Parcelable {
    @SerializedName("sectionInfo")
    @Expose
    private SectionInfo sectionInfo;
    @SerializedName("sectionData")
    @Expose
    private SectionData sectionData;
    @SerializedName("sectionControls")
    @Expose
    private SectionControls sectionControls;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    /**
     * Must keep this exact name for Android to find it; it reads back the one JSON string
     * writeToParcel wrote.
     */
    public static final Creator<Section> CREATOR = JsonParcel.creator(Section.class);

    public SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    public SectionData getSectionData() {
        return sectionData;
    }

    /**
     * Replaces the whole data part at once, cards and paging fields together; the previous object
     * is not merged.
     */
    public void setSectionData(SectionData sectionData) {
        this.sectionData = sectionData;
    }

    public SectionControls getSectionControls() {
        return sectionControls;
    }

    public static class SectionInfo {
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("dataType")
        @Expose
        private String dataType;
        @SerializedName("dataSubType")
        @Expose
        private String dataSubType;
        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Changes the name in place; it is carried along the next time the section is parceled.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getDataType() {
            return dataType;
        }

        public String getDataSubType() {
            return dataSubType;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    public static class SectionData {
        @SerializedName("section")
        @Expose
        private String section;
        /**
         * Null rather than empty when the key is missing, so a section with no cards needs a null
         * check before iteration.
         */
        @SerializedName("cards")
        @Expose
        private List<Card> cards;
        /**
         * hasMoreData and lastIndex are only held here; this class does no paging and does not
         * check that they agree.
         */
        @SerializedName("hasMoreData")
        @Expose
        private Boolean hasMoreData;
        @SerializedName("lastIndex")
        @Expose
        private Integer lastIndex;
        /**
         * Boxed Long with no unit stated here; null when absent, so unboxing it to long throws
         * NullPointerException.
         */
        @SerializedName("dataRequestDelay")
        @Expose
        private Long dataRequestDelay;
        @SerializedName("myRecoTrackingId")
        @Expose
        private String myRecoTrackingId;

        public String getSection() {
            return section;
        }

        public List<Card> getCards() {
            return cards;
        }

        public Boolean getHasMoreData() {
            return hasMoreData;
        }

        public Integer getLastIndex() {
            return lastIndex;
        }

        public Long getDataRequestDelay() {
            return dataRequestDelay;
        }

        public String getMyRecoTrackingId() {
            return myRecoTrackingId;
        }
    }

    /**
     * showViewAll is a boxed Boolean, null when absent, and viewAllTargetPath is kept as a raw
     * string.
     */
    public static class SectionControls {
        @SerializedName("showViewAll")
        @Expose
        private Boolean showViewAll;
        @SerializedName("viewAllTargetPath")
        @Expose
        private String viewAllTargetPath;

        public Boolean getShowViewAll() {
            return showViewAll;
        }

        public String getViewAllTargetPath() {
            return viewAllTargetPath;
        }
    }
}
