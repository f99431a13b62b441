/*
 * Renders one poster card in an Epoxy list from a Card's display data and reports taps back
 * through AdapterCallbacks. bind first hides the optional overlays. It then walks the card's
 * markers to show badge, tag, seek progress, remaining time, record and now-playing views, and
 * decides whether the title and subtitle appear. Next it chooses between the partner icon and the
 * badge, and loads the poster image with Glide. The holder gets parentViewType once, when it is
 * created, and uses it to size the card; the model's own parentViewType separately drives checkbox
 * pre-selection. A card tap stores position and titles in MyRecoManager and sends an analytics
 * event before handing off to callBacks.onItemClicked.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Color;
import android.graphics.Typeface;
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
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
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

/**
 * Epoxy builds equality and hashing from the annotated attributes below, so a change to any hashed
 * attribute makes Epoxy rebind this card.
 */
@EpoxyModelClass(layout = R.layout.sheet_poster)
public class SheetPosterModel extends EpoxyModelWithHolder<SheetPosterModel.SheetPosterHolder> {

    /**
     * Must be non-null with a non-null display when bind or the click listener runs, because most
     * steps call data.getDisplay() directly.
     */
    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * Index of the item within its carousel, passed unchanged to MyRecoManager and to every
     * callback.
     */
    @ColorInt
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public String carouselTitle;
    /**
     * The selection checkbox appears only when this path contains "favourites".
     */
    @EpoxyAttribute
    public String targetPath;
    @EpoxyAttribute
    public int carouselPosition;
    /**
     * Handed to each new holder for sizing; in bind, a value of 1 on a favourites path pre-checks
     * the checkbox and fires action 35.
     */
    @EpoxyAttribute
    public int parentViewType;

