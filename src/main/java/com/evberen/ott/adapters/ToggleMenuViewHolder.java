/*
 * Wires a menu row whose switch, not the whole row, takes the click. The click goes through
 * MenuViewHolder.menuClick, with the menu array as items and pos as the type.
 */
package com.evberen.ott.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;

import java.util.Arrays;

/**
 * A menu row with a switch: flipping it hands the row's nav key to the listener.
 */
public class ToggleMenuViewHolder extends RecyclerView.ViewHolder {

    public ToggleMenuViewHolder(View view, MainActivity.ItemClickListener itemClickListener, String[] MenuArray, int pos) {
        super(view);
        // No listener is set on the row itself here.
        view.findViewById(R.id.toggle).setOnClickListener(MenuViewHolder.menuClick(this, itemClickListener, Arrays.asList(MenuArray), pos));
    }
}
