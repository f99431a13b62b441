// Stands in for Firebase Crashlytics (not served): crash reporting is a Google service that can't be
// had here. It keeps the collection switch and the user id the app sets, and logs them.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stores and logs both settings; unlike Crashlytics, it never sends any reports.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled;
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.d("FirebaseCrashlytics", "collection enabled: " + enabled);
    }

    public void setUserId(String id) {
        userId = id;
        Log.d("FirebaseCrashlytics", "user id: " + id);
    }
}
