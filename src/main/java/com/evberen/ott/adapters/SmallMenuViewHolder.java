/*
 * Holds a short side-menu row and routes its click through MenuViewHolder.menuClick. It therefore
 * gets the same one-second double-tap guard and passes pos as the click's type.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;

import java.util.Arrays;

/**
 * A short row of the side menu: its title and arrow.
 */
public class SmallMenuViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    /**
     * Null when the layout has no subTitle view.
     */
    public TextView subTitle;
    public ImageView arrow;

    public SmallMenuViewHolder(View view, MainActivity.ItemClickListener itemClickListener, String[] MenuArray, int pos) {
        super(view);
        title = view.findViewById(R.id.title);
        subTitle = view.findViewById(R.id.subTitle);
        arrow = view.findViewById(R.id.arrow);
        view.setOnClickListener(MenuViewHolder.menuClick(this, itemClickListener, Arrays.asList(MenuArray), pos));
    }
}
