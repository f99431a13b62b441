/*
 * Gson wrapper around one key: systemFeatures is parsed into Features from the systemfeatures
 * subpackage, and the getter returns null when the key is missing.
 */
package com.evberen.ottsdk.model;

import com.evberen.ottsdk.model.systemfeatures.Features;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server-side feature switches that come with the configuration.
 */
public class SystemFeaturesData {
    @SerializedName("systemFeatures")
    @Expose
    private Features systemFeatures;

    public Features getSystemFeatures() {
        return systemFeatures;
    }
}
