/*
 * Makes a JioAdError of the given type through JioAdErrorFactory.createError, then stores the
 * message as its description and returns it.
 */
package com.galsavik.taltevan.adinterfaces;

public abstract class AdErrorHelper {
    public static JioAdError create(JioAdErrorFactory factory, JioAdError.JioAdErrorType errorType, String message) {
        JioAdError error = JioAdErrorFactory.createError(errorType);
        error.setErrorDescription(message);
        return error;
    }
}
