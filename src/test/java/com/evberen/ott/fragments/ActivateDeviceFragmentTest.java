/*
 * Opens a TV activation link in the full app while signed out and steps through the screens it
 * leads to. The screens are sign-in, a watcher pick, and then the activation page that submits the
 * code. The test registers an account and signs out again, then asks the test backend for a fresh
 * passcode. It waits until the app has either shown the sign-in screen directly or started another
 * activity. It then checks the activation page's button text, the success toast, and that the page
 * finishes. The viewer is signed out at the end, so later tests start as a guest.
 */
package com.evberen.ott.fragments;

import static com.evberen.ott.fragments.account.AccountTestSupport.idle;
import static com.evberen.ott.fragments.account.AccountTestSupport.openNext;
import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A TV's activation link (ott://share/activate/&lt;code&gt;) opened on the phone: sign-in, a watcher, then the code. */
@RunWith(RobolectricTestRunner.class)
public class ActivateDeviceFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void aLinksCodeActivatesTheDeviceOnceTheViewerHasSignedInAndPickedAWatcher() throws Exception {
        StartApp.start(null);
        String email = "activate" + System.nanoTime() + "@mail.example";
        // Registering and then logging out leaves a known account while the link is opened signed
        // out.
        AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().registerUserV2(email, "", "secret1", "secret1", "", false, cb));
        AccountTestSupport.<String>call(cb -> OttSDK.getInstance().getUserManager().logout(cb));
        // A unique device name per run gives a new code that no earlier run has used.
        String code = SdkTestSupport.backend().newPasscode("tv-" + System.nanoTime());

        // signed out, the link asks for sign-in first
        Activity shown = StartApp.start("ott://share/activate/" + code);
        // the home page opens the link once its own page has come
        for (int i = 0; i < 20 && !(shown instanceof LoadScreenActivity) && shadowOf(shown.getApplication()).peekNextStartedActivity() == null; i++) {
            idle();
        }
        LoadScreenActivity signIn = shown instanceof LoadScreenActivity ? (LoadScreenActivity) shown : openNext(LoadScreenActivity.class);
        idle();
        // The sign-in flag button has to be clicked before the email and password fields are
        // filled.
        signIn.findViewById(R.id.signin_flag_button).performClick();
        ((EditText) signIn.findViewById(R.id.userEmailMobileEdittext)).setText(email);
        ((EditText) signIn.findViewById(R.id.passwordEditText)).setText("secret1");
        signIn.findViewById(R.id.sign_in_button).performClick();
        idle();
        ((View) withText(signIn.getWindow().getDecorView(), email).getParent()).performClick();
        // The tap on the watcher, whose row is the parent of the text with the account's email,
        // leads on to the activation page.
        idle();

        ActivateDeviceFragment activate = openNext(ActivateDeviceFragment.class);
        assertEquals("Activate", ((TextView) activate.findViewById(R.id.activateDeviceUsingCode)).getText().toString());
        idle();
        // The toast text is compared with its leading space exactly as it is shown.
        assertEquals(" Device activated", ShadowToast.getTextOfLatestToast());
        // The activation page finishes itself once the code is accepted.
        assertTrue(activate.isFinishing());
        AccountTestSupport.<String>call(cb -> OttSDK.getInstance().getUserManager().logout(cb));
    }
}
