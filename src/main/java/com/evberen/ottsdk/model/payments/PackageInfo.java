/*
 * Models a payment-package response for JSON mapping with Gson and for Android parceling.
 * PackageInfo holds one master PackageDetails and a list of Package offers; each Package carries a
 * FreeTrial, a DiscountInfo list, an Attributes block of ValueObject entries and a Parameters
 * object. Gson fills fields by their @SerializedName keys, and every class also implements
 * Parcelable so it can be flattened into an android.os.Parcel and rebuilt from it. A Parcel stores
 * no field names, so each class's writeToParcel and Parcel constructor must visit the same fields
 * in the same order. Nested objects are written through their own writeToParcel and rebuilt
 * through their CREATOR or class loader.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.payments.packagefeature.Parameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the model: the master package description plus the list of purchasable package entries,
 * both filled straight from the JSON keys "master" and "packages".
 */
public class PackageInfo implements Parcelable {

    /**
     * Stays null until Gson or setPackages fills it; after a Parcel round trip a null list comes
     * back as an empty ArrayList, because the Parcel constructor always creates the list before
     * reading into it.
     */
    @SerializedName("packages")
    @Expose
    private List<Package> packages = null;
    /**
     * Mapped from the JSON key "master" and exposed through getMaster.
     */
    @SerializedName("master")
    @Expose
    private PackageDetails packageDetails;

    /**
     * Leaves both fields null; Gson can build the object through this no-argument constructor and
     * then set fields by reflection.
     */
    public PackageInfo() {
    }

    /**
     * Returns the object parsed from the "master" key, or null if the key was absent.
     */
    public PackageDetails getMaster() {
        return packageDetails;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that edits it changes this
     * object.
     */
    public List<Package> getPackages() {
        return packages;
    }

    /**
     * Sets the value that getMaster returns and that writeToParcel writes first.
     */
    public void setPackageDetailss(PackageDetails packageDetails) {
        this.packageDetails = packageDetails;
    }

    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }

    /* Parcelable methods and constructors start*/

    @Override
    public int describeContents() {
        // No member holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The master goes first and the list second; the Parcel constructor reads them back in
        // that same order.
        dest.writeParcelable(this.packageDetails, flags);
        // writeList writes each element through writeValue, which records the element's class
        // name, so readList needs a class loader that can find Package; a null list is written as
        // a count of -1.
        dest.writeList(this.packages);
    }

    /**
     * Rebuilds an instance from data written by writeToParcel; the Parcel must be positioned at
     * the start of that data.
     */
    protected PackageInfo(Parcel in) {
        this.packageDetails = in.readParcelable(PackageDetails.class.getClassLoader());
        // readList only appends into an existing list, so the list is created first; when the
        // stored count is -1 for a null list, nothing is added and the result is an empty list of
        // size 0.
        this.packages = new ArrayList<Package>();
        in.readList(this.packages, Package.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR field by reflection when it reads a PackageInfo from a
     * Parcel, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<PackageInfo> CREATOR = new Parcelable.Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel source) {
            return new PackageInfo(source);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null, for Parcel code that fills
            // typed arrays.
            return new PackageInfo[size];
        }
    };

    /* Parcelable methods and constructors end*/

    public static class PackageDetails implements Parcelable {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("packageType")
        @Expose
        private String packageType;
        /**
         * Boxed so a missing "id" key stays null instead of becoming 0.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Null by default and stays null when the JSON has no "features" key.
         */
        @SerializedName("features")
        @Expose
        private List<String> features = null;
        /**
         * Inside PackageDetails the simple name Attributes resolves to the nested
         * PackageDetails.Attributes, which holds only a tag string. It is not the outer
         * PackageInfo.Attributes with fifteen ValueObject fields that Package uses, and the two
         * cannot be swapped in Parcel data.
         */
        @SerializedName("attributes")
        @Expose
        private Attributes attributes;

        public PackageDetails() {
        }

