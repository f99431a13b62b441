/*
 * Renders one promo poster card in an Epoxy carousel from a Card's display data. Epoxy calls
 * createNewHolder with the model's parentViewType, and the holder looks up its views and applies
 * the row-item sizing once in bindView. Then bind resets the marker views and redraws them from
 * the card's marker list, title, partner icon and image. A card click stores position and title
 * context in the shared MyRecoManager singleton, logs an analytics event and forwards to
 * AdapterCallbacks. The record marker and favourites checkbox forward action codes 1 and 35
 * through the same callbacks.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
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
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;

/**
 * Epoxy generates the PromoPosterModel_ subclass from this annotation; the layout here matches the
 * one getDefaultLayout returns.
 */
@EpoxyModelClass(layout = R.layout.promo_poster)
public class PromoPosterModel extends EpoxyModelWithHolder<PromoPosterModel.PromoPosterHolder> {

    /**
     * Receives item and action clicks; bind and every listener call it without a null check, so it
     * must be set before the model is bound.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public String carouselTitle;
    /**
     * Index of the card within its carousel, passed to the callbacks and to MyRecoManager on
     * click.
     */
    @EpoxyAttribute
    @ColorInt
    public int position;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public int parentViewType;
    /**
     * A path containing "favourites" or "favorites" turns on the selection checkbox.
     */
    @EpoxyAttribute
    public String targetPath;

    /**
     * DoNotHash keeps this listener out of Epoxy's equals and hashCode, so a new listener instance
     * does not make the model count as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The recommendation context is written into the singleton before the analytics event
            // and the callback run.
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // A null or blank title is stored as an empty string; for example "  " trims to length
            // 0 and becomes "".
            MyRecoManager.getInstance().setContentTitle(data.getDisplay().getTitle() != null && data.getDisplay().getTitle().trim().length() > 0 ? data.getDisplay().getTitle() : "");
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            AnalyticsUtils.getInstance().trackEventForCleverTap("rail_banner_clicked", AnalyticsManager.getInstance().generateRailBannerClickMap(carouselTitle, data));
            callBacks.onItemClicked(data, position);
        }
    };

    @Override
    protected PromoPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder needs parentViewType at construction because bindView runs before any bind
        // call can supply it.
        return new PromoPosterHolder(parentViewType);
    }

    @Override
    public void unbind(PromoPosterHolder holder) {
        // Drops the card listener so a recycled view no longer points at this model; the record
        // and checkbox listeners are replaced on the next bind.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(PromoPosterHolder holder){
        // Holders are recycled, so each marker view is reset first; otherwise a previous card's
        // badge, seek bar or now-playing label would stay visible.
        holder.badgeMarker.setVisibility(View.INVISIBLE);
        holder.markerTag.setVisibility(View.INVISIBLE);
        holder.markerSeek.setVisibility(View.GONE);
        holder.nowplayingTextview.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);

        // isPoster records whether a badge or duration marker asked for the badge, for the
        // partner-icon decision below; isTitle turns false only on a showtitle=false marker.
        boolean isPoster = false; boolean isTitle = true;
        if(data != null && data.getDisplay() != null) {

            if(data.getDisplay().getMarkers() != null && !data.getDisplay().getMarkers().isEmpty()) {
                for(int j = 0; j < data.getDisplay().getMarkers().size(); j++) {
                    // The value is checked before the type, so any marker whose value is
                    // "now_playing" only shows the now-playing label and skips the type branches.
                    if ("now_playing".equalsIgnoreCase(data.getDisplay().getMarkers().get(j).getValue())) {
                        holder.nowplayingTextview.setVisibility(View.VISIBLE);
                    } else if(data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("badge")) {
                        isPoster = true;
                        holder.badgeMarker.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(j), holder.badgeMarker, holder.cardView.getContext());
                    } else if(data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("tag")) {
                        holder.markerTag.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(j), holder.markerTag, holder.cardView.getContext());
                    } else if(data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("seek")) {
                        holder.markerSeek.setVisibility(View.VISIBLE);
                        if (data.getDisplay().getMarkers().get(j).getValue() != null) {
                            // The marker value is a fraction scaled to percent, so "0.35" becomes
                            // 35.0 and then 35; a non-numeric value makes parseDouble throw.
                            holder.markerSeek.setProgress((int) (Double.parseDouble(data.getDisplay().getMarkers().get(j).getValue()) * 100));
                        }
                    } else if(data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("leftOverTime")) {
                        holder.leftOverTime.setVisibility(View.VISIBLE);
                        if (data.getDisplay().getMarkers().get(j).getValue() != null) {
                            holder.leftOverTime.setText(data.getDisplay().getMarkers().get(j).getValue());
                            // The gradient sits behind the footer only when a left-over time text
                            // is actually shown.
                            holder.footerTag.setBackgroundResource(R.drawable.details_bg_bottom_top_gradient);
                        }
                    }
                    // This check is separate from the chain above, so it runs for every marker
                    // whatever branch matched.
                    if(data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("showtitle") && "false".equalsIgnoreCase(data.getDisplay().getMarkers().get(j).getValue())) {
                        isTitle = false;
                    }
                    if(data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("record") || data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("stoprecord")) {
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(j), holder.markerRecord, holder.cardView.getContext());
                    }
                    // A duration marker fills the same badge view as a badge marker and can also
                    // override its background colour.
                    if(data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("duration")) {
                        isPoster = true;
                        holder.badgeMarker.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(j), holder.badgeMarker, holder.cardView.getContext());
                        if(data.getDisplay().getMarkers().get(j).getBgColor() != null) {
                            // bgColor is stored without the hash, so "FF0000" becomes "#FF0000"
                            // before parsing.
                            holder.badgeMarker.setBackgroundColor(Color.parseColor("#"+data.getDisplay().getMarkers().get(j).getBgColor()));
                        }
                    }
                }
            }

            // The title block is hidden only when a showtitle=false marker was seen; otherwise the
            // title and the optional first subtitle are shown.
            if(!isTitle && !data.getDisplay().getMarkers().isEmpty()) {
                holder.titleTextView.setVisibility(View.GONE);
                holder.subTitleTextView.setVisibility(View.GONE);
                holder.subTitleTextView.setText("");
            } else {
                holder.titleTextView.setVisibility(View.VISIBLE);
                if(data.getDisplay().getTitle() != null) {
                    holder.titleTextView.setText(data.getDisplay().getTitle());
                } else {
                    holder.titleTextView.setText("");
                }
                if (!data.getDisplay().getSubtitle1().isEmpty()) {
                    holder.subTitleTextView.setVisibility(View.VISIBLE);
                    holder.subTitleTextView.setText(data.getDisplay().getSubtitle1());
                } else {
                    holder.subTitleTextView.setVisibility(View.GONE);
                    holder.subTitleTextView.setText("");
                }
            }
        }

        // A partner icon takes precedence over the badge: when an icon path is present the badge
        // is hidden even if a badge or duration marker set isPoster.
        if(data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !data.getDisplay().getPartnerIcon().equalsIgnoreCase("")) {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            holder.badgeMarker.setVisibility(View.GONE);
            Glide.with(holder.cardView.getContext()).load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(), data.getDisplay().getPartnerIcon())).error(R.drawable.default_poster).transition(DrawableTransitionOptions.withCrossFade()).into(holder.partnerIcon);
        } else {
            holder.partnerIcon.setVisibility(View.GONE);
            if(isPoster)
                holder.badgeMarker.setVisibility(View.VISIBLE);
            else
                holder.badgeMarker.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so it captures the current data and position; action
        // code 1 passes the record view itself to the callback.
        holder.markerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBacks.onActionItemClicked(data, position, holder.markerRecord,
                        1);
            }
        });
        // When a media catalog manager is available and the card has no image URL, the default
        // poster is shown instead of loading.
        if(ApiUtils.Companion.getUtilMediaCatalogManager(holder.cardView.getContext()) != null && data.getDisplay().getImageUrl() == null) {
            holder.posterImageView.setImageResource(R.drawable.default_poster);
        } else {
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getMediaManager() != null && data.getDisplay().getImageUrl() != null) {
                // The path is resolved to an absolute URL, and Glide falls back to the default
                // poster if loading fails.
                Glide.with(holder.cardView.getContext()).load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(), data.getDisplay().getImageUrl())).error(R.drawable.default_poster).transition(DrawableTransitionOptions.withCrossFade()).into(holder.posterImageView);
            }
        }
        holder.cardView.setOnClickListener(clickListener);

        if (targetPath != null && (targetPath.contains("favourites") || targetPath.contains("favorites"))) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // With parentViewType 1 the box starts checked and action 35 is sent during bind,
            // before any user tap.
            if(parentViewType==1) {
                holder.checkBox.setChecked(true);
                callBacks.onActionItemClicked(data, position, null, 35 );
            }
            else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap sends action 35 again with the same data and position; the checked
                    // state itself is left to the CheckBox.
                    callBacks.onActionItemClicked(data, position, null, 35 );
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(PromoPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        PromoPosterModel previousModel = (PromoPosterModel) previouslyBoundModel;
        bind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.promo_poster;
    }

    /**
     * Caches the card's child views so bind does not call findViewById each time; the fields stay
     * null until Epoxy calls bindView.
     */
    public static class PromoPosterHolder extends EpoxyHolder {

