/*
 * Renders one video poster card in an Epoxy list from a Card. The holder looks up its views once
 * and sets the card width according to parentViewType, which the model passes in when it creates
 * the holder. Each bind first hides every marker and subtitle, because holders are reused. It then
 * shows the markers present in the Card, loads the poster with Glide, and picks a title layout
 * from the showtitle marker and parentViewType. A tap on the card stores the position and titles
 * in MyRecoManager, logs an analytics event and then calls callBacks.onItemClicked, in that order.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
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

@EpoxyModelClass(layout = R.layout.relative_video_poster)
public class RelativeVideoPosterModel extends EpoxyModelWithHolder<RelativeVideoPosterModel.RelativeVideoPosterHolder> {
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    @EpoxyAttribute
    public Card data;

    @EpoxyAttribute
    public int parentViewType;

    @EpoxyAttribute
    public String carouselTitle;

    /**
     * Index of this item within its carousel. It is sent to MyRecoManager and to both callback
     * methods.
     */
    @EpoxyAttribute
    @ColorInt
    public int position;
    @EpoxyAttribute
    public int carouselPosition;

    /**
     * DoNotHash keeps this listener out of the model's equality and hash, so a new listener
     * instance does not on its own count as a changed model. The listener reads the model's fields
     * when the tap happens, not when it is created.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // This assumes data and its display are non-null; bind attaches the listener only
            // inside its data and display null check. A null or whitespace-only title, such as "
            // ", is stored as "".
            MyRecoManager.getInstance().setContentTitle(data.getDisplay().getTitle() != null && data.getDisplay().getTitle().trim().length() > 0 ? data.getDisplay().getTitle() : "");
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            // The analytics event is sent before the callback, so it is logged even if the
            // callback navigates away.
            AnalyticsUtils.getInstance().trackEventForCleverTap("rail_banner_clicked", AnalyticsManager.getInstance().generateRailBannerClickMap(carouselTitle, data));

            callBacks.onItemClicked(data, position);
        }
    };


    @Override
    protected RelativeVideoPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder needs the view type at creation because bindView sizes the layout once, not
        // on every bind.
        return new RelativeVideoPosterHolder(parentViewType);
    }

    @Override
    public void unbind(RelativeVideoPosterHolder holder) {
        // Clearing the listener stops a recycled view from firing clicks for a model that is no
        // longer bound.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(final RelativeVideoPosterHolder holder) {
        // This stays true unless a "showtitle" marker with value "false" is found, which hides
        // every title view below.
        boolean status = true;
        // hide markers and subtitles by default; markers present are made visible below
        holder.markerBadge.setVisibility(View.GONE);
        holder.markerTag.setVisibility(View.GONE);
        holder.markerSeek.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the subtitle's space in the layout until a subtitle is
        // present.
        holder.gridStyleSubTitleTextView.setVisibility(View.INVISIBLE);
        holder.subtitleTextView.setVisibility(View.INVISIBLE);

        if (data != null && data.getDisplay() != null) {
            if ((data.getDisplay().getMarkers()) != null) {

                // Display markers per poster
                for (int count = 0; count < data.getDisplay().getMarkers().size(); count++) {
                    // Marker types are matched case-insensitively and each marker must have a
                    // non-null type. When two markers share a type, the later one overwrites the
                    // view set by the earlier one.
                    if (data.getDisplay().getMarkers().get(count).getMarkerType().equalsIgnoreCase("tag")) {
                        holder.markerTag.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(count), holder.markerTag, holder.cardView.getContext());
                    } else if (data.getDisplay().getMarkers().get(count).getMarkerType().equalsIgnoreCase("badge")) {
                        holder.markerBadge.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(count), holder.markerBadge, holder.cardView.getContext());
                        String bgColor = data.getDisplay().getMarkers().get(count).getBgColor();
                        if (bgColor != null && bgColor.length() > 0) {
                            // The colour comes without the leading '#', so "FF0000" becomes
                            // "#FF0000". Color.parseColor throws IllegalArgumentException on text
                            // it cannot parse.
                            holder.markerBadge.setBackgroundColor(Color.parseColor("#" + bgColor));
                        }
                    } else if (data.getDisplay().getMarkers().get(count).getMarkerType().equalsIgnoreCase("seek")) {
                        holder.markerSeek.setVisibility(View.VISIBLE);
                        if (data.getDisplay().getMarkers().get(count).getValue() != null) {
                            // The value is a fraction of one scaled to a percentage, and the cast
                            // truncates: "0.45" gives 45 and "0.999" gives 99. Text that is not
                            // numeric throws NumberFormatException.
                            int progress = (int) (Double.parseDouble(data.getDisplay().getMarkers().get(count).getValue()) * 100);
                            holder.markerSeek.setProgress(progress);
                        }
                    } else if (data.getDisplay().getMarkers().get(count).getMarkerType().equalsIgnoreCase("leftOverTime")) {
                        holder.leftOverTime.setVisibility(View.VISIBLE);
                        if (data.getDisplay().getMarkers().get(count).getValue() != null) {
                            holder.leftOverTime.setText(data.getDisplay().getMarkers().get(count).getValue());
                            // The gradient behind the footer is applied only when leftover-time
                            // text is shown.
                            holder.footerTag.setBackgroundResource(R.drawable.details_bg_bottom_top_gradient);
                        }
                    } else if (data.getDisplay().getMarkers().get(count).getMarkerType().equalsIgnoreCase("record")
                            || data.getDisplay().getMarkers().get(count).getMarkerType().equalsIgnoreCase("stoprecord")) {
                        // Record and stoprecord markers also get the target path, so the marker
                        // can be styled for this content.
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(count), holder.markerRecord, data.getTarget().getPath(), holder.cardView.getContext());
                    }
                    // This is a separate if, not part of the else-if chain, so every marker is
                    // checked for showtitle.
                    if (data.getDisplay().getMarkers().get(count).getMarkerType().equalsIgnoreCase("showtitle")
                            && "false".equalsIgnoreCase(data.getDisplay().getMarkers().get(count).getValue())) {
                        status = false;
                    }
                }
            }


            // A tap on the record marker goes to onActionItemClicked with action code 1, apart
            // from the card's own click.
            holder.markerRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBacks.onActionItemClicked(data, position, holder.markerRecord, 1);
                }
            });
            // The image URL is resolved to an absolute path first. The default poster shows while
            // loading, and Constants.error_image shows if the load fails.
            Glide.with(holder.cardView.getContext())
                    .load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext() ,data.getDisplay().getImageUrl()))
                    .placeholder(R.drawable.default_poster)
                    .error(Constants.error_image)
                    .into(holder.posterImage);
            holder.cardView.setOnClickListener(clickListener);

            // Status can only be false when a showtitle marker was read, so all four title views
            // are hidden.
            if (!status && !data.getDisplay().getMarkers().isEmpty()) {
                holder.titleTextView.setVisibility(View.GONE);
                holder.subtitleTextView.setVisibility(View.GONE);
                holder.gridStyleSubTitleTextView.setVisibility(View.GONE);
                holder.gridStyleTitleTextView.setVisibility(View.GONE);
            } else if (parentViewType == NavigationConstants.ROW_ITEM) {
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
                // Every other view type shows the standard title, set to empty text when the title
                // is null so no stale text from a recycled holder remains.
                holder.titleTextView.setVisibility(View.VISIBLE);
                if (data.getDisplay().getTitle() != null) {
                    holder.titleTextView.setText(data.getDisplay().getTitle());
                } else {
                    holder.titleTextView.setText("");
                }
                holder.gridStyleSubTitleTextView.setVisibility(View.GONE);
                holder.gridStyleTitleTextView.setVisibility(View.GONE);
                if (data.getDisplay().getSubtitle1() != null && data.getDisplay().getSubtitle1().length() > 0) {
                    holder.subtitleTextView.setVisibility(View.VISIBLE);
                    holder.subtitleTextView.setText(data.getDisplay().getSubtitle1());
                }
            }
        }
    }

    @Override
    public void bind(RelativeVideoPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // The previous model is ignored and a full bind is done, because bind resets all marker
        // visibility itself.
        bind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.relative_video_poster;
    }

    /**
     * Holder for a RelativeVideoPosterModel, used by an EpoxyAdapter.
     */
    public static class RelativeVideoPosterHolder extends EpoxyHolder {
        FixedAspectRatioRelativeLayout aspectRatioRelativeLayout;
        View cardView;
        ImageView posterImage;
        TextView titleTextView;
        TextView subtitleTextView;
        TextView gridStyleTitleTextView;
        TextView gridStyleSubTitleTextView;
        TextView markerTag;
        TextView markerBadge;
        TextView markerRecord;
        RelativeLayout footerTag;
        ProgressBar markerSeek;
        TextView leftOverTime;
        /**
         * Fixed at construction and read only in bindView to choose width overrides.
         */
        int parentViewType;


        public RelativeVideoPosterHolder(int type) {
            this.parentViewType = type;
        }

        /**
         * Called once when the holder is created, before any bind, so the view lookups, fonts and
         * widths here last for the holder's lifetime.
         */
        @Override
        protected void bindView(View itemView) {
            aspectRatioRelativeLayout = (FixedAspectRatioRelativeLayout) itemView.findViewById(R.id.thumbnail_container);
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            titleTextView = (TextView) itemView.findViewById(R.id.title);
            subtitleTextView = (TextView) itemView.findViewById(R.id.subtitle);
            gridStyleTitleTextView = (TextView) itemView.findViewById(R.id.gridstyletitle);
            gridStyleSubTitleTextView = (TextView) itemView.findViewById(R.id.gridstylesubtitle);
            markerTag = (TextView) itemView.findViewById(R.id.marker_tag);
            markerBadge = (TextView) itemView.findViewById(R.id.marker_badge);
            markerSeek = (ProgressBar) itemView.findViewById(R.id.marker_seek);
            markerRecord = (TextView) itemView.findViewById(R.id.marker_record);
            leftOverTime = itemView.findViewById(R.id.leftOverTime);
            footerTag = itemView.findViewById(R.id.footer_tag);


            // The regular font goes on both title views and the italic font on the tag marker.
            Typeface typeface = ResourcesCompat.getFont(itemView.getContext(), R.font.poppins_regular);
            titleTextView.setTypeface(typeface, Typeface.NORMAL);
            Typeface typefaceitalic = ResourcesCompat.getFont(itemView.getContext(), R.font.poppins_italic);
            markerTag.setTypeface(typefaceitalic);
            titleTextView.setTypeface(typeface, Typeface.NORMAL);
            gridStyleTitleTextView.setTypeface(typeface, Typeface.NORMAL);
            // Row items widen the whole card root, while list and relative items set only the
            // thumbnail container width. Any other view type keeps the widths from the layout
            // file.
            if (parentViewType == NavigationConstants.ROW_ITEM)
                cardView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
            if (parentViewType == NavigationConstants.LIST_ITEM)
                aspectRatioRelativeLayout.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.detail_poster_width);
            if (parentViewType == NavigationConstants.RELATIVE_ITEM)
                aspectRatioRelativeLayout.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
        }
    }
}
