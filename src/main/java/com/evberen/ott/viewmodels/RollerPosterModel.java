/*
 * Renders one poster card from a Card in an Epoxy list. It loads the poster image with Glide,
 * shows the title and subtitle, and reads the card's marker list to show expiry info, a seek bar,
 * a tag, a badge and left-over time. A partner icon, when present, hides the badge. The holder
 * looks up its views once in bindView, and bind first hides every optional view before markers
 * turn some back on. Tapping the poster records position and titles in MyRecoManager, sends an
 * analytics event, then passes the card and position to AdapterCallbacks.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

@EpoxyModelClass(layout = R.layout.roller_poster)
public class RollerPosterModel extends EpoxyModelWithHolder<RollerPosterModel.RollerPosterHolder> {

    /**
     * Every visible view is derived from this card's display block, and it is also what the click
     * callback receives.
     */
    @EpoxyAttribute
    public Card data;

    /**
     * Index used three ways: passed to onItemClicked, used in the image's transition name, and
     * recorded as the content position.
     */
    @EpoxyAttribute
    public int position;

    /**
     * Read only on click, when it is recorded as the carousel position.
     */
    @EpoxyAttribute
    public int carouselPosition;

    /**
     * A blank or whitespace-only title is recorded as "" in MyRecoManager, but the raw value goes
     * to the analytics map.
     */
    @EpoxyAttribute
    public String carouselTitle;

    /**
     * Called on every poster tap without a null check, so it must be set before the card can be
     * clicked.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * Only read when a holder is created; NavigationConstants.ROW_ITEM makes the holder force
     * fixed widths.
     */
    @EpoxyAttribute
    public int parentViewType;

    @Override
    protected RollerPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder keeps the parentViewType it was created with, so its sizing is decided once
        // per holder, not on each bind.
        return new RollerPosterHolder(parentViewType);
    }

    /**
     * DoNotHash keeps this listener out of the model's equality and hash, so swapping it does not
     * count as a model change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setRecoManagerData();
            callBacks.onItemClicked(data,position);
        }
    };

    @Override
    public void unbind(RollerPosterHolder holder) {
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(@NonNull RollerPosterHolder holder, @NonNull EpoxyModel<?> model) {
        // The previous model is ignored, so every update is a full rebind.
        bind(holder);
    }

    @Override
    public void bind(final RollerPosterHolder holder) {
        // Hidden up front; only a "seek" marker makes it visible again.
        holder.markerSeek.setVisibility(View.GONE);
        // With cross-fade enabled, the placeholder fades out while the loaded image fades in,
        // instead of the image being drawn over it.
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)
                        .build();

        // The image URL is resolved to an absolute path first. The default poster shows while
        // loading, and Constants.error_movie_poster shows if the load fails.
        RequestBuilder<Drawable> poster = Glide.with(holder.cardView.getContext())
                .load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(),data.getDisplay().getImageUrl()))
                .placeholder(R.drawable.default_movie_poster)
                .error(Constants.error_movie_poster)
                .transition(DrawableTransitionOptions.withCrossFade(factory));
        poster.into(holder.mButton);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A name unique to each position, for shared-element transitions; the API is only
            // available from Lollipop.
            holder.mButton.setTransitionName("transition" + position);
        }
        // Created on each bind, so it captures this model's current data and position.
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRecoManagerData();
                callBacks.onItemClicked(data,position);
            }
        });
        // Every optional view is reset to GONE so a recycled holder keeps none of the previous
        // card's markers; the steps below turn views back on.
        holder.movieTextView.setVisibility(View.GONE);
        holder.moviesubTextView.setVisibility(View.GONE);
        holder.roller_poster_info_layout.setVisibility(View.GONE);
        holder.markerTag.setVisibility(View.GONE);
        holder.marker_badge.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.roller_poster_expiryinfo.setVisibility(View.GONE);
         // Records whether any marker was a badge. The loop can hide the badge view again, and the
         // partner-icon step needs this flag to restore it.
         boolean isBadge=false;
        if (data.getDisplay().getMarkers() != null && !data.getDisplay().getMarkers().isEmpty()) {
            boolean showTitle = true;
            // Markers are applied in list order, and later ones can undo earlier effects. With
            // markers [badge, tag], the tag marker hides the badge inside the loop, but isBadge
            // stays true, so the final block shows the badge again when there is no partner icon.
            for (int i=0; i<data.getDisplay().getMarkers().size(); i++) {
               String mType= data.getDisplay().getMarkers().get(i).getMarkerType();
                if( data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("expiryInfo")){
                    String data1=data.getDisplay().getMarkers().get(i).getValue();
                    holder.roller_poster_info_layout.setVisibility(View.VISIBLE);
                    holder.roller_poster_expiryinfo.setVisibility(View.VISIBLE);
                    // A value "A@B" splits into two parts, shown as A in red then B in white. Any
                    // other count, such as no "@", "A@B@C", or "A@" (trailing empties are dropped,
                    // leaving one part), shows the raw value in red.
                    String[] splited = data1 != null ? data1.split("@") : new String[0];
                    if(splited.length ==2)
                        holder.roller_poster_expiryinfo.setText(Html.fromHtml("<font color=red>" + splited[0] + "</font>" + " " + "<font color=white>" + splited[1] + "</font>"));
                    else{
                        holder.roller_poster_expiryinfo.setText(data.getDisplay().getMarkers().get(i).getValue());
                        holder.roller_poster_expiryinfo.setTextColor(ContextCompat.getColor(holder.cardView.getContext(), R.color.red));
                    }
                }
                // hide the title when the showtitle marker is "false"
                if (mType.equalsIgnoreCase("showtitle") && "false".equalsIgnoreCase(data.getDisplay().getMarkers().get(i).getValue())) {
                    showTitle = false;
                }
                if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("seek")) {
                    holder.markerSeek.setVisibility(View.VISIBLE);
                    if (data.getDisplay().getMarkers().get(i).getValue() != null) {
                        // The value is a fraction scaled by 100 and truncated: "0.355" becomes
                        // 35.5, stored as 35.
                        holder.markerSeek.setProgress((int) (Double.parseDouble(data.getDisplay().getMarkers().get(i).getValue()) * 100));
                    }
                } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("tag")) {
                    holder.markerTag.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(data.getDisplay().getMarkers().get(i), holder.markerTag, holder.cardView.getContext());
                }
                // Any marker that is not a badge hides the badge view, so only the last marker
                // decides its state inside the loop; isBadge carries the earlier result.
                if (mType.equalsIgnoreCase("badge")) {
                    holder.marker_badge.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(data.getDisplay().getMarkers().get(i), holder.marker_badge, holder.cardView.getContext());
                    isBadge=true;
                } else {
                    holder.marker_badge.setVisibility(View.GONE);
                }
                // The info layout is shown only when the value is non-null. The colors come as hex
                // without "#", which is prepended: "FF0000" parses as "#FF0000".
                if(data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("leftOverTime")){
                         holder.leftOverTime.setVisibility(View.VISIBLE);
                    if (data.getDisplay().getMarkers().get(i).getValue() != null) {
                      holder.leftOverTime.setText( data.getDisplay().getMarkers().get(i).getValue());
                        holder.roller_poster_info_layout.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(data.getDisplay().getMarkers().get(i).getTextColor()))
                        holder.leftOverTime.setTextColor(Color.parseColor("#"+data.getDisplay().getMarkers().get(i).getTextColor()));
                    if(!TextUtils.isEmpty(data.getDisplay().getMarkers().get(i).getBgColor()))
                        holder.leftOverTime.setBackgroundColor(Color.parseColor("#"+data.getDisplay().getMarkers().get(i).getBgColor()));

                }
            }
            // showTitle is true unless some showtitle marker had the value "false", in any case.
            if (showTitle) {
                if (data.getDisplay().getTitle() != null) {
                    holder.movieTextView.setText(data.getDisplay().getTitle());
                    holder.movieTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.movieTextView.setVisibility(View.GONE);
                }
                if (!data.getDisplay().getSubtitle1().isEmpty()) {
                    holder.moviesubTextView.setText(data.getDisplay().getSubtitle1());
                    holder.moviesubTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.moviesubTextView.setVisibility(View.GONE);
                }

            } else {
                holder.movieTextView.setVisibility(View.GONE);
                holder.moviesubTextView.setVisibility(View.GONE);
            }
        } else {
            // With no markers, title and subtitle follow only null and empty checks.
            if (data.getDisplay() != null) {
                if (data.getDisplay().getTitle() != null) {
                    holder.movieTextView.setText(data.getDisplay().getTitle());
                    holder.movieTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.movieTextView.setVisibility(View.GONE);
                }
                if (data.getDisplay().getSubtitle1() != null) {
                    if (!TextUtils.isEmpty(data.getDisplay().getSubtitle1())) {
                        holder.moviesubTextView.setText(data.getDisplay().getSubtitle1());
                        holder.moviesubTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder.moviesubTextView.setVisibility(View.GONE);
                    }
                } else {
                    holder.moviesubTextView.setVisibility(View.GONE);
                }
            }
            // Without markers, neither expiry info nor left-over time can fill the info layout, so
            // it stays hidden.
            holder.roller_poster_info_layout.setVisibility(View.GONE);
        }

        // A non-empty partner icon takes priority over the badge: the badge is hidden whenever the
        // icon is shown.
        if (data != null && data.getDisplay()!= null && data.getDisplay().getPartnerIcon() != null && !data.getDisplay().getPartnerIcon().equalsIgnoreCase("")) {
           holder.partnerIcon.setVisibility(View.VISIBLE);
           holder.marker_badge.setVisibility(View.GONE);
            RequestBuilder<Drawable> posterimg = Glide.with(holder.cardView.getContext())
                    .load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(),data.getDisplay().getPartnerIcon()))
                    .error(Constants.error_image)
                    .transition(DrawableTransitionOptions.withCrossFade());
                posterimg.into(holder.partnerIcon);

        }else{
            holder.partnerIcon.setVisibility(View.GONE);
            // With no partner icon, the badge is shown again if any marker was a badge, undoing a
            // later marker's hide.
            if(isBadge)
                holder.marker_badge.setVisibility(View.VISIBLE);
            else
                holder.marker_badge.setVisibility(View.GONE);
        }

    }

    /**
     * Called before onItemClicked in both click handlers, so the singleton already holds this
     * card's position and titles when the callback runs. Whitespace-only titles are stored as "".
     */
    private void setRecoManagerData() {
        MyRecoManager.getInstance().setContentPosition(position);
        MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

        MyRecoManager.getInstance().setContentTitle(data.getDisplay().getTitle() != null && data.getDisplay().getTitle().trim().length() > 0 ? data.getDisplay().getTitle() : "");
        MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");

        //Clevertap event
        AnalyticsUtils.getInstance().trackEventForCleverTap("rail_banner_clicked",
                AnalyticsManager.getInstance().generateRailBannerClickMap(carouselTitle, data));
    }


    @Override
    protected int getDefaultLayout() {
        // Same layout as the class annotation.
        return R.layout.roller_poster;
    }

    /**
     * Holds the poster's views, looked up once per inflated view in bindView so bind does not
     * repeat findViewById.
     */
    public static class RollerPosterHolder extends EpoxyHolder {

        TextView movieTextView,leftOverTime,moviesubTextView,roller_poster_expiryinfo,marker_badge;
        TextView markerTag;
        ImageView mButton,partnerIcon;
        View cardView;
        int parentViewType;
        ProgressBar markerSeek;
        RelativeLayout roller_poster_info_layout;
        /**
         * parentViewType is stored before bindView runs so the width rule there can read it.
         */
        public RollerPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(@NonNull View view) {
            cardView=view.findViewById(R.id.poster_root);
            mButton = view.findViewById(R.id.poster_image);
            movieTextView = view.findViewById(R.id.roller_poster_title);
            moviesubTextView = view.findViewById(R.id.roller_poster_subtitle);
            markerSeek = view.findViewById(R.id.marker_seek);
            markerTag = view.findViewById(R.id.marker_tag);
            // The font is applied to the title only; the subtitle keeps the layout's font.
            Typeface typeface=ResourcesCompat.getFont(view.getContext(),R.font.poppins_regular);
            movieTextView.setTypeface(typeface,Typeface.NORMAL);
            roller_poster_info_layout = view.findViewById(R.id.roller_poster_info_layout);
            leftOverTime = view.findViewById(R.id.leftOverTime);
            roller_poster_expiryinfo = view.findViewById(R.id.roller_poster_expiryinfo);
            marker_badge = view.findViewById(R.id.marker_badge);
            partnerIcon = view.findViewById(R.id.partnerIcon);
            // The title's line limit comes from a shared constant, not from the layout.
            movieTextView.setMaxLines(Constants.POSTER_MAX_LINES);

            // For row items, the root and the title both get the rp_max_width dimension, so a long
            // title wraps within the card instead of widening it.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = (int) view.getResources().getDimensionPixelSize(R.dimen.rp_max_width);
                movieTextView.getLayoutParams().width = (int) view.getResources().getDimensionPixelSize(R.dimen.rp_max_width);
            }
        }
    }
}
