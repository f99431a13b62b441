/*
 * Prepares a details page's arguments, then hands over to the inherited home-page setup. It fills
 * in the menu defaults, turns a page handed over as JSON into an object and writes the arguments
 * back. Only after the inherited onActivityCreated returns does it update the host's header.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.model.ContentPage;
import com.google.gson.Gson;

/**
 * A details page: its sections as the home page shows them, under the page's header, which the
 * host activity draws. The page comes as TARGET_PAGE with the page itself, either in CONTENT_PAGE
 * or, kept out of the saved state, as JSON in the application's page tracker under the key in
 * CONTENT_PAGE_PATH_STRING (taken out of the tracker here).
 */
public class DetailsFragment extends HomeFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // The menu code defaults to the target page, so when no menu is involved TARGET_PAGE
        // identifies the page.
        if (!args.containsKey(NavigationConstants.MENU_ITEM_CODE)) {
            args.putString(NavigationConstants.MENU_ITEM_CODE, args.getString(NavigationConstants.TARGET_PAGE));
        }
        if (!args.containsKey(NavigationConstants.MENU_ITEM_POSITION)) {
            // a details page opened from no menu reads the first menu, as the other pages do
            args.putInt(NavigationConstants.MENU_ITEM_POSITION, 0);
        }
        String key = args.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING);
        if (key != null) {
            // remove() hands the JSON over only once. The key is also dropped from the arguments,
            // so a recreated fragment keeps the parsed page in CONTENT_PAGE and never looks the
            // key up again.
            String json = OTTApplication.getInstance().getPageDataTracker().remove(key);
            if (json != null) {
                args.putParcelable(NavigationConstants.CONTENT_PAGE, new Gson().fromJson(json, ContentPage.class));
            }
            args.remove(NavigationConstants.CONTENT_PAGE_PATH_STRING);
        }
        // Written back before super.onActivityCreated runs, so the inherited setup receives the
        // completed arguments.
        setArguments(args);
        super.onActivityCreated(savedInstanceState);
        ContentPage page = args.getParcelable(NavigationConstants.CONTENT_PAGE);
        if (page != null && getActivity() instanceof FragmentHost) {
            // the header's title line is the tool bar's title: the page's own
            ((FragmentHost) getActivity()).setTitle(page.getTitle());
            ((FragmentHost) getActivity()).updateDetailHeader(page, 0);
        }
    }

    /** Loads the page again, with what changed since it was shown (a purchase, a favourite). */
    public void getNextPageResponse() {
        refreshData(false);
    }
}
