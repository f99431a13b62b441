/*
 * Renders one poster card from a Card as an Epoxy model with a view holder. On each bind it hides
 * every marker view, then walks the card's markers to show tag, badge, seek, record and
 * left-over-time views, and fills either the grid-style or the list-style title views depending on
 * parentViewType. It loads the poster with Glide and wires the card click so the position and
 * titles reach MyRecoManager and analytics before the callbacks get the item. A card matching
 * targetPath is opened once per page, and favourites pages get a selection checkbox.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.evberen.ott.FixedAspectRatioRelativeLayout;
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

import java.util.Map;
import java.util.WeakHashMap;

@EpoxyModelClass(layout = R.layout.search_poster_list)
public class SearchPosterModel extends EpoxyModelWithHolder<SearchPosterModel.PinupPosterHolder> {
    /**
     * Picks the layout family: ROW_ITEM and GRID_ITEM use the grid-style titles and badge, other
     * values use the list-style views. It is handed to the holder at creation so view sizes can be
     * set there.
     */
    @EpoxyAttribute
    public int parentViewType;
    @EpoxyAttribute
    public int carouselPosition;
    /**
     * When this or its display is null, bind only resets the markers and returns, so no text,
     * image or listeners are set.
     */
    @EpoxyAttribute
    public Card data;
    /**
     * Index of the card. It is passed to every callback and stored as the content position on
     * click.
     */
    @ColorInt
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * A non-empty value equal to the card's target path (ignoring case) triggers the automatic
     * open. A value containing "favourites" turns on the checkbox mode.
     */
    @EpoxyAttribute
    public String targetPath;
    /**
     * A blank or null title is stored in MyRecoManager as "", but it is passed to the analytics
     * map unchanged.
     */
    @EpoxyAttribute
    public String carouselTitle;

    /**
     * The target path each page, known by its callbacks, has already opened automatically. Epoxy
     * builds new models on each data change, so the model itself cannot keep this.
     */
    private static final Map<AdapterCallbacks, String> openedTargetPaths = new WeakHashMap<>();

    /**
     * DoNotHash leaves the listener out of Epoxy's equals and hashCode, so a new listener instance
     * does not make otherwise equal models look changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The recommendation context is filled in before the callback runs, so it is already
            // set when the click is handled. A title of "   " is stored as "".
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            MyRecoManager.getInstance().setContentTitle(data.getDisplay().getTitle() != null && data.getDisplay().getTitle().trim().length() > 0 ? data.getDisplay().getTitle() : "");
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            AnalyticsUtils.getInstance().trackEventForCleverTap("rail_banner_clicked", AnalyticsManager.getInstance().generateRailBannerClickMap(carouselTitle, data));
            callBacks.onItemClicked(data, position);
        }
    };

    /**
     * The holder gets parentViewType at creation because bindView sizes the card before any bind
     * call.
     */
    @Override
    protected PinupPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new PinupPosterHolder(parentViewType);
    }

    @Override
    public void unbind(PinupPosterHolder holder) {
        // Only the card listener is cleared here, so a recycled view cannot fire this model's
        // click handler.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(@NonNull final PinupPosterHolder holder) {
        //Make all the markers gone by default
        holder.markerBadge.setVisibility(View.GONE);
        // Holders are recycled, so markers left over from the previous card must be hidden first.
        // The subtitles are made INVISIBLE rather than GONE, so they keep their space.
        holder.markerTag.setVisibility(View.GONE);
        holder.gridMarkerBadge.setVisibility(View.GONE);
        holder.markerSeek.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.gridStyleSubTitleTextView.setVisibility(View.INVISIBLE);
        holder.subtitleTextView.setVisibility(View.INVISIBLE);
        if (data == null || data.getDisplay() == null) {
            return;
        }
        //To check if title should be shown or not
        Boolean showTitle = true;
        if (data.getDisplay().getMarkers() != null) {
            for (int j = 0; j < data.getDisplay().getMarkers().size(); j++) {
                // Each marker type is matched case-insensitively. A marker with a null type throws
                // here.
                if (data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("tag")) {
                    holder.markerTag.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(data.getDisplay().getMarkers().get(j), holder.markerTag, holder.cardView.getContext());
                } else if (data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("badge")) {
                    // Row and grid cards show the badge in the grid badge view, all other cards in
                    // the list badge view. The color is stored without '#', so "FF0000" becomes
                    // "#FF0000".
                    if (parentViewType == NavigationConstants.ROW_ITEM || parentViewType == NavigationConstants.GRID_ITEM) {
                        holder.gridMarkerBadge.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(j), holder.gridMarkerBadge, holder.cardView.getContext());
                        if (!TextUtils.isEmpty(data.getDisplay().getMarkers().get(j).getBgColor()))
                            holder.gridMarkerBadge.setBackgroundColor(Color.parseColor("#" + data.getDisplay().getMarkers().get(j).getBgColor()));
                    } else {
                        holder.markerBadge.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(j), holder.markerBadge, holder.cardView.getContext());
                        if (!TextUtils.isEmpty(data.getDisplay().getMarkers().get(j).getBgColor()))
                            holder.markerBadge.setBackgroundColor(Color.parseColor("#" + data.getDisplay().getMarkers().get(j).getBgColor()));
                    }
                } else if (data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("seek")) {
                    // The value is a fraction scaled to percent and truncated: "0.356" gives
                    // progress 35.
                    holder.markerSeek.setVisibility(View.VISIBLE);
                    if (data.getDisplay().getMarkers().get(j).getValue() != null)
                        holder.markerSeek.setProgress((int) (Double.parseDouble(data.getDisplay().getMarkers().get(j).getValue()) * 100));
                } else if (data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("record") || data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("stoprecord")) {
                    // The record view's visibility is not reset at the start of bind. Its setup is
                    // done by UiUtils with the card's target path.
                    UiUtils.setMarker(data.getDisplay().getMarkers().get(j), holder.markerRecord, data.getTarget().getPath(), holder.cardView.getContext());
                } else if (data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("leftOverTime")) {
                    // When there is a value, the footer also gets a gradient background so the
                    // time text stands out over the poster.
                    holder.leftOverTime.setVisibility(View.VISIBLE);
                    if (data.getDisplay().getMarkers().get(j).getValue() != null) {
                        holder.leftOverTime.setText(data.getDisplay().getMarkers().get(j).getValue());
                        holder.footerTag.setBackgroundResource(R.drawable.details_bg_bottom_top_gradient);
                    }
                }

                // This is checked for every marker apart from the type chain above, so any marker
                // in the list can hide the titles.
                if (data.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("showtitle") && "false".equalsIgnoreCase(data.getDisplay().getMarkers().get(j).getValue())) {
                    showTitle = false;
                }
            }
        }
        // When showTitle is false, all four title views are removed and no text is set.
        if (!showTitle && !data.getDisplay().getMarkers().isEmpty()) {
            holder.titleTextView.setVisibility(View.GONE);
            holder.subtitleTextView.setVisibility(View.GONE);
            holder.gridStyleTitleTextView.setVisibility(View.GONE);
            holder.gridStyleSubTitleTextView.setVisibility(View.GONE);
        } else {
            // The list title text is set even for grid cards, where the next lines then hide that
            // view.
            if (data.getDisplay().getTitle() != null) {
                holder.titleTextView.setText(data.getDisplay().getTitle());
            }
            // Grid style: the title shows only if it is non-null, and the subtitle only if it is
            // non-empty. Otherwise it stays INVISIBLE from the reset above.
            if (parentViewType == NavigationConstants.ROW_ITEM || parentViewType == NavigationConstants.GRID_ITEM) {
                holder.titleTextView.setVisibility(View.GONE);
                holder.subtitleTextView.setVisibility(View.GONE);
                if (data.getDisplay().getTitle() != null) {
                    holder.gridStyleTitleTextView.setVisibility(View.VISIBLE);
                    holder.gridStyleTitleTextView.setText(data.getDisplay().getTitle());
                }
                if (data.getDisplay().getSubtitle1() != null && data.getDisplay().getSubtitle1().length() > 0) {
                    holder.gridStyleSubTitleTextView.setVisibility(View.VISIBLE);
                    holder.gridStyleSubTitleTextView.setText(data.getDisplay().getSubtitle1());
                }
            } else {
                // List style: the grid views are removed and the list title is always shown, even
                // with no text.
                holder.gridStyleSubTitleTextView.setVisibility(View.GONE);
                holder.gridStyleTitleTextView.setVisibility(View.GONE);
                holder.titleTextView.setVisibility(View.VISIBLE);
                if (data.getDisplay().getSubtitle1() != null && data.getDisplay().getSubtitle1().length() > 0) {
                    holder.subtitleTextView.setVisibility(View.VISIBLE);
                    holder.subtitleTextView.setText(data.getDisplay().getSubtitle1());
                }
            }
        }

        // A card whose target path matches targetPath is opened automatically, 10 ms after bind,
        // once for the callbacks of its page: rebinds and rebuilt models do not open it again.
        if (targetPath != null && targetPath.length() > 0 && data.getTarget().getPath().equalsIgnoreCase(targetPath)
                && !targetPath.equals(openedTargetPaths.get(callBacks))) {
            // The path is recorded before posting, so a rebind during the delay cannot post a
            // second open.
            openedTargetPaths.put(callBacks, targetPath);
            // The no-argument Handler uses the looper of the binding thread, so the open runs
            // after the current bind pass.
            Handler mHandler = new Handler();
            int delay = 10;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    // The automatic open goes straight to the callbacks and skips the
                    // MyRecoManager and analytics steps of a manual click.
                    callBacks.onItemClicked(data, position);
                }
            }, delay);
        }

        // A tap on the record marker is passed on as action code 1, together with the record view.
        holder.markerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBacks.onActionItemClicked(data, position, holder.markerRecord, 1);
            }
        });

        // The image path is made absolute through ApiUtils. The default poster shows while loading
        // and Constants.error_image shows on failure, with a cross-fade between them.
        Glide.with(holder.cardView.getContext())
                .load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(), data.getDisplay().getImageUrl()))
                .placeholder(R.drawable.default_poster)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(Constants.error_image)
                .into(holder.posterImage);

        // This is set again on every bind because unbind clears it.
        holder.cardView.setOnClickListener(clickListener);

        if(targetPath!= null && targetPath.contains("favourites")){
            holder.checkBox.setVisibility(View.VISIBLE);
            // When parentViewType is 1, the box is checked and action 35 is reported during bind,
            // so each rebind of such a card reports it again.
            if(parentViewType == 1){
                holder.checkBox.setChecked(true);
                callBacks.onActionItemClicked(data,position,null, 35);
            }
            else {
                holder.checkBox.setChecked(false);
            }

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box toggles its own checked state, and the tap only reports action 35
                    // for this card.
                    callBacks.onActionItemClicked(data,position,null, 35);
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * The previously bound model is ignored, and every update does a full rebind.
     */
    @Override
    public void bind(PinupPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        bind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.search_poster_list;
    }

    /**
     * Holds the view references looked up once per inflated view. Its parentViewType is fixed for
     * the holder's life.
     */
    static public class PinupPosterHolder extends EpoxyHolder {
        View cardView;
        ImageView posterImage;
        TextView titleTextView, subtitleTextView, markerTag, markerRecord, markerBadge, gridStyleTitleTextView, gridStyleSubTitleTextView, leftOverTime, gridMarkerBadge;
        ProgressBar markerSeek;
        int parentViewType;
        RelativeLayout footerTag;
        FixedAspectRatioRelativeLayout aspectRatioRelativeLayout;
        CheckBox checkBox;


        public PinupPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        /**
         * Finds all child views and applies the fonts once, so bind only changes content and
         * visibility.
         */
        @Override
        protected void bindView(View itemView) {
            aspectRatioRelativeLayout = itemView.findViewById(R.id.thumbnail_container);
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            titleTextView = itemView.findViewById(R.id.title);
            subtitleTextView = itemView.findViewById(R.id.subtitle);
            gridStyleTitleTextView = itemView.findViewById(R.id.gridstyletitle);
            gridStyleSubTitleTextView = itemView.findViewById(R.id.gridstylesubtitle);
            markerTag = itemView.findViewById(R.id.marker_tag);
            gridMarkerBadge = itemView.findViewById(R.id.grid_marker_badge);
            markerBadge = itemView.findViewById(R.id.marker_badge);
            markerSeek = itemView.findViewById(R.id.marker_seek);
            markerRecord = itemView.findViewById(R.id.marker_record);
            leftOverTime = itemView.findViewById(R.id.leftOverTime);
            footerTag = itemView.findViewById(R.id.footer_tag);
            checkBox = itemView.findViewById(R.id.select_radio_btn);

            Typeface typeface_regular = ResourcesCompat.getFont(itemView.getContext(), R.font.poppins_regular);
            titleTextView.setTypeface(typeface_regular, Typeface.NORMAL);
            Typeface tag_font = ResourcesCompat.getFont(itemView.getContext(), R.font.poppins_italic);
            markerTag.setTypeface(tag_font);
            gridMarkerBadge.setTypeface(tag_font);
            titleTextView.setTypeface(typeface_regular, Typeface.NORMAL);
            gridStyleTitleTextView.setTypeface(typeface_regular, Typeface.NORMAL);
            // Row and grid cards fix the whole card to pp_max_width. List cards fix only the
            // thumbnail container, leaving the text beside it to fill the rest.
            if (parentViewType == NavigationConstants.ROW_ITEM || parentViewType == NavigationConstants.GRID_ITEM) {
                cardView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
            }
            if (parentViewType == NavigationConstants.LIST_ITEM) {
                aspectRatioRelativeLayout.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
            }
        }
    }
}
