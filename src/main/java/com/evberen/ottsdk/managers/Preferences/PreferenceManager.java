/*
 * Every value lives in one private SharedPreferences file. Strings, ints, longs and booleans are
 * stored directly, and objects go through Gson in read and write. All writes use apply, so they
 * take effect in memory at once and reach disk in the background. read treats a missing or empty
 * string as no object, which is how setLoggedInUser with an empty string makes getLoggedUser
 * return null. initialLaunch is fixed in the constructor, before init stores anything, so it
 * describes the file as it was when this object was built.
 */
package com.evberen.ottsdk.managers.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.ConfigurationData;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.SystemFeaturesData;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.VideoQualitySetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * What the SDK keeps between launches, on SharedPreferences: init data, session, device id,
 * the signed-in user, configuration, location and the user's language and filter choices.
 * Objects are kept as JSON and read back on each call, except the configuration data, which is
 * also held in memory so that changes made to it are seen until the next refresh.
 */
public class PreferenceManager {
    /**
     * Every key below lives in this one file, so renaming the file or a key loses what earlier
     * launches kept.
     */
    private static final String PREFS_NAME = "ott_sdk_prefs";
    private static final String APP_INITIAL_DATA = "app_initial_data";
    private static final String SESSION_ID = "session_id";
    private static final String TENANT_CODE = "tenant_code";
    private static final String PRODUCT_CODE = "product_code";
    private static final String DEVICE_UNIQUE_ID = "device_unique_id";
    private static final String YUPP_DEVICE_ID = "yupp_device_id";
    private static final String LOGGED_USER = "logged_user";
    private static final String LOCATION_INFO = "location_info";
    private static final String CONFIGURATION_DATA = "configuration_data";
    private static final String SYSTEM_FEATURES = "system_features";
    private static final String PREFERED_LANGUAGES = "prefered_languages";
    private static final String PREFERED_MULTI_LANGUAGES = "prefered_multi_languages";
    private static final String DISPLAY_LANGUAGE = "display_language";
    private static final String FILTERS_LIST = "filters_list";
    /**
     * A prefix only: the screen number is appended, so screen 2 uses guide_screen_status_2.
     */
    private static final String GUIDE_SCREEN_STATUS = "guide_screen_status_";
    private static final String CONFIG_REQUEST_TIME = "config_request_time";
    private static final String COUNTRY_ISD_CODE = "country_isd_code";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    /**
     * In-memory copy of the stored configuration. getConfigurationData fills it lazily, and
     * setConfigurationData replaces it.
     */
    private ConfigurationData configurationData;
    private boolean initialLaunch;

