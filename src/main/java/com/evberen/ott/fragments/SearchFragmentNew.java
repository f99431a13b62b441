/*
 * Replaces only what shows before the first query, feeding each static menu's cards through the
 * parent's addCards. The menus are requested one at a time, each from the previous one's callback,
 * so the cards keep the configured menu order.
 */
package com.evberen.ott.fragments;

import com.evberen.ott.utils.ApiUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.user.Configs;

/**
 * The search screen when the configuration names search static menus (page paths, comma
 * separated): until the first query it shows the cards of those pages, menu by menu; a query
 * then shows its results as on the plain search screen.
 */
public class SearchFragmentNew extends SearchFragment {

    @Override
    protected void showInitialContent() {
        // No configuration or no static menus leaves the screen empty, as on the plain search.
        Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(requireContext());
        if (configs != null && configs.getSearchStaticMenus() != null) {
            // Example: "home, movies" splits into "home" and " movies"; each name is trimmed
            // before its request.
            showMenu(configs.getSearchStaticMenus().split(","), 0);
        }
    }

    /** Adds the cards of the menu at index, then goes on with the next one; a menu that fails is left out. A query stops it. */
    private void showMenu(final String[] menus, final int index) {
        // Checked before each request: once a query is set, or the fragment has left its activity,
        // the chain ends and no further menu is asked for.
        if (index >= menus.length || getActivity() == null || query != null) {
            return;
        }
        ApiUtils.Companion.getUtilMediaCatalogManager(requireContext()).getPageContent(menus[index].trim(),
                new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                    @Override
                    public void onSuccess(ContentPage page) {
                        // A query set while this request was out wins; these cards would otherwise
                        // mix into its results.
                        if (query != null) {
                            return;
                        }
                        for (PageData pane : page.getPageData()) {
                            if (pane.getSection() != null && pane.getSection().getSectionData() != null) {
                                // hasMore false, so these cards never start paging; each pane's
                                // cards are appended after those already shown.
                                addCards(pane.getSection().getSectionData().getCards(), false);
                            }
                        }
                        showMenu(menus, index + 1);
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        showMenu(menus, index + 1);
                    }
                });
    }
}
