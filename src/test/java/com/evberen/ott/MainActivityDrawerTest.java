/*
 * Exercises MainActivity's navigation drawer under native graphics, where drawing real frames
 * moves the drawer's slide along. Each test finds the hamburger among the tool bar's children,
 * clicks it, draws frames, taps a row found by its text in recycler_view_menu_items, and reads the
 * next started intent. The second test first registers a fresh user through the SDK so that the
 * signed-in rows apply, walks every row of menu_items_postlogin, and logs out at the end. The
 * helpers keep no state of their own; each works only on the activity or tool bar it is given.
 */
package com.evberen.ott;

import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.SdkTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The drawer: locked closed, it opens only from the tool bar's hamburger (handleHamBurgerMenu, with
 * nothing on the back stack). The tool bar is hidden on the main screen; the app shows it again
 * only when the player, stopped by an offline download's subscription error, is tapped, so the
 * test taps the hamburger the hidden tool bar holds. A drawer item opens its page on its address
 * from the configuration; signed in, the drawer lists the signed-in menu, whose last row
 * (Languages, the listener's type 2) is the one with the normal layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityDrawerTest {
    /**
     * Brings the backend up once before any test in the class; both tests later read its baseUrl
     * to build the addresses they expect.
     */
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void theHamburgerOpensTheDrawerAndAnItemOpensItsPage() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be swiped open, so only the hamburger's click path is
        // under test.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        // performClick calls the listener directly, so the click works even though the tool bar is
        // hidden.
        hamburger(toolbar).performClick();
        // Without drawn frames the slide never runs, and isDrawerOpen would stay false.
        frames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        tapRow(activity, "FAQ");
        // tapRow has already drawn frames, so the drawer's closing slide has finished by this
        // point.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The application's shadow records activities started from any context, the activity's
        // included.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(NavigationConstants.NAV_FROM_HAMBURGER_FAQ, page.getStringExtra("load_fragment"));
        // Builds the WebViewActivity from that same intent so that its page loads the FAQ address,
        // which the shadow WebView records.
        WebView faq = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.webView);
        assertEquals(SdkTestSupport.backend().baseUrl() + "faq", shadowOf(faq).getLastLoadedUrl());
    }

    @Test
    public void signedInEveryDrawerRowOpensWhatItNames() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        // nanoTime makes the address unique on every run, so the registration never collides with
        // an existing account.
        String email = "drawer" + System.nanoTime() + "@mail.example";
        // Registering a new user signs it in, so the drawer shows the signed-in rows read just
        // below.
        AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().registerUserV2(email, "", "secret1", "secret1", "Asha", false, cb));
        // The row texts come from the same resource array the drawer lists, so the loop follows
        // any change to that menu.
        String[] rows = activity.getResources().getStringArray(R.array.menu_items_postlogin);
        for (String row : rows) {
            // The drawer is reopened every round, because each tap closes it.
            hamburger(activity.findViewById(R.id.toolBar)).performClick();
            frames(activity);
            tapRow(activity, row);
            // a page or screen of its own opens, or a list replaces the home page
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The || short-circuits: popBackStackImmediate runs only when no activity started, and
            // popping the list also brings back the home page for the next row; the row text is
            // the failure message.
            assertTrue(row, page != null || activity.getSupportFragmentManager().popBackStackImmediate());
            // Rows that open web pages are checked by building the started WebViewActivity and
            // reading the address it last loaded.
            if (row.equals("Privacy Policy")) {
                WebView privacy = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.webView);
                assertEquals(SdkTestSupport.backend().baseUrl() + "privacy-policy", shadowOf(privacy).getLastLoadedUrl());
            } else if (row.equals("Languages")) {
                // Languages opens a screen of its own, told what to show by the SCREEN_TYPE extra.
                assertEquals(ScreenType.VIEW_LANGUAGES, page.getSerializableExtra(NavigationConstants.SCREEN_TYPE));
            }
        }
        // Signs the new user out again, so the session does not carry into tests that run later.
        AccountTestSupport.<String>call(cb -> OttSDK.getInstance().getUserManager().logout(cb));
    }

    /** Taps the drawer row that shows this text, and lets the drawer close. */
    private static void tapRow(MainActivity activity, String text) throws InterruptedException {
        // withText finds the label, but the row's click listener sits on one of its ancestors, so
        // the loop climbs until it reaches a view that has one.
        View item = withText(activity.findViewById(R.id.recycler_view_menu_items), text);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        frames(activity);
    }

    /** The tool bar's navigation button, which shows the drawer toggle's icon. */
    private static View hamburger(Toolbar toolbar) {
        // The drawables are compared by identity: the navigation button is the ImageButton holding
        // the very object the tool bar reports as its navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                return child;
            }
        }
        // The AssertionError fails the test at once and names what was not found.
        throw new AssertionError("no navigation button");
    }

    /** Draws frames, as the screen does, so that the drawer slides. */
    private static void frames(MainActivity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // One bitmap the size of the decor view is reused for every frame; drawing it is what
        // drives the animation.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Thirty rounds of 50 ms looper time give the drawer 1.5 s of simulated time to slide, and
        // the 10 ms real sleep in each round lets other threads run.
        for (int i = 0; i < 30; i++) {
            root.draw(new Canvas(frame));
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
