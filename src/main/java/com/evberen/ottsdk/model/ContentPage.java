/*
 * Gson builds a page from the server's response, filling each field by its serialized name, and
 * any list or nested object may be null. To pass between Android components, the page is parcelled
 * through JsonParcel as a whole, not field by field. Reading it back therefore goes through the
 * same JSON form.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the catalogue: what it shows (page data), how it plays (stream status), and its
 * buttons, banners, filters, events and share details. It travels in Bundles as its JSON.
 */
public class ContentPage implements Parcelable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("contentCode")
    @Expose
    private String contentCode;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("partnerCode")
    @Expose
    private String partnerCode;
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("pageInfo")
    @Expose
    private PageInfo pageInfo;
    @SerializedName("pageData")
    @Expose
    private List<PageData> pageData;
    @SerializedName("banners")
    @Expose
    private List<Banner> banners;
    @SerializedName("pageButtons")
    @Expose
    private PageButtons pageButtons;
    @SerializedName("pageEventInfo")
    @Expose
    private List<PageEventInfo> pageEventInfo;
    @SerializedName("shareInfo")
    @Expose
    private ShareInfo shareInfo;
    @SerializedName("streamStatus")
    @Expose
    private StreamStatus streamStatus;
    @SerializedName("tabsInfo")
    @Expose
    private TabsInfo tabsInfo;
    @SerializedName("filters")
    @Expose
    private List<Filter> filters;
    @SerializedName("adUrlResponse")
    @Expose
    private AdUrlResponse adUrlResponse;
    @SerializedName("error")
    @Expose
    private Error error;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public List<PageData> getPageData() {
        return pageData;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public PageButtons getPageButtons() {
        return pageButtons;
    }

    public List<PageEventInfo> getPageEventInfo() {
        return pageEventInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public StreamStatus getStreamStatus() {
        return streamStatus;
    }

    public TabsInfo getTabsInfo() {
        return tabsInfo;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public AdUrlResponse getAdUrlResponse() {
        return adUrlResponse;
    }

    public Error getError() {
        return error;
    }


    /**
     * Zero, because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hands the whole page to JsonParcel.write. The CREATOR below also comes from JsonParcel, so
     * the writing and reading sides stay in step only while both use it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    /**
     * Built for ContentPage.class, so reading a parcel yields this type; a subclass would need its
     * own CREATOR.
     */
    public static final Creator<ContentPage> CREATOR = JsonParcel.creator(ContentPage.class);

    /**
     * showTabs is a Boolean, so a missing key leaves it null. Test it with Boolean.TRUE.equals
     * before deciding whether to show the tabs.
     */
    public static class TabsInfo {
        @SerializedName("selectedTab")
        @Expose
        private String selectedTab;
        @SerializedName("showTabs")
        @Expose
        private Boolean showTabs;

        public String getSelectedTab() {
            return selectedTab;
        }

        public Boolean getShowTabs() {
            return showTabs;
        }
    }
}
