/*
 * Holds the fixed strings the SDK sends and reads, each reached through its enum's getter rather
 * than the constant's name. The request and response header enums carry the same strings.
 * VceJsonHelper lowercases the response key before looking it up, so a response header map must
 * use lowercase keys.
 */
package com.galsavik.taltevan.utils;

/** Names the ad SDK's requests and responses share: header keys and companion ad sizes. */
public class Constants {

    /** Headers of an ad request. */
    public enum HeaderKeys {
        Content_Type("Content-Type"),
        JIO_DATA("jio-data");

        private final String key;

        HeaderKeys(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /** Headers of an ad response; jio-data carries the ad server's JSON settings for the ad. */
    public enum ResponseHeaderKeys {
        Content_Type("Content-Type"),
        JIO_DATA("jio-data");

        private final String responseHeader;

        ResponseHeaderKeys(String responseHeader) {
            this.responseHeader = responseHeader;
        }

        public String getResponseHeader() {
            return responseHeader;
        }
    }

    /** Sizes of a companion ad container, as "WIDTHxHEIGHT". */
    public enum CompanionAdSize {
        /**
         * Each size's text splits at the x into width and height: 320x50 is 320 wide and 50 high.
         */
        SIZE_300x250("300x250"),
        SIZE_320x50("320x50"),
        SIZE_728x90("728x90");

        private final String companionAdSize;

        CompanionAdSize(String companionAdSize) {
            this.companionAdSize = companionAdSize;
        }

        public String getCompanionAdSize() {
            return companionAdSize;
        }
    }
}
