/*
 * Pairs each OTP purpose with the lower-case context string that getValue() returns. The strings
 * differ from the names: FORGOT_PWD gives "forgot_password" and SIGNIN_OTP gives "signin".
 */
package com.evberen.ott.enums;

/**
 * Why an OTP is asked for; the value is the context sent with it.
 */
public enum OTPType {
    LOGIN_OTP("login"),
    SIGNUP_OTP("signup"),
    VERIFY_MOBILE("verify_mobile"),
    FORGOT_PWD("forgot_password"),
    VERIFY_EMAIL("verify_email"),
    CHANGE_EMAIL("change_email"),
    NEW_MOBILE("new_mobile"),
    SIGNIN_OTP("signin");

    private final String value;

    OTPType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