    /**
     * DoNotHash keeps the listener out of Epoxy's equality check, so a new listener instance is
     * not treated as a model change. The listener reads the model's fields when the tap happens,
     * not when it is created.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // A blank or whitespace-only title is stored as "", so "  " becomes "", while "Movie"
            // is stored unchanged.
            MyRecoManager.getInstance().setContentTitle((data.getDisplay().getTitle() != null && data.getDisplay().getTitle().trim().length() > 0) ? data.getDisplay().getTitle() : "");
            MyRecoManager.getInstance().setCarouselTitle((carouselTitle != null && carouselTitle.trim().length() > 0) ? carouselTitle : "");
            // The analytics event is sent before the click is handed to callBacks.
            AnalyticsUtils.getInstance().trackEventForCleverTap("rail_banner_clicked", AnalyticsManager.getInstance().generateRailBannerClickMap(carouselTitle, data));
            callBacks.onItemClicked(data, position);
        }
    };

    @Override
    protected SheetPosterModel.SheetPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder needs parentViewType at creation because bindView uses it to size views once,
        // before any bind runs.
        return new SheetPosterModel.SheetPosterHolder(parentViewType);
    }
    @Override
    public void unbind(SheetPosterHolder holder) {
        // Only the card listener is cleared here; the markerRecord and checkBox listeners are
        // replaced on every bind instead.
        holder.cardView.setOnClickListener(null);
    }
    @Override
    public void bind(@NonNull SheetPosterModel.SheetPosterHolder holder) {
        // Recycled holders keep the visibility left by the previous card, so every optional
        // overlay is hidden first and the markers below turn back on only what this card uses.
        holder.badgeMarker.setVisibility(View.INVISIBLE);
        holder.markerTag.setVisibility(View.INVISIBLE);
        holder.markerSeek.setVisibility(View.GONE);
        holder.nowplayingTextview.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.titleTextView.setVisibility(View.GONE);
        // showMarker records that a badge or duration marker filled the badge, so the partner-icon
        // step can restore it; a showtitle marker can clear showTitle.
        boolean showMarker = false;
        boolean showTitle = true;
        if (data.getDisplay().getMarkers() != null && !data.getDisplay().getMarkers().isEmpty()){
            for (int i=0;i<data.getDisplay().getMarkers().size();i++) {

                // now_playing is matched on the marker's value, not its type, and skips the
                // badge/tag/seek/leftOverTime chain. The record, duration and showtitle checks
                // below still run on its type.
                if ("now_playing".equalsIgnoreCase(data.getDisplay().getMarkers().get(i).getValue())){
                    holder.nowplayingTextview.setVisibility(View.VISIBLE);

                }else {
                    if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("badge")) {
                        holder.badgeMarker.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(i), holder.badgeMarker, holder.cardView.getContext());
                        showMarker = true;
                    } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("tag")) {
                        holder.markerTag.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(i), holder.markerTag, holder.cardView.getContext());
                    } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("seek")){
                        holder.markerSeek.setVisibility(View.VISIBLE);
                        if (data.getDisplay().getMarkers().get(i).getValue()!=null) {
                            // The value is read as a fraction and scaled by 100 with truncation,
                            // so "0.35" becomes progress 35 and "0.999" becomes 99.
                            holder.markerSeek.setProgress((int) (Double.parseDouble(data.getDisplay().getMarkers().get(i).getValue())*100));
                        }
                    } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("leftOverTime")){
                        holder.leftOverTime.setVisibility(View.VISIBLE);
                        if (data.getDisplay().getMarkers().get(i).getValue()!=null) {
                            holder.leftOverTime.setText(data.getDisplay().getMarkers().get(i).getValue());
                            // The footer gradient is applied only here, when a remaining-time
                            // value is present.
                            holder.footerTag.setBackgroundResource(R.drawable.details_bg_bottom_top_gradient);
                        }
                    }
                }
                // Record and stoprecord markers are styled through UiUtils.setMarker; this method
                // never changes markerRecord's visibility.
                if ((data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("record")) || (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("stoprecord"))) {
                    UiUtils.setMarker(data.getDisplay().getMarkers().get(i), holder.markerRecord, holder.cardView.getContext());
                }
                // Duration markers share the badge view with badge markers, so whichever of them
                // comes later in the list sets the final badge content.
                if ((data.getDisplay().getMarkers().get(i).getMarkerType()).equalsIgnoreCase("duration")) {
                    holder.badgeMarker.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(data.getDisplay().getMarkers().get(i), holder.badgeMarker, holder.cardView.getContext());
                    showMarker = true;
                    if (data.getDisplay().getMarkers().get(i).getBgColor() != null) {
                        // bgColor is expected as hex digits without a leading '#', e.g. "FF0000"
                        // is parsed as "#FF0000".
                        holder.badgeMarker.setBackgroundColor(Color.parseColor("#"+ data.getDisplay().getMarkers().get(i).getBgColor()));
                    }
                }

                // Only the value "false", in any case, hides the titles; any other value leaves
                // showTitle true.
                if ((data.getDisplay().getMarkers().get(i).getMarkerType()).equalsIgnoreCase("showtitle")) {
                    if ("false".equalsIgnoreCase(data.getDisplay().getMarkers().get(i).getValue())){
                        showTitle = false;
                    }
                }
            }
            // Titles are decided after the loop, so a showtitle marker anywhere in the list takes
            // effect.
            if (showTitle) {
                if (!data.getDisplay().getTitle().isEmpty()) {
                    holder.titleTextView.setVisibility(View.VISIBLE);
                    holder.titleTextView.setText(data.getDisplay().getTitle());
                } else {
                    holder.titleTextView.setVisibility(View.GONE);
                }

                if (!data.getDisplay().getSubtitle1().isEmpty()) {
                    holder.subTitleTextView.setVisibility(View.VISIBLE);
                    holder.subTitleTextView.setText(data.getDisplay().getSubtitle1());
                } else {
                    holder.subTitleTextView.setVisibility(View.GONE);
                }
            }else {
                holder.titleTextView.setVisibility(View.GONE);
                holder.subTitleTextView.setVisibility(View.GONE);
            }
        }else {
            // With no markers, title and subtitle follow their content alone, and an empty string
            // hides that view.
            if (!data.getDisplay().getTitle().isEmpty()) {
                holder.titleTextView.setVisibility(View.VISIBLE);
                holder.titleTextView.setText(data.getDisplay().getTitle());
            } else {
                holder.titleTextView.setVisibility(View.GONE);
            }

            if (!data.getDisplay().getSubtitle1().isEmpty()) {
                holder.subTitleTextView.setVisibility(View.VISIBLE);
                holder.subTitleTextView.setText(data.getDisplay().getSubtitle1());
            } else {
                holder.subTitleTextView.setVisibility(View.GONE);
            }
        }

        // A non-empty partner icon takes the badge's place, so the badge is hidden even when a
        // marker set showMarker.
        if ((data != null) && (data.getDisplay() != null) && (data.getDisplay().getPartnerIcon() != null && !data.getDisplay().getPartnerIcon().equalsIgnoreCase(""))) {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            holder.badgeMarker.setVisibility(View.GONE);
            Glide.with(holder.cardView.getContext()).load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(),data.getDisplay().getPartnerIcon())).error(Constants.error_image).transition(DrawableTransitionOptions.withCrossFade()).into(holder.partnerIcon);
        }else {
            holder.partnerIcon.setVisibility(View.GONE);
            // The badge reappears only if a badge or duration marker filled it; otherwise the
            // earlier INVISIBLE becomes GONE, freeing its space.
            if (showMarker) {
                holder.badgeMarker.setVisibility(View.VISIBLE);
            } else {
                holder.badgeMarker.setVisibility(View.GONE);
            }
        }

        // Action code 1 is sent together with the markerRecord view so the callback can update
        // that view.
        holder.markerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBacks.onActionItemClicked(data, position, holder.markerRecord, 1);
            }
        });

        // Both branches require getUtilMediaCatalogManager to return non-null; if it returns null,
        // the poster view keeps whatever image it already had.
        if (ApiUtils.Companion.getUtilMediaCatalogManager(holder.cardView.getContext()) != null && data.getDisplay().getImageUrl() == null) {
            holder.posterImageView.setImageResource(R.drawable.default_poster);
        }else if (ApiUtils.Companion.getUtilMediaCatalogManager(holder.cardView.getContext()) != null && data.getDisplay().getImageUrl() != null) {
            DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

            // default_img shows while loading, Constants.error_image shows on failure, and the
            // factory enables a cross-fade between them and the result.
            Glide.with(holder.cardView.getContext()).load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(), data.getDisplay().getImageUrl())).placeholder(R.drawable.default_img).error(Constants.error_image).transition(DrawableTransitionOptions.withCrossFade(factory)).into(holder.posterImageView);
        }
        // The listener is attached again on every bind because unbind clears it.
        holder.cardView.setOnClickListener(clickListener);
        // The selection checkbox only appears on favourites paths; elsewhere it is hidden.
        if (targetPath!=null && targetPath.contains("favourites")){
            holder.checkBox.setVisibility(View.VISIBLE);
            // With parentViewType 1 the box is checked and action 35 is reported during bind
            // itself, so the callback fires each time this card is bound.
            if (parentViewType == 1){
                holder.checkBox.setChecked(true);
                callBacks.onActionItemClicked(data, position, null, 35);
            }else {
                holder.checkBox.setChecked(false);
            }
            // A tap reports action 35; the checkbox changes its own checked state.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBacks.onActionItemClicked(data, position, null, 35);
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.sheet_poster;
    }

    /**
     * Caches the views of sheet_poster once per inflated view, so bind does not have to look them
     * up again.
     */
    public static class SheetPosterHolder extends EpoxyHolder {
        View cardView;
        ImageView posterImageView;
        TextView titleTextView;
        TextView subTitleTextView;
        TextView badgeMarker;
        TextView markerTag;
        TextView markerRecord;
        ProgressBar markerSeek;
        TextView nowplayingTextview;
        TextView leftOverTime;
        LinearLayout footerTag;
        CheckBox checkBox;
        ImageView partnerIcon;
        int parentViewType;

