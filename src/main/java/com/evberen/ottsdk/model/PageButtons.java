/*
 * Holds a page's action-button state (favourite flags plus download, casting, record, like and
 * feedback settings) as parsed by Gson from JSON, and carries it across Android components as a
 * Parcelable. PageButtons writes its two Boolean flags with writeValue, then each nested object
 * with writeParcelable. It reads them back in the same sequence through either its Parcel
 * constructor or readFromParcel. Record, UserLike and Feedback are nested here and follow the same
 * pattern, while Downloadable and Casting are Parcelable types declared elsewhere. Each writer and
 * its readers must keep one field order, since a Parcel stores values by position.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageButtons implements Parcelable {
    @SerializedName("showFavouriteButton")
    @Expose
    private Boolean showFavouriteButton;
    @SerializedName("isFavourite")
    @Expose
    private Boolean isFavourite;
    @SerializedName("download")
    @Expose
    private Downloadable downloadable;
    @SerializedName("casting")
    @Expose
    private Casting casting;
    @SerializedName("record")
    @Expose
    private Record record;
    @SerializedName("userLike")
    @Expose
    private UserLike userLike;
    @SerializedName("feedback")
    @Expose
    private Feedback feedback;

    public Boolean getShowFavouriteButton() {
        return showFavouriteButton;
    }

    public void setShowFavouriteButton(Boolean showFavouriteButton) {
        this.showFavouriteButton = showFavouriteButton;
    }

    public Boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public Casting getCasting() {
        return casting;
    }

    public void setCasting(Casting casting) {
        this.casting = casting;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public UserLike getUserLike() {
        return userLike;
    }

    public void setUserLike(UserLike userLike) {
        this.userLike = userLike;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public Downloadable getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(Downloadable downloadable) {
        this.downloadable = downloadable;
    }

    /**
     * Lets Gson create an empty instance; all seven fields start as null.
     */
    public PageButtons() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills this instance in place. The order must match writeToParcel: showFavouriteButton,
     * isFavourite, then downloadable, casting, record, userLike, feedback.
     */
    public void readFromParcel(Parcel source) {
        this.showFavouriteButton = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.isFavourite = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.downloadable = source.readParcelable(Downloadable.class.getClassLoader());
        this.casting = source.readParcelable(Casting.class.getClassLoader());
        this.record = source.readParcelable(Record.class.getClassLoader());
        this.userLike = source.readParcelable(UserLike.class.getClassLoader());
        this.feedback = source.readParcelable(Feedback.class.getClassLoader());
    }

    /**
     * writeValue keeps a null Boolean distinct from false, which matters because a key missing
     * from the JSON leaves these flags null. Each nested object is written with its class name
     * first, so a null one reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.showFavouriteButton);
        dest.writeValue(this.isFavourite);
        dest.writeParcelable(this.downloadable, flags);
        dest.writeParcelable(this.casting, flags);
        dest.writeParcelable(this.record, flags);
        dest.writeParcelable(this.userLike, flags);
        dest.writeParcelable(this.feedback, flags);
    }

    /**
     * Used by CREATOR; it repeats readFromParcel's read order exactly, so both must be changed
     * with writeToParcel.
     */
    protected PageButtons(Parcel in) {
        this.showFavouriteButton = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isFavourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.downloadable = in.readParcelable(Downloadable.class.getClassLoader());
        this.casting = in.readParcelable(Casting.class.getClassLoader());
        this.record = in.readParcelable(Record.class.getClassLoader());
        this.userLike = in.readParcelable(UserLike.class.getClassLoader());
        this.feedback = in.readParcelable(Feedback.class.getClassLoader());
    }

    /**
     * Looked up by name by the Parcel machinery when a PageButtons is read back, for example by
     * readParcelable in an enclosing type.
     */
    public static final Parcelable.Creator<PageButtons> CREATOR = new Parcelable.Creator<PageButtons>() {
        @Override
        public PageButtons createFromParcel(Parcel source) {
            return new PageButtons(source);
        }

        @Override
        public PageButtons[] newArray(int size) {
            return new PageButtons[size];
        }
    };

    /**
     * channelId and attributes are held as plain strings; no parsing of attributes happens in this
     * class.
     */
    public static class Record implements Parcelable {
        @SerializedName("isRecorded")
        @Expose
        private Boolean isRecorded;
        @SerializedName("buttonText")
        @Expose
        private String buttonText;
        @SerializedName("channelId")
        @Expose
        private String channelId;
        @SerializedName("attributes")
        @Expose
        private String attributes;

        public Boolean getIsRecorded() {
            return isRecorded;
        }

        public void setIsRecorded(Boolean isRecorded) {
            this.isRecorded = isRecorded;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getAttributes() {
            return attributes;
        }

        public void setAttributes(String attributes) {
            this.attributes = attributes;
        }

        public Record() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * isRecorded goes through writeValue so null survives. The three strings follow in
         * declaration order, matching the Parcel constructor, which is Record's only reader.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.isRecorded);
            dest.writeString(this.buttonText);
            dest.writeString(this.channelId);
            dest.writeString(this.attributes);
        }

        protected Record(Parcel in) {
            this.isRecorded = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.buttonText = in.readString();
            this.channelId = in.readString();
            this.attributes = in.readString();
        }

        public static final Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {
            @Override
            public Record createFromParcel(Parcel source) {
                return new Record(source);
            }

            @Override
            public Record[] newArray(int size) {
                return new Record[size];
            }
        };
    }

    /**
     * errorCode is a primitive int, so a missing JSON key yields 0, not null. It is parcelled with
     * writeInt/readInt, which store no type tag, unlike the two Boolean fields beside it.
     */
    public static class UserLike implements Parcelable {
        @SerializedName("showLikeButton")
        @Expose
        private Boolean showLikeButton;
        @SerializedName("isLiked")
        @Expose
        private Boolean isLiked;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("errorCode")
        @Expose
        private int errorCode;

        public Boolean getShowLikeButton() {
            return showLikeButton;
        }

        public void setShowLikeButton(Boolean showLikeButton) {
            this.showLikeButton = showLikeButton;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public Boolean getIsLiked() {
            return isLiked;
        }

        public void setIsLiked(Boolean isLiked) {
            this.isLiked = isLiked;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public UserLike() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same order as writeToParcel: showLikeButton, isLiked, message, then errorCode as a raw
         * int.
         */
        public void readFromParcel(Parcel source) {
            this.showLikeButton = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.isLiked = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.message = source.readString();
            this.errorCode = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.showLikeButton);
            dest.writeValue(this.isLiked);
            dest.writeString(this.message);
            dest.writeInt(this.errorCode);
        }

        /**
         * Used by CREATOR; the readInt here must stay last to line up with the writeInt that ends
         * writeToParcel.
         */
        protected UserLike(Parcel in) {
            this.showLikeButton = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.isLiked = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.message = in.readString();
            this.errorCode = in.readInt();
        }

        public static final Creator<UserLike> CREATOR = new Creator<UserLike>() {
            @Override
            public UserLike createFromParcel(Parcel source) {
                return new UserLike(source);
            }

            @Override
            public UserLike[] newArray(int size) {
                return new UserLike[size];
            }
        };
    }

    /**
     * Two nullable flags. Both use writeValue/readValue, so true, false and null each survive a
     * round trip.
     */
    public static class Feedback implements Parcelable {
        @SerializedName("feedbackAllowed")
        @Expose
        private Boolean feedbackAllowed;
        @SerializedName("showFeedback")
        @Expose
        private Boolean showFeedback;

        public Boolean getFeedbackAllowed() {
            return feedbackAllowed;
        }

        public void setFeedbackAllowed(Boolean feedbackAllowed) {
            this.feedbackAllowed = feedbackAllowed;
        }

        public Boolean getShowFeedback() {
            return showFeedback;
        }

        public void setShowFeedback(Boolean showFeedback) {
            this.showFeedback = showFeedback;
        }

        public Feedback() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads feedbackAllowed before showFeedback, the order writeToParcel writes them in;
         * swapping them would silently exchange the two flags.
         */
        public void readFromParcel(Parcel source) {
            this.feedbackAllowed = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.showFeedback = (Boolean) source.readValue(Boolean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.feedbackAllowed);
            dest.writeValue(this.showFeedback);
        }

        protected Feedback(Parcel in) {
            this.feedbackAllowed = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.showFeedback = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        public static final Parcelable.Creator<Feedback> CREATOR = new Parcelable.Creator<Feedback>() {
            @Override
            public Feedback createFromParcel(Parcel source) {
                return new Feedback(source);
            }

            @Override
            public Feedback[] newArray(int size) {
                return new Feedback[size];
            }
        };
    }
}
