/*
 * Binds one content card into a poster cell of an Epoxy list and turns its clicks into callbacks.
 * Epoxy creates a ListPosterHolder, calls bindView to look up the child views, then calls bind.
 * bind hides every marker view, walks the card's markers to show progress, tags, badges, expiry or
 * leftover-time text, and decides whether to show the title. It then loads the poster and partner
 * icon with Glide and sets up click handling. A static weak map, shared by all instances, keeps
 * the auto-open of a matching target path to once per page callbacks, and a favourites path adds a
 * selection checkbox.
 */
package com.evberen.ott.viewmodels;

import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.evberen.ott.FixedAspectRatioRelativeLayout;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

import java.util.Map;
import java.util.WeakHashMap;

@EpoxyModelClass(layout = R.layout.list_poster)
public class ListPosterModel extends EpoxyModelWithHolder<ListPosterModel.ListPosterHolder> {
    /**
     * bind reads the display, target and card type of this card, so a card without a display or
     * target cannot be bound.
     */
    @EpoxyAttribute
    public Card data;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    @EpoxyAttribute
    public String carouselTitle;

    @EpoxyAttribute
    public int carouselPosition;

    /**
     * Used as the item's index: it goes to onItemClicked, onActionItemClicked and the reco content
     * position.
     */
    @ColorInt
    @EpoxyAttribute
    public int position;

    /**
     * Compared case-insensitively with the card's target path for the auto-open, and searched for
     * "favourites" to decide whether the checkbox shows.
     */
    @EpoxyAttribute
    public String targetPath;

    /**
     * On a favourites path, the value 1 makes bind check the box and report the item as selected.
     */
    @EpoxyAttribute
    public int parentViewType;

    /**
     * The target path each page, known by its callbacks, has already opened automatically. Epoxy
     * builds new models on each data change, so the model itself cannot keep this.
     */
    private static final Map<AdapterCallbacks, String> openedTargetPaths = new WeakHashMap<>();

