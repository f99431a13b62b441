package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A package offer the app shows in a dialog.
 */
public class PackagesV2 {
}
