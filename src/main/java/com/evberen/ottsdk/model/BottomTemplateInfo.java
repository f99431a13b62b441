/*
 * Gson fills the nested TemplateInfo from the "data" object, along with its form lists, networks,
 * share info and applicable codes. The raw response is attached afterwards by
 * setTemplateResponseJson, which also copies it and its ageRating object into the TemplateInfo.
 * The JSON fields are transient, so Gson neither reads nor writes them and they exist only after
 * that setter runs. When data is null, the setter keeps only the outer copy.
 */
package com.evberen.ottsdk.model;

import com.evberen.ott.models.RecordModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * The data a bottom sheet template is filled with for one page: texts, networks, form records,
 * share and favourite state, and the response itself as JSON for the template's dynamic values.
 */
public class BottomTemplateInfo {
    @SerializedName("data")
    @Expose
    private TemplateInfo data;
    /**
     * transient keeps Gson from serialising or filling it; it is null until
     * setTemplateResponseJson runs.
     */
    private transient JSONObject templateResponseJson;

    public TemplateInfo getData() {
        return data;
    }

    /** The same template info as getData. */
    public TemplateInfo getTemplateInfo() {
        return data;
    }

    public JSONObject getTemplateResponseJson() {
        return templateResponseJson;
    }

    /** Keeps the response as JSON, here and in its template info, for dynamic values. */
    public void setTemplateResponseJson(JSONObject json) {
        // The outer copy is set even when data is null, so getTemplateResponseJson answers either
        // way.
        templateResponseJson = json;
        if (data != null) {
            // The nested class's private fields are reachable because an outer class may use its
            // nested class's private members; json must be non-null on this path, since
            // optJSONObject is called on it.
            data.templateResponseJson = json;
            // optJSONObject gives null when ageRating is absent or not an object, so
            // getAgeRatingJson can still be null after this runs.
            data.ageRatingJson = json.optJSONObject("ageRating");
        }
    }

    /**
     * Mirrors the data object; every String field is null and every boolean false when its key is
     * missing.
     */
    public static class TemplateInfo {
        /** Set by the app: the first button opens its deep link. */
        public boolean isDeeplinking_btn_1;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("title1")
        @Expose
        private String title1;
        @SerializedName("title2")
        @Expose
        private String title2;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("catchupType")
        @Expose
        private String catchupType;
        @SerializedName("channelLanguage")
        @Expose
        private String channelLanguage;
        @SerializedName("IMDBNumber")
        @Expose
        private String IMDBNumber;
        /**
         * isFavourite is a string, not a boolean; its setter is the only one in the class, so the
         * favourite state can be changed in place without reloading the template.
         */
        @SerializedName("isFavourite")
        @Expose
        private String isFavourite;
        @SerializedName("schemeurl")
        @Expose
        private String schemeurl;
        @SerializedName("share")
        @Expose
        private String share;
        @SerializedName("show_name")
        @Expose
        private String show_name;
        @SerializedName("watchedPosition")
        @Expose
        private String watchedPosition;
        @SerializedName("networkName")
        @Expose
        private String networkName;
        @SerializedName("mediaContentType")
        @Expose
        private String mediaContentType;
        @SerializedName("genre")
        @Expose
        private String genre;
        @SerializedName("episodeSeqNo")
        @Expose
        private String episodeSeqNo;
        @SerializedName("seasonSeqNo")
        @Expose
        private String seasonSeqNo;
        @SerializedName("shareName")
        @Expose
        private String shareName;
        @SerializedName("shareDescription")
        @Expose
        private String shareDescription;
        @SerializedName("shareImageUrl")
        @Expose
        private String shareImageUrl;
        @SerializedName("deeplink_info")
        @Expose
        private String deeplink_info;
        @SerializedName("applicable")
        @Expose
        private List<Applicable> applicable;
        @SerializedName("form_1List")
        @Expose
        private Form1List form_1List;
        @SerializedName("form_2List")
        @Expose
        private Form2List form_2List;
        @SerializedName("networks")
        @Expose
        private List<Networks> networks;
        @SerializedName("shareInfo")
        @Expose
        private ShareInfo shareInfo;
        /**
         * share_show, textual and watchList_show are primitives, so a missing key reads as false.
         */
        @SerializedName("share_show")
        @Expose
        private boolean share_show;
        @SerializedName("textual")
        @Expose
        private boolean textual;
        @SerializedName("watchList_show")
        @Expose
        private boolean watchList_show;
        /**
         * Both JSON copies are transient and set only through the outer setTemplateResponseJson.
         */
        private transient JSONObject templateResponseJson;
        private transient JSONObject ageRatingJson;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle1() {
            return title1;
        }

