/*
 * Robolectric tests that drive the home, list, grid, details, library and banner screens from the
 * app's start against the test backend. Most checks read the text shown under contentframe. home()
 * starts the app and settles it, and every click, scroll or tab switch is followed by idle() so
 * loads finish before the next check. clickable() finds a shown text and climbs to the view that
 * handles its click, and content() reads the fragment in contentframe. shown() and targetPoster()
 * bind hand-made Epoxy cards over the page to test card binding apart from the app's adapters.
 */
package com.evberen.ott.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.viewmodels.ListPosterModel_;
import com.evberen.ott.viewmodels.SearchPosterModel_;
import com.evberen.ott.views.RVPager;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.User;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


/** The home and browse screens, driven as a user would from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Prepared once for the class; every test then starts the app against it.
     */
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    private static void idle() throws InterruptedException {
        StartApp.settle(8);
    }

    /** The clickable view that shows this text, or null. */
    private static View clickable(View view, String text) {
        // A view that is not VISIBLE is skipped with all its children, so text left on a hidden
        // page or tab is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs from the matching TextView to the nearest ancestor with a click listener. If
            // none has one, this branch returns null and the caller's loop goes on with the next
            // sibling.
            while (view != null && !view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Depth-first over children in layout order, so the first visible match wins; for a view
        // that is not a ViewGroup the condition is false at once and nothing is searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static MainActivity home() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        idle();
        return activity;
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
    }

    private static String texts(MainActivity activity) {
        return StartApp.texts(activity.findViewById(R.id.contentframe));
    }

    /** An Epoxy list over the home screen, showing the model. */
    private static EpoxyRecyclerView shown(MainActivity activity, EpoxyModel<?> model) throws InterruptedException {
        // The new list is added on top of the loaded page, so one model is bound on its own and
        // its text can be read from this list alone.
        EpoxyRecyclerView cards = new EpoxyRecyclerView(activity);
        ((ViewGroup) activity.findViewById(R.id.contentframe)).addView(cards);
        cards.setModels(Collections.singletonList(model));
        idle();
        return cards;
    }

    /** A poster of The River, on a page whose target is that card, reporting to the callbacks. */
    private static SearchPosterModel_ targetPoster(String title, AdapterCallbacks callbacks) {
        SearchPosterModel_ model = new SearchPosterModel_();
        // Each poster built here gets the same id, so Epoxy treats a second one as the same item
        // with new data and rebinds it rather than adding a card.
        model.id("the-river");
        // The model's targetPath equals the card's own target path, which makes it the page's
        // target card.
        model.targetPath = "movie/the-river";
        model.callBacks = callbacks;
        model.data = new Gson().fromJson("{\"display\":{\"title\":\"" + title + "\",\"imageUrl\":\"images/the-river.png\"},"
                + "\"target\":{\"path\":\"movie/the-river\"}}", Card.class);
        return model;
    }

    /** Scrolls the home page to its Movies row. */
    private static void toMoviesRow(MainActivity activity) throws InterruptedException {
        RecyclerView rows = activity.findViewById(R.id.contentframe).findViewById(R.id.verticalRecyclerView);
        // Position 2 brings the Movies row into layout; RecyclerView creates views only for the
        // rows it lays out, so the row's texts exist only after this.
        rows.scrollToPosition(2);
        idle();
    }

    @Test
    public void theHomePageShowsItsBannerAndARowPerSectionAndTheBannerOpensItsContent() throws Exception {
        MainActivity activity = home();
        assertTrue(texts(activity).contains("New this week"));
        toMoviesRow(activity);
        assertTrue(texts(activity).contains("Featured"));
        assertTrue(texts(activity).contains("Movies"));

        ((RecyclerView) activity.findViewById(R.id.verticalRecyclerView)).scrollToPosition(0);
        idle();
        clickable(activity.findViewById(R.id.contentframe), "Watch Now").performClick();
        idle();
        assertTrue(content(activity) instanceof DetailsFragment);
    }

    @Test
    public void eachTabShowsItsPageAndAListPageLoadsItsCardsAPageAtATime() throws Exception {
        MainActivity activity = home();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        idle();
        // the Movies page comes with its first four cards; the fifth comes as the grid scrolls to its end
        assertFalse(texts(activity).contains("Last Orbit"));
        RecyclerView grid = activity.findViewById(R.id.contentframe).findViewById(R.id.verticalRecyclerView);
        // The grid scrolls to its last item twice with a settle between, so the cards the first
        // scroll loads are reached and laid out before the check.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        idle();
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        idle();
        assertTrue(texts(activity), texts(activity).contains("Last Orbit"));
        tabs.getTabAt(2).select();
        idle();
        assertTrue(texts(activity).contains("Sports One"));
        // The Movies cards must be gone after the switch, not left over from the previous tab.
        assertFalse(texts(activity).contains("Last Orbit"));
        tabs.getTabAt(0).select();
        idle();
        assertTrue(texts(activity).contains("New this week"));
    }

    @Test
    public void aListPagesFilterReloadsItWithThePickedGenres() throws Exception {
        MainActivity activity = home();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        // The sort menu opens the filter dialog, found by the "fragment_alert" tag; its genre
        // chips and save button are searched in the dialog's own window.
        activity.findViewById(R.id.contentframe).findViewById(R.id.sortMenuContainer).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        View filters = dialog.getDialog().getWindow().getDecorView();
        clickable(filters, "Drama").performClick();
        idle();
        clickable(filters, "Family").performClick();
        idle();
        clickable(filters, activity.getString(R.string.filters_save)).performClick();
        idle();
        // After saving Drama and Family the list reloads: The River and Blue Hills stay and Night
        // Train is left out.
        assertTrue(texts(activity).contains("The River"));
        assertTrue(texts(activity).contains("Blue Hills"));
        assertFalse(texts(activity).contains("Night Train"));
    }

    @Test
    public void aRowsViewAllOpensItsListPageAsAGrid() throws Exception {
        MainActivity activity = home();
        toMoviesRow(activity);
        // clickable() climbs from the "Movies" title to the ancestor with a listener, which opens
        // the row's list page as a GridFragment.
        clickable(activity.findViewById(R.id.contentframe), "Movies").performClick();
        idle();
        assertTrue(content(activity) instanceof GridFragment);
        assertTrue(texts(activity), StartApp.texts(content(activity).getView()).contains("Last Orbit"));
    }

    @Test
    public void aCardOpensItsDetailsPage() throws Exception {
        MainActivity activity = home();
        toMoviesRow(activity);
        // The parent of the title's clickable view is the row, which holds row_recycler_view; its
        // first child is the row's first card.
        View moviesRow = (View) clickable(activity.findViewById(R.id.contentframe), "Movies").getParent();
        RecyclerView row = moviesRow.findViewById(R.id.row_recycler_view);
        row.getChildAt(0).performClick();
        idle();
        assertTrue(content(activity) instanceof DetailsFragment);
        // The card's target slug, "the-river", reaches DetailsFragment as the TARGET_PAGE
        // argument.
        assertEquals("the-river", content(activity).getArguments().getString(NavigationConstants.TARGET_PAGE));
        // its header names the content, and the page covers the home rows it is opened over
        String header = StartApp.texts(activity.findViewById(R.id.infoLinearLayout));
        assertTrue(header, header.trim().startsWith("The River"));
        // Alpha 255 means a fully opaque background, so the home rows the page opens over do not
        // show through.
        assertEquals(255, ((ColorDrawable) content(activity).getView().getBackground()).getAlpha());
    }

    @Test
    public void theLibraryListsTheFavouritesAndRemovesTheSelectedOnes() throws Exception {
        MainActivity activity = home();
        OttSDK sdk = OttSDK.getInstance();
        // A fresh, unique user is signed in, and both favourites are added before the Library tab
        // opens, so the library's first load already lists them.
        assertNotNull(AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2(
                "library" + System.nanoTime() + "@mail.example", "", "secret1", "secret1", "", false, cb)).value);
        AccountTestSupport.<String>call(cb -> sdk.getUserManager().addUserFavourite("movie/night-train", cb));
        AccountTestSupport.<String>call(cb -> sdk.getUserManager().addUserFavourite("movie/blue-hills", cb));
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(4).select();
        idle();
        assertTrue(texts(activity).contains("Night Train"));
        assertTrue(texts(activity).contains("Blue Hills"));

        // The select button turns on selection and shows the favourite action bar. Removing then
        // drops Night Train and keeps Blue Hills, so the selection it leaves holds Night Train
        // only.
        activity.findViewById(R.id.contentframe).findViewById(R.id.select_radio_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fav_action_layout).getVisibility());
        activity.findViewById(R.id.unfav_action_btn).performClick();
        idle();
        assertFalse(texts(activity).contains("Night Train"));
        assertTrue(texts(activity).contains("Blue Hills"));
    }

    @Test
    public void aNetworkErrorAfterASignInPromptOffersRetry() throws Exception {
        HomeFragment page = (HomeFragment) content(home());
        TextView retry = page.getView().findViewById(R.id.errorretry);
        // The sign-in message, given with the extra number, turns the retry button into "Sign In".
        // The next call without it must set the plain retry text again, so that label does not
        // stick to later errors.
        page.showErrorLayout(true, page.getString(R.string.favourites_signin_toview), "", 50, () -> { });
        assertEquals("Sign In", retry.getText().toString());
        page.showErrorLayout(true, "No connection", "", () -> { });
        assertEquals(page.getString(R.string.retry), retry.getText().toString());
    }

    @Test
    public void aCardWhoseShowtitleMarkerHasNoValueStillShowsItsTitle() throws Exception {
        MainActivity activity = home();
        ListPosterModel_ model = new ListPosterModel_();
        model.id("the-river");
        // The showtitle marker has no value; the card must still show its title instead of going
        // blank.
        model.data = new Gson().fromJson("{\"cardType\":\"list_poster\",\"display\":{\"title\":\"The River\","
                + "\"subtitle1\":\"Drama\",\"imageUrl\":\"images/the-river.png\",\"markers\":[{\"markerType\":\"showtitle\"}]},"
                + "\"target\":{\"path\":\"movie/the-river\"}}", Card.class);
        EpoxyRecyclerView cards = new EpoxyRecyclerView(activity);
        ((ViewGroup) activity.findViewById(R.id.contentframe)).addView(cards);
        cards.setModels(Collections.singletonList(model));
        idle();
        assertTrue(StartApp.texts(cards), StartApp.texts(cards).contains("The River"));
    }

    @Test
    public void aCardWithNoMarkerListShowsItsTitle() throws Exception {
        ListPosterModel_ model = new ListPosterModel_();
        model.id("the-river");
        model.data = new Gson().fromJson("{\"cardType\":\"list_poster\",\"display\":{\"title\":\"The River\",\"imageUrl\":\"images/the-river.png\"},"
                + "\"target\":{\"path\":\"movie/the-river\"}}", Card.class);
        assertTrue(StartApp.texts(shown(home(), model)).contains("The River"));
    }

    @Test
    public void thePagesTargetCardOpensOnceThoughItsCardIsBoundAgain() throws Exception {
        // Records each item the poster reports as clicked; this is the only callback counted.
        List<Object> opened = new ArrayList<>();
        AdapterCallbacks callbacks = new AdapterCallbacks() {
            public void onItemClicked(Object item, int position) { opened.add(item); }
            public void onItemClicked(Object item, int position, ImageView imageView) { }
            public void onHeaderClicked(Object header) { }
            public void onActionItemClicked(Object item, int position, View view, int id) { }
        };
        EpoxyRecyclerView cards = shown(home(), targetPoster("The River", callbacks));
        // the card's data changes, and its poster is bound again
        cards.setModels(Collections.singletonList(targetPoster("The River (new cut)", callbacks)));
        idle();
        assertEquals(1, opened.size());
    }

    @Test
    public void theBannersPageOnByThemselvesOneEachInterval() throws Exception {
        MainActivity activity = home();
        RVPager pager = activity.findViewById(R.id.contentframe).findViewById(R.id.banner_pager);
        List<Banner> banners = new ArrayList<>();
        for (String title : new String[]{"The River", "Night Train", "Blue Hills"}) {
            banners.add(new Gson().fromJson("{\"title\":\"" + title + "\",\"imageUrl\":\"images/the-river-banner.png\"}", Banner.class));
        }
        pager.setBannerData(banners);
        pager.startAutoScroll();
        List<Integer> shown = new ArrayList<>();
        // half an interval in, then one look per interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int step = 0; step < 3; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            shown.add(((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        }
        assertEquals(Arrays.asList(0, 1, 2), shown);
    }
}
