/*
 * Builds the SDK object and runs its start-up. init makes a fresh object and fetches the init data
 * through the base Retrofit client. It keeps the session, codes and device id in the
 * PreferenceManager, rebuilds the REST clients, then asks AppManager for the configuration.
 * Progress is reported as 0, 0.5 and 1 along that path, and getInstance returns null, or an
 * earlier object, until both requests succeed. The constructor gives all managers of one object
 * the same RestAdapter and PreferenceManager.
 */
package com.evberen.ottsdk;

import android.content.Context;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.rest.network.InitService;
import com.evberen.ottsdk.rest.network.ResponseHandler;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * The SDK's entry point. init fetches the init data (the base URLs of the services and a
 * session), then the configuration, keeps both, and only then makes the instance current.
 */
public class OttSDK {
    private static final String TAG = "OttSDK";

    /**
     * Public, but only init writes it, and it does so on success; getInstance reads the same
     * field.
     */
    public static OttSDK sInstance;

    private final Device device;
    private final PreferenceManager preferenceManager;
    private final RestAdapter restAdapter;
    private final AppManager applicationManager;
    private final UserManager userManager;
    private final MediaCatalogManager mediaManager;
    private final PaymentManager paymentManager;

    public interface OttSDKCallback<T> {
        void onSuccess(T response);

        void onProgressChanged(double progress);

        void onFailure(Error error);
    }

    private OttSDK(Context context, Device device) {
        // Falls back to the given context when getApplicationContext returns null. Otherwise the
        // preferences and the adapter are built on the application context, not on the caller's.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.device = device;
        preferenceManager = new PreferenceManager(appContext);
        restAdapter = RestAdapter.getInstance(appContext);
        restAdapter.setPreferenceManager(preferenceManager);
        applicationManager = new AppManager(restAdapter, preferenceManager);
        userManager = new UserManager(restAdapter, preferenceManager);
        mediaManager = new MediaCatalogManager(restAdapter, preferenceManager);
        paymentManager = new PaymentManager(restAdapter);
    }

    public static void init(Context context, Device device, String tenantVersion, String tenantBuildType,
                            final OttSDKCallback<String> callback) {
        final OttSDK sdk = new OttSDK(context, device);
        final PreferenceManager preferences = sdk.preferenceManager;
        callback.onProgressChanged(0);
        // The init request goes through getRetrofit. The managers use the per-service clients,
        // which resetClient rebuilds after this answer.
        InitService service = sdk.restAdapter.getRetrofit().create(InitService.class);
        ResponseHandler.enqueue(service.getInitData(tenantVersion, device.getValue(), tenantBuildType,
                preferences.getDeviceUniqueId()), new ResponseHandler() {
            @Override
            protected void onResult(JsonElement response) {
                JsonObject init = response.getAsJsonObject();
                // initData is parsed into AppInitialData; when that member is missing, Gson gives
                // null, and PreferenceManager stores null as a removed key.
                preferences.setAppInitialData(new Gson().fromJson(init.get("initData"), AppInitialData.class));
                preferences.setSessionId(stringOf(init, "sessionId"));
                preferences.setTenantCode(stringOf(init, "tenantCode"));
                preferences.setProductCode(stringOf(init, "productCode"));
                // A missing deviceId is stored as 0, the same value getYuppDeviceId returns when
                // nothing is kept.
                preferences.setYuppDeviceId(init.has("deviceId") ? init.get("deviceId").getAsInt() : 0);
                // Must run after the session and init data are stored and before the configuration
                // request below, so that request goes out through the rebuilt clients.
                sdk.restAdapter.resetClient();
                callback.onProgressChanged(0.5);
                // AppManager stores the configuration in preferences before it calls back, so by
                // the time onSuccess runs, the getters without a callback can read it.
                sdk.applicationManager.getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject configuration) {
                        sInstance = sdk;
                        callback.onProgressChanged(1);
                        callback.onSuccess(preferences.getSessionId());
                    }

                    @Override
                    public void onFailure(Error error) {
                        // The init data and session stay stored even though init fails here, and
                        // sInstance is left as it was.
                        callback.onFailure(error);
                    }
                });
            }

            @Override
            protected void onError(Error error) {
                OttLog.error(TAG, "init failed: " + error);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Returns null when the key is absent or holds JSON null, so a missing value clears the stored
     * string instead of throwing.
     */
    private static String stringOf(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    /**
     * Null until an init in this process has completed both of its requests.
     */
    public static OttSDK getInstance() {
        return sInstance;
    }

    /**
     * A new SDK object over what an earlier init kept; it makes no request.
     */
    public static OttSDK getNewInstance(Context context, Device device) {
        // Builds its own PreferenceManager, whose initial-launch flag reads false once init data
        // has been kept.
        return new OttSDK(context, device);
    }

    public static void setLogEnabled(boolean enabled) {
        OttLog.setEnabled(enabled);
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public AppManager getApplicationManager() {
        return applicationManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public MediaCatalogManager getMediaManager() {
        return mediaManager;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    /**
     * Asks the server for a new session and keeps it; the clients are rebuilt to send it.
     */
    public void generateNewSession(final OttSDKCallback callback) {
        // Only onSuccess and onFailure are called here; progress is never reported.
        InitService service = restAdapter.getRetrofit().create(InitService.class);
        ResponseHandler.enqueue(service.generateNewSession(preferenceManager.getDeviceUniqueId(), device.getValue()),
                new ResponseHandler() {
                    @Override
                    protected void onResult(JsonElement response) {
                        // The session is stored before resetClient so the rebuilt clients pick it
                        // up. The callback then gets what was stored, which is null if the answer
                        // had no sessionId.
                        preferenceManager.setSessionId(stringOf(response.getAsJsonObject(), "sessionId"));
                        restAdapter.resetClient();
                        callback.onSuccess(preferenceManager.getSessionId());
                    }

                    @Override
                    protected void onError(Error error) {
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * Same call as MediaCatalogManager.cancelAll, both made on the one adapter that this object's
     * managers share.
     */
    public void cancelAllRequests() {
        restAdapter.cancelAll();
    }
}