        public String getTitle2() {
            return title2;
        }

        public String getDescription() {
            return description;
        }

        public String getMessage() {
            return message;
        }

        public String getImage() {
            return image;
        }

        public String getCatchupType() {
            return catchupType;
        }

        public String getChannelLanguage() {
            return channelLanguage;
        }

        public String getIMDBNumber() {
            return IMDBNumber;
        }

        public String getIsFavourite() {
            return isFavourite;
        }

        public void setIsFavourite(String isFavourite) {
            this.isFavourite = isFavourite;
        }

        public String getSchemeurl() {
            return schemeurl;
        }

        public String getShare() {
            return share;
        }

        public String getShow_name() {
            return show_name;
        }

        public String getWatchedPosition() {
            return watchedPosition;
        }

        public String getNetworkName() {
            return networkName;
        }

        public String getMediaContentType() {
            return mediaContentType;
        }

        public String getGenre() {
            return genre;
        }

        public String getEpisodeSeqNo() {
            return episodeSeqNo;
        }

        public String getSeasonSeqNo() {
            return seasonSeqNo;
        }

        public String getShareName() {
            return shareName;
        }

        public String getShareDescription() {
            return shareDescription;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public String getDeeplink_info() {
            return deeplink_info;
        }

        public List<Applicable> getApplicable() {
            return applicable;
        }

        public Form1List getForm_1List() {
            return form_1List;
        }

        public Form2List getForm_2List() {
            return form_2List;
        }

        public List<Networks> getNetworks() {
            return networks;
        }

        public ShareInfo getShareInfo() {
            return shareInfo;
        }

        public boolean isShare_show() {
            return share_show;
        }

        public boolean isTextual() {
            return textual;
        }

        public boolean isWatchList_show() {
            return watchList_show;
        }

        public JSONObject getTemplateResponseJson() {
            return templateResponseJson;
        }

        public JSONObject getAgeRatingJson() {
            return ageRatingJson;
        }
    }

    /**
     * One entry of the "applicable" array, holding only its code.
     */
    public static class Applicable {
        @SerializedName("code")
        @Expose
        private String code;

        public String getCode() {
            return code;
        }
    }

    /**
     * Button and select record lists of the first form, each null when its key is absent.
     */
    public static class Form1List {
        @SerializedName("form_1_button_list")
        @Expose
        private List<RecordModel> form_1_button_list;
        @SerializedName("form_1_select_list")
        @Expose
        private List<RecordModel> form_1_select_list;

        public List<RecordModel> getForm_1_button_list() {
            return form_1_button_list;
        }

        public List<RecordModel> getForm_1_select_list() {
            return form_1_select_list;
        }
    }

    /**
     * The second form's single record list, null when its key is absent.
     */
    public static class Form2List {
        @SerializedName("form_2_multi_list")
        @Expose
        private List<RecordModel> form_2_multi_list;

        public List<RecordModel> getForm_2_multi_list() {
            return form_2_multi_list;
        }
    }

    /**
     * Holds only the share text; shareName, shareDescription and shareImageUrl sit directly on
     * TemplateInfo.
     */
    public static class ShareInfo {
        @SerializedName("share_text")
        @Expose
        private String share_text;

        public String getShare_text() {
            return share_text;
        }
    }
}
