/*
 * Holds the footer row of the menu list and turns sign-out button taps into ItemClickListener
 * calls. Each call passes the adapter position, the MenuArray label at that position and the pos
 * given at construction. Taps are debounced: after one is handled, further taps are ignored for
 * one second until a posted Runnable resets the flag.
 */
package com.evberen.ott.adapters;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;

public class FooterMenuViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout layout;
    public AppCompatButton SignOutButton;
    private RelativeLayout versionInfoLayout;
    public TextView version_text;
    public TextView devicedetails_text;
    /**
     * True while a tap may be handled; cleared on each handled tap and restored by
     * isItemClickedRunnable.
     */
    private boolean isItemClicked = true;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * holder.
     */
    private Handler ClickHandler = new Handler();
    private static final int MAX_TAP_LIMIT = 7;



    public FooterMenuViewHolder(View view, MainActivity.ItemClickListener itemClickListener, String[] MenuArray, int pos) {
        super(view);
        layout = (RelativeLayout) view.findViewById(R.id.layout);
        SignOutButton = (AppCompatButton) view.findViewById(R.id.SignOutButton);
        version_text = (TextView) view.findViewById(R.id.version_text);
        devicedetails_text = (TextView) view.findViewById(R.id.devicedetails_text);
        versionInfoLayout=view.findViewById(R.id.versionInfoLayout);
        versionInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isItemClicked) {
                    isItemClicked = false;
                    ClickHandler.postDelayed(isItemClickedRunnable, 1000);
                    // The adapter position indexes MenuArray, so the callback runs only when it is
                    // below the array's length.
                    if (itemClickListener != null && MenuArray.length > 0 && MenuArray.length > getAdapterPosition()) {
                        itemClickListener.onClick(v, getAdapterPosition(), MenuArray[getAdapterPosition()], pos);
                    }
                }
            }
        };

        SignOutButton.setOnClickListener(listener);


    }

    private Runnable isItemClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isItemClicked = true;
        }
    };


}
