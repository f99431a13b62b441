/*
 * Drives sign-up through the real screens under Robolectric. Each test starts the app signed out,
 * opens sign-up from the fifth tab, and submits an email or mobile number with a password. It then
 * acts on the OTP screen, reading the code back from the test backend by the contact it was sent
 * to, so verification works without any SMS. SDK state lives on between tests in the process,
 * which is why sign-out runs before each one. Contacts are made unique with System.nanoTime so
 * accounts left by earlier tests on the same backend never clash.
 */
package com.evberen.ott.fragments.onboarding;

import static com.evberen.ott.fragments.account.AccountTestSupport.idle;
import static com.evberen.ott.fragments.account.AccountTestSupport.openNext;
import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.CreateProfilesFragment;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.user.UserProfile;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sign-up as the app opens it (My Library's "Sign Up"): the form, the OTP sent, then a first profile. */
@RunWith(RobolectricTestRunner.class)
public class SignupFragmentStep2Test {
    @BeforeClass
    public static void backend() throws Exception {
        // Runs before any test so the SDK has its backend; the tests call SdkTestSupport.backend()
        // again to read OTPs and to make the next OTP request fail.
        SdkTestSupport.backend();
    }

    /** Each test starts the app signed out. */
    @Before
    public void signedOut() throws Exception {
        // The SDK instance exists only once the app has started, so the first test in a process
        // has nobody to log out; later tests would otherwise begin as the previous test's user.
        if (OttSDK.sInstance != null) {
            // logout reports through a callback, which AccountTestSupport.call supplies.
            AccountTestSupport.<String>call(cb -> OttSDK.getInstance().getUserManager().logout(cb));
        }
    }

    /** Opens sign-up from My Library and sends the form for this email or mobile number. */
    private static LoadScreenActivity signUp(Activity main, String contact) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        // Lets the selected tab's screen attach before the "Sign Up" text is searched for in the
        // window.
        idle();
        withText(main.getWindow().getDecorView(), "Sign Up").performClick();
        // The click starts a new activity; openNext hands it back as LoadScreenActivity so its
        // form can be filled.
        LoadScreenActivity signUp = openNext(LoadScreenActivity.class);
        // Lets the form inflate before its fields are looked up.
        idle();
        ((EditText) signUp.findViewById(R.id.userEmailMobileEdittext)).setText(contact);
        ((EditText) signUp.findViewById(R.id.passwordEditText)).setText("secret1");
        // The password "secret1" matters beyond this step, because the mobile test signs in with
        // it again later.
        signUp.findViewById(R.id.sign_up_button).performClick();
        // Lets the sign-up request finish and the OTP screen replace the form, which every caller
        // relies on.
        idle();
        return signUp;
    }

    @Test
    public void aNewAccountIsMadeOnceItsOtpIsVerified() throws Exception {
        String email = "signup" + System.nanoTime() + "@mail.example";
        LoadScreenActivity signUp = signUp(StartApp.start(null), email);
        // Sending the form only moves to OTP verification; no account is logged in until the code
        // is checked.
        assertTrue(signUp.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof OTPVerificationFragment);
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        ((EditText) signUp.findViewById(R.id.otpEditText)).setText(SdkTestSupport.backend().latestOtp(email));
        // The code typed is the latest one the backend issued for this email, so it matches.
        signUp.findViewById(R.id.verifyButton).performClick();
        idle();
        assertEquals(email, OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail());
        // A verified account goes on to profile creation in the same frame, with its "Continue"
        // button present.
        assertTrue(signUp.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof CreateProfilesFragment);
        assertNotNull(withText(signUp.getWindow().getDecorView(), "Continue"));
    }

    @Test
    public void leavingTheOtpScreenStopsListeningForTheSms() throws Exception {
        LoadScreenActivity signUp = signUp(StartApp.start(null), "leave" + System.nanoTime() + "@mail.example");
        // Going back leaves the OTP screen that was listening for the retrieved SMS.
        signUp.onBackPressed();
        idle();
        // No receiver may remain on the application for SMS_RETRIEVED_ACTION, so the listener has
        // to be unregistered when the screen goes.
        assertTrue(shadowOf(signUp.getApplication()).getReceiversForIntent(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)).isEmpty());
    }

    @Test
    public void aNewCodeCanBeAskedForWhenTheFirstOneFailedToBeSent() throws Exception {
        String email = "again" + System.nanoTime() + "@mail.example";
        // the OTP screen's first request for a code meets a passing server error
        SdkTestSupport.backend().failNext("otp/generate");
        // failNext makes only the next otp/generate call fail, which is the request the OTP screen
        // makes first.
        LoadScreenActivity signUp = signUp(StartApp.start(null), email);
        // After the failed send, the resend control is shown.
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.resend_otp).getVisibility());
        signUp.findViewById(R.id.resend_otp).performClick();
        idle();
        // A successful resend is confirmed by a toast naming the contact.
        assertEquals("OTP sent to " + email, ShadowToast.getTextOfLatestToast());
        // Once a code has gone out, resend becomes INVISIBLE again.
        assertEquals(View.INVISIBLE, signUp.findViewById(R.id.resend_otp).getVisibility());
    }

    @Test
    public void aMobileOnlyAccountSignsInAfterItsOtpWithTheProfilesTypedThenWithItsNumber() throws Exception {
        Activity main = StartApp.start(null);
        // Builds a 10-digit number starting with 9, e.g. a nanoTime ending in 123456789 gives
        // 9123456789, which keeps numbers distinct across runs.
        String mobile = String.valueOf(9_000_000_000L + System.nanoTime() % 1_000_000_000L);
        LoadScreenActivity signUp = signUp(main, mobile);
        // stored with the country code of the user's country (India, 91), as the sign-in sends it
        ((EditText) signUp.findViewById(R.id.otpEditText)).setText(SdkTestSupport.backend().latestOtp("91" + mobile));
        signUp.findViewById(R.id.verifyButton).performClick();
        idle();
        // The stored number carries the "91" prefix although the form was given the bare number.
        assertEquals("91" + mobile, OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
        assertTrue(signUp.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof CreateProfilesFragment);

        // two profiles typed on the profiles screen are made for the account
        for (String name : new String[]{"Asha", "Ravi"}) {
            // Each add_profiles tap appends a row; the row just added is the layout's last child,
            // whose edit text gets the name.
            signUp.findViewById(R.id.add_profiles).performClick();
            ViewGroup rows = signUp.findViewById(R.id.profiles_layout);
            ((EditText) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.profile_edit_text)).setText(name);
        }
        signUp.findViewById(R.id.continue_button).performClick();
        idle();
        List<String> names = new ArrayList<>();
        // The list is fetched from the backend, so it shows what was really created rather than
        // what the screen holds.
        for (UserProfile profile : AccountTestSupport.<List<UserProfile>>call(cb -> OttSDK.getInstance().getUserManager().fetchUserProfilesList(cb)).value) {
            names.add(profile.getName());
        }
        // contains rather than equality, since the account may hold other profiles; the list text
        // is the failure message.
        assertTrue(names.toString(), names.contains("Asha") && names.contains("Ravi"));

        // then home opens; signed out, the account signs in from the sign-in screen with the number as typed
        AccountTestSupport.idleUntil(signUp::isFinishing);
        // When the screen has finished, the activity it started is the main one.
        assertEquals(MainActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        // Signs out so that signing in with the bare number can be checked on its own.
        AccountTestSupport.<String>call(cb -> OttSDK.getInstance().getUserManager().logout(cb));
        // The number is typed without "91" and with the password set in signUp.
        SignInFragmentTest.signIn(SignInFragmentTest.openSignIn(main), mobile, "secret1");
        // The sign-in resolves to the same stored number with its prefix.
        assertEquals("91" + mobile, OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
    }

    @Test
    public void aSecondTapOnContinueWhileTheProfilesAreBeingMadeMakesThemOnlyOnce() throws Exception {
        String email = "twice" + System.nanoTime() + "@mail.example";
        LoadScreenActivity signUp = signUp(StartApp.start(null), email);
        ((EditText) signUp.findViewById(R.id.otpEditText)).setText(SdkTestSupport.backend().latestOtp(email));
        signUp.findViewById(R.id.verifyButton).performClick();
        idle();
        signUp.findViewById(R.id.add_profiles).performClick();
        ViewGroup rows = signUp.findViewById(R.id.profiles_layout);
        ((EditText) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.profile_edit_text)).setText("Asha");
        View continueButton = signUp.findViewById(R.id.continue_button);
        // The first tap starts profile creation; no idle runs between the taps, so any second tap
        // lands before the answer.
        continueButton.performClick();
        // a second tap before the answer has come lands only on an enabled button
        if (continueButton.isEnabled()) {
            // Only an enabled button is tapped again, as a user could not tap a disabled one.
            continueButton.performClick();
        }
        idle();
        // Counts profiles named "Asha"; the unique email means all of them come from this test.
        int made = 0;
        for (UserProfile profile : AccountTestSupport.<List<UserProfile>>call(cb -> OttSDK.getInstance().getUserManager().fetchUserProfilesList(cb)).value) {
            made += "Asha".equals(profile.getName()) ? 1 : 0;
        }
        // Exactly one means the second tap made no duplicate.
        assertEquals(1, made);
    }
}
