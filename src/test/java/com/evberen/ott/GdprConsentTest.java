/*
 * Resets the static shown flag, starts the app and accepts the cookie notice, then registers a new
 * viewer, who is signed in afterwards. Two restarts follow, each picking the viewer's profile. The
 * first is met by the subscription offer and the second by the consent dialog, whose acceptance
 * the backend then reports as true for that user id. The viewer is logged out at the end so later
 * tests start signed out.
 */
package com.evberen.ott;

import static com.evberen.ott.fragments.account.AccountTestSupport.idle;
import static com.evberen.ott.fragments.account.AccountTestSupport.openNext;
import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cookie notice and the GDPR consent the main screen asks for on start. */
@RunWith(RobolectricTestRunner.class)
public class GdprConsentTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    private static void accept() throws InterruptedException {
        // the latest dialog with a positive button (the welcome popup may show over it)
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.dialog_button_positive) != null).reduce((a, b) -> b).get();
        dialog.findViewById(R.id.dialog_button_positive).performClick();
        // Lets the click's work run before the caller goes on.
        idle();
    }

    /** Restarts the app, signed in, and picks the viewer's profile. */
    private static Activity restart(String email) throws Exception {
        Activity profiles = StartApp.start(null);
        ((View) withText(profiles.getWindow().getDecorView(), email).getParent()).performClick();
        idle();
        Activity main = openNext(MainActivity.class);
        idle();
        return main;
    }

    @Test
    public void aSignedInViewersConsentIsAskedForOnceAndKept() throws Exception {
        // as in a new process: no dialog shown yet
        MainActivity.isGdprDialogShown = false;
        StartApp.start(null);
        accept();
        assertEquals("true", Preferences.instance(RuntimeEnvironment.getApplication()).getCookiePolicy());
        // nanoTime makes the email new on each run, so registration never meets an existing
        // account.
        String email = "gdpr" + System.nanoTime() + "@mail.example";
        AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().registerUserV2(email, "", "secret1", "secret1", "", false, cb));
        int userId = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId();

        restart(email);
        // the first start signed in shows the subscription offer instead
        restart(email);
        accept();
        assertEquals("true", AccountTestSupport.<String>call(cb -> OttSDK.getInstance().getUserManager().getGdprConsentStatus(userId, cb)).value);
        AccountTestSupport.<String>call(cb -> OttSDK.getInstance().getUserManager().logout(cb));
    }
}
