/*
 * Checks the Account tab's settings list end to end, mostly for a viewer registered fresh against
 * the test backend and in one case for no viewer at all. accountTab starts the app, registers a
 * new viewer and so signs it in, then opens the Account tab and asserts that a ListFragment fills
 * the content frame. tap then clicks list rows by their text. Signed-in tests end with signOut so
 * the SDK session does not carry into the next test; the sign-out test ends its session through
 * the button instead. Results are read from the screen and also from the stored preferences and
 * the backend.
 */
package com.evberen.ott.fragments.account;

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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.ott.StartApp;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.onboarding.LanguageFragment;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Account tab's settings menu (MainActivity.launchAccountPage) for a signed-in viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsMenuTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    /** Starts the app, signs a new viewer in and opens the Account tab. */
    private static Activity accountTab() throws Exception {
        Activity main = StartApp.start(null);
        String email = "settings" + System.nanoTime() + "@mail.example";
        AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().registerUserV2(email, "", "secret1", "secret1", "Asha", false, cb));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(7).select();
        idle();
        // Before any row is tapped, the tab's content frame must hold the settings list.
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ListFragment);
        return main;
    }

    /** Taps the list row that shows this text. */
    private static void tap(Activity activity, String text) throws InterruptedException {
        View row = withText(activity.getWindow().getDecorView(), text);
        // Walks up from the text to the view whose parent is the RecyclerView, which is the whole
        // row that takes the click; the walk ends only there, so the text must sit inside a list
        // row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    private static void signOut() throws Exception {
        AccountTestSupport.<String>call(cb -> OttSDK.getInstance().getUserManager().logout(cb));
    }

    @Test
    public void theChosenVideoQualityIsKept() throws Exception {
        Activity main = accountTab();
        tap(main, "Video Quality");
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof VideoQualityFragment);
        // The collected screen text doubles as the assertion message, so a failure shows what the
        // screen held.
        String texts = StartApp.texts(main.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Auto") && texts.contains("Data Saver") && texts.contains("High"));
        tap(main, "Data Saver");
        // Choosing Data Saver stores "low" as the video quality in the app's preferences.
        assertEquals("low", Preferences.instance(main).getVideoQuality());
        signOut();
    }

    @Test
    public void aLanguageUntickedIsLeftOutOfTheViewersLanguages() throws Exception {
        Activity main = accountTab();
        tap(main, "Languages");
        // The Languages row opens a separate LoadScreenActivity that hosts the language list, so
        // the taps that follow go to that activity, not to main.
        LoadScreenActivity languages = openNext(LoadScreenActivity.class);
        idle();
        assertTrue(languages.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof LanguageFragment);
        // with none chosen yet, every language is ticked
        tap(languages, "Hindi");
        languages.findViewById(R.id.saveButton).performClick();
        idle();
        assertTrue(languages.isFinishing());
        // Saving writes the remaining codes both to the SDK's local preference and to the account
        // on the backend; with Hindi removed from the ticked set, the two codes en and ta are left
        // in both.
        assertEquals("en,ta", OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages());
        assertEquals("en,ta", AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().getUserInfo(cb)).value.getLanguages());
        signOut();
    }

    @Test
    public void signedOutTheLastSettingsRowIsShown() throws Exception {
        Activity main = StartApp.start(null);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(7).select();
        idle();
        // Nobody signs in here, so the list is read straight from the fragment in the content
        // frame.
        View list = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.contentframe).getView();
        // The Languages row is still present with no viewer signed in.
        assertNotNull(withText(list, "Languages"));
    }

    @Test
    public void signingOutEndsTheSessionAndStartsTheAppAgain() throws Exception {
        Activity main = accountTab();
        main.findViewById(R.id.SignOutButton).performClick();
        idle();
        // Sign-out asks first; the confirmation dialog's positive button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        idle();
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        // The backend no longer answers for the ended session, so getUserInfo comes back with an
        // error.
        assertNotNull(AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().getUserInfo(cb)).error);
        assertTrue(main.isFinishing());
        // The app restarts through SplashScreenActivity, started with the signout extra set to
        // true.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("signout", false));
    }
}
