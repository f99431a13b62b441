/*
 * Maps the server's feature settings: six top-level keys, each holding an object whose values sit
 * under a nested fields key. Every read therefore goes two levels down, as in
 * getOtpAuthentication().getFields().getOtpLength(). Every leaf value is a String, including flags
 * and counts, so callers parse them and must expect null at each level when a key is missing. The
 * classes only hold what Gson parsed and apply no defaults.
 */
package com.evberen.ottsdk.model.systemfeatures;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server-side feature switches, each with its fields.
 */
public class Features {
    @SerializedName("encryptApisList")
    @Expose
    private EncryptApisList encryptApisList;
    @SerializedName("globalsettings")
    @Expose
    private Globalsettings globalsettings;
    @SerializedName("otpAuthentication")
    @Expose
    private OtpAuthentication otpAuthentication;
    @SerializedName("parentalcontrol")
    @Expose
    private Parentalcontrol parentalcontrol;
    @SerializedName("userfields")
    @Expose
    private Userfields userfields;
    @SerializedName("userprofiles")
    @Expose
    private Userprofiles userprofiles;

    public EncryptApisList getEncryptApisList() {
        return encryptApisList;
    }

    public Globalsettings getGlobalsettings() {
        return globalsettings;
    }

    public OtpAuthentication getOtpAuthentication() {
        return otpAuthentication;
    }

    public Parentalcontrol getParentalcontrol() {
        return parentalcontrol;
    }

    public Userfields getUserfields() {
        return userfields;
    }

    public Userprofiles getUserprofiles() {
        return userprofiles;
    }

    /**
     * The wrapper for the encryptApisList key; its only content is the fields object.
     */
    public static class EncryptApisList {
        @SerializedName("fields")
        @Expose
        private EncryptApisFields fields;

        public EncryptApisFields getFields() {
            return fields;
        }
    }

    /**
     * One string per API key, from getOtp to verifyOtp. The class gives these values no meaning,
     * so how each one is used is up to the caller.
     */
    public static class EncryptApisFields {
        @SerializedName("getOtp")
        @Expose
        private String getOtp;
        @SerializedName("payment")
        @Expose
        private String payment;
        @SerializedName("resendOtp")
        @Expose
        private String resendOtp;
        @SerializedName("signin")
        @Expose
        private String signin;
        @SerializedName("signup")
        @Expose
        private String signup;
        @SerializedName("stream")
        @Expose
        private String stream;
        @SerializedName("verifyOtp")
        @Expose
        private String verifyOtp;

        public String getGetOtp() {
            return getOtp;
        }

        public String getPayment() {
            return payment;
        }

        public String getResendOtp() {
            return resendOtp;
        }

        public String getSignin() {
            return signin;
        }

        public String getSignup() {
            return signup;
        }

        public String getStream() {
            return stream;
        }

        public String getVerifyOtp() {
            return verifyOtp;
        }
    }

    public static class Globalsettings {
        @SerializedName("fields")
        @Expose
        private GlobalsettingsFields fields;

        public GlobalsettingsFields getFields() {
            return fields;
        }
    }

    /**
     * Both flags are strings, not Booleans, so callers must convert them;
     * Boolean.parseBoolean("true") gives true, while null or any other text gives false.
     */
    public static class GlobalsettingsFields {
        @SerializedName("isEmailSupported")
        @Expose
        private String isEmailSupported;
        @SerializedName("isMobileSupported")
        @Expose
        private String isMobileSupported;

        public String getIsEmailSupported() {
            return isEmailSupported;
        }

        public String getIsMobileSupported() {
            return isMobileSupported;
        }
    }

    public static class OtpAuthentication {
        @SerializedName("fields")
        @Expose
        private OtpAuthenticationFields fields;

        public OtpAuthenticationFields getFields() {
            return fields;
        }
    }

    /**
     * otpLength and otpResendTime are strings. A caller that needs a number parses them, so "6"
     * becomes 6 through Integer.parseInt, which throws on null or non-numeric text.
     */
    public static class OtpAuthenticationFields {
        @SerializedName("forgotPasswordIdentifierType")
        @Expose
        private String forgotPasswordIdentifierType;
        @SerializedName("otpLength")
        @Expose
        private String otpLength;
        @SerializedName("otpResendTime")
        @Expose
        private String otpResendTime;

        public String getForgotPasswordIdentifierType() {
            return forgotPasswordIdentifierType;
        }

        public String getOtpLength() {
            return otpLength;
        }

        public String getOtpResendTime() {
            return otpResendTime;
        }
    }

    public static class Parentalcontrol {
        @SerializedName("fields")
        @Expose
        private ParentalcontrolFields fields;

        public ParentalcontrolFields getFields() {
            return fields;
        }
    }

    /**
     * The field keeps the exact JSON key, underscores included, and its getter is named the same
     * way.
     */
    public static class ParentalcontrolFields {
        @SerializedName("pin_expiry_duration_in_sec_client")
        @Expose
        private String pin_expiry_duration_in_sec_client;

        public String getPin_expiry_duration_in_sec_client() {
            return pin_expiry_duration_in_sec_client;
        }
    }

    /**
     * Unlike the other wrappers, it wraps Fields, a type from this package, rather than a class
     * nested here.
     */
    public static class Userfields {
        @SerializedName("fields")
        @Expose
        private Fields fields;

        public Fields getFields() {
            return fields;
        }
    }

    public static class Userprofiles {
        @SerializedName("fields")
        @Expose
        private UserprofilesFields fields;

        public UserprofilesFields getFields() {
            return fields;
        }
    }

    /**
     * maxProfileLimit is a String, so a limit of "5" must be parsed to 5 before it can be compared
     * with a profile count; null means the key was absent.
     */
    public static class UserprofilesFields {
        @SerializedName("isUserprofilesSupported")
        @Expose
        private String isUserprofilesSupported;
        @SerializedName("maxProfileLimit")
        @Expose
        private String maxProfileLimit;

        public String getIsUserprofilesSupported() {
            return isUserprofilesSupported;
        }

        public String getMaxProfileLimit() {
            return maxProfileLimit;
        }
    }
}
