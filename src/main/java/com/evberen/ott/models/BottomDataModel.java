/*
 * Holds only Strings, each set through its own setter with no checks: passing null clears a value,
 * and a second call replaces the first. Fields come in groups per element subtype, made of a
 * value, a target and an element code, though not every subtype has all three. Setter names repeat
 * the field names exactly, casing and underscores included.
 */
package com.evberen.ott.models;

/**
 * A bottom sheet template flattened for the sheet: the text (data) of each button and label the
 * template holds, with the target and element code of the buttons that have them, by element
 * subtype. A subtype the template lacks stays null.
 */
public class BottomDataModel {
    /**
     * The template the values came from; the only field not tied to an element subtype.
     */
    private String templateCodeValue;
    /**
     * Sign-in has a text and a target but no element code.
     */
    private String signInValue;
    private String signInTarget;
    /**
     * Subscribe has only its text.
     */
    private String subscribeValue;
    /**
     * Watch-now pairs its text with an element code and has no target; the code field is spelled
     * watchnowElementCode, with a lower-case n.
     */
    private String watchNowValue;
    private String watchnowElementCode;
    /**
     * The latest episode group has all three parts: text, target and element code.
     */
    private String watchLatestEpisodeValue;
    private String watchLatestEpisodeTarget;
    private String watchLatestEpisodeElementCode;
    /**
     * browseEpisode and browseEpisodes are separate groups, each with text, target and element
     * code; setting one leaves the other untouched.
     */
    private String browseEpisodeValue;
    private String browseEpisodeTarget;
    private String browseEpisodeElementCode;
    private String browseEpisodesValue;
    private String browseEpisodesTarget;
    private String browseEpisodesElementCode;
    /**
     * Watch-live, like watch-now, has only a text and an element code.
     */
    private String watchLiveValue;
    private String watchLiveElementCode;
    /**
     * Extend-expiry and the four record groups after it each have a text and a target, with no
     * element code.
     */
    private String extendExpiryValue;
    private String extendExpiryTarget;
    private String showRecordValue;
    private String showRecordTarget;
    private String stopRecordValue;
    private String stopRecordTarget;
    private String deleteRecordValue;
    private String deleteRecordTarget;
    private String upgradeRecordValue;
    private String upgradeRecordTarget;
    /**
     * Each favourite group holds a target and a text, plus a bare removeFavourite or addFavourite
     * field alongside them.
     */
    private String addFavouriteTarget;
    private String addFavouriteValue;
    private String removeFavouriteTarget;
    private String removeFavouriteValue;
    private String removeFavourite;
    private String addFavourite;
    /**
     * The trailer's target is named trailerTargetPath rather than a plain target.
     */
    private String trailerValue;
    private String trailerTargetPath;
    private String trailerElementCode;
    /**
     * Resume has a text and an element code, no target.
     */
    private String resumeValue;
    private String resumeElementCode;
    /**
     * Start-over comes in three variants: the plain one with text, target and code, and the live
     * and past ones with text and code only. All three code fields spell startover in lower case.
     */
    private String startOverValue;
    private String startOverTarget;
    private String startoverElementCode;
    private String startOverLiveValue;
    private String startoverLiveElementCode;
    private String startOverPastValue;
    private String startoverPastElementCode;
    /**
     * The labels from here on are text only, with no target or element code; the last one ends in
     * _label instead of Value.
     */
    private String expires_todayValue;
    private String availableValue;
    private String available_recordValue;
    private String streamnotavailableValue;
    private String available_soon_label;

    /**
     * Like every setter below, this stores the argument as given and returns nothing, so calls can
     * come in any order.
     */
    public void setTemplateCodeValue(String templateCodeValue) {
        this.templateCodeValue = templateCodeValue;
    }

    public void setSignInValue(String signInValue) {
        this.signInValue = signInValue;
    }

    public void setSignInTarget(String signInTarget) {
        this.signInTarget = signInTarget;
    }

    public void setSubscribeValue(String subscribeValue) {
        this.subscribeValue = subscribeValue;
    }

    public void setWatchNowValue(String watchNowValue) {
        this.watchNowValue = watchNowValue;
    }

    /**
     * The setter follows the field's lower-case n, so there is no setWatchNowElementCode.
     */
    public void setWatchnowElementCode(String watchnowElementCode) {
        this.watchnowElementCode = watchnowElementCode;
    }

    public void setWatchLatestEpisodeValue(String watchLatestEpisodeValue) {
        this.watchLatestEpisodeValue = watchLatestEpisodeValue;
    }

    public void setWatchLatestEpisodeTarget(String watchLatestEpisodeTarget) {
        this.watchLatestEpisodeTarget = watchLatestEpisodeTarget;
    }

    public void setWatchLatestEpisodeElementCode(String watchLatestEpisodeElementCode) {
        this.watchLatestEpisodeElementCode = watchLatestEpisodeElementCode;
    }

    public void setBrowseEpisodeValue(String browseEpisodeValue) {
        this.browseEpisodeValue = browseEpisodeValue;
    }

    public void setBrowseEpisodeTarget(String browseEpisodeTarget) {
        this.browseEpisodeTarget = browseEpisodeTarget;
    }

    public void setBrowseEpisodeElementCode(String browseEpisodeElementCode) {
        this.browseEpisodeElementCode = browseEpisodeElementCode;
    }