    public PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Checked before anything is written, so it is true only when no earlier launch stored
        // init data; an object built after init has run reads false.
        initialLaunch = !preferences.contains(APP_INITIAL_DATA);
    }

    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // Null for a missing key and also for an empty string, so an empty value acts as a cleared
        // one.
        return json == null || json.isEmpty() ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        // A null value is stored as a null string, which SharedPreferences treats as removing the
        // key.
        preferences.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public AppInitialData getAppInitialData() {
        return read(APP_INITIAL_DATA, AppInitialData.class);
    }

    public void setAppInitialData(AppInitialData appInitialData) {
        write(APP_INITIAL_DATA, appInitialData);
    }

    public String getSessionId() {
        return preferences.getString(SESSION_ID, null);
    }

    public void setSessionId(String sessionId) {
        putString(SESSION_ID, sessionId);
    }

    public String getTenantCode() {
        return preferences.getString(TENANT_CODE, null);
    }

    public void setTenantCode(String tenantCode) {
        putString(TENANT_CODE, tenantCode);
    }

    public String getProductCode() {
        return preferences.getString(PRODUCT_CODE, null);
    }

    public void setProductCode(String productCode) {
        putString(PRODUCT_CODE, productCode);
    }

    /**
     * The box id this install sends with every request: made once, then kept.
     */
    public String getDeviceUniqueId() {
        String id = preferences.getString(DEVICE_UNIQUE_ID, null);
        // The first call makes a random UUID and stores it; later calls, and later launches,
        // return the same text.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_UNIQUE_ID, id).apply();
        }
        return id;
    }

    /**
     * The id the server gave this device at init.
     */
    public int getYuppDeviceId() {
        // 0 when init has not stored an id or the init answer had no deviceId.
        return preferences.getInt(YUPP_DEVICE_ID, 0);
    }

    public void setYuppDeviceId(int deviceId) {
        preferences.edit().putInt(YUPP_DEVICE_ID, deviceId).apply();
    }

    /**
     * True when this launch's init found no init data kept from an earlier launch.
     */
    public boolean getInitialLaunch() {
        return initialLaunch;
    }

    public User getLoggedUser() {
        return read(LOGGED_USER, User.class);
    }

    /** The signed-in user as the server sent it, or null or "" when no one is signed in. */
    public String getLoggedUserJson() {
        // Returned raw, without the empty-string check that read applies.
        return preferences.getString(LOGGED_USER, null);
    }

    /**
     * Keeps the signed-in user given as JSON; an empty string signs the user out.
     */
    public void setLoggedInUser(String userJson) {
        putString(LOGGED_USER, userJson);
    }

    public LocationInfo getLocationInfo() {
        return read(LOCATION_INFO, LocationInfo.class);
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        write(LOCATION_INFO, locationInfo);
    }

    /**
     * Reads and parses the stored location on every call, and gives null when none is stored.
     */
    public LocationInfo.IpInfo getIpInfo() {
        LocationInfo locationInfo = getLocationInfo();
        return locationInfo == null ? null : locationInfo.getIpInfo();
    }

    public LocationInfo.ClientInfo getClientInfo() {
        LocationInfo locationInfo = getLocationInfo();
        return locationInfo == null ? null : locationInfo.getClientInfo();
    }

    public ConfigurationData getConfigurationData() {
        // Loaded from storage only while the in-memory copy is null, so a missing or empty stored
        // value is looked for again on the next call.
        if (configurationData == null) {
            configurationData = read(CONFIGURATION_DATA, ConfigurationData.class);
        }
        return configurationData;
    }

    public void setConfigurationData(ConfigurationData data) {
        // The memory copy is updated first, so getConfigurationData sees the new object at once;
        // passing null clears both copies.
        configurationData = data;
        write(CONFIGURATION_DATA, data);
    }

    public SystemFeaturesData getSystemFeaturesData() {
        return read(SYSTEM_FEATURES, SystemFeaturesData.class);
    }

    public void setSystemFeaturesData(SystemFeaturesData data) {
        write(SYSTEM_FEATURES, data);
    }

    public List<VideoQualitySetting> getVideoQualitySettings() {
        ConfigurationData data = getConfigurationData();
        // Taken from the configuration data rather than a key of its own, so it is null until a
        // configuration is stored.
        return data == null ? null : data.getVideoQualitySettings();
    }

    public String getPreferedeLanguages() {
        return preferences.getString(PREFERED_LANGUAGES, null);
    }

    public void setPreferedLanguages(String languages) {
        putString(PREFERED_LANGUAGES, languages);
    }

    public String getPreferedMultiLanguages() {
        return preferences.getString(PREFERED_MULTI_LANGUAGES, null);
    }

    public void setPreferedMultiLanguages(String languages) {
        putString(PREFERED_MULTI_LANGUAGES, languages);
    }

    public String getDisplayLanguage() {
        return preferences.getString(DISPLAY_LANGUAGE, null);
    }

    public void setDisplayLanguage(String language) {
        putString(DISPLAY_LANGUAGE, language);
    }

    public HashMap<String, List<Filter.FilterItem>> getFiltersList() {
        String json = preferences.getString(FILTERS_LIST, null);
        // Unlike read, only a missing key gives null, and the TypeToken keeps the map's key and
        // list types.
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<HashMap<String, List<Filter.FilterItem>>>() { }.getType());
    }

    public void setFiltersList(HashMap<String, List<Filter.FilterItem>> filters) {
        write(FILTERS_LIST, filters);
    }

    public boolean getGuideScreenStatus(int screen) {
        // False for a screen that was never marked.
        return preferences.getBoolean(GUIDE_SCREEN_STATUS + screen, false);
    }

    public void setGuideScreenStatus(int screen, boolean shown) {
        preferences.edit().putBoolean(GUIDE_SCREEN_STATUS + screen, shown).apply();
    }

    /**
     * Milliseconds since the epoch, as AppManager passes System.currentTimeMillis when a
     * configuration answer arrives.
     */
    public void setConfigRequestTimeinMillis(long time) {
        preferences.edit().putLong(CONFIG_REQUEST_TIME, time).apply();
    }

    public void setCountryIsdCode(String isdCode) {
        putString(COUNTRY_ISD_CODE, isdCode);
    }
}
