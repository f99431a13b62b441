/*
 * Stand-in for the referrer details of Xiaomi's GetApps store client; the stand-in client never
 * hands one out (see GetAppsReferrerClient).
 */
package com.miui.referrer.api;

public abstract class GetAppsReferrerDetails {
    public abstract String getInstallReferrer();

    public abstract String getInstallVersion();

    public abstract long getReferrerClickTimestampSeconds();

    public abstract long getReferrerClickTimestampServerSeconds();

    public abstract long getInstallBeginTimestampSeconds();

    public abstract long getInstallBeginTimestampServerSeconds();
}
