/*
 * Gson fills three parts of one response side by side: the package entries, the page's buttons and
 * a list of page data. The class only holds them; nothing here links a package entry to a page
 * entry, so any matching is up to the caller, and each part may be null.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import com.evberen.ottsdk.model.PageButtons;
import com.evberen.ottsdk.model.PageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The packages on offer, for all content or for one page.
 */
public class PackageGeneric {
    @SerializedName("packageResponse")
    @Expose
    private List<PackageResponse> packageResponse;
    @SerializedName("pageButtons")
    @Expose
    private PageButtons pageButtons;
    @SerializedName("pageData")
    @Expose
    private List<PageData> pageData;

    public List<PackageResponse> getPackageResponse() {
        return packageResponse;
    }

    public PageButtons getPageButtons() {
        return pageButtons;
    }

    public List<PageData> getPageData() {
        return pageData;
    }
}
