/*
 * Gson fills each field from the init JSON key named in its SerializedName annotation, and callers
 * read them through the getters, one string per service.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Init data: the base URLs of the backend services the SDK talks to.
 */
public class AppInitialData {
    @SerializedName("api")
    @Expose
    private String api;
    @SerializedName("search")
    @Expose
    private String search;
    @SerializedName("guideURL")
    @Expose
    private String guideURL;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("otpURL")
    @Expose
    private String otpURL;
    @SerializedName("paymentGateWayUrl")
    @Expose
    private String paymentGateWayUrl;
    @SerializedName("referralURL")
    @Expose
    private String referralURL;
    /**
     * allstates is read as a plain string like the rest; with no setters, every field is set only
     * by deserialisation and stays null when its key is absent.
     */
    @SerializedName("allstates")
    @Expose
    private String allstates;

    public String getApi() {
        return api;
    }

    public String getSearch() {
        return search;
    }

    public String getGuideURL() {
        return guideURL;
    }

    public String getLocation() {
        return location;
    }

    public String getOtpURL() {
        return otpURL;
    }

    public String getPaymentGateWayUrl() {
        return paymentGateWayUrl;
    }

    public String getReferralURL() {
        return referralURL;
    }

    public String getAllstates() {
        return allstates;
    }
}