    /**
     * DoNotHash keeps this listener out of diffing, so a new listener instance alone does not mark
     * the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click context is stored in the MyRecoManager singleton before onItemClicked
            // runs; a null or whitespace-only title is stored as "" rather than null.
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            MyRecoManager.getInstance().setContentTitle(data.getDisplay().getTitle() != null
                    && data.getDisplay().getTitle().trim().length() > 0 ? data.getDisplay().getTitle() : "");
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0
                    ? carouselTitle : "");
            // The analytics event carries a map built from the carousel title and the clicked
            // card.
            AnalyticsUtils.getInstance()
                    .trackEventForCleverTap("rail_banner_clicked", AnalyticsManager.getInstance()
                            .generateRailBannerClickMap(carouselTitle, data));
            callBacks.onItemClicked(data, position);
        }
    };

    @Override
    protected ListPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder keeps its own copy of parentViewType from the model that created it, but bind
        // reads the model's field.
        return new ListPosterHolder(parentViewType);
    }

    @Override
    public void bind(ListPosterHolder holder) {
        // Marker views start hidden on every bind because recycled holders keep the visibility set
        // for a previous card; only the markers found below turn them back on.
        if (holder.markerSeek != null)
            holder.watch_now_marker.setVisibility(View.GONE);
        holder.markerSeek.setVisibility(View.GONE);
        holder.markerTag.setVisibility(View.GONE);
        holder.badgeMarker.setVisibility(View.GONE);
        holder.list_poster_expiryinfo.setVisibility(View.GONE);
        holder.list_poster_expiryinfo_layout.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);


        // A card with no display or no marker list counts no markers.
        int markerSize = data.getDisplay() != null && data.getDisplay().getMarkers() != null ? data.getDisplay().getMarkers().size() : 0;
        boolean showTitle = true;

        if (data != null && data.getDisplay() != null) {
            if (markerSize > 0) {
                for (int i = 0; i < markerSize; i++) {
                    String markerType = data.getDisplay().getMarkers().get(i).getMarkerType();
                    // Markers are applied in list order, so when two markers drive the same view,
                    // the later one's text and style win.
                    if (markerType.equalsIgnoreCase("seek")) {
                        if (holder.markerSeek != null && data.getDisplay().getMarkers().get(i).getValue() != null) {
                            // The value is a fraction scaled to a whole percent and truncated:
                            // "0.45" gives 45 and a visible bar, while "0.004" gives 0 and the bar
                            // stays hidden.
                            int progress = (int) (Double.parseDouble(data.getDisplay().getMarkers().get(i).getValue()) * 100);

                            if (progress > 0) {
                                holder.markerSeek.setProgress(progress);
                                holder.markerSeek.setVisibility(View.VISIBLE);
                            } else
                                holder.markerSeek.setVisibility(View.GONE);
                        }
                    } else if (markerType.equalsIgnoreCase("tag")
                            || markerType.equalsIgnoreCase("available_soon")
                            || markerType.equalsIgnoreCase("expiryDays") || markerType.equalsIgnoreCase("exipiryDays")) {
                        // These four marker types share the one markerTag view, so
                        // UiUtils.setMarker styles it from whichever marker comes last.
                        holder.markerTag.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(i), holder.markerTag, holder.cardView.getContext());
                    } else if (markerType.equalsIgnoreCase("badge")) {
                        holder.badgeMarker.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(data.getDisplay().getMarkers().get(i), holder.badgeMarker, holder.cardView.getContext());
                    } else if (markerType.equalsIgnoreCase("expiryInfo")) {
                        holder.list_poster_expiryinfo.setVisibility(View.VISIBLE);
                        holder.list_poster_expiryinfo_layout.setVisibility(View.VISIBLE);
                        // The value is split on "@": "Expires in 2 days@Watch now" has two parts
                        // and renders red then white; any other count, including a null value's
                        // empty array, falls back to the raw value in red.
                        String[] expiryInfoArray = data.getDisplay().getMarkers().get(i).getValue() != null
                                ? data.getDisplay().getMarkers().get(i).getValue().split("@") : new String[0];

                        if (expiryInfoArray.length == 2) {
                            holder.list_poster_expiryinfo.setText(Html.fromHtml("<font color=red>" + expiryInfoArray[0] + "</font> <font color=white>" + expiryInfoArray[1] + "</font>"));
                        } else {
                            holder.list_poster_expiryinfo.setText(data.getDisplay().getMarkers().get(i).getValue());
                            holder.list_poster_expiryinfo.setTextColor(ContextCompat.getColor(holder.cardView.getContext(), R.color.red));
                        }
                    } else {
                        // Any other marker type lands here: the value "now_playing" shows the
                        // watch marker whatever the type, and only otherwise is a leftOverTime
                        // type checked, showing its text inside the shared expiry layout.
                        String value = data.getDisplay().getMarkers().get(i).getValue();
                        if ("now_playing".equalsIgnoreCase(value))
                            holder.watch_now_marker.setVisibility(View.VISIBLE);
                        else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("leftOverTime")) {
                            holder.leftOverTime.setVisibility(View.VISIBLE);
                            if (data.getDisplay().getMarkers().get(i).getValue() != null) {
                                holder.leftOverTime.setText(data.getDisplay().getMarkers().get(i).getValue());
                                holder.list_poster_expiryinfo_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The showtitle check runs apart from the type branches above, so one marker
                    // of type showtitle with value "false" hides both title and subtitle.
                    if (markerType.equalsIgnoreCase("showtitle") &&
                            "false".equalsIgnoreCase(data.getDisplay().getMarkers().get(i).getValue()))
                        showTitle = false;
                }
            }
            if (!showTitle && !data.getDisplay().getMarkers().isEmpty()) {
                holder.titleTextView.setVisibility(View.GONE);
                holder.subtitleTextView.setVisibility(View.GONE);
            } else {
                // Title and subtitle are set only when non-null; the subtitle is trimmed before
                // display.
                if (data.getDisplay().getTitle() != null) {
                    holder.titleTextView.setVisibility(View.VISIBLE);
                    holder.titleTextView.setText(data.getDisplay().getTitle());
                }
                if (data.getDisplay().getSubtitle1() != null) {
                    holder.subtitleTextView.setVisibility(View.VISIBLE);
                    holder.subtitleTextView.setText(data.getDisplay().getSubtitle1().trim());
                }

                // Unless the card type is network_poster, a card whose target content type is
                // "network" and that has metadata shows the metadata title and content count
                // instead; a missing title or count shows "".
                if (!data.getCardType().equalsIgnoreCase("network_poster") &&
                        data.getTarget().getPageAttributes() != null && data.getTarget().getPageAttributes().getContentType() != null &&
                        data.getTarget().getPageAttributes().getContentType().trim().equalsIgnoreCase("network")
                        && data.getMetadata() != null) {
                    holder.titleTextView.setText(data.getMetadata().getTitle() != null ? data.getMetadata().getTitle().getValue().trim() : "");
                    holder.subtitleTextView.setText(data.getMetadata().getContentCount() != null ? data.getMetadata().getContentCount().getValue().trim() : "");
                }
            }
        }

        // Open the card automatically when it matches the requested target path, once for the
        // callbacks of its page
        if (targetPath != null && targetPath.length() > 0 && data.getTarget().getPath().equalsIgnoreCase(targetPath)
                && !targetPath.equals(openedTargetPaths.get(callBacks))) {
            // The path is recorded before the click is posted, so binding the same card again,
            // even on a rebuilt model, does not queue a second click; a different targetPath for
            // the same callbacks replaces the entry and can open once more.
            openedTargetPaths.put(callBacks, targetPath);
            // The click is posted rather than called directly, so onItemClicked runs after bind
            // returns.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    callBacks.onItemClicked(data, position);
                }
            }, 10);
        }

        // Cross-fade is enabled so the placeholder fades out while the loaded poster fades in,
        // rather than the poster drawing over it.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        // The relative image URL is made absolute through ApiUtils; default_poster shows while
        // loading and Constants.error_image on failure, and into replaces any earlier request on
        // the recycled ImageView.
        Glide.with(holder.cardView.getContext())
                .load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(), data.getDisplay().getImageUrl()))
                .placeholder(R.drawable.default_poster)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .error(Constants.error_image)
                .into(holder.posterImage);

        // The partner icon loads only for a non-empty value; otherwise the view is hidden so a
        // recycled cell does not keep an earlier card's icon.
        if (data.getDisplay().getPartnerIcon() != null && !data.getDisplay().getPartnerIcon().isEmpty()) {
            holder.channelImage.setVisibility(View.VISIBLE);
            Glide.with(holder.cardView.getContext())
                    .load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(), data.getDisplay().getPartnerIcon()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(Constants.error_image)
                    .into(holder.channelImage);
        } else {
            holder.channelImage.setVisibility(View.GONE);
        }

        // The one listener field is set on each bind, and it reads this model's data and position
        // when clicked.
        holder.cardView.setOnClickListener(clickListener);

        // Favourites list shows a selection checkbox; view type 1 means all items are preselected
        if (targetPath != null && targetPath.contains("favourites")) {
            // Only the favourites path shows the checkbox; elsewhere it is hidden, and the checked
            // state is set only within this branch.
            holder.checkBox.setVisibility(View.VISIBLE);
            // Preselection reports the item through onActionItemClicked with the same code 35 that
            // a checkbox click uses, and it does so on each bind of the item.
            if (parentViewType == 1) {
                holder.checkBox.setChecked(true);
                callBacks.onActionItemClicked(data, position, null, 35);
            } else
                holder.checkBox.setChecked(false);

            // The callback gets the same arguments whether the box is being checked or unchecked;
            // its new checked state is not passed.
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
        // Returns the same layout named in the @EpoxyModelClass annotation.
        return R.layout.list_poster;
    }

    /**
     * Caches the child views of one inflated poster cell, so the lookups happen once per view and
     * not on each bind.
     */
    public static class ListPosterHolder extends EpoxyHolder {
        View cardView;
        FixedAspectRatioRelativeLayout thumbnail_container;
        ImageView posterImage, channelImage;
        TextView titleTextView;
        TextView subtitleTextView;
        ProgressBar markerSeek;
        TextView markerTag, watch_now_marker, badgeMarker, list_poster_expiryinfo, leftOverTime;
        CheckBox checkBox;
        RelativeLayout list_poster_expiryinfo_layout;
        int parentViewType;

        public ListPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View itemView) {
            // Each reference comes from findViewById on the inflated cell, so a view whose id is
            // not in the layout stays null.
            cardView = itemView.findViewById(R.id.poster_root);
            thumbnail_container = itemView.findViewById(R.id.thumbnail_container);
            posterImage = itemView.findViewById(R.id.poster_image);
            channelImage = itemView.findViewById(R.id.channel_image);
            watch_now_marker = itemView.findViewById(R.id.watch_now_marker);
            titleTextView = itemView.findViewById(R.id.title);
            subtitleTextView = itemView.findViewById(R.id.subTitle);
            markerSeek = itemView.findViewById(R.id.marker_seek);
            markerTag = itemView.findViewById(R.id.marker_tag);
            badgeMarker = itemView.findViewById(R.id.marker_badge);
            checkBox = itemView.findViewById(R.id.select_radio_btn);
            list_poster_expiryinfo = itemView.findViewById(R.id.list_poster_expiryinfo);
            list_poster_expiryinfo_layout = itemView.findViewById(R.id.list_poster_expiryinfo_layout);
            leftOverTime = itemView.findViewById(R.id.leftOverTime);
        }
    }
}
