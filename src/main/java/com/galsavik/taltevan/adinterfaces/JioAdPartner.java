/*
 * A plain holder of two strings, both null until set. The setters accept any value, including
 * null, and the getters return exactly what was last set.
 */
package com.galsavik.taltevan.adinterfaces;

/** The partner network a mediated ad came from: its name and the version of its SDK. */
public class JioAdPartner {
    private String partnerName;
    private String partnerSDKVersion;

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerSDKVersion() {
        return partnerSDKVersion;
    }

    public void setPartnerSDKVersion(String partnerSDKVersion) {
        this.partnerSDKVersion = partnerSDKVersion;
    }
}
