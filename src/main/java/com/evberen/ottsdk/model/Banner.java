/*
 * Holds one banner entry decoded from JSON by Gson, where each @SerializedName ties a field to its
 * JSON key, and lets it cross Android component boundaries as a Parcelable. Banner nests four
 * static Parcelable types: Params, Metadata, CustomAttributes and ValueObject, and
 * CustomAttributes in turn holds ValueObject entries. Writing a Banner writes its own scalar
 * fields directly and asks each nested object to write itself in turn. Reading walks the same
 * sequence back, so every writeToParcel and its matching reader must list fields in one identical
 * order, because a Parcel stores values by position and not by name.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Numbers and flags are boxed (Integer, Boolean) and the rest are references, so a key absent from
 * the JSON leaves the field null rather than 0 or false. Callers must null-check before unboxing
 * getNetworkId, getId or either isInternal getter.
 */
public class Banner implements Parcelable {
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("networkId")
    @Expose
    private Integer networkId;
    /**
     * This one field is reached through two accessor pairs, getInternal/setInternal and
     * getIsInternal/setIsInternal. Both pairs read and write the same value, so a set through one
     * is seen by the other.
     */
    @SerializedName("isInternal")
    @Expose
    private Boolean isInternal;
    @SerializedName("params")
    @Expose
    private Params params;
    @SerializedName("deeplinkUrl")
    @Expose
    private String deeplinkUrl;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("target")
    @Expose
    private Target target;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("networkIcon")
    @Expose
    private String networkIcon;
    /**
     * Kept as a String rather than a Boolean, so it is parcelled with writeString, and any
     * true/false test on it is up to the caller.
     */
    @SerializedName("isDeeplinking")
    @Expose
    private String isDeeplinking;
    @SerializedName("customAttributes")
    @Expose
    private CustomAttributes customAttributes;
    @SerializedName("description")
    @Expose
    private String description;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Integer getNetworkId() {
        return networkId;
    }

    public void setNetworkId(Integer networkId) {
        this.networkId = networkId;
    }

    public Boolean getInternal() {
        return isInternal;
    }

