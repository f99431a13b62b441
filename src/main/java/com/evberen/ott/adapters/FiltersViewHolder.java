/*
 * Toggles a filter choice in a list shared with its adapter and dialog, clearing the other choices
 * first when only one may be ticked. It then tells the listener which row changed.
 * resetToExistingList rewrites every tick to match a saved list.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ottsdk.model.Filter;

import java.util.List;

/**
 * A row of a filter's choices (a genre, a language): a tap ticks it, or with a single choice ticks
 * it alone. Like the language rows, the holder shares the filter's list of choices, whose ticks the
 * filter dialog saves or resets.
 */
public class FiltersViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public AppCompatCheckBox checkBox;
    private final List<Filter.FilterItem> filtersList;

    public FiltersViewHolder(View view, ItemClickListener itemClickListener, List<Filter.FilterItem> filtersList, boolean multiSelection) {
        super(view);
        title = view.findViewById(R.id.filter_title);
        checkBox = view.findViewById(R.id.filter_checkBox);
        this.filtersList = filtersList;
        view.setOnClickListener(v -> {
            int position = getAdapterPosition();
            // The position is NO_POSITION (-1) while the row is being removed or laid out; the tap
            // is ignored rather than indexing the list.
            if (position < 0) {
                return;
            }
            Filter.FilterItem item = filtersList.get(position);
            // The new value is worked out before the others are cleared; in single mode, clearing
            // first would untick this item too. A null flag counts as unticked.
            boolean selected = !Boolean.TRUE.equals(item.getIsSelected());
            // Single choice with A ticked: tapping B ticks B alone, and tapping A again leaves
            // nothing ticked.
            if (!multiSelection) {
                for (Filter.FilterItem other : filtersList) {
                    other.setIsSelected(false);
                }
            }
            item.setIsSelected(selected);
            // The shared list is already updated when the listener is told.
            if (itemClickListener != null) {
                itemClickListener.onClick(position, item);
            }
        });
    }

    public List<Filter.FilterItem> getFiltersList() {
        return filtersList;
    }

    /** Ticks exactly the choices of the saved list (by code), dropping unsaved ticks. */
    public void resetToExistingList(List<Filter.FilterItem> saved) {
        for (Filter.FilterItem item : filtersList) {
            boolean wasSaved = false;
            if (saved != null) {
                for (Filter.FilterItem savedItem : saved) {
                    // Matching is by code, not identity, so saved copies of the items still count;
                    // a null saved list unticks everything.
                    wasSaved |= savedItem.getCode().equals(item.getCode());
                }
            }
            item.setIsSelected(wasSaved);
        }
    }
}
