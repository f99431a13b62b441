/*
 * Shows the guide's title and the current filter text in a small bar. Its listener arrives with
 * each updateFiltersFragment call, not at creation. The clear button resets the bar and reports an
 * empty filter string to that listener. Until onCreateView has run, neither update method changes
 * any view.
 */
package com.evberen.ott.epg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.FiltersSelectionListener;

/**
 * The TV guide's filter bar: the guide's title (its time zone) and the filters the guide shows,
 * which the clear button removes, telling the guide through its listener.
 */
public class EPGFiltersFragment extends Fragment {
    private TextView titleView;
    private TextView filtersView;
    private TextView clearView;
    private FiltersSelectionListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epg_filters_fragment, container, false);
        titleView = view.findViewById(R.id.epg_filters_title);
        filtersView = view.findViewById(R.id.epg_filters_selected);
        clearView = view.findViewById(R.id.epg_filters_clear);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is updated first with an empty string, which hides this button, and only
                // then is the listener told. If no listener has been handed in yet, only the bar
                // changes.
                updateFiltersFragment("", listener);
                if (listener != null) {
                    listener.onSaveFilters("");
                }
            }
        });
        return view;
    }

    /** Shows the guide's filters (comma separated codes); blank shows none. */
    public void updateFiltersFragment(String filters, FiltersSelectionListener listener) {
        // The listener is stored before the view check. A call made before onCreateView therefore
        // still registers the listener, even though it shows nothing.
        this.listener = listener;
        if (filtersView == null) {
            return;
        }
        // Whitespace alone counts as no filters. For example, "  " hides the clear button, while "
        // a,b " shows "a,b" with the button visible.
        boolean hasFilters = filters != null && filters.trim().length() > 0;
        filtersView.setText(hasFilters ? filters.trim() : "");
        clearView.setVisibility(hasFilters ? View.VISIBLE : View.GONE);
    }

    public void updateEpgTitle(String epgTitle) {
        if (titleView != null) {
            titleView.setText(epgTitle);
        }
    }
}
