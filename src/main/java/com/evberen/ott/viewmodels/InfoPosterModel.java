/*
 * Shows one Card as a poster with its image, a title, an optional first subtitle and an optional
 * description, and handles clicks on it. Epoxy creates an InfoPosterHolder for each view through
 * createNewHolder and passes parentViewType, so bindView can fix the card width for row items.
 * bind then fills the views from data and attaches clickListener to the card root, and unbind
 * removes it again. The default clickListener first writes the positions and both titles into the
 * MyRecoManager singleton, then sends the rail_banner_clicked analytics event, and only after that
 * hands the card and position to callBacks.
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
 * Epoxy model for an info card: the image beside its title, first subtitle and description line.
 */
@EpoxyModelClass(layout = R.layout.info_poster)
public class InfoPosterModel extends EpoxyModelWithHolder<InfoPosterModel.InfoPosterHolder> {
    /**
     * The card being shown. bind and the default click listener both call data.getDisplay()
     * without a null check, so a card with a display must be set before the model is bound.
     */
    @EpoxyAttribute
    public Card data;
    /**
     * Handed to the holder when it is created. Only NavigationConstants.ROW_ITEM changes the
     * layout, by fixing the card width.
     */
    @EpoxyAttribute
    public int parentViewType;
    @EpoxyAttribute
    public int carouselPosition;
    /**
     * The item index given to MyRecoManager and to callBacks on click. Nothing in the layout uses
     * it.
     */
    @EpoxyAttribute
    public int position;
    /**
     * May be null or blank; in that case the click listener records an empty carousel title.
     */
    @EpoxyAttribute
    public String carouselTitle;
    /**
     * Receives the click last, after the recommendation state and the analytics event have been
     * recorded.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * DoNotHash keeps this listener's identity out of equality, so a new listener instance alone
     * does not mark the item as changed. Setting another listener through the builder replaces
     * this default behaviour entirely.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // A null or whitespace-only title is stored as an empty string. A non-blank title is
            // stored untrimmed, e.g. " Movie " stays " Movie ".
            MyRecoManager.getInstance().setContentTitle(data.getDisplay().getTitle() != null && data.getDisplay().getTitle().trim().length() > 0 ? data.getDisplay().getTitle() : "");
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            AnalyticsUtils.getInstance().trackEventForCleverTap("rail_banner_clicked", AnalyticsManager.getInstance().generateRailBannerClickMap(carouselTitle, data));
            // Runs after the MyRecoManager setters and the analytics call, so those values are
            // already recorded even if this callback navigates away or throws.
            callBacks.onItemClicked(data, position);
        }
    };

    @Override
    protected InfoPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder keeps parentViewType because bindView runs when the view is created, before
        // any bind, and needs it to size the card.
        return new InfoPosterHolder(parentViewType);
    }

    @Override
    public void unbind(InfoPosterHolder holder) {
        // Clearing the listener stops a recycled view from firing this model's click for a
        // different card.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(InfoPosterHolder holder) {
        // A null title becomes empty text, so the recycled view does not keep the previous card's
        // title.
        holder.title.setText(data.getDisplay().getTitle() != null ? data.getDisplay().getTitle() : "");
        // Null and empty subtitles both hide the view with GONE, so it takes no space. The text is
        // only replaced when there is a new value to show.
        if (data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().isEmpty()) {
            holder.subTitle.setText(data.getDisplay().getSubtitle1());
            holder.subTitle.setVisibility(View.VISIBLE);
        } else {
            holder.subTitle.setVisibility(View.GONE);
        }
        // The description line comes from subtitle5 and follows the same show-or-hide rule as the
        // subtitle.
        if (data.getDisplay().getSubtitle5() != null && !data.getDisplay().getSubtitle5().isEmpty()) {
            holder.description.setText(data.getDisplay().getSubtitle5());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // ApiUtils turns the image URL into an absolute path. default_poster shows while the image
        // loads, Constants.error_image shows if it fails, and the result cross-fades in.
        Glide.with(holder.cardView.getContext())
                .load(ApiUtils.Companion.getAbsoluteImagePath(holder.cardView.getContext(), data.getDisplay().getImageUrl()))
                .placeholder(R.drawable.default_poster)
                .error(Constants.error_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.posterImage);
        holder.cardView.setOnClickListener(clickListener);
    }

    @Override
    public void bind(InfoPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // Ignores the previous model and rebinds every view, so a partial update costs as much as
        // a full bind.
        bind(holder);
    }

    @Override
    protected int getDefaultLayout() {
        // Must match the layout named in @EpoxyModelClass, because bindView looks up view ids from
        // that layout.
        return R.layout.info_poster;
    }

    /**
     * Holds the view references, looked up once per view, so bind does not repeat findViewById.
     */
    public static class InfoPosterHolder extends EpoxyHolder {
        View cardView;
        ImageView posterImage;
        TextView title, subTitle, description;
        int parentViewType;

        public InfoPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View v) {
            cardView = v.findViewById(R.id.poster_root);
            posterImage = v.findViewById(R.id.poster_image);
            title = v.findViewById(R.id.title);
            subTitle = v.findViewById(R.id.sub_title);
            description = v.findViewById(R.id.description);
            // Applied once per view, because bindView runs when the view is created and not on
            // every bind.
            title.setMaxLines(Constants.POSTER_MAX_LINES);
            // Only row items get the fixed info_card_width; every other type keeps the width set
            // in the layout.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = v.getResources().getDimensionPixelSize(R.dimen.info_card_width);
            }
        }
    }
}
