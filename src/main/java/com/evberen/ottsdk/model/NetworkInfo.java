package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A partner network entry of a deep link.
 */
public class NetworkInfo {
}
