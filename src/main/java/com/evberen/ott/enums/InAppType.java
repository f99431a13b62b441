/*
 * Maps each product kind to a fixed server code through getValue(). SUBSCRIPTION's code is the
 * short "subs", not its own name.
 */
package com.evberen.ott.enums;

/**
 * The kinds of store products a package can be sold as, by the type code the server gives.
 */
public enum InAppType {
    SUBSCRIPTION("subs"),
    NONCONSUMABLE("nonconsumable"),
    CONSUMABLE("consumable");

    private final String value;

    InAppType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