        /**
         * Returns the nested tag-only Attributes type, or null if the JSON had no "attributes"
         * object.
         */
        public Attributes getAttributes() {
            return attributes;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the stored list itself; a null result means the key was absent.
         */
        public List<String> getFeatures() {
            return features;
        }

        public Integer getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPackageType() {
            return packageType;
        }

        public void setAttributes(Attributes attributes) {
            this.attributes = attributes;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFeatures(List<String> features) {
            this.features = features;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        /* Parcelable methods and constructors start*/

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The eight writes below fix the Parcel layout of PackageDetails; adding, removing or
            // reordering one needs the same change in the Parcel constructor.
            dest.writeString(this.name);
            dest.writeString(this.image);
            dest.writeString(this.code);
            dest.writeString(this.packageType);
            // writeValue tags the boxed id with its type, or writes a null marker, so a null id
            // reads back as null rather than 0.
            dest.writeValue(this.id);
            dest.writeString(this.description);
            // A null list is written as a count of -1, and createStringArrayList turns that back
            // into null, so null and empty lists stay distinct.
            dest.writeStringList(this.features);
            // writeParcelable writes the class name first and then calls Attributes.writeToParcel;
            // for a null field it writes only a null marker.
            dest.writeParcelable(this.attributes, flags);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them. The attributes field is read
         * last, as it is written last.
         */
        protected PackageDetails(Parcel in) {
            this.name = in.readString();
            this.image = in.readString();
            this.code = in.readString();
            this.packageType = in.readString();
            // readValue returns Object, so the cast restores the Integer; the null marker written
            // for a null id comes back as null.
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.description = in.readString();
            // Builds a new ArrayList of the stored strings, or returns null when the stored count
            // is -1.
            this.features = in.createStringArrayList();
            this.attributes = in.readParcelable(Attributes.class.getClassLoader());
        }

        /**
         * Read by reflection when a PackageDetails is unparcelled, including by PackageInfo
         * through readParcelable.
         */
        public static final Parcelable.Creator<PackageDetails> CREATOR = new Parcelable.Creator<PackageDetails>() {
            @Override
            public PackageDetails createFromParcel(Parcel source) {
                return new PackageDetails(source);
            }

            @Override
            public PackageDetails[] newArray(int size) {
                return new PackageDetails[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /* Parcelable methods and constructors end*/

        public static class Attributes implements Parcelable{

            /**
             * Plain string for the JSON key "tag"; the outer PackageInfo.Attributes maps its own
             * "tag" key to a ValueObject instead.
             */
            @SerializedName("tag")
            @Expose
            private String tag;

            public Attributes() {
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            /* Parcelable methods and constructors start*/
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The only field, so the Parcel constructor reads exactly one string back.
                dest.writeString(this.tag);
            }

            protected Attributes(Parcel in) {
                this.tag = in.readString();
            }

            public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
                @Override
                public Attributes createFromParcel(Parcel source) {
                    return new Attributes(source);
                }

                @Override
                public Attributes[] newArray(int size) {
                    return new Attributes[size];
                }
            };

            /* Parcelable methods and constructors end*/
        }
    }

    /**
     * Holds a value string together with a dataType string, both kept as raw text; no code here
     * converts value according to dataType. It is the type of every field in
     * PackageInfo.Attributes.
     */
    public static class ValueObject implements Parcelable {

        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("dataType")
        @Expose
        private String dataType;

        public ValueObject() {
        }

        public String getDataType() {
            return dataType;
        }

        public String getValue() {
            return value;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /* Parcelable methods and constructors start*/

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // value is written before dataType, and the Parcel constructor reads them in that
            // order.
            dest.writeString(this.value);
            dest.writeString(this.dataType);
        }

        protected ValueObject(Parcel in) {
            // Swapping these two reads would silently exchange value and dataType, because both
            // are plain strings.
            this.value = in.readString();
            this.dataType = in.readString();
        }

        public static final Creator<ValueObject> CREATOR = new Creator<ValueObject>() {
            @Override
            public ValueObject createFromParcel(Parcel source) {
                return new ValueObject(source);
            }

            @Override
            public ValueObject[] newArray(int size) {
                return new ValueObject[size];
            }
        };

        /* Parcelable methods and constructors end*/

    }

    /**
     * Attribute block used by Package, with fifteen ValueObject entries, each of which may be null
     * when its JSON key is missing.
     */
    public static class Attributes implements Parcelable{


        /**
         * Gson matches keys case-sensitively, so the mixed capitalisation of these names must
         * match the JSON exactly.
         */
        @SerializedName("CurrencySymbol")
        @Expose
        private ValueObject currencySymbol;
        @SerializedName("Description")
        @Expose
        private ValueObject description;
        @SerializedName("FreeTrailDescription")
        @Expose
        private ValueObject freeTrailDescription;
        @SerializedName("userConsentText")
        @Expose
        private ValueObject userConsentText;
        @SerializedName("userConsent")
        @Expose
        private ValueObject userConsent;
        @SerializedName("discountTag")
        @Expose
        private ValueObject discountTag;
        @SerializedName("taxInfoTag")
        @Expose
        private ValueObject taxInfoTag;
        @SerializedName("isGoldPlan")
        @Expose
        private ValueObject isGoldPlan;
        @SerializedName("tag")
        @Expose
        private ValueObject tag;
        @SerializedName("contentIcon")
        @Expose
        private ValueObject contentIcon;
        @SerializedName("planTypeLogo")
        @Expose
        private ValueObject planTypeLogo;
        @SerializedName("devicesAllowedIcon")
        @Expose
        private ValueObject devicesAllowedIcon;
        /**
         * The field name starts with a capital letter, so the setter below can assign it without
         * this.
         */
        @SerializedName("CancelImage")
        @Expose
        private ValueObject CancelImage;
        @SerializedName("externalPackageId")
        @Expose
        private ValueObject externalPackageId;
        @SerializedName("offerDescription")
        @Expose
        private ValueObject offerDescription;

        public Attributes() {
        }

        /**
         * Returns the ValueObject for the JSON key "CancelImage".
         */
        public ValueObject getCancelImage() {
            return CancelImage;
        }

        public ValueObject getContentIcon() {
            return contentIcon;
        }

        public ValueObject getCurrencySymbol() {
            return currencySymbol;
        }

        public ValueObject getDescription() {
            return description;
        }

        public ValueObject getDevicesAllowedIcon() {
            return devicesAllowedIcon;
        }

        public ValueObject getDiscountTag() {
            return discountTag;
        }

        public ValueObject getExternalPackageId() {
            return externalPackageId;
        }

        public ValueObject getFreeTrailDescription() {
            return freeTrailDescription;
        }

        public ValueObject getIsGoldPlan() {
            return isGoldPlan;
        }

        public ValueObject getOfferDescription() {
            return offerDescription;
        }

        public ValueObject getPlanTypeLogo() {
            return planTypeLogo;
        }

        public ValueObject getTag() {
            return tag;
        }

        public ValueObject getTaxInfoTag() {
            return taxInfoTag;
        }

        public ValueObject getUserConsent() {
            return userConsent;
        }

        public ValueObject getUserConsentText() {
            return userConsentText;
        }

        /**
         * Overwrites all fifteen fields of an existing instance, reading in the same order as
         * writeToParcel and the Parcel constructor. The Parcel must sit at the start of the data
         * from writeToParcel, past any class name that writeParcelable put in front. Any field
         * change has to be made here, in writeToParcel and in the constructor together.
         */
        public void readFromParcel(Parcel in){
            this.currencySymbol = in.readParcelable(ValueObject.class.getClassLoader());
            this.description = in.readParcelable(ValueObject.class.getClassLoader());
            this.freeTrailDescription = in.readParcelable(ValueObject.class.getClassLoader());
            this.userConsentText = in.readParcelable(ValueObject.class.getClassLoader());
            this.userConsent = in.readParcelable(ValueObject.class.getClassLoader());
            this.discountTag = in.readParcelable(ValueObject.class.getClassLoader());
            this.taxInfoTag = in.readParcelable(ValueObject.class.getClassLoader());
            this.isGoldPlan = in.readParcelable(ValueObject.class.getClassLoader());
            this.tag = in.readParcelable(ValueObject.class.getClassLoader());
            this.contentIcon = in.readParcelable(ValueObject.class.getClassLoader());
            this.planTypeLogo = in.readParcelable(ValueObject.class.getClassLoader());
            this.devicesAllowedIcon = in.readParcelable(ValueObject.class.getClassLoader());
            this.CancelImage = in.readParcelable(ValueObject.class.getClassLoader());
            this.externalPackageId = in.readParcelable(ValueObject.class.getClassLoader());
            this.offerDescription = in.readParcelable(ValueObject.class.getClassLoader());
        }

        public void setCancelImage(ValueObject cancelImage) {
            // The parameter cancelImage differs from the field CancelImage only in case, so it
            // does not hide the field and no this is needed.
            CancelImage = cancelImage;
        }

        public void setContentIcon(ValueObject contentIcon) {
            this.contentIcon = contentIcon;
        }

        public void setCurrencySymbol(ValueObject currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public void setDescription(ValueObject description) {
            this.description = description;
        }

        public void setDevicesAllowedIcon(ValueObject devicesAllowedIcon) {
            this.devicesAllowedIcon = devicesAllowedIcon;
        }

        public void setDiscountTag(ValueObject discountTag) {
            this.discountTag = discountTag;
        }

        public void setExternalPackageId(ValueObject externalPackageId) {
            this.externalPackageId = externalPackageId;
        }

        public void setFreeTrailDescription(ValueObject freeTrailDescription) {
            this.freeTrailDescription = freeTrailDescription;
        }

        public void setIsGoldPlan(ValueObject isGoldPlan) {
            this.isGoldPlan = isGoldPlan;
        }

        public void setOfferDescription(ValueObject offerDescription) {
            this.offerDescription = offerDescription;
        }

        public void setPlanTypeLogo(ValueObject planTypeLogo) {
            this.planTypeLogo = planTypeLogo;
        }

        public void setTag(ValueObject tag) {
            this.tag = tag;
        }

        public void setTaxInfoTag(ValueObject taxInfoTag) {
            this.taxInfoTag = taxInfoTag;
        }

        public void setUserConsent(ValueObject userConsent) {
            this.userConsent = userConsent;
        }

        public void setUserConsentText(ValueObject userConsentText) {
            this.userConsentText = userConsentText;
        }


        /* Parcelable methods and constructors start*/
        @Override
        public int describeContents() {
            // ValueObject holds only strings, so there are no file descriptors to report.
            return 0;
        }

        /**
         * The fifteen writes below give the layout that both the Parcel constructor and
         * readFromParcel read back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each call writes ValueObject's class name and then its two strings, or a single null
            // marker when the field is null, so a null entry reads back as null.
            dest.writeParcelable(this.currencySymbol, flags);
            dest.writeParcelable(this.description, flags);
            dest.writeParcelable(this.freeTrailDescription, flags);
            dest.writeParcelable(this.userConsentText, flags);
            dest.writeParcelable(this.userConsent, flags);
            dest.writeParcelable(this.discountTag, flags);
            dest.writeParcelable(this.taxInfoTag, flags);
            dest.writeParcelable(this.isGoldPlan, flags);
            dest.writeParcelable(this.tag, flags);
            dest.writeParcelable(this.contentIcon, flags);
            dest.writeParcelable(this.planTypeLogo, flags);
            dest.writeParcelable(this.devicesAllowedIcon, flags);
            dest.writeParcelable(this.CancelImage, flags);
            dest.writeParcelable(this.externalPackageId, flags);
            dest.writeParcelable(this.offerDescription, flags);
        }

        /**
         * Reads the fifteen entries in write order; for example, if the reads of discountTag and
         * taxInfoTag were swapped, each field would get the other's ValueObject with no error.
         */
        protected Attributes(Parcel in) {
            this.currencySymbol = in.readParcelable(ValueObject.class.getClassLoader());
            this.description = in.readParcelable(ValueObject.class.getClassLoader());
            this.freeTrailDescription = in.readParcelable(ValueObject.class.getClassLoader());
            this.userConsentText = in.readParcelable(ValueObject.class.getClassLoader());
            this.userConsent = in.readParcelable(ValueObject.class.getClassLoader());
            this.discountTag = in.readParcelable(ValueObject.class.getClassLoader());
            this.taxInfoTag = in.readParcelable(ValueObject.class.getClassLoader());
            this.isGoldPlan = in.readParcelable(ValueObject.class.getClassLoader());
            this.tag = in.readParcelable(ValueObject.class.getClassLoader());
            this.contentIcon = in.readParcelable(ValueObject.class.getClassLoader());
            this.planTypeLogo = in.readParcelable(ValueObject.class.getClassLoader());
            this.devicesAllowedIcon = in.readParcelable(ValueObject.class.getClassLoader());
            this.CancelImage = in.readParcelable(ValueObject.class.getClassLoader());
            this.externalPackageId = in.readParcelable(ValueObject.class.getClassLoader());
            this.offerDescription = in.readParcelable(ValueObject.class.getClassLoader());
        }

        /**
         * Looked up by reflection when Package reads its attributes through readParcelable.
         */
        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel source) {
                return new Attributes(source);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };

        /* Parcelable methods and constructors end*/
    }

    /**
     * One discount entry of a Package, where durationQuantity is kept as a string while
     * discountAmount is a nullable Double.
     */
    public static class DiscountInfo implements Parcelable {

        @SerializedName("discountType")
        @Expose
        private String discountType;
        @SerializedName("durationText")
        @Expose
        private String durationText;
        @SerializedName("discountCode")
        @Expose
        private String discountCode;
        @SerializedName("durationQuantity")
        @Expose
        private String durationQuantity;
        /**
         * Boxed, so an absent "discountAmount" key stays null instead of 0.0.
         */
        @SerializedName("discountAmount")
        @Expose
        private Double discountAmount;

        public DiscountInfo() {
        }

        public Double getDiscountAmount() {
            return discountAmount;
        }

        public String getDiscountCode() {
            return discountCode;
        }

        public String getDiscountType() {
            return discountType;
        }

        public String getDurationQuantity() {
            return durationQuantity;
        }

        public String getDurationText() {
            return durationText;
        }

        public void setDiscountAmount(Double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setDiscountCode(String discountCode) {
            this.discountCode = discountCode;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public void setDurationQuantity(String durationQuantity) {
            this.durationQuantity = durationQuantity;
        }

        public void setDurationText(String durationText) {
            this.durationText = durationText;
        }

        /* Parcelable methods and constructors start*/

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The four strings come first and the Double last; the Parcel constructor reads them in
         * the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.discountType);
            dest.writeString(this.durationText);
            dest.writeString(this.discountCode);
            dest.writeString(this.durationQuantity);
            // writeValue keeps a null amount distinct from 0.0; the constructor casts the result
            // of readValue back to Double.
            dest.writeValue(this.discountAmount);
        }

        protected DiscountInfo(Parcel in) {
            this.discountType = in.readString();
            this.durationText = in.readString();
            this.discountCode = in.readString();
            this.durationQuantity = in.readString();
            this.discountAmount = (Double) in.readValue(Double.class.getClassLoader());
        }

        /**
         * Package reads its discount list through this CREATOR directly with createTypedArrayList.
         */
        public static final Parcelable.Creator<DiscountInfo> CREATOR = new Parcelable.Creator<DiscountInfo>() {
            @Override
            public DiscountInfo createFromParcel(Parcel source) {
                return new DiscountInfo(source);
            }

            @Override
            public DiscountInfo[] newArray(int size) {
                return new DiscountInfo[size];
            }
        };

        /* Parcelable methods and constructors end*/
    }

    /**
     * Free-trial length of a Package as three strings: a quantity, a code and a display text, all
     * stored as text with no parsing here.
     */
    public static class FreeTrial implements Parcelable {

        @SerializedName("durationQuantity")
        @Expose
        private String durationQuantity;
        @SerializedName("durationCode")
        @Expose
        private String durationCode;
        @SerializedName("durationText")
        @Expose
        private String durationText;

        public FreeTrial() {
        }

        public String getDurationCode() {
            return durationCode;
        }

        public String getDurationQuantity() {
            return durationQuantity;
        }

        public String getDurationText() {
            return durationText;
        }

        public void setDurationCode(String durationCode) {
            this.durationCode = durationCode;
        }

        public void setDurationQuantity(String durationQuantity) {
            this.durationQuantity = durationQuantity;
        }

        public void setDurationText(String durationText) {
            this.durationText = durationText;
        }

        /* Parcelable methods and constructors start*/

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is quantity, code, text; the Parcel constructor reads the three strings in exactly
         * this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.durationQuantity);
            dest.writeString(this.durationCode);
            dest.writeString(this.durationText);
        }

        protected FreeTrial(Parcel in) {
            this.durationQuantity = in.readString();
            this.durationCode = in.readString();
            this.durationText = in.readString();
        }

        /**
         * Used by Package through readParcelable with the FreeTrial class loader.
         */
        public static final Parcelable.Creator<FreeTrial> CREATOR = new Parcelable.Creator<FreeTrial>() {
            @Override
            public FreeTrial createFromParcel(Parcel source) {
                return new FreeTrial(source);
            }

            @Override
            public FreeTrial[] newArray(int size) {
                return new FreeTrial[size];
            }
        };

        /* Parcelable methods and constructors end*/
    }

    /**
     * One purchasable package entry. Within Package the simple name Attributes resolves to
     * PackageInfo.Attributes, the one with ValueObject fields, not the tag-only
     * PackageDetails.Attributes.
     */
    public static class Package implements Parcelable {

        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Boxed Boolean, so it is null when the JSON omits "isSubscribed".
         */
        @SerializedName("isSubscribed")
        @Expose
        private Boolean isSubscribed;
        @SerializedName("freeTrial")
        @Expose
        private FreeTrial freeTrial;
        @SerializedName("durationCode")
        @Expose
        private String durationCode;
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * Boxed Double, like salePrice, so a missing price stays null.
         */
        @SerializedName("listPrice")
        @Expose
        private Double listPrice;
        /**
         * Boxed Integer, null when the JSON omits the key.
         */
        @SerializedName("packageMasterId")
        @Expose
        private Integer packageMasterId;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("salePrice")
        @Expose
        private Double salePrice;
        /**
         * Boxed Long, so a missing "expiryDate" stays null rather than 0.
         */
        @SerializedName("expiryDate")
        @Expose
        private Long expiryDate;
        /**
         * Holds the fifteen-entry PackageInfo.Attributes.
         */
        @SerializedName("attributes")
        @Expose
        private Attributes attributes;
        /**
         * Null by default; each element is parcelled through DiscountInfo's own writeToParcel.
         */
        @SerializedName("discountInfo")
        @Expose
        private List<DiscountInfo> discountInfo = null;
        /**
         * Written with writeParcelable, so the compiler requires Parameters to implement
         * Parcelable.
         */
        @SerializedName("parameters")
        @Expose
        private Parameters parameters;
        @SerializedName("selectable")
        @Expose
        private Boolean selectable;
        /**
         * Null by default; a null list survives the Parcel round trip as null.
         */
        @SerializedName("features")
        @Expose
        private List<String> features = null;

        public Package() {
        }

        /**
         * May return null; unboxing it directly in a condition such as if (getSelectable()) throws
         * a NullPointerException when the key was absent.
         */
        public Boolean getSelectable() {
            return selectable;
        }

        public List<String> getFeatures() {
            return features;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        public String getCurrency() {
            return currency;
        }

        public List<DiscountInfo> getDiscountInfo() {
            return discountInfo;
        }

        public String getDurationCode() {
            return durationCode;
        }

        /**
         * Returns the boxed value, which is null when the key was absent.
         */
        public Long getExpiryDate() {
            return expiryDate;
        }

        public FreeTrial getFreeTrial() {
            return freeTrial;
        }

        public Integer getId() {
            return id;
        }

        /**
         * May be null like getSelectable, so check for null before unboxing.
         */
        public Boolean getIsSubscribed() {
            return isSubscribed;
        }

        public Double getListPrice() {
            return listPrice;
        }

        public String getName() {
            return name;
        }

        public Integer getPackageMasterId() {
            return packageMasterId;
        }

        public Parameters getParameters() {
            return parameters;
        }

        public Double getSalePrice() {
            return salePrice;
        }

        public void setAttributes(Attributes attributes) {
            this.attributes = attributes;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDiscountInfo(List<DiscountInfo> discountInfo) {
            this.discountInfo = discountInfo;
        }

        public void setDurationCode(String durationCode) {
            this.durationCode = durationCode;
        }

        public void setExpiryDate(Long expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setFreeTrial(FreeTrial freeTrial) {
            this.freeTrial = freeTrial;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIsSubscribed(Boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
        }

        public void setListPrice(Double listPrice) {
            this.listPrice = listPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageMasterId(Integer packageMasterId) {
            this.packageMasterId = packageMasterId;
        }

        public void setParameters(Parameters parameters) {
            this.parameters = parameters;
        }

        public void setSalePrice(Double salePrice) {
            this.salePrice = salePrice;
        }

        /* Parcelable methods and constructors start*/

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The fifteen writes here define the Parcel layout that Package(Parcel) reads back
            // one by one. Boxed values go through writeValue so that nulls are preserved.
            dest.writeString(this.name);
            // Boxed values such as this Boolean go through writeValue, which writes a type tag, or
            // a null marker for null.
            dest.writeValue(this.isSubscribed);
            // A null FreeTrial writes only a null marker, and readParcelable returns null for it.
            dest.writeParcelable(this.freeTrial, flags);
            dest.writeString(this.durationCode);
            dest.writeValue(this.id);
            dest.writeValue(this.listPrice);
            dest.writeValue(this.packageMasterId);
            dest.writeString(this.currency);
            dest.writeValue(this.salePrice);
            dest.writeValue(this.expiryDate);
            dest.writeParcelable(this.attributes, flags);
            // writeTypedList writes the count and then each element's fields with no class names,
            // so the reader must use DiscountInfo.CREATOR; a null list is written as a count of
            // -1.
            dest.writeTypedList(this.discountInfo);
            // Written with its class name in front, like every writeParcelable call, so the reader
            // needs a class loader that can load Parameters.
            dest.writeParcelable(this.parameters, flags);
            dest.writeValue(this.selectable);
            // The last write; features is the final field read by the Parcel constructor.
            dest.writeStringList(this.features);
        }

        /**
         * Reads the fifteen fields in write order. If a field were written between currency and
         * salePrice but not read here, salePrice would receive that field's data and every later
         * read would be shifted.
         */
        protected Package(Parcel in) {
            this.name = in.readString();
            this.isSubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.freeTrial = in.readParcelable(FreeTrial.class.getClassLoader());
            this.durationCode = in.readString();
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.listPrice = (Double) in.readValue(Double.class.getClassLoader());
            this.packageMasterId = (Integer) in.readValue(Integer.class.getClassLoader());
            this.currency = in.readString();
            this.salePrice = (Double) in.readValue(Double.class.getClassLoader());
            this.expiryDate = (Long) in.readValue(Long.class.getClassLoader());
            this.attributes = in.readParcelable(Attributes.class.getClassLoader());
            // Returns null for a count of -1, so a null discountInfo round-trips as null, unlike
            // PackageInfo's packages, which comes back empty.
            this.discountInfo = in.createTypedArrayList(DiscountInfo.CREATOR);
            this.parameters = in.readParcelable(Parameters.class.getClassLoader());
            this.selectable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            // createStringArrayList returns a new list, or null when the stored count is -1.
            this.features = in.createStringArrayList();
        }

        /**
         * PackageInfo reads its list through readList with Package's class loader, and Android
         * finds this static field by reflection for each element.
         */
        public static final Parcelable.Creator<Package> CREATOR = new Parcelable.Creator<Package>() {
            @Override
            public Package createFromParcel(Parcel source) {
                return new Package(source);
            }

            @Override
            public Package[] newArray(int size) {
                return new Package[size];
            }
        };

        /* Parcelable methods and constructors end*/
    }

}
