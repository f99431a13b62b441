/*
 * Checks the change-password screen against an account registered just before it opens. Three bad
 * submissions must each leave a specific error on the matching field. A valid submission must
 * close the screen and replace the password on the backend. That is verified by logging in with
 * the old password, which must fail, and with the new one, which must succeed.
 */
package com.evberen.ott.fragments.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.evberen.ott.R;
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
public class UpdatePasswordFragmentTest {

    /**
     * Fills all three fields, taps the button and waits until the progress bar is GONE. That
     * covers both an input rejected locally and a request that has finished.
     */
    private static void submit(AppCompatActivity activity, String current, String password, String confirm) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.currentPasswordEditText)).setText(current);
        ((EditText) activity.findViewById(R.id.newPasswordEditText)).setText(password);
        ((EditText) activity.findViewById(R.id.confirmPasswordEditText)).setText(confirm);
        activity.findViewById(R.id.updatePasswordButton).performClick();
        AccountTestSupport.idleUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /**
     * Returns the layout's current error text, or null when it shows none, which the success case
     * relies on.
     */
    private static CharSequence error(AppCompatActivity activity, int layout) {
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    @Test
    public void thePasswordChangesOnlyWithTheCurrentOneAndATwiceTypedNewOne() throws Exception {
        OttSDK sdk = AccountTestSupport.initSdk();
        String email = "password" + System.nanoTime() + "@mail.example";
        // The account is created through the SDK first, so the screen has a user whose current
        // password is secret1.
        AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2(email, "", "secret1", "secret1", "", false, cb));
        AppCompatActivity activity = AccountTestSupport.show(new UpdatePasswordFragment());

        submit(activity, "secret1", "secret2", "secret3");
        assertEquals("Passwords do not match", error(activity, R.id.confirmPasswordLayout).toString());
        // "short" has five characters, one under the six-character minimum, so the error lands on
        // the new-password layout even though both copies match.
        submit(activity, "secret1", "short", "short");
        assertEquals("Password must have at least 6 characters", error(activity, R.id.newPasswordLayout).toString());
        // Here only the current password is wrong; the new ones match and are long enough, so the
        // error can come only from the current-password check.
        submit(activity, "wrong-one", "secret2", "secret2");
        assertEquals("Incorrect password", error(activity, R.id.currentPasswordLayout).toString());

        submit(activity, "secret1", "secret2", "secret2");
        assertNull(error(activity, R.id.currentPasswordLayout));
        assertTrue(activity.isFinishing());
        // The old password must now be refused with error code -1, and the new one must log in to
        // the same email.
        AccountTestSupport.Result<User> old = AccountTestSupport.call(cb -> sdk.getUserManager().login(email, "secret1", false, cb));
        assertEquals(Integer.valueOf(-1), old.error.getCode());
        assertEquals(email, AccountTestSupport.<User>call(cb -> sdk.getUserManager().login(email, "secret2", false, cb)).value.getEmail());
    }
}
