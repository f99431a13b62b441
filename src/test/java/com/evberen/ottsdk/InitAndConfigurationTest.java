/*
 * Checks what OttSDK.init stores and serves: the API host, the session and configuration, location
 * and country data, and how errors from the server or the network reach callbacks. Every test
 * inits the SDK against the shared local backend through SdkTestSupport. Tests that change the
 * session or the API host call resetClient before their next request.
 */
package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.rest.network.ResponseHandler;
import com.evberen.ottsdk.rest.network.RestAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitAndConfigurationTest {
    /**
     * The backend's base URL; it is the value init is expected to store as the API host.
     */
    private String backendUrl;

    @Before
    public void setUp() throws Exception {
        // backend() starts the server only on its first call, so every test here sees the same
        // URL.
        backendUrl = SdkTestSupport.backend().baseUrl();
    }
    @Test
    public void initKeepsInitDataSessionAndConfiguration() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        PreferenceManager preferences = sdk.getPreferenceManager();
        // The API host matches the backend because backend() sets the ott.base.url property before
        // init runs.
        assertEquals(backendUrl, preferences.getAppInitialData().getApi());
        assertNotNull(preferences.getSessionId());
        assertEquals("ott", preferences.getTenantCode());

        AppManager appManager = sdk.getApplicationManager();
        // Configuration values arrive as strings, so the signup flag is compared with "true"
        // rather than a boolean.
        assertEquals("true", appManager.getAppConfigurations().getShowSignup());
        assertEquals("home", appManager.getMenuList().get(0).getCode());
        assertEquals(3, appManager.getContentLanguages().size());
        // The profile limit is also a string, read through the nested system-features data.
        assertEquals("5", preferences.getSystemFeaturesData().getSystemFeatures().getUserprofiles().getFields().getMaxProfileLimit());
        assertEquals(Integer.valueOf(4000), preferences.getVideoQualitySettings().get(0).getMaxBitRate());

        // What init kept is what a new instance reads, without a request.
        OttSDK again = OttSDK.getNewInstance(RuntimeEnvironment.getApplication(), Device.MOBILE);
        // The second instance reads the session that init stored, without making a request.
        assertEquals(preferences.getSessionId(), again.getPreferenceManager().getSessionId());
        // getInstance still returns the instance from init, not the one made by getNewInstance.
        assertSame(sdk, OttSDK.getInstance());
    }

    @Test
    public void locationAndCountriesComeFromTheBackend() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        PreferenceManager preferences = sdk.getPreferenceManager();
        // The preferences asserted next include client version "25", which is the version string
        // initSdk passes to init.
        SdkTestSupport.Result<LocationInfo> location = SdkTestSupport.call(cb -> sdk.getApplicationManager()
                .getLocationInfo(preferences.getTenantCode(), preferences.getProductCode(), "android", cb));
        assertEquals("127.0.0.1", location.value.getIpInfo().getTrueIP());
        assertEquals("25", preferences.getClientInfo().getVersionNumber());
        assertEquals("IN", preferences.getIpInfo().getCountryCode());

        SdkTestSupport.Result<List<Country>> countries = SdkTestSupport.call(cb -> sdk.getApplicationManager().getCountriesList(cb));
        assertEquals("91", countries.value.get(0).getIsdCode());
    }

    @Test
    public void serverErrorsReachTheCallback() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        // no carrier header on this network
        SdkTestSupport.Result<String> msisdn = SdkTestSupport.call(cb -> sdk.getApplicationManager().getMsisdnFromHeader(cb));
        // With no carrier header, the SDK reports failure with code -1001 through onFailure.
        assertEquals(Integer.valueOf(-1001), msisdn.error.getCode());

        // a session the server does not know
        sdk.getPreferenceManager().setSessionId("stale");
        // The client is reset after the session changes, so the next request runs with the stale
        // session.
        RestAdapter.getInstance(RuntimeEnvironment.getApplication()).resetClient();
        SdkTestSupport.Result<JSONObject> config = SdkTestSupport.call(cb -> sdk.getApplicationManager().getConfigurationData(null, cb));
        // Both the server's code and its message reach the callback's Error as the server sent
        // them.
        assertEquals(Integer.valueOf(401), config.error.getCode());
        assertEquals("Invalid session", config.error.getMessage());
    }

    @Test
    public void unreachableServerGivesANetworkError() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        int closedPort;
        // Binding to port 0 picks a free port. The socket is closed at once, so nothing is
        // listening there when the request is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Gson builds an AppInitialData whose only field set is api.
        AppInitialData unreachable = new com.google.gson.Gson().fromJson(
                "{\"api\":\"http://127.0.0.1:" + closedPort + "/\"}", AppInitialData.class);
        sdk.getPreferenceManager().setAppInitialData(unreachable);
        RestAdapter.getInstance(RuntimeEnvironment.getApplication()).resetClient();
        SdkTestSupport.Result<List<Country>> countries = SdkTestSupport.call(cb -> sdk.getApplicationManager().getCountriesList(cb));
        assertEquals(Integer.valueOf(ResponseHandler.NETWORK_ERROR), countries.error.getCode());
        // The network failure is still delivered on the main looper, just as successful answers
        // are.
        assertTrue(countries.onMainThread);
    }
}