    public void setInternal(Boolean internal) {
        isInternal = internal;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNetworkIcon() {
        return networkIcon;
    }

    public void setNetworkIcon(String networkIcon) {
        this.networkIcon = networkIcon;
    }

    public Boolean getIsInternal() {
        return isInternal;
    }

    public void setIsInternal(Boolean isInternal) {
        this.isInternal = isInternal;
    }

    public String getIsDeeplinking() {
        return isDeeplinking;
    }

    public void setIsDeeplinking(String isDeeplinking) {
        this.isDeeplinking = isDeeplinking;
    }

    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(CustomAttributes customAttributes) {
        this.customAttributes = customAttributes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }



    /**
     * Lets Gson build instances before filling fields from JSON; every field starts as null.
     */
    public Banner() {
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor, so the
     * CONTENTS_FILE_DESCRIPTOR bit never applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance using the same read sequence as the Parcel constructor. It must
     * consume fields in exactly the order writeToParcel emits them; a Parcel carries no field
     * names, so one shifted read makes every later field pick up the wrong bytes.
     */
    public void readFromParcel(Parcel source) {
        this.subtitle = source.readString();
        // readValue pairs with writeValue, which stores a type tag before the number, so a null
        // networkId comes back as null instead of a default.
        this.networkId = (Integer) source.readValue(Integer.class.getClassLoader());
        this.isInternal = (Boolean) source.readValue(Boolean.class.getClassLoader());
        // readParcelable first reads the class name that writeParcelable stored and uses this
        // loader to resolve it. A null params was written as a null name and is read back as null.
        this.params = source.readParcelable(Params.class.getClassLoader());
        this.deeplinkUrl = source.readString();
        this.buttonText = source.readString();
        this.code = source.readString();
        this.id = (Integer) source.readValue(Integer.class.getClassLoader());
        this.metadata = source.readParcelable(Metadata.class.getClassLoader());
        this.template = source.readString();
        this.target = source.readParcelable(Target.class.getClassLoader());
        this.title = source.readString();
        this.imageUrl = source.readString();
        this.networkIcon = source.readString();
        this.isDeeplinking = source.readString();
        this.customAttributes = source.readParcelable(CustomAttributes.class.getClassLoader());
        this.description = source.readString();
    }

    /**
     * Emits the seventeen fields in declaration order: Strings via writeString, which accepts
     * null; boxed numbers and booleans via writeValue so null is kept; nested objects via
     * writeParcelable, which forwards flags to each nested writeToParcel. A new field must be
     * added at the same position here, in readFromParcel and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subtitle);
        dest.writeValue(this.networkId);
        dest.writeValue(this.isInternal);
        dest.writeParcelable(this.params, flags);
        dest.writeString(this.deeplinkUrl);
        dest.writeString(this.buttonText);
        dest.writeString(this.code);
        dest.writeValue(this.id);
        dest.writeParcelable(this.metadata, flags);
        dest.writeString(this.template);
        dest.writeParcelable(this.target, flags);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        dest.writeString(this.networkIcon);
        dest.writeString(this.isDeeplinking);
        dest.writeParcelable(this.customAttributes, flags);
        dest.writeString(this.description);
    }

    /**
     * Used by CREATOR.createFromParcel. It mirrors readFromParcel step for step, so both readers
     * and writeToParcel have to change together.
     */
    protected Banner(Parcel in) {
        this.subtitle = in.readString();
        this.networkId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isInternal = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.params = in.readParcelable(Params.class.getClassLoader());
        this.deeplinkUrl = in.readString();
        this.buttonText = in.readString();
        this.code = in.readString();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.metadata = in.readParcelable(Metadata.class.getClassLoader());
        this.template = in.readString();
        this.target = in.readParcelable(Target.class.getClassLoader());
        this.title = in.readString();
        this.imageUrl = in.readString();
        this.networkIcon = in.readString();
        this.isDeeplinking = in.readString();
        this.customAttributes = in.readParcelable(CustomAttributes.class.getClassLoader());
        this.description = in.readString();
    }

    /**
     * Android looks this public static field up by name when it unparcels a Banner, for example
     * through readParcelable. newArray only allocates an array of nulls for typed-array reads.
     */
    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    /**
     * Three string entries, each written with writeString and read with readString. A null entry
     * round-trips as null without any type tag.
     */
    public static class Metadata implements Parcelable {
        @SerializedName("gamezop")
        @Expose
        private String gamezop;
        @SerializedName("planId")
        @Expose
        private String planId;
        @SerializedName("hungamaGame")
        @Expose
        private String hungamaGame;

        public String getGamezop() {
            return gamezop;
        }

        public void setGamezop(String gamezop) {
            this.gamezop = gamezop;
        }

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getHungamaGame() {
            return hungamaGame;
        }

        public void setHungamaGame(String hungamaGame) {
            this.hungamaGame = hungamaGame;
        }

        public Metadata() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads in the writer's order: gamezop, then planId, then hungamaGame.
         */
        public void readFromParcel(Parcel source) {
            this.gamezop = source.readString();
            this.planId = source.readString();
            this.hungamaGame = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.gamezop);
            dest.writeString(this.planId);
            dest.writeString(this.hungamaGame);
        }

        protected Metadata(Parcel in) {
            this.gamezop = in.readString();
            this.planId = in.readString();
            this.hungamaGame = in.readString();
        }

        public static final Parcelable.Creator<Metadata> CREATOR = new Parcelable.Creator<Metadata>() {
            @Override
            public Metadata createFromParcel(Parcel source) {
                return new Metadata(source);
            }

            @Override
            public Metadata[] newArray(int size) {
                return new Metadata[size];
            }
        };
    }

    /**
     * Stream details as three strings. Parcel order is streamUrl, licenseKey, streamProvider,
     * which follows the field declarations, not the getter order below.
     */
    public static class Params implements Parcelable {
        @SerializedName("streamUrl")
        @Expose
        private String streamUrl;
        @SerializedName("licenseKey")
        @Expose
        private String licenseKey;
        @SerializedName("streamProvider")
        @Expose
        private String streamProvider;

        public String getLicenseKey() {
            return licenseKey;
        }

        public void setLicenseKey(String licenseKey) {
            this.licenseKey = licenseKey;
        }

        public String getStreamUrl() {
            return streamUrl;
        }

        public void setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
        }

        public String getStreamProvider() {
            return streamProvider;
        }

        public void setStreamProvider(String streamProvider) {
            this.streamProvider = streamProvider;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.streamUrl);
            dest.writeString(this.licenseKey);
            dest.writeString(this.streamProvider);
        }

        /**
         * The only reader Params has, reached through CREATOR. It takes the three strings back in
         * the order writeToParcel wrote them.
         */
        protected Params(Parcel in) {
            this.streamUrl = in.readString();
            this.licenseKey = in.readString();
            this.streamProvider = in.readString();
        }

