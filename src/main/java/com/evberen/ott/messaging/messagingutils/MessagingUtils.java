/*
 * One stateless static method; every call shares the compiled pattern.
 */
package com.evberen.ott.messaging.messagingutils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads verification codes out of SMS texts.
 */
public class MessagingUtils {

    private static final Pattern CODE = Pattern.compile("\\d{4,8}");

    /**
     * The code of an OTP message: the first run of 4 to 8 digits after its last '-' (or in the
     * whole text when it has none); null when there is none.
     */
    public static String getVerificationCode(String message) {
        if (message == null) {
            return null;
        }
        // "Code - 1234567890" keeps " 1234567890" and yields "12345678", its first 8 digits. A
        // text ending in '-' leaves nothing to search and gives null.
        Matcher matcher = CODE.matcher(message.substring(message.lastIndexOf('-') + 1));
        return matcher.find() ? matcher.group() : null;
    }
}
