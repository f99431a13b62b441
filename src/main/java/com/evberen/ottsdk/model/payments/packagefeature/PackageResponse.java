/*
 * Pairs a PackageInfo from the payments package with the list of gateways that can sell it. Each
 * Gateway carries only a code and a name, both strings. supportedGateway is null, not empty, when
 * its key is absent.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import com.evberen.ottsdk.model.payments.PackageInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A master package with its packages, and the gateways that sell it.
 */
public class PackageResponse {
    @SerializedName("packageInfo")
    @Expose
    private PackageInfo packageInfo;
    @SerializedName("supportedGateway")
    @Expose
    private List<Gateway> supportedGateway;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public List<Gateway> getSupportedGateway() {
        return supportedGateway;
    }

    /**
     * Mapped from each entry of supportedGateway; Gson ignores any other keys in an entry.
     */
    public static class Gateway {
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("name")
        @Expose
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
