/*
 * Lists the buttons of an interstitial popup, one row per Button model. Each bind applies the
 * title, the background and text colors and an image. It also sets a click handler that opens the
 * model's target path, either through an ACTION_VIEW intent limited to this app's package or
 * through the in-app web view, and then closes the popup when the context is MainActivity.
 */
package com.evberen.ott.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.models.Button;
import com.evberen.ott.utils.NavigationUtils;

import java.util.List;

public class InterstitialStaticPopupAdapter extends RecyclerView.Adapter<InterstitialStaticPopupAdapter.ViewHolder> {
    /**
     * Static and shared by all instances; set to true whenever a clicked button has a target path
     * and never cleared here.
     */
    public static boolean isonbackpressed;
    Context mContext;
    private List<com.evberen.ott.models.Button> listdata;

    public InterstitialStaticPopupAdapter(Context context, List<com.evberen.ott.models.Button> listdata) {
        this.listdata = listdata;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final com.evberen.ott.models.Button myListData = listdata.get(position);
        // The title is applied only when a target path exists, so a button without one keeps the
        // layout's text or a recycled row's old title.
        if (myListData.getTargetPath() != null) {
            holder.button.setText(myListData.getTitle());
        }
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        if (myListData.getBackgroundColor() != null) {
            holder.button.setBackgroundColor(Color.parseColor(myListData.getBackgroundColor()));
        }

        if (myListData.getTitleColor() != null) {
            holder.button.setTextColor(Color.parseColor(myListData.getTitleColor()));
        }
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (myListData.getTargetPath() != null) {
                    isonbackpressed = true;
                    // Only the text "false", ignoring case, takes the intent path; any other value
                    // opens the web view.
                    if (myListData.getIsInternal().equalsIgnoreCase("false")) {
                        Intent intent_upadate = new Intent(Intent.ACTION_VIEW, Uri.parse(myListData.getTargetPath()));
                        // Restricting the intent to this package means only this app's own
                        // activities can handle the URI.
                        intent_upadate.setPackage(mContext.getPackageName());
                        mContext.startActivity(intent_upadate);
                    } else {

                        // The cast requires the adapter's context to be a FragmentActivity.
                        NavigationUtils.onBoardWebViewNavigation((FragmentActivity) mContext, "", myListData.getTargetPath(), "Follow Us");
                    }
                }
                // Runs on every click, with or without a target path.
                if (mContext != null && mContext instanceof MainActivity) {
                    ((MainActivity) mContext).dismissInterstitialDialog();
                }
            }
        });
        if (myListData.getImagePath() != null) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(myListData.getImagePath())
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The bitmap, center-cropped by Glide, is set as the ImageView's
                            // background rather than its image.
                            holder.imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), resource));
                        }
                    });
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interstitialpopuplistitem, parent, false);
        return new InterstitialStaticPopupAdapter.ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public android.widget.Button button;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.logo);
            this.button = (android.widget.Button) itemView.findViewById(R.id.button);
            this.relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }
}
