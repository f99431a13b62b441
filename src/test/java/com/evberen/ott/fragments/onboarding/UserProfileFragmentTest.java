/*
 * Registers a user with a name, email and phone number through the SDK, opens the profile screen,
 * and checks that it shows those three details once its load has finished.
 */
package com.evberen.ott.fragments.onboarding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evberen.ott.R;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserProfileFragmentTest {

    @Test
    public void theProfileShowsTheSignedInUsersDetails() throws Exception {
        OttSDK sdk = AccountTestSupport.initSdk();
        String email = "profile" + System.nanoTime() + "@mail.example";
        // The phone number is "9876543210" followed by nanoTime modulo 1000, which adds one to
        // three digits; for example, a remainder of 457 gives 9876543210457.
        AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2(email, "9876543210" + System.nanoTime() % 1000,
                "secret1", "secret1", "Asha Rao", false, cb));

        AppCompatActivity activity = AccountTestSupport.show(new UserProfileFragment());
        // The profile loads asynchronously, and the hidden progress bar marks the end of that
        // load.
        AccountTestSupport.idleUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals(email, ((TextView) activity.findViewById(R.id.user_email)).getText().toString());
        // The mobile field is compared with the number the SDK stored for the logged user, not
        // with the string sent at registration.
        assertEquals(sdk.getPreferenceManager().getLoggedUser().getPhoneNumber(),
                ((TextView) activity.findViewById(R.id.user_mobile)).getText().toString());
    }
}