        public SheetPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View view) {
            cardView = view.findViewById(R.id.poster_root);
            posterImageView = view.findViewById(R.id.poster_image);
            titleTextView = view.findViewById(R.id.title);
            subTitleTextView = view.findViewById(R.id.sub_title);
            badgeMarker = view.findViewById(R.id.marker_badge);
            markerTag = view.findViewById(R.id.marker_tag);
            markerRecord = view.findViewById(R.id.marker_record);
            markerSeek = view.findViewById(R.id.marker_seek);
            nowplayingTextview = view.findViewById(R.id.now_playing_marker);
            leftOverTime = view.findViewById(R.id.leftOverTime);
            footerTag = view.findViewById(R.id.footer_tag);
            checkBox = view.findViewById(R.id.select_radio_btn);
            partnerIcon = view.findViewById(R.id.partnerIcon);
            // Font and line limit are set once here rather than in bind, so they stay in place
            // across rebinds.
            Typeface typeface = ResourcesCompat.getFont(view.getContext(), R.font.poppins_regular);
            titleTextView.setTypeface(typeface, Typeface.NORMAL);
            titleTextView.setMaxLines(Constants.POSTER_MAX_LINES);
            // ROW_ITEM cards get a fixed sp_card_width for both card and title and a left-aligned
            // title; other view types keep the layout's widths.
            if (parentViewType == NavigationConstants.ROW_ITEM){
                cardView.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen.sp_card_width);
                titleTextView.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen.sp_card_width);
                titleTextView.setGravity(Gravity.LEFT);

            }
        }
    }

    /**
     * The previous model is ignored and everything is rebound, which bind supports because it
     * resets the overlays before applying markers.
     */
    @Override
    public void bind(SheetPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        bind(holder);
    }
}
