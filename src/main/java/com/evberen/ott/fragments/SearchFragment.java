/*
 * Two entry paths lead to the same search: onCreateView searches the earlier query or the TITLE
 * argument, and updateSearchData is called from outside or by the own search view's submit.
 * updateSearchData resets the paging state (cards, lastIndex) and calls loadMore, whose answer
 * goes to addCards. addCards shows the cards, switches the list to a grid once and adds the scroll
 * listener that calls loadMore again while hasMoreData is set and nothing is loading. Each answer
 * is matched against the query it was asked for, so a late answer for an older query changes
 * nothing. Subclasses replace showInitialContent and may call addCards to fill the grid
 * themselves.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.SearchAdapter;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PaginationScrollListener;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of the submitted query as search cards in a grid, loaded a page at a time as the
 * user scrolls. Opened by the tool bar's search (setSearch(true), the query in TITLE, later
 * queries through updateSearchData) it leaves the typing to the tool bar; as the search tab it
 * opens its own search view, with suggestions as the user types. Tapping a card opens it; the
 * host is told (SearchCallback) when the screen goes.
 */
public class SearchFragment extends BaseFragment implements AdapterCallbacks {
    /**
     * Size of each request; where the next one starts is given by lastIndex, not a page number.
     */
    private static final int PAGE_SIZE = 20;

    public CustomMaterialSearchView materialSearchView;
    /**
     * Set by the activity when the user's back press closes the search view; the tab then leaves it
     * closed when the screen comes back (closed by the player, it is opened again).
     */
    public boolean isBackPressedByUser;

    /**
     * Every card shown for the current query, in arrival order; the controller gets a copy on each
     * change, so additions here reach it only at the next setData.
     */
    private final List<Card> cards = new ArrayList<>();
    private boolean isSearch;
    private GridController controller;
    private RecyclerView resultsView;
    private TextView noResultsView;
    private SearchAdapter suggestionsAdapter;
    /** The query searched last, null before the first. */
    protected String query;
    /**
     * -1 before the first page; after each page it holds the server's last index, or is advanced
     * by the number of cards received.
     */
    private int lastIndex = -1;
    /**
     * This and loading gate the scroll listener: it asks for a page only when more exist and no
     * request is out.
     */
    private boolean hasMoreData;
    private boolean loading;

    /** True when the tool bar's search view feeds the queries. */
    public void setSearch(boolean search) {
        isSearch = search;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        initBasicViews(view);
        materialSearchView = view.findViewById(R.id.search_view);
        resultsView = view.findViewById(R.id.search_results);
        noResultsView = view.findViewById(R.id.search_no_results);
        // Linear at first: the span count depends on the first card's kind, so the grid layout is
        // set in addCards once a card is known.
        resultsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The controller gets this fragment as its AdapterCallbacks, so card clicks come back to
        // onItemClicked.
        controller = new GridController(this);
        resultsView.setAdapter(controller.getAdapter());
        setUpSearchView();
        // A query kept from an earlier view wins over the argument, so a recreated view shows the
        // last search rather than the one it was opened with. A blank title such as "  " goes to
        // showInitialContent.
        String title = query != null ? query : getArguments() != null ? getArguments().getString(NavigationConstants.TITLE) : null;
        if (title != null && title.trim().length() > 0) {
            updateSearchData(title);
        } else {
            showInitialContent();
        }
        return view;
    }

    private void setUpSearchView() {
        // The suggestions start empty; onQueryTextChange fills them.
        suggestionsAdapter = new SearchAdapter(getActivity(), new String[0],
                getResources().getDrawable(R.drawable.search_suggested), false, materialSearchView);
        materialSearchView.setAdapter(suggestionsAdapter);
        materialSearchView.setSubmitOnClick(true);
        materialSearchView.setVoiceSearch(true);
        materialSearchView.setOnQueryTextListener(new CustomMaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                updateSearchData(text);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The old suggestions are cleared at once on each change; a failing request leaves
                // the list empty.
                suggestionsAdapter.updateData(null);
                ApiUtils.Companion.getUtilMediaCatalogManager(requireContext()).getSearchSuggestions(newText, false,
                        new MediaCatalogManager.MediaCatalogCallback<List<String>>() {
                            @Override
                            public void onSuccess(List<String> suggestions) {
                                // The reply may arrive after the fragment has left its activity;
                                // it is dropped then.
                                if (getActivity() != null) {
                                    suggestionsAdapter.updateData(suggestions);
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                            }
                        });
                return true;
            }
        });
        materialSearchView.setOnSearchViewListener(new CustomMaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // Showing the view again clears the flag, so the next onResume opens the view once
                // more.
                isBackPressedByUser = false;
            }

            @Override
            public void onSearchViewClosed() {
            }

