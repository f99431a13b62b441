/*
 * Maps one entry of the streams list: a URL and a stream type, plus four optional nested objects
 * for the license key, captions, session parameters and a partner code. Each nested object has its
 * own small type so Gson can follow the JSON nesting. Any of them is null when its key is missing,
 * so code reading getStreamKeys().getLicenseKey() must check the outer object first.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One stream of a page: its URL and type, DRM key, captions and session parameters.
 */
public class Stream {
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("streamType")
    @Expose
    private String streamType;
    @SerializedName("streamKeys")
    @Expose
    private StreamKeys streamKeys;
    @SerializedName("closeCaptions")
    @Expose
    private CloseCaptions closeCaptions;
    @SerializedName("params")
    @Expose
    private StreamParams params;
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    public String getUrl() {
        return url;
    }

    public String getStreamType() {
        return streamType;
    }

    public StreamKeys getStreamKeys() {
        return streamKeys;
    }

    public CloseCaptions getCloseCaptions() {
        return closeCaptions;
    }

    public StreamParams getParams() {
        return params;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public static class StreamKeys {
        @SerializedName("licenseKey")
        @Expose
        private String licenseKey;

        public String getLicenseKey() {
            return licenseKey;
        }
    }

    /**
     * defaultLang names one language and ccList holds every caption track; nothing here checks
     * that defaultLang matches an entry in ccList.
     */
    public static class CloseCaptions {
        @SerializedName("defaultLang")
        @Expose
        private String defaultLang;
        @SerializedName("ccList")
        @Expose
        private List<CloseCaption> ccList;

        public String getDefaultLang() {
            return defaultLang;
        }

        public List<CloseCaption> getCcList() {
            return ccList;
        }
    }

    /**
     * One caption track, with its language, file path and file type as the strings received.
     */
    public static class CloseCaption {
        @SerializedName("language")
        @Expose
        private String language;
        @SerializedName("filePath")
        @Expose
        private String filePath;
        @SerializedName("fileType")
        @Expose
        private String fileType;

        public String getLanguage() {
            return language;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileType() {
            return fileType;
        }
    }

    /**
     * Holds the session id and token as plain strings; the class does not attach them to the URL.
     */
    public static class StreamParams {
        @SerializedName("sessionid")
        @Expose
        private String sessionid;
        @SerializedName("token")
        @Expose
        private String token;

        public String getSessionid() {
            return sessionid;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * Only partnerCode is mapped; this Attributes is distinct from the other nested Attributes
     * classes in the model.
     */
    public static class Attributes {
        @SerializedName("partnerCode")
        @Expose
        private String partnerCode;

        public String getPartnerCode() {
            return partnerCode;
        }
    }
}
