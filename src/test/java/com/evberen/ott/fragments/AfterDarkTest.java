/*
 * Covers the After Dark tab end to end against the test backend, for three cases. A guest is asked
 * to sign in. A new viewer sets a PIN and opens the page. A viewer whose PIN was set through the
 * SDK is refused a wrong PIN, or resets a forgotten one with the account password. Before each
 * test, the stored PIN window is closed. Each signed-in test ends with a sign-out, so tests do not
 * depend on their order. The PIN is checked afterwards with the SDK's `validateUserProfilePin`,
 * which returns a value only for the right PIN.
 */
package com.evberen.ott.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The After Dark tab, whose page opens only with the viewer's parental PIN. */
@RunWith(RobolectricTestRunner.class)
public class AfterDarkTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    /** The PIN's window is kept by Preferences, whose instance outlives a test: each starts closed, as after the app's sign-out. */
    @Before
    public void noPinEntered() {
        // An expiry of 0 marks the PIN window as closed, so each test must enter a PIN to open the
        // page.
        Preferences.instance(RuntimeEnvironment.getApplication()).setAfterDarkExpiry(0L);
    }

    private static void idle() throws InterruptedException {
        StartApp.settle(8);
    }

    private static String texts(MainActivity activity) {
        return StartApp.texts(activity.findViewById(R.id.contentframe));
    }

    /**
     * Tab 3 is After Dark; the settle afterwards lets the page or the PIN dialog appear before it
     * is read.
     */
    private static void selectAfterDark(MainActivity activity) throws InterruptedException {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        idle();
    }

    /** Types the PIN into the dialog shown and taps its button (Okay, or Forgot PIN?). */
    private static void enterPin(String pin, int button) throws InterruptedException {
        // The PIN dialog is the latest one shown, so no other dialog may open between asking and
        // typing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(pin);
        // The id picks the action: `dialog_button_positive` submits the PIN, and
        // `dialog_button_third` is used for a forgotten PIN.
        dialog.findViewById(button).performClick();
        idle();
    }

    /** The app started for a new viewer signed in, whose profile's PIN is 2468 (set on another device). */
    private static MainActivity signedInWithPin() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        idle();
        OttSDK sdk = OttSDK.getInstance();
        // The name "Asha" goes in as the profile's name; `.value` is the user the callback
        // delivered, whose profile id the lock needs.
        User user = AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2(
                "dark" + System.nanoTime() + "@mail.example", "", "secret1", "secret1", "Asha", false, cb)).value;
        AccountTestSupport.<String>call(cb -> {
            try {
                // `JSONObject.put` declares a checked exception the callback lambda cannot throw,
                // so it is rethrown unchecked.
                sdk.getUserManager().createUserProfileLock(new JSONObject().put("profileId", user.getProfileId()).put("pin", "2468"), cb);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The user info is requested only after the lock call has returned, so it is read with the
        // PIN in place.
        AccountTestSupport.<User>call(cb -> sdk.getUserManager().getUserInfo(cb));
        return activity;
    }

    private static void signOut() throws InterruptedException {
        AccountTestSupport.<String>call(cb -> OttSDK.getInstance().getUserManager().logout(cb));
    }

    @Test
    public void aViewerSetsAPinToOpenAfterDarkWhichAGuestIsAskedToSignInFor() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        idle();
        selectAfterDark(activity);
        // As a guest the tab shows the sign-in prompt and none of the page's titles.
        assertTrue(texts(activity).contains("Sign in to open After Dark"));
        assertFalse(texts(activity).contains("Late Night"));

        OttSDK sdk = OttSDK.getInstance();
        assertNotNull(AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2(
                "dark" + System.nanoTime() + "@mail.example", "", "secret1", "secret1", "Asha", false, cb)).value);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        idle();
        // Visiting tab 0 and then coming back makes the tab load again, now for the registered
        // viewer.
        selectAfterDark(activity);
        assertTrue(texts(activity).contains("Set a PIN to keep it to yourself."));
        assertFalse(texts(activity).contains("Late Night"));
        // With no PIN set, the page's button opens the dialog for choosing one.
        activity.findViewById(R.id.contentframe).findViewById(R.id.signup_button).performClick();
        idle();
        enterPin("0246", R.id.dialog_button_positive);
        assertTrue(texts(activity).contains("After Dark is on."));
        // After the PIN is set, the same button opens the page, whose titles then appear.
        activity.findViewById(R.id.contentframe).findViewById(R.id.signup_button).performClick();
        idle();
        assertTrue(texts(activity).contains("Late Night"));
        assertTrue(texts(activity).contains("Night Train"));
        // the PIN set is the profile's ("%04d" keeps its leading zero)
        int profile = sdk.getPreferenceManager().getLoggedUser().getProfileId();
        // "0246" only passes if the leading zero was kept when the PIN was stored; as the number
        // 246 it would fail.
        assertNotNull(AccountTestSupport.<String>call(cb -> sdk.getUserManager().validateUserProfilePin(profile, "0246", cb)).value);
        signOut();
    }

    @Test
    public void aWrongPinIsRefusedAndKeepsThePageClosed() throws Exception {
        MainActivity activity = signedInWithPin();
        selectAfterDark(activity);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.texts(asked.getWindow().getDecorView()).contains("Enter your PIN"));
        enterPin("1357", R.id.dialog_button_positive);
        Dialog again = ShadowDialog.getLatestDialog();
        // A wrong PIN shows a new dialog, not the same one, carrying the error on its input.
        assertNotSame(asked, again);
        assertEquals("Incorrect PIN", String.valueOf(((EditText) again.findViewById(R.id.dialog_input)).getError()));
        assertFalse(texts(activity).contains("Late Night"));

        // The correct PIN in that new dialog opens the page.
        enterPin("2468", R.id.dialog_button_positive);
        assertTrue(texts(activity).contains("Late Night"));
        signOut();
    }

    @Test
    public void aForgottenPinIsSetAgainWithThePasswordAndOpensThePage() throws Exception {
        MainActivity activity = signedInWithPin();
        selectAfterDark(activity);
        // A forgotten PIN needs no input; the third button starts the screen for setting it again.
        enterPin("", R.id.dialog_button_third);
        // The intent is peeked before `openNext` takes the start, because `receiveResult` later
        // needs this same intent.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        LoadScreenActivity screen = AccountTestSupport.openNext(LoadScreenActivity.class);
        idle();
        ((EditText) screen.findViewById(R.id.passCodeEdittext)).setText("secret1");
        // The account password "secret1" is verified before a new PIN may be chosen.
        screen.findViewById(R.id.dialog_verify).performClick();
        idle();
        enterPin("1122", R.id.dialog_button_positive);
        // Done closes the screen; its result code is then handed to `MainActivity` by hand, since
        // Robolectric does not return results by itself.
        screen.findViewById(R.id.doneButton).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(asked, shadowOf(screen).getResultCode(), null);
        idle();
        assertTrue(texts(activity).contains("Late Night"));
        OttSDK sdk = OttSDK.getInstance();
        int profile = sdk.getPreferenceManager().getLoggedUser().getProfileId();
        // The new PIN "1122" now validates for the profile.
        assertNotNull(AccountTestSupport.<String>call(cb -> sdk.getUserManager().validateUserProfilePin(profile, "1122", cb)).value);
        signOut();
    }
}
