/*
 * Sets up the device so the Play Store is installed, is named as the app's installer and answers
 * the install referrer bind with fixed details. It then registers a viewer by mobile number. Two
 * app starts must send exactly one referrer record for that viewer, counted against what the
 * backend had already recorded from earlier tests. The viewer is logged out at the end.
 */
package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import ottbackend.OttBackend;

/** The install referrer the Play Store kept for the app, submitted for the signed-in viewer. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerHelperTest {
    private static final String PLAY_STORE = "com.android.vending";
    private static OttBackend backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = SdkTestSupport.backend();
    }

    /** A device whose Play Store installed the app from a referrer and answers for it. */
    private static void installedByThePlayStore(Application app, String referrer) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = PLAY_STORE;
        store.versionCode = 90000000;
        packages.installPackage(store);
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), PLAY_STORE);
        ComponentName service = new ComponentName(PLAY_STORE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        packages.addServiceIfNotPresent(service);
        // The service must resolve for the bind action, or binding to it would find nothing.
        packages.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // as on a device, unbinding doesn't report the service as disconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Binding to that component hands out this stub, whose only override answers every request
        // with the referrer and two timestamps, 100 and 160.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                details.putLong("referrer_click_timestamp_server_seconds", 100);
                details.putLong("install_begin_timestamp_server_seconds", 160);
                return details;
            }
        });
    }

    @Test
    public void theStartSubmitsTheReferrerOnceForTheSignedInViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installedByThePlayStore(app, "utm_source=partner");
        OttSDK sdk = AccountTestSupport.initSdk();
        // A ten-digit number that is new on each run: nanoTime mod 10^9 is added to 9000000000, so
        // a remainder of 123456789 gives 9123456789.
        String mobile = String.valueOf(9000000000L + System.nanoTime() % 1000000000L);
        AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2("", mobile, "secret1", "secret1", "", false, cb));
        // The backend keeps records across tests, so only the growth from this point is checked.
        int before = backend.recorded("referrer").size();

        StartApp.start(null);
        // The second start must not submit again, so the count grows by one only.
        StartApp.start(null);

        List<JsonObject> sent = backend.recorded("referrer");
        assertEquals(before + 1, sent.size());
        assertEquals(mobile, sent.get(before).get("mobileNo").getAsString());
        // The referrer followed by the click and install times from the bundle:
        // utm_source=partner, 100 and 160, joined with semicolons.
        assertEquals("utm_source=partner;referrer_click_time=100;app_install_time=160", sent.get(before).get("referrerValue").getAsString());
        // later app starts begin signed out
        AccountTestSupport.<String>call(cb -> sdk.getUserManager().logout(cb));
    }
}
