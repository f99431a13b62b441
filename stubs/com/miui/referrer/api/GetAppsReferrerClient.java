/*
 * Stand-in for the install-referrer client of Xiaomi's GetApps store (a device service, not served
 * by a registry). This device has no GetApps store, so the connection never becomes ready: setup
 * finishes at once with a code other than 0 (ready) and no referrer is given.
 */
package com.miui.referrer.api;

import android.content.Context;

public class GetAppsReferrerClient {
    /** The setup code for a store that is not on the device. */
    static final int SERVICE_UNAVAILABLE = 1;

    public static final Companion Companion = new Companion();

    private GetAppsReferrerClient() {
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("GetApps referrer service is not connected");
    }

    public void endConnection() {
    }

    public static final class Companion {
        /**
         * The context is ignored here, while the real client needs it to bind to the store's
         * service.
         */
        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }
}
