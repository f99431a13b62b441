/*
 * Gson model of a response with four independent nested objects: IP location, client version info,
 * product info and analytics settings. Each level is filled only when its key is present, so every
 * getter along a chain may return null; reading the product as
 * getProductInfo().getParams().getProduct() needs a null check at each of the two inner steps.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where the client is (by its IP), the latest app version for it, and analytics settings.
 */
public class LocationInfo {
    @SerializedName("ipInfo")
    @Expose
    private IpInfo ipInfo;
    @SerializedName("clientInfo")
    @Expose
    private ClientInfo clientInfo;
    @SerializedName("productInfo")
    @Expose
    private ProductInfo productInfo;
    @SerializedName("analyticsInfo")
    @Expose
    private AnalyticsInfo analyticsInfo;

    public IpInfo getIpInfo() {
        return ipInfo;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public AnalyticsInfo getAnalyticsInfo() {
        return analyticsInfo;
    }

    /**
     * All IP fields are plain strings as sent; nothing here checks or normalises them, such as the
     * case of countryCode.
     */
    public static class IpInfo {
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("countryCode")
        @Expose
        private String countryCode;
        @SerializedName("region")
        @Expose
        private String region;
        @SerializedName("trueIP")
        @Expose
        private String trueIP;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getRegion() {
            return region;
        }

        public String getTrueIP() {
            return trueIP;
        }
    }

    public static class ClientInfo {
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Boxed Integer, so null when absent; its values are not interpreted in this class.
         */
        @SerializedName("updateType")
        @Expose
        private Integer updateType;
        @SerializedName("versionNumber")
        @Expose
        private String versionNumber;

        public String getDescription() {
            return description;
        }

        public Integer getUpdateType() {
            return updateType;
        }

        public String getVersionNumber() {
            return versionNumber;
        }
    }

    /**
     * Only wraps params; the product string sits one level deeper in ProductParams.
     */
    public static class ProductInfo {
        @SerializedName("params")
        @Expose
        private ProductParams params;

        public ProductParams getParams() {
            return params;
        }
    }

    public static class ProductParams {
        @SerializedName("product")
        @Expose
        private String product;

        public String getProduct() {
            return product;
        }
    }

    public static class AnalyticsInfo {
        @SerializedName("authKey")
        @Expose
        private String authKey;
        /**
         * Boxed Long, in milliseconds by its name; null when absent, so unboxing it to long throws
         * NullPointerException. A value of 30000 is 30 seconds.
         */
        @SerializedName("hbRateInMillis")
        @Expose
        private Long hbRateInMillis;
        /**
         * Boxed Long like hbRateInMillis; its unit is not stated here, so check it before
         * comparing it with the device clock.
         */
        @SerializedName("serverTime")
        @Expose
        private Long serverTime;

        public String getAuthKey() {
            return authKey;
        }

        public Long getHbRateInMillis() {
            return hbRateInMillis;
        }

        public Long getServerTime() {
            return serverTime;
        }
    }
}
