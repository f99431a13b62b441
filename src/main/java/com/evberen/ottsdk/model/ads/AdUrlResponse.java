package com.evberen.ottsdk.model.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ads of a page.
 */
public class AdUrlResponse {
    @SerializedName("adUrlTypes")
    @Expose
    private List<AdUrlType> adUrlTypes;

    public List<AdUrlType> getAdUrlTypes() {
        return adUrlTypes;
    }
}
