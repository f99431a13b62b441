/*
 * Holds the passcode screen's settings as Gson reads them from JSON: a background image, a button
 * label, a limit on getting new codes, and three nested blocks for the browser, mobile and QR-code
 * variants. Each field is bound by @SerializedName to its JSON key, so a Java field can be renamed
 * without changing which key is read, but editing an annotation string changes the key. Nothing
 * here validates input, so any key absent from the JSON leaves its field null. The nested classes
 * are inner (non-static) classes, so each instance belongs to an outer PasscodeDetails.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PasscodeDetails {

    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("browser")
    @Expose
    private Browser browser;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    /**
     * The limit is kept as the text the JSON carries, not as a number, so callers parse it
     * themselves and must cope with null or non-numeric values.
     */
    @SerializedName("getNewCodeLimit")
    @Expose
    private String getNewCodeLimit;
    @SerializedName("mobile")
    @Expose
    private Mobile mobile;
    @SerializedName("qrCode")
    @Expose
    private QrCode qrCode;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public Browser getBrowser() {
        return browser;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getGetNewCodeLimit() {
        return getNewCodeLimit;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public QrCode getQrCode() {
        return qrCode;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBrowser(Browser browser) {
        this.browser = browser;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setGetNewCodeLimit(String getNewCodeLimit) {
        this.getNewCodeLimit = getNewCodeLimit;
    }

    public void setMobile(Mobile mobile) {
        this.mobile = mobile;
    }

    public void setQrCode(QrCode qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * Browser and Mobile share the same three keys: an image URL, a title, and subTitle held as a
     * list of strings rather than a single string.
     */
    public class Browser {

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("subTitle")
        @Expose
        private List<String> subTitle;
        @SerializedName("title")
        @Expose
        private String title;

        public String getImageUrl() {
            return imageUrl;
        }

        public List<String> getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSubTitle(List<String> subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public class Mobile {

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("subTitle")
        @Expose
        private List<String> subTitle;
        @SerializedName("title")
        @Expose
        private String title;

        public String getImageUrl() {
            return imageUrl;
        }

        public List<String> getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSubTitle(List<String> subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Carries only a title.
     */
    public class QrCode {

        @SerializedName("title")
        @Expose
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
