/*
 * Exercises the sign-in screen reached from My Library (tab 4) against the test backend. It covers
 * leaving as a guest, signing in by password, and signing in through a social provider whose
 * account the backend either does not know or already holds. A @Before step signs out so each test
 * begins with no session, and the tests sign out again at the end. openSignIn and signIn are also
 * used by the sign-up tests. Provider accounts are put in place through FirebaseAuth before the
 * provider button is tapped and removed right after, so a provider session never reaches a later
 * step.
 */
package com.evberen.ott.fragments.onboarding;

import static com.evberen.ott.fragments.account.AccountTestSupport.idle;
import static com.evberen.ott.fragments.account.AccountTestSupport.openNext;
import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.ProfilesFragment;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in as the app opens it: My Library's "Sign In", then password or guest, then who is watching. */
@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    /** Each test starts the app signed out. */
    @Before
    public void signedOut() throws Exception {
        // The sign-out runs only once an SDK instance exists.
        if (OttSDK.sInstance != null) {
            AccountTestSupport.<String>call(cb -> OttSDK.getInstance().getUserManager().logout(cb));
        }
    }

    static LoadScreenActivity openSignIn(Activity main) throws Exception {
        withText(main.getWindow().getDecorView(), "Sign In").performClick();
        LoadScreenActivity signIn = openNext(LoadScreenActivity.class);
        idle();
        // The first screen is NewLoginFragment, which holds the email, password and guest controls
        // used below.
        assertTrue(signIn.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof NewLoginFragment);
        return signIn;
    }

    static void signIn(LoadScreenActivity signIn, String email, String password) throws Exception {
        ((EditText) signIn.findViewById(R.id.userEmailMobileEdittext)).setText(email);
        ((EditText) signIn.findViewById(R.id.passwordEditText)).setText(password);
        signIn.isClicked = true;
        signIn.findViewById(R.id.sign_in_button).performClick();
        // Lets the sign-in request and its answer be handled before the caller checks the session.
        idle();
    }

    @Test
    public void aGuestLeavesAndAUserSignsInByPasswordThenPicksAProfile() throws Exception {
        Activity main = StartApp.start(null);
        OttSDK sdk = OttSDK.getInstance();
        String email = "signin" + System.nanoTime() + "@mail.example";
        // Registering signs the new account in, so it is signed out at once and the screen does
        // the signing in.
        AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2(email, "", "secret1", "secret1", "", false, cb));
        AccountTestSupport.<String>call(cb -> sdk.getUserManager().logout(cb));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        idle();

        LoadScreenActivity guest = openSignIn(main);
        guest.findViewById(R.id.continue_as_guest_button).performClick();
        // Continue as guest closes the sign-in activity straight away, with no idle() needed.
        assertTrue(guest.isFinishing());
        // opened from the home page's My Library, a guest goes back to the home tab (10001)
        assertEquals(10001, shadowOf(guest).getResultCode());

        LoadScreenActivity signIn = openSignIn(main);
        signIn.findViewById(R.id.signin_flag_button).performClick();
        signIn(signIn, email, "wrong-one");
        // A wrong password leaves no stored signed-in user.
        assertNull(sdk.getPreferenceManager().getLoggedUser());
        signIn(signIn, email, "secret1");
        assertEquals(email, sdk.getPreferenceManager().getLoggedUser().getEmail());

        // After a good sign-in the same activity asks who is watching by showing the account's
        // profiles.
        assertTrue(signIn.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof ProfilesFragment);
        ((View) withText(signIn.getWindow().getDecorView(), email).getParent()).performClick();
        idle();
        assertTrue(signIn.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewAppleAccountGivesItsMobileNumberThenSignsInWithItByTheOtpSentToIt() throws Exception {
        Activity main = StartApp.start(null);
        OttSDK sdk = OttSDK.getInstance();
        // A ten-digit number that starts with 98 and changes per run: a nanoTime of
        // 123456789012345 gives "98" + "12345678" = "9812345678".
        String mobile = "98" + String.valueOf(System.nanoTime()).substring(0, 8);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        idle();
        // the provider hands back an account the backend does not know: the app asks for its contact details
        FirebaseAuth.getInstance().signIn(new FirebaseUser("a-" + System.nanoTime(), "apple" + System.nanoTime() + "@mail.example", "Ravi"));
        LoadScreenActivity apple = openSignIn(main);
        apple.findViewById(R.id.apple_sign_in_button).performClick();
        idle();
        // The provider session ends as soon as the tap has been handled, so it cannot reach the
        // sign-ins that follow.
        FirebaseAuth.getInstance().signOut();
        assertNull(sdk.getPreferenceManager().getLoggedUser());
        assertTrue(apple.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof UpdateEmailMobileNoFragment);
        // typed with its country code, which the account keeps once
        ((EditText) apple.findViewById(R.id.userMobileEditText)).setText("+91" + mobile);
        apple.findViewById(R.id.continueButton).performClick();
        idle();
        // made so, it has no password
        AccountTestSupport.<String>call(cb -> sdk.getUserManager().logout(cb));

        LoadScreenActivity signIn = openSignIn(main);
        // Any password will do: the account has none, so the screen moves to OTP entry instead of
        // signing in.
        signIn(signIn, mobile, "anything");
        assertTrue(signIn.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof OTPVerificationFragment);
        assertNull(sdk.getPreferenceManager().getLoggedUser());

        // the code can be sent again only once the countdown has run out; the new code is the one that counts
        String first = SdkTestSupport.backend().latestOtp("91" + mobile);
        assertEquals(View.INVISIBLE, signIn.findViewById(R.id.resend_otp).getVisibility());
        // Moves the main looper's clock on by 61 seconds, so the resend countdown runs out without
        // waiting in real time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.resend_otp).getVisibility());
        signIn.findViewById(R.id.resend_otp).performClick();
        idle();
        assertEquals(View.INVISIBLE, signIn.findViewById(R.id.resend_otp).getVisibility());
        // Resending hides the link again and issues a code different from the first.
        assertTrue(!first.equals(SdkTestSupport.backend().latestOtp("91" + mobile)));
        ((EditText) signIn.findViewById(R.id.otpEditText)).setText(first);
        signIn.findViewById(R.id.verifyButton).performClick();
        idle();
        // The superseded first code is refused, so still nobody is signed in.
        assertNull(sdk.getPreferenceManager().getLoggedUser());
        ((EditText) signIn.findViewById(R.id.otpEditText)).setText(SdkTestSupport.backend().latestOtp("91" + mobile));
        signIn.findViewById(R.id.verifyButton).performClick();
        idle();
        // The stored phone number is 91 followed by the number, with the plus sign dropped.
        assertEquals("91" + mobile, sdk.getPreferenceManager().getLoggedUser().getPhoneNumber());
        assertTrue(signIn.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof ProfilesFragment);
        AccountTestSupport.<String>call(cb -> sdk.getUserManager().logout(cb));
    }

    @Test
    public void aKnownAppleAccountSignsIn() throws Exception {
        Activity main = StartApp.start(null);
        OttSDK sdk = OttSDK.getInstance();
        // This provider id is shared by the backend account made below and by the provider user
        // signed in later, which is how the two are matched.
        String known = "a-" + System.nanoTime();
        String email = "apple" + System.nanoTime() + "@mail.example";
        // Registers the backend account through the social-login route with that provider id, so
        // the provider sign-in later finds an existing account.
        AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerWithSocialLogin("apple", email,
                "", known, "Mira", "", "", cb));
        AccountTestSupport.<String>call(cb -> sdk.getUserManager().logout(cb));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        idle();
        // The finally block ends the provider session even if an assertion fails, so it never
        // leaks into other tests.
        try {
            FirebaseAuth.getInstance().signIn(new FirebaseUser(known, email, "Mira"));
            LoadScreenActivity signIn = openSignIn(main);
            signIn.findViewById(R.id.apple_sign_in_button).performClick();
            idle();
            // A known provider account signs straight in, with no contact-details screen in
            // between.
            assertEquals(email, sdk.getPreferenceManager().getLoggedUser().getEmail());
        } finally {
            FirebaseAuth.getInstance().signOut();
        }
        AccountTestSupport.<String>call(cb -> sdk.getUserManager().logout(cb));
    }
}
