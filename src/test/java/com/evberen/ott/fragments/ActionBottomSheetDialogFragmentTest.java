/*
 * Robolectric tests that start the app against the shared test backend, open the bottom sheet a
 * Featured card shows, and check its title, favourite toggle and share intent. openSheet needs the
 * home page loaded first. It walks up from the "Featured" title to the view holding that row's
 * list, then up from "The River" text to the card's clickable view, and clicks it. It finds the
 * sheet by its fragment tag and returns the dialog's decor view, so each test looks its views up
 * there.
 */
package com.evberen.ott.fragments;

import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The bottom sheet a featured card opens, and its favourite and share actions. */
@RunWith(RobolectricTestRunner.class)
public class ActionBottomSheetDialogFragmentTest {
    /**
     * The backend is made ready once before any test; the share test reaches the same backend
     * again through this call to read its base URL.
     */
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    /**
     * Called after every click, sign-in or start, so the loads and UI work they queue have run
     * before the next lookup or assertion.
     */
    private static void idle() throws InterruptedException {
        StartApp.settle(8);
    }

    /** Taps the Featured row's "The River" card and returns the sheet it opens. */
    private static View openSheet(MainActivity activity) throws InterruptedException {
        View featured = withText(activity.findViewById(R.id.contentframe), "Featured");
        // The title's TextView sits inside its row, so climbing parents until one holds
        // row_recycler_view finds the Featured row itself rather than another row's list.
        while (featured.findViewById(R.id.row_recycler_view) == null) {
            featured = (View) featured.getParent();
        }
        View card = withText(featured.findViewById(R.id.row_recycler_view), "The River");
        // The matched text is not itself the click target; climbing to the first clickable
        // ancestor makes performClick reach the card's listener.
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();
        idle();
        // A null sheet here means the card click did not open the dialog under this tag.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_bottom_player_rendering");
        return sheet.getDialog().getWindow().getDecorView();
    }

    @Test
    public void aSheetOpenedBeforeTheTemplatesHaveLoadedIsDrawnOnceTheyArrive() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        idle();
        // Emptying the bottom templates after the home page has loaded opens the sheet as if the
        // templates had not arrived yet; the title must still reach alert_message.
        UiUtils.commonBottomTemplates = new ArrayList<>();
        View root = openSheet(activity);
        assertEquals("The River", ((TextView) root.findViewById(R.id.alert_message)).getText().toString());
    }

    @Test
    public void aSignedInViewerMakesTheCardAFavouriteAndSharesIt() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        // A fresh user, unique by nanoTime, makes the viewer signed in with no favourites yet, so
        // the sheet starts at "Favourite".
        AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().registerUserV2(
                "sheet" + System.nanoTime() + "@mail.example", "", "secret1", "secret1", "", false, cb));
        idle();
        View root = openSheet(activity);
        TextView favourite = root.findViewById(R.id.tvFavBottomSheet);
        assertEquals("Favourite", favourite.getText().toString());
        root.findViewById(R.id.llWatchList).performClick();
        idle();
        // the sheet shows the state the backend now sends for the card
        assertEquals("Favourited", favourite.getText().toString());

        root.findViewById(R.id.llShare).performClick();
        // Share starts a chooser, whose EXTRA_INTENT carries the ACTION_SEND intent with the text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        // the link is the site's page of the card, which the site (the backend stand-in) serves
        String link = SdkTestSupport.backend().baseUrl() + "movie/the-river";
        assertTrue(text, text.contains("The River") && text.endsWith(link));
        // A real HTTP request to the shared link must answer 200, so the link points at a page
        // that exists, not just a well-formed URL.
        assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
    }
}
