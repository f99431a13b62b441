/*
 * An Epoxy model that draws one Card as a band poster: a blurred background from the parent icon,
 * a foreground image, an optional title and a tag marker. bind reads the display markers to place
 * tags and decide whether the title shows, loads both images with Glide and attaches
 * clickListener, which unbind removes again. A click stores the positions and titles in
 * MyRecoManager, sends a "rail_banner_clicked" analytics event and then hands the card to
 * callBacks. The holder gets parentViewType when it is created and widens its root for ROW_ITEM.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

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
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

import jp.wasabeef.glide.transformations.BlurTransformation;

@EpoxyModelClass(layout = R.layout.band_poster)
public class BandPosterModel extends EpoxyModelWithHolder<BandPosterModel.BandPosterHolder> {
    /**
     * bind skips the title and images when this or its display is null, but clickListener reads it
     * without checks.
     */
    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public int parentViewType;

    @EpoxyAttribute
    public int carouselPosition;
    /**
     * Used as the item's index, which is passed to MyRecoManager and to onItemClicked.
     */
    @ColorInt
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * DoNotHash keeps the listener out of the model's equality, so a new listener instance does
     * not make Epoxy treat the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The recommendation state is set before the analytics event and the callback run.
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // A null or blank title is stored as "".
            MyRecoManager.getInstance().setContentTitle(data.getDisplay().getTitle() != null && data.getDisplay().getTitle().trim().length() > 0 ?
                    data.getDisplay().getTitle() : "");
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ?
                    carouselTitle : "");
            AnalyticsUtils.getInstance().trackEventForCleverTap("rail_banner_clicked", AnalyticsManager.getInstance().generateRailBannerClickMap(carouselTitle, data));
            callBacks.onItemClicked(data, position);
        }
    };

    @Override
    protected BandPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The model's parentViewType is handed to the holder here, because bindView reads it to
        // size the root view.
        return new BandPosterModel.BandPosterHolder(parentViewType);
    }

    @Override
    public void unbind(BandPosterHolder holder) {
        // Clearing the listener stops a recycled view from still firing this model's click
        // handler.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(BandPosterHolder holder) {
        if (data != null && data.getDisplay() != null) {
            boolean isShowTitle = true;
            // A null marker list shows no markers; each marker's type is dereferenced without a
            // null check.
            if(data.getDisplay().getMarkers() != null && !data.getDisplay().getMarkers().isEmpty()) {
                for (int i = 0; i < data.getDisplay().getMarkers().size(); i++) {
                    // Each marker of type "tag" (any case) is passed to UiUtils.setMarker in list
                    // order.
                    if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("tag") )
                    {
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(i), holder.markerTag, holder.cardView.getContext());
                    }
                    // Only a "showtitle" marker whose value is "false" (any case) hides the title;
                    // any other value leaves it visible.
                    if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("showtitle") && "false".equalsIgnoreCase(data.getDisplay().getMarkers().get(i).getValue())) {
                        isShowTitle = false;
                    }
                }
            }
            // isShowTitle can only be false when the markers are non-null and non-empty, so that
            // second check does not run on a null list. An empty title also hides the view.
            if ((isShowTitle == false && !data.getDisplay().getMarkers().isEmpty()) || (data.getDisplay().getTitle().isEmpty())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setText(data.getDisplay().getTitle());
                holder.title.setVisibility(View.VISIBLE);
            }

        }
        // Images are loaded only when data and its display are present.
        if (data != null && data.getDisplay() != null) {
        // The background uses the parent icon resolved to an absolute path, blurred, with a
        // placeholder. The foreground loads the image URL as given, with no placeholder.
        Glide.with(holder.cardView.getContext())
                .load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext() , data.getDisplay().getParentIcon())).placeholder(R.drawable.default_poster)
                .error(Constants.error_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation())).into(holder.posterImage);

        Glide.with(holder.cardView.getContext())
                .load(data.getDisplay().getImageUrl())
                .error(Constants.error_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.posterIcon);
        }

        // The listener is attached even when data is null.
        holder.cardView.setOnClickListener(clickListener);
    }

    @Override
    public void bind(BandPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // The previous model is ignored, so every rebind redraws everything.
        bind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.band_poster;
    }

    public static class BandPosterHolder extends EpoxyHolder {
        ImageView posterImage;
        ImageView posterIcon;
        TextView title;
        View cardView;
        TextView markerTag;
        int parentViewType;

        public BandPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View v) {
            cardView = v.findViewById(R.id.poster_root);
            posterImage = v.findViewById(R.id.poster_image);
            posterIcon = v.findViewById(R.id.poster_icon);
            title = v.findViewById(R.id.title);
            markerTag = v.findViewById(R.id.marker_tag);
            Typeface typeface = ResourcesCompat.getFont(v.getContext(), R.font.poppins_regular);
            title.setTypeface(typeface, Typeface.NORMAL);

            Typeface typefaceItalic = ResourcesCompat.getFont(v.getContext(), R.font.poppins_italic);
            markerTag.setTypeface(typefaceItalic);

            title.setTypeface(typeface, Typeface.NORMAL);
            // The width is fixed once, when the view is created, so it holds for as long as the
            // holder lives.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = v.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
            }
        }
    }
}
