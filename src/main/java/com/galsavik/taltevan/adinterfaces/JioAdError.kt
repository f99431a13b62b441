/*
 * Wraps a JioAdErrorType, whose three-digit code string and title are fixed per constant, together
 * with a mutable description that starts out as the title. The constructor is private, so
 * instances come only from the companion's factories. Every factory returns a fresh object, so
 * changing one error's description never affects another. toString joins the code and the
 * description: createError(ERROR_NOFILL) prints "JioAdError(202: No fill)", and with the
 * description "timeout" it prints "JioAdError(202: timeout)".
 */
package com.galsavik.taltevan.adinterfaces

/**
 * An ad error: its type (code and title) and a description of what happened.
 */
class JioAdError private constructor(val errorType: JioAdErrorType) {

    /**
     * Internal, so code outside this module reads and changes it only through getErrorDescription
     * and setErrorDescription.
     */
    internal var errorDescription: String? = errorType.errorTitle

    /**
     * Accepts null, which also removes the title; toString then shows "null" as the description.
     */
    fun setErrorDescription(description: String?) {
        errorDescription = description
    }

    fun getErrorDescription(): String? = errorDescription

    /**
     * Delegates to the type, because the code field is private to the enum.
     */
    fun getErrorCode(): String = errorType.getErrorCode()

    override fun toString(): String = "JioAdError(${errorType.getErrorCode()}: $errorDescription)"

    /**
     * Codes 1xx are raised by the SDK itself, 2xx by ad delivery (network, server, no fill), 3xx
     * by the publisher's setup or the server's limits.
     */
    enum class JioAdErrorType(private val code: String, val errorTitle: String) {
        ERROR_MANDATORY_PARAM_MISSING("101", "Mandatory parameter missing"),
        ERROR_INVALID_AD_REQUEST_PARAMETERS("102", "Invalid ad request parameters"),
        ERROR_CACHE_AD("103", "Cached ad not available"),
        ERROR_IN_MEDIATION("104", "Error in mediation"),
        ERROR_NETWORK_ERROR("201", "Network error"),
        ERROR_NOFILL("202", "No fill"),
        ERROR_REQUEST_BLOCKED("203", "Ad request blocked"),
        ERROR_ADSPOT_NOT_LINKED("301", "Ad spot not linked"),
        ERROR_AD_SPOT_DOES_NOT_EXIST("302", "Ad spot does not exist"),
        ERROR_RESTRICTED_API("303", "Restricted API"),
        ERROR_OS_INVALID("304", "Invalid OS"),
        ERROR_UA_INVALID("305", "Invalid user agent"),
        ERROR_INVALID_RESTRICTED_ORIGIN_REQUEST("306", "Invalid restricted origin request"),
        ERROR_MINUTE_CLICK_LIMIT_REACHED("311", "Minute click limit reached"),
        ERROR_HOUR_CLICK_LIMIT_REACHED("312", "Hour click limit reached"),
        ERROR_DAILY_CLICK_LIMIT_REACHED("313", "Daily click limit reached"),
        ERROR_LIFETIME_CLICK_LIMIT_REACHED("314", "Lifetime click limit reached"),
        ERROR_MINUTE_IMPRESSION_LIMIT_REACHED("321", "Minute impression limit reached"),
        ERROR_HOUR_IMPRESSION_LIMIT_REACHED("322", "Hour impression limit reached"),
        ERROR_DAILY_IMPRESSION_LIMIT_REACHED("323", "Daily impression limit reached"),
        ERROR_LIFETIME_IMPRESSION_LIMIT_REACHED("324", "Lifetime impression limit reached"),
        ERROR_MINUTE_VIEW_LIMIT_REACHED("331", "Minute view limit reached"),
        ERROR_HOUR_VIEW_LIMIT_REACHED("332", "Hour view limit reached"),
        ERROR_DAILY_VIEW_LIMIT_REACHED("333", "Daily view limit reached"),
        ERROR_LIFETIME_VIEW_LIMIT_REACHED("334", "Lifetime view limit reached");

        fun getErrorCode(): String = code
    }

    /**
     * Every name makes a new error of the type, described by the message when one is given, else
     * by the type's title.
     */
    companion object {
        @JvmStatic
        @JvmOverloads
        fun createError(type: JioAdErrorType, description: String? = null): JioAdError {
            val error = JioAdError(type)
            if (description != null) error.errorDescription = description
            return error
        }

        @JvmStatic
        fun create(type: JioAdErrorType): JioAdError = createError(type)

        @JvmStatic
        fun createJioAdError(type: JioAdErrorType): JioAdError = createError(type)

        @JvmStatic
        fun getJioAdError(type: JioAdErrorType): JioAdError = createError(type)
    }
}