    public void setBrowseEpisodesValue(String browseEpisodesValue) {
        this.browseEpisodesValue = browseEpisodesValue;
    }

    public void setBrowseEpisodesTarget(String browseEpisodesTarget) {
        this.browseEpisodesTarget = browseEpisodesTarget;
    }

    public void setBrowseEpisodesElementCode(String browseEpisodesElementCode) {
        this.browseEpisodesElementCode = browseEpisodesElementCode;
    }

    public void setWatchLiveValue(String watchLiveValue) {
        this.watchLiveValue = watchLiveValue;
    }

    public void setWatchLiveElementCode(String watchLiveElementCode) {
        this.watchLiveElementCode = watchLiveElementCode;
    }

    public void setExtendExpiryValue(String extendExpiryValue) {
        this.extendExpiryValue = extendExpiryValue;
    }

    public void setExtendExpiryTarget(String extendExpiryTarget) {
        this.extendExpiryTarget = extendExpiryTarget;
    }

    public void setShowRecordValue(String showRecordValue) {
        this.showRecordValue = showRecordValue;
    }

    public void setShowRecordTarget(String showRecordTarget) {
        this.showRecordTarget = showRecordTarget;
    }

    public void setStopRecordValue(String stopRecordValue) {
        this.stopRecordValue = stopRecordValue;
    }

    public void setStopRecordTarget(String stopRecordTarget) {
        this.stopRecordTarget = stopRecordTarget;
    }

    public void setDeleteRecordValue(String deleteRecordValue) {
        this.deleteRecordValue = deleteRecordValue;
    }

    public void setDeleteRecordTarget(String deleteRecordTarget) {
        this.deleteRecordTarget = deleteRecordTarget;
    }

    public void setUpgradeRecordValue(String upgradeRecordValue) {
        this.upgradeRecordValue = upgradeRecordValue;
    }

    public void setUpgradeRecordTarget(String upgradeRecordTarget) {
        this.upgradeRecordTarget = upgradeRecordTarget;
    }

    public void setAddFavouriteTarget(String addFavouriteTarget) {
        this.addFavouriteTarget = addFavouriteTarget;
    }

    public void setAddFavouriteValue(String addFavouriteValue) {
        this.addFavouriteValue = addFavouriteValue;
    }

    public void setRemoveFavouriteTarget(String removeFavouriteTarget) {
        this.removeFavouriteTarget = removeFavouriteTarget;
    }

    public void setRemoveFavouriteValue(String removeFavouriteValue) {
        this.removeFavouriteValue = removeFavouriteValue;
    }

    /**
     * Sets the bare removeFavourite field, which is separate from removeFavouriteValue and
     * removeFavouriteTarget.
     */
    public void setRemoveFavourite(String removeFavourite) {
        this.removeFavourite = removeFavourite;
    }

    /**
     * Sets the bare addFavourite field, which is separate from addFavouriteValue and
     * addFavouriteTarget.
     */
    public void setAddFavourite(String addFavourite) {
        this.addFavourite = addFavourite;
    }

    public void setTrailerValue(String trailerValue) {
        this.trailerValue = trailerValue;
    }

    /**
     * The trailer's only target setter; there is no setTrailerTarget.
     */
    public void setTrailerTargetPath(String trailerTargetPath) {
        this.trailerTargetPath = trailerTargetPath;
    }

    public void setTrailerElementCode(String trailerElementCode) {
        this.trailerElementCode = trailerElementCode;
    }

    public void setResumeValue(String resumeValue) {
        this.resumeValue = resumeValue;
    }

    public void setResumeElementCode(String resumeElementCode) {
        this.resumeElementCode = resumeElementCode;
    }

    public void setStartOverValue(String startOverValue) {
        this.startOverValue = startOverValue;
    }

    public void setStartOverTarget(String startOverTarget) {
        this.startOverTarget = startOverTarget;
    }

    /**
     * Lower-case o as in the field, while the value setter above is setStartOverValue.
     */
    public void setStartoverElementCode(String startoverElementCode) {
        this.startoverElementCode = startoverElementCode;
    }

    public void setStartOverLiveValue(String startOverLiveValue) {
        this.startOverLiveValue = startOverLiveValue;
    }

    public void setStartoverLiveElementCode(String startoverLiveElementCode) {
        this.startoverLiveElementCode = startoverLiveElementCode;
    }

    public void setStartOverPastValue(String startOverPastValue) {
        this.startOverPastValue = startOverPastValue;
    }

    public void setStartoverPastElementCode(String startoverPastElementCode) {
        this.startoverPastElementCode = startoverPastElementCode;
    }

    /**
     * Underscored names carry into the setters: setExpires_todayValue, setAvailable_recordValue
     * and setAvailable_soon_label.
     */
    public void setExpires_todayValue(String expires_todayValue) {
        this.expires_todayValue = expires_todayValue;
    }

    public void setAvailableValue(String availableValue) {
        this.availableValue = availableValue;
    }

    public void setAvailable_recordValue(String available_recordValue) {
        this.available_recordValue = available_recordValue;
    }

    public void setStreamnotavailableValue(String streamnotavailableValue) {
        this.streamnotavailableValue = streamnotavailableValue;
    }

    public void setAvailable_soon_label(String available_soon_label) {
        this.available_soon_label = available_soon_label;
    }
}
