/*
 * Fetches application data over the REST clients and keeps what later code reads without a
 * request. getConfigurationData parses one response twice, into ConfigurationData and
 * SystemFeaturesData, and stores both with the time. Then it hands back an org.json copy. The four
 * list getters read only the stored ConfigurationData and return null until a fetch has succeeded.
 * getLocationInfo stores the location and passes the true client IP to the RestAdapter, while the
 * country and header lookups store nothing.
 */
package com.evberen.ottsdk.managers.Application;

import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.ConfigurationData;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.SystemFeaturesData;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.rest.network.AppService;
import com.evberen.ottsdk.rest.network.HeaderService;
import com.evberen.ottsdk.rest.network.LocationService;
import com.evberen.ottsdk.rest.network.ResponseHandler;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The application's configuration, location and country data. The fetched configuration is kept
 * in the PreferenceManager, and the getters without a callback read what was kept.
 */
public class AppManager {
    private final RestAdapter restAdapter;
    private final PreferenceManager preferenceManager;
    private final Gson gson = new Gson();

    public interface AppManagerCallback<T> {
        void onSuccess(T response);

        void onFailure(Error error);
    }

    public AppManager(RestAdapter restAdapter, PreferenceManager preferenceManager) {
        this.restAdapter = restAdapter;
        this.preferenceManager = preferenceManager;
    }

    /**
     * Null when no configuration has been stored yet, and the same holds for the three getters
     * below.
     */
    public Configs getAppConfigurations() {
        ConfigurationData data = preferenceManager.getConfigurationData();
        return data == null ? null : data.getConfigs();
    }

    public List<Menu> getMenuList() {
        ConfigurationData data = preferenceManager.getConfigurationData();
        return data == null ? null : data.getMenus();
    }

    public List<Networks> getNetworkList() {
        ConfigurationData data = preferenceManager.getConfigurationData();
        return data == null ? null : data.getNetworks();
    }

    public List<ContentLanguage> getContentLanguages() {
        ConfigurationData data = preferenceManager.getConfigurationData();
        return data == null ? null : data.getContentLanguages();
    }

    /**
     * Fetches the configuration, keeps it (configs, menus, networks, languages, video qualities and
     * the system features) and hands back the raw configuration.
     */
    public void getConfigurationData(String fields, final AppManagerCallback<JSONObject> callback) {
        // The service is created from the API client on every call rather than held in a field.
        AppService service = restAdapter.getApiClient().create(AppService.class);
        ResponseHandler.enqueue(service.getConfigurationData(fields), new ResponseHandler() {
            @Override
            protected void onResult(JsonElement response) {
                // Both models read the same top-level JSON, and Gson gives each one only the
                // members it declares.
                preferenceManager.setConfigurationData(gson.fromJson(response, ConfigurationData.class));
                preferenceManager.setSystemFeaturesData(gson.fromJson(response, SystemFeaturesData.class));
                // The time recorded is when the answer arrives, not when the request was sent.
                preferenceManager.setConfigRequestTimeinMillis(System.currentTimeMillis());
                // Storage happens before this conversion, so even when the copy fails, the parsed
                // configuration stays kept.
                try {
                    callback.onSuccess(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    // A JSONException is reported with NETWORK_ERROR as its code and the parser's
                    // message.
                    callback.onFailure(new Error(ResponseHandler.NETWORK_ERROR, e.getMessage()));
                }
            }

            @Override
            protected void onError(Error error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * tenantCode, product and client are passed to the location service unchanged, and the result
     * is stored even when it is null.
     */
    public void getLocationInfo(String tenantCode, String product, String client, final AppManagerCallback<LocationInfo> callback) {
        LocationService service = restAdapter.getLocationClient().create(LocationService.class);
        ResponseHandler.enqueue(service.getLocationInfo(tenantCode, product, client), new ResponseHandler() {
            @Override
            protected void onResult(JsonElement response) {
                LocationInfo locationInfo = gson.fromJson(response, LocationInfo.class);
                preferenceManager.setLocationInfo(locationInfo);
                // The IP is passed on only when the answer has IP info; otherwise the adapter
                // keeps whatever it had.
                if (locationInfo != null && locationInfo.getIpInfo() != null) {
                    restAdapter.setTrueClientIP(locationInfo.getIpInfo().getTrueIP());
                }
                callback.onSuccess(locationInfo);
            }

            @Override
            protected void onError(Error error) {
                callback.onFailure(error);
            }
        });
    }

    public void getCountriesList(final AppManagerCallback<List<Country>> callback) {
        AppService service = restAdapter.getApiClient().create(AppService.class);
        ResponseHandler.enqueue(service.getCountriesList(), new ResponseHandler() {
            @Override
            protected void onResult(JsonElement response) {
                // The answer is parsed as a JSON array of Country, and nothing is kept.
                callback.onSuccess(gson.fromJson(response, new TypeToken<List<Country>>() { }.getType()));
            }

            @Override
            protected void onError(Error error) {
                callback.onFailure(error);
            }
        });
    }

    public void getMsisdnFromHeader(final AppManagerCallback<String> callback) {
        HeaderService service = restAdapter.getHeaderClient().create(HeaderService.class);
        ResponseHandler.enqueue(service.getMsisdnFromHeader(), new ResponseHandler() {
            @Override
            protected void onResult(JsonElement response) {
                // A missing or JSON null answer gives null rather than an exception; otherwise the
                // value is read with getAsString.
                callback.onSuccess(response == null || response.isJsonNull() ? null : response.getAsString());
            }

            @Override
            protected void onError(Error error) {
                callback.onFailure(error);
            }
        });
    }
}
