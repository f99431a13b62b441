/*
 * Holds the signed-in user's record, which Gson fills from the server's JSON using each
 * @SerializedName key. Three nested types hold the attributes object, the package list and the
 * per-profile details. Every field is a boxed type or a reference, so a key missing from the JSON
 * leaves that field null, and callers must check before unboxing. Apart from setActionCode, values
 * are only read after parsing, and nothing in the class validates or derives them.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user as the server describes it.
 */
public class User {
    /**
     * Boxed Integer rather than int, so an absent userId stays null instead of reading as 0.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("profileId")
    @Expose
    private Integer profileId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    /**
     * A Boolean wrapper, so null means the key was absent, which is not the same as false;
     * unboxing it in a condition when it is null throws a NullPointerException.
     */
    @SerializedName("isPhoneNumberVerified")
    @Expose
    private Boolean isPhoneNumberVerified;
    /**
     * Kept as the raw Long from the JSON; the class does no date conversion, so any formatting is
     * left to the caller.
     */
    @SerializedName("dob")
    @Expose
    private Long dob;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * A single String, not a list; splitting it into separate languages is left to the caller.
     */
    @SerializedName("languages")
    @Expose
    private String languages;
    @SerializedName("authToken")
    @Expose
    private String authToken;
    @SerializedName("externalUserId")
    @Expose
    private Long externalUserId;
    @SerializedName("swagToken")
    @Expose
    private String swagToken;
    @SerializedName("userCategory")
    @Expose
    private Integer userCategory;
    /**
     * status, message and actionCode sit in the same JSON object as the user fields, so one parse
     * fills both the user data and these result values.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("actionCode")
    @Expose
    private Integer actionCode;
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;
    @SerializedName("packages")
    @Expose
    private List<UserPackage> packages;
    @SerializedName("profileParentalDetails")
    @Expose
    private List<ProfileParentalDetails> profileParentalDetails;

    public Integer getUserId() {
        return userId;
    }

    public Integer getProfileId() {
        return profileId;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Boolean getIsPhoneNumberVerified() {
        return isPhoneNumberVerified;
    }

    public Long getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getLanguages() {
        return languages;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Long getExternalUserId() {
        return externalUserId;
    }

    public String getSwagToken() {
        return swagToken;
    }

    public Integer getUserCategory() {
        return userCategory;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Integer getActionCode() {
        return actionCode;
    }

    /**
     * The only setter, so actionCode can be overwritten after parsing while every other field
     * keeps what Gson put there.
     */
    public void setActionCode(Integer actionCode) {
        this.actionCode = actionCode;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes it for every holder of
     * this User; the result is null when the JSON has no packages key.
     */
    public List<UserPackage> getPackages() {
        return packages;
    }

    public List<ProfileParentalDetails> getProfileParentalDetails() {
        return profileParentalDetails;
    }

    /**
     * Declared inside User and separate from the other nested Attributes classes in the model; it
     * maps the single key lms_user_name, and the field and getter keep that exact name.
     */
    public static class Attributes {
        @SerializedName("lms_user_name")
        @Expose
        private String lms_user_name;

        public String getLms_user_name() {
            return lms_user_name;
        }
    }

    /**
     * One entry of packages; effectiveFrom and expiryDate stay raw Long values, and masterPackId
     * and recurrenceStatus are plain strings that nothing here checks.
     */
    public static class UserPackage {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("masterPackId")
        @Expose
        private String masterPackId;
        @SerializedName("recurrenceStatus")
        @Expose
        private String recurrenceStatus;
        @SerializedName("effectiveFrom")
        @Expose
        private Long effectiveFrom;
        @SerializedName("expiryDate")
        @Expose
        private Long expiryDate;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMasterPackId() {
            return masterPackId;
        }

        public String getRecurrenceStatus() {
            return recurrenceStatus;
        }

        public Long getEffectiveFrom() {
            return effectiveFrom;
        }

        public Long getExpiryDate() {
            return expiryDate;
        }
    }

    /**
     * One entry of profileParentalDetails; its profileId and name are separate from the top-level
     * fields of User, and each Boolean flag may be null when its key is missing.
     */
    public static class ProfileParentalDetails {
        @SerializedName("profileId")
        @Expose
        private Integer profileId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("langs")
        @Expose
        private String langs;
        /**
         * children is a single Boolean flag, not a list.
         */
        @SerializedName("children")
        @Expose
        private Boolean children;
        @SerializedName("masterProfile")
        @Expose
        private Boolean masterProfile;
        @SerializedName("pinAvailable")
        @Expose
        private Boolean pinAvailable;
        @SerializedName("profileLockActive")
        @Expose
        private Boolean profileLockActive;

        public Integer getProfileId() {
            return profileId;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLangs() {
            return langs;
        }

        public Boolean getChildren() {
            return children;
        }

        public Boolean getMasterProfile() {
            return masterProfile;
        }

        public Boolean getPinAvailable() {
            return pinAvailable;
        }

        public Boolean getProfileLockActive() {
            return profileLockActive;
        }
    }
}
