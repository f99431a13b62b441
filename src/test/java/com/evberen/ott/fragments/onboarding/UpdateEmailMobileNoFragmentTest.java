/*
 * Drives the mobile-number screen for a new social sign-in from start to finish. A bundle
 * describing the social account opens the fragment, and a short number is rejected before anything
 * is sent. A valid number is then submitted, after which the host activity must finish with
 * RESULT_OK and the SDK's logged user must carry that number. Logging out and signing in again
 * with the same social id then shows the account really exists on the backend.
 */
package com.evberen.ott.fragments.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.User;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateEmailMobileNoFragmentTest {

    @Test
    public void aNewSocialAccountIsRegisteredWithItsMobileNumberAndSignedIn() throws Exception {
        OttSDK sdk = AccountTestSupport.initSdk();
        // The nanoTime suffixes make the social id and email unique per run, so the backend never
        // receives an account that already exists.
        String socialId = "g-" + System.nanoTime();
        String email = "social" + System.nanoTime() + "@mail.example";
        Bundle account = new Bundle();
        account.putString("email", email);
        account.putString("id", socialId);
        account.putString("name", "Ravi Kumar");
        account.putString("login_type", "google");
        AppCompatActivity activity = AccountTestSupport.show(UpdateEmailMobileNoFragment.newInstance(ScreenType.UPDATE_EMAIL_MOBILE, account));
        // The email from the bundle must already be in the field before anything is typed.
        assertEquals(email, ((EditText) activity.findViewById(R.id.userEmailEditText)).getText().toString());

        ((EditText) activity.findViewById(R.id.userMobileEditText)).setText("12345");
        // Five digits fail the fragment's own check, so the error appears on the mobile layout and
        // no request is made.
        activity.findViewById(R.id.continueButton).performClick();
        assertEquals("Please enter a valid mobile number", ((TextInputLayout) activity.findViewById(R.id.userMobileLayout)).getError().toString());

        // "98" plus the first eight digits of nanoTime gives ten digits; for example, 123456789012
        // becomes 9812345678. The substring needs a nanoTime of at least eight digits.
        String mobile = "98" + String.valueOf(System.nanoTime()).substring(0, 8);
        ((EditText) activity.findViewById(R.id.userMobileEditText)).setText(mobile);
        activity.findViewById(R.id.continueButton).performClick();
        // The progress bar hides when the backend call started by the click ends, so its
        // disappearance is the point to assert at.
        AccountTestSupport.idleUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertNull(((TextInputLayout) activity.findViewById(R.id.userMobileLayout)).getError());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(mobile, sdk.getPreferenceManager().getLoggedUser().getPhoneNumber());

        AccountTestSupport.<String>call(cb -> sdk.getUserManager().logout(cb));
        // A social login with the same id succeeding with the original email shows the earlier
        // submit registered the account rather than only updating local state.
        User again = AccountTestSupport.<User>call(cb -> sdk.getUserManager().doSocialLogin(socialId, "google", 5, cb)).value;
        assertEquals(email, again.getEmail());
    }
}
