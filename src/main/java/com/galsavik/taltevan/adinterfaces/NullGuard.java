/*
 * Lets null pass and throws ClassCastException for any other value.
 */
package com.galsavik.taltevan.adinterfaces;

public abstract class NullGuard {
    public static void ensureNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
}
