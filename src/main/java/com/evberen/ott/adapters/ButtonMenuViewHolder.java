/*
 * Binds a one-button menu row. The click handling is shared with MenuViewHolder, which builds the
 * listener from this holder, the menu keys and the row position.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;

import java.util.Arrays;

/**
 * A menu row that is one button, shown to active users: a tap hands its nav key to the listener.
 */
public class ButtonMenuViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout layout;

    public ButtonMenuViewHolder(View view, MainActivity.ItemClickListener itemClickListener, String[] MenuArray, int pos) {
        super(view);
        layout = view.findViewById(R.id.layout);
        // Arrays.asList wraps the array without copying, so later changes to the caller's array
        // show through to the listener.
        view.findViewById(R.id.menu_button).setOnClickListener(MenuViewHolder.menuClick(this, itemClickListener, Arrays.asList(MenuArray), pos));
    }
}
