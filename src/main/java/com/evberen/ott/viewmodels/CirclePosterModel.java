/*
 * Draws one round poster in an Epoxy carousel or row from a Card. bind fills in the title and a
 * circle-cropped image, and a tap records where the card sat before passing it to the screen's
 * callbacks. Each bind rewrites every view it touches, so a recycled holder shows this card and
 * not its last one. The holder fixes the card's width once, from parentViewType, when its views
 * are found.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.model.Card;

/**
 * Epoxy model for a circle poster: a round image with the card's title below it.
 */
@EpoxyModelClass(layout = R.layout.circle_poster)
public class CirclePosterModel extends EpoxyModelWithHolder<CirclePosterModel.CirclePosterHolder> {
    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public int parentViewType;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * DoNotHash leaves this listener out of equals and hashCode, so Epoxy's diffing ignores it. It
     * reads the attributes only when a tap happens.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The recommendation state is set before callBacks.onItemClicked runs, so the callback
            // sees this card's place. data, its display and callBacks must be non-null here.
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // A null or blank title is stored as "": "  " trims to length 0, while " News " is
            // kept untrimmed.
            MyRecoManager.getInstance().setContentTitle(data.getDisplay().getTitle() != null && data.getDisplay().getTitle().trim().length() > 0 ? data.getDisplay().getTitle() : "");
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            // The event map gets carouselTitle as it stands, not the "" substitute stored above.
            AnalyticsUtils.getInstance().trackEventForCleverTap("rail_banner_clicked", AnalyticsManager.getInstance().generateRailBannerClickMap(carouselTitle, data));
            callBacks.onItemClicked(data, position);
        }
    };

    @Override
    protected CirclePosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder keeps the parentViewType it was made with, because its width is set only when
        // its views are found.
        return new CirclePosterHolder(parentViewType);
    }

    @Override
    public void unbind(CirclePosterHolder holder) {
        // Dropping the listener stops the recycled view from holding this model's data and
        // callBacks.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(CirclePosterHolder holder) {
        // A "showtitle" marker with the value "false" hides the title.
        boolean isShowTitle = true;
        // Every marker is checked, so once a showtitle marker says "false", no later marker turns
        // the title back on. A null value fails the "false" test and leaves the title shown.
        if (data.getDisplay().getMarkers() != null) {
            for (Card.Marker marker : data.getDisplay().getMarkers()) {
                if (marker.getMarkerType().equalsIgnoreCase("showtitle") && "false".equalsIgnoreCase(marker.getValue())) {
                    isShowTitle = false;
                }
            }
        }
        // isEmpty does not trim, so a title made only of spaces is shown as blank text.
        if (isShowTitle && data.getDisplay().getTitle() != null && !data.getDisplay().getTitle().isEmpty()) {
            holder.title.setText(data.getDisplay().getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        // The square placeholder shows while loading and Constants.error_image shows if the load
        // fails. The circle crop applies to the loaded image.
        Glide.with(holder.cardView.getContext())
                .load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(), data.getDisplay().getImageUrl()))
                .placeholder(R.drawable.default_square_poster)
                .error(Constants.error_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.posterImage);
        holder.cardView.setOnClickListener(clickListener);
    }

    @Override
    public void bind(CirclePosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // The previous model is ignored, so each update rebinds every view.
        bind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.circle_poster;
    }

    public static class CirclePosterHolder extends EpoxyHolder {
        View cardView;
        ImageView posterImage;
        TextView title;
        int parentViewType;

        public CirclePosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View v) {
            cardView = v.findViewById(R.id.poster_root);
            posterImage = v.findViewById(R.id.poster_image);
            title = v.findViewById(R.id.title);
            // Only row items get circle_card_width; other parent types keep the layout's own
            // width.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = v.getResources().getDimensionPixelSize(R.dimen.circle_card_width);
            }
        }
    }
}
