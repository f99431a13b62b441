/*
 * Builds one home-screen rail for an Epoxy list: a header with a title, an optional icon and a
 * view-all arrow above a Carousel of child models laid out as a row or a grid. The parent sets
 * attributes, often through recycledViewPool(...). Epoxy then creates a ColorHolder whose bindView
 * finds the views and adds spacing for the itemType, and bind feeds the child models, restores the
 * scroll position and sets up the header. Header clicks log an analytics event, store the rail
 * position and title in MyRecoManager, then call AdapterCallbacks.onHeaderClicked, throttled by a
 * flag kept on MainActivity. unbind clears the carousel's models.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.RowSpacingItemDecoration;
import com.evberen.ott.views.Carousel;
import com.evberen.ott.widget.HeaderItemWithControls;

import java.util.List;

@EpoxyModelClass(layout = R.layout.row_item)
public class RowModel extends EpoxyModelWithHolder<RowModel.ColorHolder> {

    /**
     * Child Epoxy models shown inside the carousel; bind passes them, together with itemType, to
     * Carousel.setModels.
     */
    @EpoxyAttribute
    List models;

    @EpoxyAttribute
    HeaderItemWithControls headerItem;

    /**
     * Only its null state and size are read here: a non-empty list shows catgoriesLayout, while
     * null or empty hides it.
     */
    @EpoxyAttribute
    List rawData;

    /**
     * DoNotHash keeps a new listener instance from counting as a model change. It reads position
     * and passes the listener itself, not a View, to callBacks.onItemClicked.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.getInstance().trackEventForCleverTap("rail_view_all", AnalyticsManager.getInstance().generateRailViewAllMap(position, headerItem != null && headerItem.getName() != null && headerItem.getName().trim().length() > 0 ? headerItem.getName() : "-1", headerItem.getType()));
            MyRecoManager.getInstance().setCarouselPosition(position);
            MyRecoManager.getInstance().setCarouselTitle(headerItem.getName() != null && headerItem.getName().trim().length() > 0 ? headerItem.getName() : "");
            callBacks.onItemClicked(this, position);
        }
    };
    /**
     * Chooses the holder's padding and decoration in bindView and the view type in getViewType, so
     * it must be set before Epoxy creates a holder.
     */
    @EpoxyAttribute
    int itemType;
    /**
     * Excluded from the hash, so handing every rail the same shared pool does not make models
     * differ.
     */
    @EpoxyAttribute(hash = false)
    RecyclerView.RecycledViewPool recycledViewPool;
    @ColorInt
    @EpoxyAttribute
    int position;
    /**
     * Zero leaves the carousel's initial prefetch count unchanged.
     */
    @EpoxyAttribute
    int numItemsExpectedOnDisplay;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * Used only by the header-layout click, which reports this value to MyRecoManager instead of
     * position.
     */
    @EpoxyAttribute
    public int carouselPosition;

    /**
     * Child index scrolled to on every bind, so a recycled holder shows this rail's position
     * rather than the previous rail's.
     */
    @EpoxyAttribute
    public int selectedPosition;

    /**
     * Sets the pool, header, child models, raw data and item type in one call; every other
     * attribute keeps its current value.
     */
    public void recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool, HeaderItemWithControls headerItem, List models, List rawData, int itemType){
        this.recycledViewPool = recycledViewPool;
        this.models = models;
        this.headerItem = headerItem;
        this.rawData = rawData;
        this.itemType = itemType;
    }

    @NonNull
    @Override
    protected RowModel.ColorHolder createNewHolder(@NonNull ViewParent parent) {
        // The item type is fixed into the holder when it is created, because bindView needs it
        // before any bind runs.
        return new RowModel.ColorHolder(itemType);
    }

    @Override
    public void bind(final ColorHolder holder) {
        // With a null pool the carousel keeps whatever pool it already had.
        if(recycledViewPool!=null)
            holder.mRecycleView.setRecycledViewPool(recycledViewPool);

        if(numItemsExpectedOnDisplay!=0)
            holder.mRecycleView.setInitialPrefetchItemCount(numItemsExpectedOnDisplay);

        // Reset to visible first because holders are reused and the checks below may hide it
        // again.
        holder.mHeaderLayout.setVisibility(View.VISIBLE);
        holder.mRecycleView.setModels(models, itemType);
        holder.mRecycleView.getLayoutManager().scrollToPosition(selectedPosition);
        holder.titleView.setText(headerItem.getName());
        // Fresh WRAP_CONTENT, left-gravity params replace the carousel's layout params on every
        // bind.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        holder.mRecycleView.setLayoutParams(params);

        holder.catgoriesLayout.setVisibility(rawData!=null && rawData.size()>0 ? View.VISIBLE : View.GONE);

        // A non-empty icon URL is resolved to an absolute path and loaded by Glide, showing a
        // placeholder while loading and an error image on failure; otherwise the logo is hidden.
        if (headerItem.getIconUrl() != null && !headerItem.getIconUrl().isEmpty()) {
            holder.channel_logo.setVisibility(View.VISIBLE);
            Glide.with(holder.catgoriesLayout.getContext())
                    .load(ApiUtils.Companion.getAbsoluteImagePath(holder.catgoriesLayout.getContext(), headerItem.getIconUrl()))
                    .placeholder(R.drawable.default_poster)
                    .error(Constants.error_image)
                    .into(holder.channel_logo);
        } else {
            holder.channel_logo.setVisibility(View.GONE);
        }

        if (headerItem.getControls().getShowViewAll()) {
            if (rawData != null && rawData.size() > 6) {
                holder.textMore.setVisibility(View.INVISIBLE);
            } else {
                holder.textMore.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.textMore.setVisibility(View.INVISIBLE);
        }

        // Any target path containing "promo" hides the whole header; getViewAllTargetPath must not
        // return null here.
        if (headerItem.getControls().getViewAllTargetPath().contains("promo")) {
            holder.mHeaderLayout.setVisibility(View.GONE);
        }

        holder.textMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.getInstance().trackEventForCleverTap("rail_view_all", AnalyticsManager.getInstance().generateRailViewAllMap(position, headerItem != null && headerItem.getName() != null && headerItem.getName().trim().length() > 0 ? headerItem.getName() : "-1", headerItem.getType()));
                MyRecoManager.getInstance().setCarouselPosition(position);
                MyRecoManager.getInstance().setCarouselTitle(headerItem.getName() != null && headerItem.getName().trim().length() > 0 ? headerItem.getName() : "");

                // Outside a MainActivity the context is null, so the click only records analytics
                // and is never forwarded.
                MainActivity context = holder.catgoriesLayout.getContext() instanceof MainActivity ? (MainActivity) holder.catgoriesLayout.getContext() : null;
                // ignore repeated clicks for one second
                if (context != null && !context.isClicked()) {
                    // The flag lives on the activity, so one click blocks header clicks on every
                    // rail until isClickedRunnable runs 1000 ms later.
                    context.setClicked(true);
                    context.clickHandler.postDelayed(context.isClickedRunnable, 1 * 1000);
                    callBacks.onHeaderClicked(headerItem);
                }
            }
        });


        // An empty name hides the arrow, but the showViewAll check below can make it visible
        // again.
        if (headerItem.getName() != null && headerItem.getName().isEmpty()){
            holder.headerMoreArrow.setVisibility(View.GONE);
        }
        // A type of "button", in any letter case, hides the header.
        if (headerItem == null || headerItem.getType() != null && headerItem.getType().equalsIgnoreCase("button") ) {

            holder.mHeaderLayout.setVisibility(View.GONE);

        }

        if (headerItem != null && headerItem.getName() != null && headerItem.getName().isEmpty()) {
        }

        if (headerItem.getType() != null && !headerItem.getType().isEmpty() && headerItem.getType().equalsIgnoreCase("actor")) {

            holder.headerMoreArrow.setVisibility(View.GONE);

        }


        // When view-all is enabled the arrow is shown again, overriding the hides above for empty
        // names and the "actor" type.
        if (holder.mHeaderLayout !=  null && headerItem.getControls().getShowViewAll()) {

            holder.headerMoreArrow.setVisibility(View.VISIBLE);

            holder.mHeaderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AnalyticsUtils.getInstance().trackEventForCleverTap("rail_view_all", AnalyticsManager.getInstance().generateRailViewAllMap(position, headerItem != null && headerItem.getName() != null && headerItem.getName().trim().length() > 0 ? headerItem.getName() : "-1", headerItem.getType()));
                    // Here carouselPosition is stored, whereas the other two listeners store
                    // position.
                    MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                    MyRecoManager.getInstance().setCarouselTitle(headerItem.getName() != null && headerItem.getName().trim().length() > 0 ? headerItem.getName() : "");

                    // Records the view-all label and section name with AnalyticsManager before the
                    // callback, so they are already set when it is handled.
                    AnalyticsManager.getInstance().setViewAll("view all");
                    AnalyticsManager.getInstance().setSectionName(headerItem.getName());

                    MainActivity context = holder.catgoriesLayout.getContext() instanceof MainActivity ? (MainActivity) holder.catgoriesLayout.getContext() : null;
                    // ignore repeated clicks for one second
                    if (context != null && !context.isClicked()) {
                        context.setClicked(true);
                        context.clickHandler.postDelayed(context.isClickedRunnable, 1 * 1000);
                        callBacks.onHeaderClicked(headerItem);
                    }

                }

            });

        } else {
            // Removing the listener keeps a recycled holder from firing the previous rail's header
            // click.
            holder.headerMoreArrow.setVisibility(View.GONE);
            if (holder.mHeaderLayout != null)
                holder.mHeaderLayout.setOnClickListener(null);
        }
    }

    @Override
    public void unbind(ColorHolder shelfItem) {
        // Clearing the child models when the holder is recycled means the next bind starts from an
        // empty carousel.
        shelfItem.mRecycleView.clearModels();
    }
    @Override
    protected int getDefaultLayout() {
        return R.layout.row_item;
    }

    /**
     * Grid rows use a separate view type, so holders built with grid spacing are only reused by
     * grid rows.
     */
    @Override
    protected int getViewType() {
        // For example, a layout id L gives view type -L for grid rows and L for every other type.
        return itemType == NavigationConstants.GRID_ITEM ? -getLayout() : getLayout();
    }

    @Override
    public boolean shouldSaveViewState() {
        // With this true, Epoxy saves and restores the row's view state, such as the carousel's
        // scroll offset, across recycling.
        return true;
    }


    public static class ColorHolder extends EpoxyHolder {
        Carousel mRecycleView;
        TextView titleView;

        RelativeLayout mHeaderLayout;

        TextView textMore;

        LinearLayout catgoriesLayout;

        ImageView headerMoreArrow;

        ImageView channel_logo;

        int itemType;

        /**
         * Stored so bindView can choose spacing; a holder keeps this type for its whole life.
         */
        public ColorHolder(int itemType) {
            this.itemType = itemType;
        }

        @Override
        protected void bindView(View itemView) {

            titleView = itemView.findViewById(R.id.text_title);
            textMore = itemView.findViewById(R.id.text_more);
            mHeaderLayout = itemView.findViewById(R.id.header_layout);

            catgoriesLayout = itemView.findViewById(R.id.catgoriesLayout);
            headerMoreArrow = itemView.findViewById(R.id.header_layout_more_arrow);
            channel_logo = itemView.findViewById(R.id.channel_logo);
            // Font, 16 sp size and bold style are set once per holder instead of on every bind.
            Typeface tf = ResourcesCompat.getFont(itemView.getContext(), R.font.lato_bold);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTypeface(tf, Typeface.BOLD);

            mRecycleView = itemView.findViewById(R.id.row_recycler_view);
            // Item decorations are added only here, once per holder; adding them in bind would
            // stack a new spacing decoration on each rebind.
            if(itemType ==  NavigationConstants.GRID_ITEM) {
                mRecycleView.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding));
                mRecycleView.addItemDecoration(new GridSpacingItemDecoration(itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing_home), itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false));
            }else {
                // Non-grid rows use a fixed 30-pixel bottom padding instead of the dimension
                // resource that grid rows use.
                mRecycleView.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, 30);
                mRecycleView.addItemDecoration(new RowSpacingItemDecoration(itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing), true));

            }
        }
    }

}
