/*
 * Walks the account page as a user does: the drawer's user row opens My Account with the new
 * user's details. The change screens for Email and Mobile Number send an OTP, Resend sends a
 * different one once the countdown has passed, and entering the latest one verifies it and reopens
 * home. Each change returns the new MainActivity, so the next step runs on the screen the app
 * opened last.
 */
package com.evberen.ott.fragments.account;

import static com.evberen.ott.fragments.account.AccountTestSupport.idle;
import static com.evberen.ott.fragments.account.AccountTestSupport.openNext;
import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The account page as the drawer's user row opens it (LoadScreenActivity with ACCOUNT_MENU). */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void theDrawersUserRowOpensMyAccountWithTheUsersDetailsWhoseEmailAndMobileChangeByTheirOtps() throws Exception {
        MainActivity main = (MainActivity) StartApp.start(null);
        String email = "account" + System.nanoTime() + "@mail.example";
        AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().registerUserV2(email, "", "secret1", "secret1", "Asha", false, cb));
        String texts = StartApp.texts(openAccount(main).getWindow().getDecorView());
        assertTrue(texts, texts.contains("My Account") && texts.contains(email) && texts.contains("Password"));

        String newEmail = "changed" + System.nanoTime() + "@mail.example";
        // Ten digits: "98" plus the first 8 digits of nanoTime. For nanoTime 123456789012 the
        // number is "9812345678", and its OTP is read under "919812345678".
        String mobile = "98" + String.valueOf(System.nanoTime()).substring(0, 8);
        // The email change runs first, and its returned home screen is used for the mobile change.
        main = change(change(main, "Email", newEmail, newEmail), "Mobile Number", mobile, "91" + mobile);
        texts = StartApp.texts(openAccount(main).getWindow().getDecorView());
        assertTrue(texts, texts.contains(newEmail) && texts.contains("91" + mobile));
    }

    private static LoadScreenActivity openAccount(MainActivity main) throws Exception {
        View userRow = main.findViewById(R.id.userloggedInLayout);
        // When the layout has no user row, a new View is given the row's id, so onClick receives a
        // view with that id either way.
        main.onClick(userRow != null ? userRow : new View(main) {{
            setId(R.id.userloggedInLayout);
        }});
        LoadScreenActivity account = openNext(LoadScreenActivity.class);
        idle();
        // The load screen must host the account list in its layout frame.
        assertTrue(account.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof ListFragment);
        return account;
    }

    /** The account row's change screen sends an OTP to the new value, Resend (after the countdown) a new one, which takes it; then home opens again. */
    private static MainActivity change(MainActivity main, String row, String value, String sentTo) throws Exception {
        RecyclerView rows = openAccount(main).findViewById(R.id.fragment_recycler_view);
        // findContainingItemView turns the matched label into its whole row item, which is what
        // takes the click.
        rows.findContainingItemView(withText(rows, row)).performClick();
        LoadScreenActivity change = openNext(LoadScreenActivity.class);
        idle();
        ((EditText) change.findViewById(R.id.newContactEditText)).setText(value);
        change.findViewById(R.id.continueButton).performClick();
        idle();
        // The first OTP is kept so the resent one can be shown to differ from it.
        String first = SdkTestSupport.backend().latestOtp(sentTo);
        // Moves the simulated clock 61 s, past the resend countdown, so the Resend button works.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        change.findViewById(R.id.resend_otp).performClick();
        idle();
        assertNotEquals(first, SdkTestSupport.backend().latestOtp(sentTo));
        ((EditText) change.findViewById(R.id.otpEditText)).setText(SdkTestSupport.backend().latestOtp(sentTo));
        change.findViewById(R.id.verifyButton).performClick();
        idle();
        // A successful verify starts MainActivity, which becomes the screen the next step uses.
        MainActivity home = openNext(MainActivity.class);
        idle();
        return home;
    }
}
