/*
 * Walks the forgot-password flow from the sign-in screen against the test backend and checks that
 * afterwards only the new password works. A viewer is registered and signed out first, then the
 * sign-in screen is opened from tab 4. Each step's screen is asserted by the fragment type on top
 * of the layout frame: forgot password, OTP entry, new password, success, and back to sign-in. The
 * OTP is read from the backend's record for the email. Fields are found through top and field,
 * which keep each look-up inside the screen currently on top.
 */
package com.evberen.ott.fragments.onboarding;

import static com.evberen.ott.fragments.account.AccountTestSupport.idle;
import static com.evberen.ott.fragments.account.AccountTestSupport.openNext;
import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password from the sign-in screen: the email's OTP, a new password, then sign-in again. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    /** The screen on top (the forgot-password screen is added over sign-in). */
    private static Fragment top(LoadScreenActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_frame);
    }

    private static View field(LoadScreenActivity activity, int id) {
        // Searches only the top fragment's view, because the screens underneath stay in the frame
        // and may hold views with the same ids, such as an email field.
        return top(activity).getView().findViewById(id);
    }

    @Test
    public void theEmailsOtpLetsANewPasswordBeSet() throws Exception {
        Activity main = StartApp.start(null);
        OttSDK sdk = OttSDK.getInstance();
        String email = "forgot" + System.nanoTime() + "@mail.example";
        // Registering signs the account in, so it is signed out at once and the sign-in screen can
        // be reached.
        AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2(email, "", "secret1", "secret1", "", false, cb));
        AccountTestSupport.<String>call(cb -> sdk.getUserManager().logout(cb));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        idle();
        withText(main.getWindow().getDecorView(), "Sign In").performClick();
        // Sign In opens a separate LoadScreenActivity, and every later step runs inside it.
        LoadScreenActivity signIn = openNext(LoadScreenActivity.class);
        idle();

        signIn.findViewById(R.id.signin_forgotPwdTV).performClick();
        idle();
        assertTrue(top(signIn) instanceof ForgotPassword);
        ((EditText) field(signIn, R.id.userEmailMobileEdittext)).setText(email);
        field(signIn, R.id.sendOTPButton).performClick();
        idle();
        assertTrue(top(signIn) instanceof OTPVerificationFragment);

        ((EditText) field(signIn, R.id.otpEditText)).setText(SdkTestSupport.backend().latestOtp(email));
        field(signIn, R.id.verifyButton).performClick();
        idle();
        assertTrue(top(signIn) instanceof ResetPasswordFragment);
        ((EditText) field(signIn, R.id.newPasswordEditText)).setText("secret9");
        ((EditText) field(signIn, R.id.confirmPasswordEditText)).setText("secret9");
        field(signIn, R.id.resetPasswordButton).performClick();
        idle();
        assertTrue(top(signIn) instanceof SuccessResetPasswordFragment);
        field(signIn, R.id.doneButton).performClick();
        idle();
        // Done returns to the sign-in screen within the same activity.
        assertTrue(top(signIn) instanceof SignInFragment);

        // Signing in through the SDK with the old password now fails with an error whose code is
        // -1, while the new password succeeds and returns the same email.
        assertEquals(Integer.valueOf(-1), AccountTestSupport.<User>call(cb -> sdk.getUserManager().login(email, "secret1", false, cb)).error.getCode());
        assertEquals(email, AccountTestSupport.<User>call(cb -> sdk.getUserManager().login(email, "secret9", false, cb)).value.getEmail());
        // Signs out so no session outlives the test.
        AccountTestSupport.<String>call(cb -> sdk.getUserManager().logout(cb));
    }
}
