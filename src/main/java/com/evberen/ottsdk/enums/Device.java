/*
 * One device kind, MOBILE, whose value init and generateNewSession send as the device.
 */
package com.evberen.ottsdk.enums;

/**
 * The kind of device the SDK runs on; its value is the device id the server knows it by.
 */
public enum Device {
    MOBILE("5");

    private final String value;

    Device(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