        public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel source) {
                return new Params(source);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };
    }

    /**
     * Each entry is a ValueObject, so the JSON holds an object with a value and a dataType under
     * every key rather than a bare value. The accessors sit above the fields, but only
     * writeToParcel and the readers fix the parcel order.
     */
    public static class CustomAttributes implements Parcelable {
        public ValueObject getDescription() {
            return description;
        }

        public void setDescription(ValueObject description) {
            this.description = description;
        }

        public ValueObject getPreviewImage() {
            return previewImage;
        }

        public void setPreviewImage(ValueObject previewImage) {
            this.previewImage = previewImage;
        }

        public ValueObject getPgRating() {
            return pgRating;
        }

        public void setPgRating(ValueObject pgRating) {
            this.pgRating = pgRating;
        }

        public ValueObject getPremiumTag() {
            return premiumTag;
        }

        public void setPremiumTag(ValueObject premiumTag) {
            this.premiumTag = premiumTag;
        }

        public ValueObject getPayType() {
            return payType;
        }

        public void setPayType(ValueObject payType) {
            this.payType = payType;
        }

        public ValueObject getShowfavourite() {
            return showfavourite;
        }

        public void setShowfavourite(ValueObject showfavourite) {
            this.showfavourite = showfavourite;
        }

        public ValueObject getPgRatingggg() {
            return pgRatingggg;
        }

        public void setPgRatingggg(ValueObject pgRatingggg) {
            this.pgRatingggg = pgRatingggg;
        }

        @SerializedName("description")
        @Expose
        private ValueObject description;
        @SerializedName("previewImage")
        @Expose
        private ValueObject previewImage;
        @SerializedName("pgRating")
        @Expose
        private ValueObject pgRating;
        @SerializedName("premiumTag")
        @Expose
        private ValueObject premiumTag;
        @SerializedName("payType")
        @Expose
        private ValueObject payType;
        @SerializedName("showfavourite")
        @Expose
        private ValueObject showfavourite;
        /**
         * Maps the JSON key spelled exactly pgRatingggg; it is parcelled last, after
         * showfavourite.
         */
        @SerializedName("pgRatingggg")
        @Expose
        private ValueObject pgRatingggg;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Seven reads, each yielding a ValueObject or null, in the order writeToParcel uses:
         * description, previewImage, pgRating, premiumTag, payType, showfavourite, pgRatingggg.
         */
        public void readFromParcel(Parcel source) {
            this.description = source.readParcelable(ValueObject.class.getClassLoader());
            this.previewImage = source.readParcelable(ValueObject.class.getClassLoader());
            this.pgRating = source.readParcelable(ValueObject.class.getClassLoader());
            this.premiumTag = source.readParcelable(ValueObject.class.getClassLoader());
            this.payType = source.readParcelable(ValueObject.class.getClassLoader());
            this.showfavourite = source.readParcelable(ValueObject.class.getClassLoader());
            this.pgRatingggg = source.readParcelable(ValueObject.class.getClassLoader());
        }

        /**
         * flags is forwarded to each ValueObject. A null entry is recorded as a null class name
         * and comes back as null, so absent attributes survive a round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.description, flags);
            dest.writeParcelable(this.previewImage, flags);
            dest.writeParcelable(this.pgRating, flags);
            dest.writeParcelable(this.premiumTag, flags);
            dest.writeParcelable(this.payType, flags);
            dest.writeParcelable(this.showfavourite, flags);
            dest.writeParcelable(this.pgRatingggg, flags);
        }

        protected CustomAttributes(Parcel in) {
            this.description = in.readParcelable(ValueObject.class.getClassLoader());
            this.previewImage = in.readParcelable(ValueObject.class.getClassLoader());
            this.pgRating = in.readParcelable(ValueObject.class.getClassLoader());
            this.premiumTag = in.readParcelable(ValueObject.class.getClassLoader());
            this.payType = in.readParcelable(ValueObject.class.getClassLoader());
            this.showfavourite = in.readParcelable(ValueObject.class.getClassLoader());
            this.pgRatingggg = in.readParcelable(ValueObject.class.getClassLoader());
        }

        /**
         * Creator here is Parcelable.Creator; it can be named without qualification because the
         * class implements Parcelable.
         */
        public static final Creator<CustomAttributes> CREATOR = new Creator<CustomAttributes>() {
            @Override
            public CustomAttributes createFromParcel(Parcel source) {
                return new CustomAttributes(source);
            }

            @Override
            public CustomAttributes[] newArray(int size) {
                return new CustomAttributes[size];
            }
        };
    }

    /**
     * Pairs a value string with a dataType string. Both stay text, and nothing here converts value
     * according to dataType.
     */
    public static class ValueObject implements Parcelable {
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("dataType")
        @Expose
        private String dataType;

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public ValueObject() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * value is written before dataType, and the Parcel constructor below reads them in that
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.value);
            dest.writeString(this.dataType);
        }

        protected ValueObject(Parcel in) {
            this.value = in.readString();
            this.dataType = in.readString();
        }

        public static final Parcelable.Creator<ValueObject> CREATOR = new Parcelable.Creator<ValueObject>() {
            @Override
            public ValueObject createFromParcel(Parcel source) {
                return new ValueObject(source);
            }

            @Override
            public ValueObject[] newArray(int size) {
                return new ValueObject[size];
            }
        };
    }
}
