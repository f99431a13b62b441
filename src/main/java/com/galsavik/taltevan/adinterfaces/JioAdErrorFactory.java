/*
 * Passes an explicit null description, so each error starts with its type's title.
 */
package com.galsavik.taltevan.adinterfaces;

/**
 * Makes ad errors for the SDK's Java classes.
 */
public abstract class JioAdErrorFactory {
    public static JioAdError createError(JioAdError.JioAdErrorType type) {
        return JioAdError.createError(type, null);
    }
}
