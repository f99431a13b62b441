/*
 * Resolves a page path from the arguments and fetches that page once to learn its first section's
 * code. It then pages through that section's cards in PAGE_SIZE requests that pass lastIndex
 * along. Every response goes through show, which appends cards, updates lastIndex and hasMoreData,
 * turns the list into a grid on the first non-empty result and gives GridController a copy of all
 * cards. The loading and hasMoreData flags gate the scroll listener so that one page request runs
 * at a time. requestContent resets everything for pull-to-refresh and for the error layout's
 * retry.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PaginationScrollListener;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * One section's cards as a grid, loaded a page at a time as the user scrolls: a row's "view all"
 * (SECTIONDATA holds its header), a list page (SECTIONDATA holds the page), or the page at
 * MENU_ITEM_CODE (the favourites or purchases page). Tapping a card opens it.
 */
public class GridFragment extends RowFragment implements AdapterCallbacks {
    /**
     * Cards asked for in each section request.
     */
    private static final int PAGE_SIZE = 20;

    public boolean isSearch;
    public boolean isFavourites;

    private final List<Card> cards = new ArrayList<>();
    private GridController controller;
    private String path;
    private String sectionCode;
    /**
     * -1 until the first page arrives, and requestContent sets it back to -1. After that it holds
     * the server's last index or, when the server sends none, the index of the last card held.
     */
    private int lastIndex = -1;
    /**
     * Set only from a response; the scroll listener asks for more only while it is true.
     */
    private boolean hasMoreData;
    /**
     * True while a section request is pending; show and showError clear it, so scrolling during a
     * request starts no second one.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // RowFragment's view provides the inherited verticalRecyclerView, swipeView and
        // linearLayoutManager used below, so it has to be created first.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // equalsIgnoreCase with null is false, so a missing PAGE_TYPE means not a search.
        isSearch = "search".equalsIgnoreCase(args.getString(NavigationConstants.PAGE_TYPE));
        // equals with null is false, so a missing SCREEN_TYPE means not favourites.
        isFavourites = ScreenType.FAVOURITES.getValue().equals(args.getString(NavigationConstants.SCREEN_TYPE));
        path = args.getString(NavigationConstants.MENU_ITEM_CODE);
        // Any other parcelable, or none at all, keeps the MENU_ITEM_CODE path.
        Object sectionData = args.getParcelable(NavigationConstants.SECTIONDATA);
        if (sectionData instanceof HeaderItemWithControls) {
            HeaderItemWithControls header = (HeaderItemWithControls) sectionData;
            // the list page of the row (a header's code is the page it is on, not its section)
            path = header.getControls().getViewAllTargetPath();
        } else if (sectionData instanceof ContentPage) {
            path = ((ContentPage) sectionData).getPageInfo().getPath();
        }
        // Built once per view with the final path; its adapter is the list's only adapter.
        controller = new GridController(this, path);
        verticalRecyclerView.setAdapter(controller.getAdapter());
        // Pull-to-refresh reloads from the first page without the progress view, because the swipe
        // indicator is already showing.
        swipeView.setOnRefreshListener(() -> requestContent(false));
        requestContent(true);
        return view;
    }

    /** Loads the section's cards again from the first page. */
    public void requestContent(boolean showProgress) {
        // Clearing the cards and setting lastIndex back to -1 makes the next response the first
        // page, so a refresh does not append duplicates.
        cards.clear();
        lastIndex = -1;
        showProgress(showProgress);
        // Once an earlier page fetch has given the section code, the page is not fetched again;
        // only the section's first page is.
        if (sectionCode != null) {
            loadMore();
            return;
        }
        ApiUtils.Companion.getUtilMediaCatalogManager(requireContext()).getPageContent(path,
                new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                    @Override
                    public void onSuccess(ContentPage page) {
                        // Only the first pane that has a section counts: its cards become the
                        // first page and its code is kept for later pages. A page with no such
                        // pane reaches the empty state through show(null).
                        for (PageData pane : page.getPageData()) {
                            if (pane.getSection() != null) {
                                sectionCode = pane.getSection().getSectionInfo().getCode();
                                show(pane.getSection().getSectionData());
                                return;
                            }
                        }
                        show(null);
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        showError(error.getMessage());
                    }
                });
    }

    /** The favourites page, again: cards added or removed elsewhere show up. */
    public void requestFavouritesContent(boolean showProgress) {
        requestContent(showProgress);
    }

    /**
     * Asks for PAGE_SIZE more cards of the kept section, passing lastIndex for where the grid
     * stands. loading is set before the call so that the scroll listener waits for the reply.
     */
    private void loadMore() {
        loading = true;
        ApiUtils.Companion.getUtilMediaCatalogManager(requireContext()).getPageSectionContent(path, sectionCode,
                lastIndex, PAGE_SIZE, null, null, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                    @Override
                    public void onSuccess(List<Section.SectionData> sections) {
                        // The first returned section holds the cards; an empty list is treated as
                        // no new cards.
                        show(sections.isEmpty() ? null : sections.get(0));
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        showError(error.getMessage());
                    }
                });
    }

    /**
     * Every successful reply ends here, from the page fetch and from loadMore alike. The
     * controller gets a copy of cards, so later appends don't change its list.
     */
    private void show(Section.SectionData data) {
        loading = false;
        // A reply that arrives after the fragment has left its activity only clears loading and
        // leaves the views alone.
        if (getActivity() == null) {
            return;
        }
        swipeView.setRefreshing(false);
        // Null data or a null card list leaves cards, lastIndex and hasMoreData as they were, so
        // the grid shown so far stays.
        if (data != null && data.getCards() != null) {
            cards.addAll(data.getCards());
            // Example: a first page of 20 cards with no server lastIndex gives 19; a second such
            // page gives 39.
            lastIndex = data.getLastIndex() != null ? data.getLastIndex() : cards.size() - 1;
            hasMoreData = Boolean.TRUE.equals(data.getHasMoreData());
        }
        // Empty here means no card in any page so far. The favourites screen gets its own
        // "favorites" style of the no-content layout.
        if (cards.isEmpty()) {
            showContentLayout(false);
            showContentNotFoundLayout(isFavourites ? "favorites" : "", true, getString(R.string.nocontent), null, null);
            return;
        }
        // Skipped once linearLayoutManager is a GridLayoutManager. On the first non-empty result
        // the grid is sized from the first card and the paging listener is added, which keeps the
        // listener from being added again for every page.
        if (!(linearLayoutManager instanceof GridLayoutManager)) {
            setGridLayoutAndSpanCount(cards.get(0));
            verticalRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage, RecyclerView view) {
                    // Both checks are needed: hasMoreData stops requests past the last page, and
                    // loading stops a second request while one is pending.
                    if (hasMoreData && !loading) {
                        loadMore();
                    }
                }
            });
        }
        // as GRID_ITEM a favourites grid would have all its cards selected
        controller.setData(new ArrayList<>(cards), path != null && path.contains("favourites")
                ? NavigationConstants.ROW_ITEM : NavigationConstants.GRID_ITEM, hasMoreData);
        showContentLayout(true);
    }

    /**
     * Any failure, on the first page or a later one, replaces the whole grid with the error
     * layout. Its retry starts again from the first page, with the progress view.
     */
    private void showError(String message) {
        loading = false;
        if (getActivity() == null) {
            return;
        }
        swipeView.setRefreshing(false);
        showContentLayout(false);
        showBaseErrorLayout(true, getString(R.string.no_content_available), message, () -> requestContent(true));
    }

    @Override
    public void onItemClicked(Object item, int position) {
        // Opens the tapped card, passing SCREENSOURCE from the arguments as the source, or null
        // when there are no arguments.
        NavigationUtils.performItemClickNavigation(this, getActivity(), item, getArguments() != null
                ? getArguments().getString(NavigationConstants.SCREENSOURCE) : null, null);
    }

    @Override
    public void onItemClicked(Object item, int position, ImageView imageView) {
        // The overload with the image view navigates exactly like a plain tap.
        onItemClicked(item, position);
    }

    /**
     * Header and action taps do nothing in this grid.
     */
    @Override
    public void onHeaderClicked(Object header) {
    }

    @Override
    public void onActionItemClicked(Object item, int position, View view, int id) {
    }
}
