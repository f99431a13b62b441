/*
 * Gson fills the private fields by reflection from the keys named in @SerializedName; @Expose
 * matters only to a Gson built to skip unexposed fields. The class has only getters, so values
 * stay as parsed, and a key missing from the JSON leaves its field null.
 */
package com.evberen.ott.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The configured welcome popup (the configuration's interstitialStaticPopup, as JSON): its title,
 * subtitle, background image and buttons.
 */
public class AdsResponse {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("backGroundImagePathMobile")
    @Expose
    private String backGroundImagePathMobile;
    /**
     * Button is this package's own type, since none is imported.
     */
    @SerializedName("buttons")
    @Expose
    private List<Button> buttons;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBackGroundImagePathMobile() {
        return backGroundImagePathMobile;
    }

    public List<Button> getButtons() {
        return buttons;
    }
}
