/*
 * Feeds a list view with search suggestions, one text row per suggestion, each with the same icon.
 * The list starts as a copy of the given array and is replaced whole by updateData. getView fills
 * new or recycled rows and applies the one-line ellipsis setting.
 */
package com.evberen.ott.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberen.ott.R;
import com.evberen.ott.views.CustomMaterialSearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search view's suggestions, each with the suggestion icon. With ellipsize, a long
 * suggestion stays on one line and ends in "…".
 */
public class SearchAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Drawable suggestionIcon;
    private final boolean ellipsize;
    private List<String> suggestions;

    public SearchAdapter(Context context, String[] suggestions, Drawable suggestionIcon, boolean ellipsize,
                         CustomMaterialSearchView searchView) {
        this.inflater = LayoutInflater.from(context);
        // Copied into an ArrayList, so later changes to the caller's array do not reach the list.
        this.suggestions = new ArrayList<>(Arrays.asList(suggestions));
        this.suggestionIcon = suggestionIcon;
        this.ellipsize = ellipsize;
    }

    /** Shows these suggestions instead of the ones before; null shows none. */
    public void updateData(List<String> suggestions) {
        // The given list itself is kept, not a copy, so the caller's later changes show on the
        // next redraw.
        this.suggestions = suggestions == null ? new ArrayList<String>() : suggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not stay with its suggestion across
        // updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so the icon and text are set again on every call.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.search_suggestion_item, parent, false);
        ImageView icon = row.findViewById(R.id.suggestion_icon);
        TextView text = row.findViewById(R.id.suggestion_text);
        icon.setImageDrawable(suggestionIcon);
        text.setText(suggestions.get(position));
        // Set only when true and never undone. Every row gets the same flag, so recycled rows stay
        // consistent.
        if (ellipsize) {
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
        }
        return row;
    }
}
