/*
 * Creates and registers a named Firebase app from the options the Firebase library reads from the
 * app's bundled resources, plus a sender id from the caller. initialize checks those values, logs
 * and skips when one is empty, and otherwise keeps the created app in firebaseApp. Each getter
 * reloads the options from resources and turns a null value or any exception into an empty string.
 */
package app.firebase;

import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.miretix.mireTix;

public final class FirebaseInitializer {
    /**
     * Holds the registered app; it stays null until an initialize call passes the checks.
     */
    public FirebaseApp firebaseApp;

    public final void initialize(String senderId) {
        // Later calls return once an app exists, because registering a second app named "MIRETIX"
        // would throw.
        if (firebaseApp != null) {
            return;
        }
        String projectId = getProjectId();
        // Project id, API key and sender id must all be present to create the app
        if ("".equals(projectId) || "".equals(getProjectId()) || "".equals(getAPIKey()) || "".equals(senderId)) {
            // Nothing is thrown and firebaseApp stays null, so a later call tries again.
            Log.v("mireTix", "missing google-service.json file");

        } else {
            FirebaseOptions.Builder builder = new FirebaseOptions.Builder()
                    .setGcmSenderId(senderId)
                    .setApplicationId(getAPPID())
                    .setApiKey(getAPIKey())
                    .setProjectId(getProjectId());
            FirebaseOptions options = builder.build();
            // Registered under its own name, so it sits beside any default Firebase app rather
            // than replacing it.
            firebaseApp = FirebaseApp.initializeApp(mireTix.appContext, options, "MIRETIX");
            DebugLog.log("FireBase Name", firebaseApp.getName());
        }
    }
    /**
     * Static, so callers can test for a usable configuration without an instance.
     */
    public static String getProjectId() {
        try {
            String projectId = FirebaseOptions.fromResource(mireTix.appContext).getProjectId();
            if (projectId != null) {
                return projectId;
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
    private String getAPPID() {
        try {
            String id = FirebaseOptions.fromResource(mireTix.appContext).getApplicationId();
            if (id != null) {
                return id;
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
    private String getAPIKey() {
        try {
            String apiKey = FirebaseOptions.fromResource(mireTix.appContext).getApiKey();
            if (apiKey != null) {
                return apiKey;
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
}