            @Override
            public void onSearchBAckButtonPressed() {
                // The view's own back button acts as the system back press, so the activity
                // handles both alike.
                requireActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only for the tab (isSearch false), since otherwise the tool bar's search does the
        // typing; the view reopens on every resume unless the user closed it with back.
        if (!isSearch && !isBackPressedByUser) {
            materialSearchView.showSearch(false);
        }
    }

    /** What shows before the first query: nothing here. */
    protected void showInitialContent() {
    }

    /** Searches for this query from its first page; the tab's search view shows it. */
    public void updateSearchData(String query) {
        // Set before the resultsView check, so a call made before the view exists is kept and
        // searched by onCreateView.
        this.query = query;
        if (!isSearch && materialSearchView != null) {
            materialSearchView.makeServiceCall = false;
            materialSearchView.setQuery(query, false);
        }
        // Paging starts over for each query, even the same one again.
        cards.clear();
        lastIndex = -1;
        if (resultsView == null) {
            return;
        }
        noResultsView.setVisibility(View.GONE);
        // The grid is emptied at once, so old results don't show under the progress while the
        // first page loads.
        controller.setData(new ArrayList<>(cards), NavigationConstants.GRID_ITEM, false);
        showProgress(true);
        loadMore();
    }

    private void loadMore() {
        // Set before the request, so the scroll listener doesn't ask for the same page twice.
        loading = true;
        // requested keeps the query this request was for; both callbacks compare it with the
        // current query, so answers for a replaced query change nothing.
        final String requested = query;
        ApiUtils.Companion.getUtilMediaCatalogManager(requireContext()).getSearchResults(requested, lastIndex, PAGE_SIZE,
                new MediaCatalogManager.MediaCatalogCallback<Section.SectionData>() {
                    @Override
                    public void onSuccess(Section.SectionData data) {
                        if (requested.equals(query)) {
                            // Example: lastIndex -1 and a page of 20 cards without a server
                            // lastIndex gives 19; a lastIndex sent by the server is taken as it
                            // is.
                            lastIndex = data.getLastIndex() != null ? data.getLastIndex() : lastIndex + data.getCards().size();
                            // Only Boolean.TRUE counts: a null hasMoreData ends paging.
                            addCards(data.getCards(), Boolean.TRUE.equals(data.getHasMoreData()));
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // Cleared even for an outdated query; the message is shown only for the
                        // current query and while the fragment has its activity.
                        loading = false;
                        if (requested.equals(query) && getActivity() != null) {
                            showProgress(false);
                            // The failure text takes the place of the no results text; addCards
                            // puts the usual text back.
                            noResultsView.setText(error.getMessage());
                            noResultsView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /** Adds these cards to the grid; with more to come, scrolling to the end loads the next page. */
    protected void addCards(List<Card> more, boolean hasMore) {
        // Cleared first, even when the fragment has left its activity and nothing else is done.
        loading = false;
        if (getActivity() == null) {
            return;
        }
        showProgress(false);
        // Null cards add nothing, but hasMoreData and the empty view are still updated.
        if (more != null) {
            cards.addAll(more);
        }
        hasMoreData = hasMore;
        noResultsView.setText(R.string.search_no_results);
        // Empty means the whole list, not this page: a last page with no cards after earlier ones
        // leaves the message hidden.
        noResultsView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        // Runs once per results view: after the first card the layout is a GridLayoutManager and
        // this check fails, so one scroll listener is added. The span count comes from the first
        // card only.
        if (!cards.isEmpty() && !(resultsView.getLayoutManager() instanceof GridLayoutManager)) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), UiUtils.getSpanCount(cards.get(0), getActivity()));
            resultsView.setLayoutManager(layoutManager);
            resultsView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int currentPage, RecyclerView view) {
                    // currentPage plays no part; the next request goes on from lastIndex.
                    if (hasMoreData && !loading) {
                        loadMore();
                    }
                }
            });
        }
        controller.setData(new ArrayList<>(cards), NavigationConstants.GRID_ITEM, hasMoreData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the search screen the host holds tells it: a replaced one already has a successor.
        FragmentActivity host = getActivity();
        if (host instanceof MainActivity && ((MainActivity) host).searchFragment == this) {
            ((SearchCallback) host).isSearchExit();
        }
    }

    @Override
    public void onItemClicked(Object item, int position) {
        // The NAV_FROM_PATH argument, when present, is passed on as the path the navigation comes
        // from.
        NavigationUtils.performItemClickNavigation(this, getActivity(), item, getArguments() != null
                ? getArguments().getString(NavigationConstants.NAV_FROM_PATH) : null, null);
    }

    @Override
    public void onItemClicked(Object item, int position, ImageView imageView) {
        // Both click forms navigate the same way; the image view is not passed on.
        onItemClicked(item, position);
    }

    @Override
    public void onHeaderClicked(Object header) {
    }

    @Override
    public void onActionItemClicked(Object item, int position, View view, int id) {
    }
}
