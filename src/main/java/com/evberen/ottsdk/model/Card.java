/*
 * Represents one catalogue card as Gson parses it from server JSON. The card has a display part
 * with texts, images and a list of markers, a metadata part in which every entry is wrapped in a
 * KeyValue, and a target. The nested PosterDisplay, Marker, Metadata and KeyValue types have only
 * getters, so after parsing a card can change only in its card type and its ad slot. Any nested
 * object is null when the server leaves out its key, so readers must check each level before going
 * deeper.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A poster in a section: what it shows (display), what it opens (target) and its metadata.
 */
public class Card {
    /**
     * Unlike the other server fields, this one has a setter, so the app can relabel a card after
     * parsing. A card built in code starts with every server field null.
     */
    @SerializedName("cardType")
    @Expose
    private String cardType;
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("display")
    @Expose
    private PosterDisplay display;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    @SerializedName("target")
    @Expose
    private Target target;
    // an ad the app places among the cards; not part of the server's data
    private transient Object adObject;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTemplate() {
        return template;
    }

    public PosterDisplay getDisplay() {
        return display;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public Target getTarget() {
        return target;
    }

    /**
     * The field is transient, so Gson skips it when reading and when writing. The ad exists only
     * on the in-memory object and is lost if the card is serialized and parsed again.
     */
    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public static class PosterDisplay {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subtitle1")
        @Expose
        private String subtitle1;
        @SerializedName("subtitle5")
        @Expose
        private String subtitle5;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("layout")
        @Expose
        private String layout;
        @SerializedName("parentIcon")
        @Expose
        private String parentIcon;
        @SerializedName("partnerIcon")
        @Expose
        private String partnerIcon;
        /**
         * Null, not empty, when the JSON has no markers key, so iterate only after a null check.
         */
        @SerializedName("markers")
        @Expose
        private List<Marker> markers;

        public String getTitle() {
            return title;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public String getSubtitle5() {
            return subtitle5;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLayout() {
            return layout;
        }

        public String getParentIcon() {
            return parentIcon;
        }

        public String getPartnerIcon() {
            return partnerIcon;
        }

        public List<Marker> getMarkers() {
            return markers;
        }
    }

    /**
     * The colours are kept as the strings the server sent; nothing here parses or checks them.
     */
    public static class Marker {
        @SerializedName("markerType")
        @Expose
        private String markerType;
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("bgColor")
        @Expose
        private String bgColor;
        @SerializedName("textColor")
        @Expose
        private String textColor;

        public String getMarkerType() {
            return markerType;
        }

        public String getValue() {
            return value;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getTextColor() {
            return textColor;
        }
    }

    /**
     * Each entry is a KeyValue rather than a bare string, so reading one takes two steps, as in
     * getPayType().getValue(). The first step returns null when that key is absent.
     */
    public static class Metadata {
        @SerializedName("title")
        @Expose
        private KeyValue title;
        @SerializedName("contentCount")
        @Expose
        private KeyValue contentCount;
        @SerializedName("contentType")
        @Expose
        private KeyValue contentType;
        @SerializedName("partnerName")
        @Expose
        private KeyValue partnerName;
        @SerializedName("payType")
        @Expose
        private KeyValue payType;
        @SerializedName("previewUrl")
        @Expose
        private KeyValue previewUrl;

        public KeyValue getTitle() {
            return title;
        }

        public KeyValue getContentCount() {
            return contentCount;
        }

        public KeyValue getContentType() {
            return contentType;
        }

        public KeyValue getPartnerName() {
            return partnerName;
        }

        public KeyValue getPayType() {
            return payType;
        }

        public KeyValue getPreviewUrl() {
            return previewUrl;
        }
    }

    /**
     * A single-field wrapper shared by every Metadata entry; getValue() is null when the object
     * has no value key.
     */
    public static class KeyValue {
        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }
    }
}
