/*
 * Gson fills these lists and objects from the configuration response, and each is null when its
 * key is missing. Only the menu list can be replaced after parsing.
 */
package com.evberen.ottsdk.model;

import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.model.user.VideoQualitySetting;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The configuration the server sends: app configs, menus, partner networks, content languages
 * and video quality choices.
 */
public class ConfigurationData {
    @SerializedName("configs")
    @Expose
    private Configs configs;
    @SerializedName("menus")
    @Expose
    private List<Menu> menus;
    @SerializedName("networks")
    @Expose
    private List<Networks> networks;
    @SerializedName("contentLanguages")
    @Expose
    private List<ContentLanguage> contentLanguages;
    @SerializedName("videoQualitySettings")
    @Expose
    private List<VideoQualitySetting> videoQualitySettings;

    public Configs getConfigs() {
        return configs;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    /**
     * The only setter in this class: it lets a caller swap in a filtered or rebuilt menu list
     * after parsing. It stores the given list itself, so later changes to that list show through
     * getMenus().
     */
    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public List<Networks> getNetworks() {
        return networks;
    }

    public List<ContentLanguage> getContentLanguages() {
        return contentLanguages;
    }

    public List<VideoQualitySetting> getVideoQualitySettings() {
        return videoQualitySettings;
    }
}
