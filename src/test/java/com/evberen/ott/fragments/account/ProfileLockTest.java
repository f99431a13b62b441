/*
 * Drives the Account tab's profiles drop-down against the test backend to check that a PIN-locked
 * profile opens only with its own PIN. The test registers a fresh viewer, which leaves the SDK
 * signed in. It adds a second profile that carries a PIN through the SDK and records the profile
 * id of the signed-in session. tapProfile then picks the locked profile from the drop-down and
 * answers its PIN dialog, first wrongly and then rightly. After each attempt the session's profile
 * id is read back from the SDK to see whether it switched.
 */
package com.evberen.ott.fragments.account;

import static com.evberen.ott.fragments.account.AccountTestSupport.idle;
import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Switching to a PIN-locked profile from the Account tab's profiles drop-down. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProfileLockTest {
    @BeforeClass
    public static void backend() throws Exception {
        // Sets the test backend up once, before any test in the class runs, so the SDK calls below
        // have a server to reach.
        SdkTestSupport.backend();
    }

    private static void tapProfile(Activity main, String name, String pin) throws InterruptedException {
        ((View) withText(main.getWindow().getDecorView(), name).getParent()).performClick();
        idle();
        // The PIN prompt is taken as the most recently shown dialog, so this must come after
        // idle() has let the row's tap open it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(pin);
        dialog.findViewById(R.id.dialog_button_positive).performClick();
        idle();
    }

    @Test
    public void aLockedProfileOpensOnlyWithItsPin() throws Exception {
        Activity main = StartApp.start(null);
        OttSDK sdk = OttSDK.getInstance();
        // The nano-time suffix gives each run its own address, so registration does not clash with
        // accounts left on the shared backend by earlier runs.
        String email = "lock" + System.nanoTime() + "@mail.example";
        AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2(email, "", "secret1", "secret1", "Asha", false, cb));
        // profiles are managed on the web site (Manage Profiles); this one is locked with a PIN
        AccountTestSupport.<String>call(cb -> {
            try {
                // JSONObject.put throws the checked JSONException, which this lambda cannot pass
                // on, so it is wrapped in an unchecked exception.
                sdk.getUserManager().createUserProfile(new JSONObject().put("name", "Kids").put("pin", "2468"), cb);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Kept to compare against the session's profile id after each PIN attempt.
        Integer ownProfile = AccountTestSupport.<User>call(cb -> sdk.getUserManager().getUserInfo(cb)).value.getProfileId();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(7).select();
        idle();
        // the tool bar's account header opens the profiles drop-down
        main.findViewById(R.id.account_header_layout).performClick();
        idle();

        // A wrong PIN must leave everything as it was: a toast, the main screen still running and
        // the account's own profile still in use.
        tapProfile(main, "Kids", "1111");
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertEquals(ownProfile, AccountTestSupport.<User>call(cb -> sdk.getUserManager().getUserInfo(cb)).value.getProfileId());

        tapProfile(main, "Kids", "2468");
        // The right PIN finishes the main activity, which the assertion message describes as the
        // main screen starting again.
        assertTrue("the main screen starts again with the profile", main.isFinishing());
        User kids = AccountTestSupport.<User>call(cb -> sdk.getUserManager().getUserInfo(cb)).value;
        // The session now reports a profile other than the account's own, that is, the Kids
        // profile.
        assertFalse(ownProfile.equals(kids.getProfileId()));
        // Signs out so the next test does not start inside this session.
        AccountTestSupport.<String>call(cb -> sdk.getUserManager().logout(cb));
    }
}