        View cardView;
        ImageView posterImageView;
        TextView titleTextView;
        TextView subTitleTextView, badgeMarker, markerTag, markerRecord, leftOverTime;
        ProgressBar markerSeek;
        TextView nowplayingTextview;
        LinearLayout footerTag;
        CheckBox checkBox;
        ImageView partnerIcon;

        /**
         * Copied from the model at construction and used only in bindView.
         */
        int parentViewType;

        public PromoPosterHolder(int parentViewType){
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View itemView) {
            cardView =  itemView.findViewById(R.id.poster_root);
            posterImageView =  itemView.findViewById(R.id.poster_image);
            titleTextView = itemView.findViewById(R.id.title);
            subTitleTextView = itemView.findViewById(R.id.sub_title);
            badgeMarker = itemView.findViewById(R.id.marker_badge);
            markerTag = itemView.findViewById(R.id.marker_tag);
            markerRecord = itemView.findViewById(R.id.marker_record);
            markerSeek = itemView.findViewById(R.id.marker_seek);
            nowplayingTextview = itemView.findViewById(R.id.now_playing_marker);
            leftOverTime = itemView.findViewById(R.id.leftOverTime);
            footerTag = itemView.findViewById(R.id.footer_tag);
            checkBox = itemView.findViewById(R.id.select_radio_btn);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);

            titleTextView.setMaxLines(Constants.POSTER_MAX_LINES);

            // For row items the card fills the parent width and the title is fixed to the
            // card-width dimension and left-aligned; this is applied once per holder, not per
            // bind.
            if(parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                titleTextView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.sp_card_width);
                titleTextView.setGravity(Gravity.LEFT);
            }
        }
    }
}
