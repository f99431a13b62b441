/*
 * Draws a content or live poster in an Epoxy carousel or row from a Card: the image, the title, an
 * optional subtitle and partner icon, a badge, a seek bar and a live marker chosen by posterType.
 * bind first hides the badge and seek bar and sets the live marker, then lets the card's markers
 * show what applies, so a recycled holder carries none of these over from its last card. A tap
 * records the card's place for recommendations and sends a click event before passing the card to
 * the callbacks. The holder fixes the width and the title's line count once, when its views are
 * found.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

/**
 * Epoxy model for content and live cards. posterType tells the two apart: a live card carries the
 * live marker.
 */
@EpoxyModelClass(layout = R.layout.content_poster)
public class ContentPosterModel extends EpoxyModelWithHolder<ContentPosterModel.ContentPosterHolder> {
    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public String posterType;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public int parentViewType;

    /**
     * DoNotHash keeps this listener out of equals and hashCode. The attributes are read at tap
     * time, so the listener reports what this model holds then.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The recommendation state is set before callBacks.onItemClicked, so the callback sees
            // this card's place. data, its display and callBacks must be non-null.
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // A null or blank title becomes "": for example "  " trims to length 0. Other titles
            // are stored untrimmed.
            MyRecoManager.getInstance().setContentTitle(data.getDisplay().getTitle() != null && data.getDisplay().getTitle().trim().length() > 0 ? data.getDisplay().getTitle() : "");
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            // The event map receives carouselTitle as it is, not the "" substitute stored above.
            AnalyticsUtils.getInstance().trackEventForCleverTap("rail_banner_clicked", AnalyticsManager.getInstance().generateRailBannerClickMap(carouselTitle, data));
            callBacks.onItemClicked(data, position);
        }
    };

    @Override
    protected ContentPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // parentViewType is fixed into the holder, which uses it only once, when its views are
        // found.
        return new ContentPosterHolder(parentViewType);
    }

    @Override
    public void unbind(ContentPosterHolder holder) {
        // Clearing the listener stops the recycled view from holding this model's data and
        // callBacks.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(ContentPosterHolder holder) {
        holder.badgeMarker.setVisibility(View.GONE);
        holder.markerSeek.setVisibility(View.GONE);
        // A null posterType, or any type other than the live one, compares false and hides the
        // live marker.
        holder.liveMarker.setVisibility(PosterType.LIVE_POSTER.getValue().equalsIgnoreCase(posterType) ? View.VISIBLE : View.GONE);

        if (data.getDisplay().getMarkers() != null) {
            for (Card.Marker marker : data.getDisplay().getMarkers()) {
                // Badge and duration markers share one view. Every matching marker is passed to
                // UiUtils.setMarker in turn, so when both are present the later one's call runs
                // last.
                if (marker.getMarkerType().equalsIgnoreCase("badge") || marker.getMarkerType().equalsIgnoreCase("duration")) {
                    holder.badgeMarker.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(marker, holder.badgeMarker, holder.cardView.getContext());
                } else if (marker.getMarkerType().equalsIgnoreCase("seek") && marker.getValue() != null) {
                    // The seek value is a fraction of the whole, e.g. "0.35" gives progress 35.
                    holder.markerSeek.setVisibility(View.VISIBLE);
                    // Double.parseDouble throws on a value that is not a number. The cast
                    // truncates, so "0.999" gives 99 and "1" gives 100.
                    holder.markerSeek.setProgress((int) (Double.parseDouble(marker.getValue()) * 100));
                }
            }
        }

        // A null title is written as "" instead of being hidden, so the title view stays visible
        // but empty, unlike the subtitle below.
        holder.titleTextView.setText(data.getDisplay().getTitle() != null ? data.getDisplay().getTitle() : "");
        if (data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().isEmpty()) {
            holder.subTitleTextView.setVisibility(View.VISIBLE);
            holder.subTitleTextView.setText(data.getDisplay().getSubtitle1());
        } else {
            holder.subTitleTextView.setVisibility(View.GONE);
        }

        // The partner icon loads with no placeholder or error image, and it is hidden when the
        // card gives no icon path.
        if (data.getDisplay().getPartnerIcon() != null && !data.getDisplay().getPartnerIcon().isEmpty()) {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            Glide.with(holder.cardView.getContext()).load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(), data.getDisplay().getPartnerIcon())).into(holder.partnerIcon);
        } else {
            holder.partnerIcon.setVisibility(View.GONE);
        }
        // The poster shows default_poster while loading and Constants.error_image if loading
        // fails.
        Glide.with(holder.cardView.getContext())
                .load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(), data.getDisplay().getImageUrl()))
                .placeholder(R.drawable.default_poster)
                .error(Constants.error_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.posterImageView);
        holder.cardView.setOnClickListener(clickListener);
    }

    @Override
    public void bind(ContentPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // The previous model is ignored, so each update rebinds every view.
        bind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.content_poster;
    }

    public static class ContentPosterHolder extends EpoxyHolder {
        View cardView;
        ImageView posterImageView;
        TextView titleTextView, subTitleTextView, badgeMarker, liveMarker;
        ProgressBar markerSeek;
        ImageView partnerIcon;
        int parentViewType;

        public ContentPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View view) {
            cardView = view.findViewById(R.id.poster_root);
            posterImageView = view.findViewById(R.id.poster_image);
            titleTextView = view.findViewById(R.id.title);
            subTitleTextView = view.findViewById(R.id.sub_title);
            badgeMarker = view.findViewById(R.id.marker_badge);
            liveMarker = view.findViewById(R.id.marker_live);
            markerSeek = view.findViewById(R.id.marker_seek);
            partnerIcon = view.findViewById(R.id.partnerIcon);
            // The line limit is set once here, not in bind, because it is the same for every card.
            titleTextView.setMaxLines(Constants.POSTER_MAX_LINES);
            // Only row items get sp_card_width; other parent types keep the layout's own width.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen.sp_card_width);
            }
        }
    }
}
