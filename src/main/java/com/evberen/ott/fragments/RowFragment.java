/*
 * Inflates one layout and keeps handles to its list, pull to refresh and filter views as protected
 * fields, so subclasses and the controllers that call in can fill them; nothing here loads data.
 * The list starts as a plain vertical list and setGridLayoutAndSpanCount switches it to a grid,
 * while setAdapter and setGridAdapter both just hand a controller's adapter to that same list. The
 * showErrorLayout overloads and showContentLayout keep the views consistent: showing the error
 * hides the list, and showing the list turns progress and error off.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evberen.ott.R;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

/**
 * A page of rows, or of one grid of cards: the vertical list under pull to refresh, the filters bar
 * above it (sort, category and genre, each with its title and what it applies), and the shared
 * progress and error views.
 */
public class RowFragment extends BaseFragment {

    protected RecyclerView verticalRecyclerView;
    protected SwipeRefreshLayout swipeView;
    /** The list's layout: rows one under another, or a grid once the page turns out to be one. */
    protected LinearLayoutManager linearLayoutManager;
    /** The favourites page's bar above its grid, with its select-all control. */
    protected View favouritesHeaderMenuLayout;
    protected View favSelectAll;
    protected View filtersMenuLayout;
    protected View sortMenuContainer;
    protected View categoryMenuContainer;
    protected View genreMenuContainer;
    protected TextView filter1Title;
    protected TextView filter1SubTitle;
    protected TextView filter2Title;
    protected TextView filter2SubTitle;
    protected TextView filter3Title;
    protected TextView filter3SubTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.row_fragment, container, false);
        // initBasicViews, from BaseFragment, gets the view before the page's own views are looked
        // up; the shared progress and error views used by showContentLayout come through it.
        initBasicViews(view);
        verticalRecyclerView = view.findViewById(R.id.verticalRecyclerView);
        swipeView = view.findViewById(R.id.swipeView);
        favouritesHeaderMenuLayout = view.findViewById(R.id.favouritesHeaderMenuLayout);
        favSelectAll = view.findViewById(R.id.favSelectAll);
        filtersMenuLayout = view.findViewById(R.id.filtersMenuLayout);
        sortMenuContainer = view.findViewById(R.id.sortMenuContainer);
        categoryMenuContainer = view.findViewById(R.id.categoryMenuContainer);
        genreMenuContainer = view.findViewById(R.id.genreMenuContainer);
        filter1Title = view.findViewById(R.id.filter1Title);
        filter1SubTitle = view.findViewById(R.id.filter1SubTitle);
        filter2Title = view.findViewById(R.id.filter2Title);
        filter2SubTitle = view.findViewById(R.id.filter2SubTitle);
        filter3Title = view.findViewById(R.id.filter3Title);
        filter3SubTitle = view.findViewById(R.id.filter3SubTitle);
        // Every newly created view starts as a single column list, even if an earlier view of this
        // fragment had been switched to a grid.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        verticalRecyclerView.setLayoutManager(linearLayoutManager);
        return view;
    }

    /** Lays the list out as a grid, as many cards a row as the card's kind takes. */
    public void setGridLayoutAndSpanCount(Card card) {
        // The field is replaced, not reconfigured: GridLayoutManager extends LinearLayoutManager,
        // so linearLayoutManager keeps its declared type and subclasses go on using it either way.
        // The column count comes from UiUtils.getSpanCount for this card. This must run after
        // onCreateView, since it needs verticalRecyclerView.
        linearLayoutManager = new GridLayoutManager(getActivity(), UiUtils.getSpanCount(card, getActivity()));
        verticalRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setAdapter(RowController controller) {
        // Either adapter replaces the list's current one and leaves the layout manager as it is,
        // so a grid needs setGridLayoutAndSpanCount as well.
        verticalRecyclerView.setAdapter(controller.getAdapter());
    }

    public void setGridAdapter(GridController controller) {
        verticalRecyclerView.setAdapter(controller.getAdapter());
    }

    /** The error views in place of the list (the shared error layout, see BaseFragment). */
    public void showErrorLayout(com.evberen.ottsdk.model.Error error, boolean visible, String title, String subTitle, ErrorCallback callback) {
        // With visible true the list is hidden before the shared error layout is shown; with
        // visible false, showContentLayout(true) also turns off progress and error before
        // showBaseErrorLayout runs.
        showContentLayout(!visible);
        showBaseErrorLayout(error, visible, title, subTitle, callback);
    }

    public void showErrorLayout(boolean visible, String title, String subTitle, ErrorCallback callback) {
        showContentLayout(!visible);
        showBaseErrorLayout(visible, title, subTitle, callback);
    }

    /**
     * Same as the other overloads, with retryAction passed on to the base error layout.
     */
    public void showErrorLayout(boolean visible, String title, String subTitle, int retryAction, ErrorCallback callback) {
        showContentLayout(!visible);
        showBaseErrorLayout(visible, title, subTitle, retryAction, callback);
    }

    /** Shows the list, or hides it; shown, it replaces the progress and error views. */
    public void showContentLayout(boolean visible) {
        // GONE rather than INVISIBLE, so the list takes no room while the error or progress views
        // show. Hiding the list leaves progress and error as they were; only showing it clears
        // them.
        verticalRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            showProgress(false);
            showErrorView(false);
        }
    }
}
