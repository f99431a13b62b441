/*
 * Holds the views of one menu row and gives every menu row the same click handling. Both
 * constructors end in the list form: a string array of nav keys is wrapped as a list, and the
 * row's click goes through menuClick. The small and toggle rows use menuClick too. Each click
 * sends the row's current adapter position, the item at that position and the type given at
 * creation.
 */
package com.evberen.ott.adapters;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;

import java.util.Arrays;
import java.util.List;

/**
 * A row of the side, account, profile and settings menus (or of the signed-in devices list): a
 * title with its value, the arrow or change link, the captions switch image and, for a device, its
 * image and the button that signs it out.
 */
public class MenuViewHolder extends RecyclerView.ViewHolder {

    /**
     * Any of these is null when the row's layout has no view with that id.
     */
    public TextView title;
    public TextView subTitle;
    public TextView change_text;
    public TextView headerText;
    public ImageView arrow;
    public ImageView ccImage;
    public ImageView device_image;
    public ImageView close_screen;
    public View divider_line;

    public MenuViewHolder(View view, MainActivity.ItemClickListener itemClickListener, String[] MenuArray, int pos) {
        // Arrays.asList wraps the array without copying it, so the listener reads the caller's
        // array.
        this(view, itemClickListener, Arrays.asList(MenuArray), pos);
    }

    public MenuViewHolder(View view, MainActivity.ItemClickListener itemClickListener, List<?> items, int pos) {
        super(view);
        title = view.findViewById(R.id.title);
        subTitle = view.findViewById(R.id.subTitle);
        change_text = view.findViewById(R.id.change_text);
        headerText = view.findViewById(R.id.headerText);
        arrow = view.findViewById(R.id.arrow);
        ccImage = view.findViewById(R.id.ccImage);
        device_image = view.findViewById(R.id.device_image);
        close_screen = view.findViewById(R.id.close_screen);
        divider_line = view.findViewById(R.id.divider_line);
        // The pos given here is passed on as the click's type and stays the same for every click.
        // The position is read fresh from the adapter on each click.
        view.setOnClickListener(menuClick(this, itemClickListener, items, pos));
    }

    /**
     * The click of a menu row: hands the row's item (its nav key, or its device) to the listener.
     * Each accepted click blocks others on the row for one second, so a double tap acts once.
     */
    static View.OnClickListener menuClick(RecyclerView.ViewHolder holder, MainActivity.ItemClickListener itemClickListener,
                                          List<?> items, int type) {
        return new View.OnClickListener() {
            // True while clicks are accepted. Each click listener has its own flag, so the
            // one-second block applies per row.
            private boolean isItemClicked = true;
            // Built on the thread that makes the holder, so the reset runs on that thread's
            // looper.
            private final Handler clickHandler = new Handler();

            @Override
            public void onClick(View v) {
                // This is -1 (NO_POSITION) while the row is not bound to a position, for example
                // during removal. Such clicks are dropped, as are positions past the end of the
                // list.
                int position = holder.getAdapterPosition();
                if (isItemClicked && itemClickListener != null && position > -1 && position < items.size()) {
                    isItemClicked = false;
                    // A tap at 0 ms passes and one at 400 ms is dropped. A tap at 1000 ms or later
                    // passes again.
                    clickHandler.postDelayed(() -> isItemClicked = true, 1000);
                    itemClickListener.onClick(v, position, items.get(position), type);
                }
            }
        };
    }
}
