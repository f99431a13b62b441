/*
 * Shows a horizontal banner carousel that pages itself on a timer and sends banner taps to
 * analytics and navigation. The first setBannerData call attaches the held LinearLayoutManager, a
 * snap helper and a new BannerAdapter, then starts the timer; later calls only swap the list. The
 * timer is a chain of SCROLL_WHAT messages: each one makes scrollOnce move one item and post the
 * next, so one step is pending at a time. Touch down stops the chain and touch up or cancel
 * restarts it, while the scroll listener keeps nextItem one past the last visible item. The poster
 * image and the watch button share isBannerClicked, a one-second lock, before navigating.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.SimpleEpoxyController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.user.Configs;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RVPager extends RecyclerView {

    private Context context;
    private String LOG_TAG = getClass().getSimpleName();
    private SimpleEpoxyController controller;
    Networks network;
    /**
     * Index the next automatic step goes to; the scroll listener overwrites it on every scroll
     * state change, and scrollOnce writes back the advanced value.
     */
    int nextItem = 0;
    private boolean isBanner = false;
    private BannerAdapter mBannerAdapter;
    /**
     * Click lock shared by the image and button listeners of every bound holder; true lets a tap
     * navigate, an accepted tap clears it, and isBannerClickedRunnable sets it again one second
     * later.
     */
    private boolean isBannerClicked = true;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * view, so the unlock runs there.
     */
    private Handler bannerHandler = new Handler();
    /**
     * MyHandler checks this before each step, so clearing it ends paging even when a message is
     * already queued.
     */
    private boolean mIsAutoScroll = false;
    private boolean mIsStopByTouch = false;
    /**
     * Delay in milliseconds between automatic steps, and the default first delay for
     * startAutoScroll().
     */
    private int interval = 6000;
    /**
     * Refreshed from the adapter's item count at every step.
     */
    private int mTotalCount = 0;
    private static final int SCROLL_WHAT = 0;
    /**
     * Built in the constructor but only set on the view by the first setBannerData; the scroll
     * listener casts it to LinearLayoutManager.
     */
    private RecyclerView.LayoutManager layoutManager;
    private Handler mHandler;
    /**
     * Last state reported by the scroll listener; scrollOnce does nothing while it is
     * SCROLL_STATE_DRAGGING.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    private static final int SPAN_COUNT = 2;

    /**
     * These four strings are filled only by setNetworkInfoDetails, which resets all of them first.
     */
    private String contentCode = "";
    private String contentType = "";
    private String appPackage = "";
    private String partnerCode = "";
    int networkId = 0;
    // time of the last accepted watch-button click, used to ignore rapid repeats
    private static long watchNowBtn = 0;

    // re-enables banner clicks after the short lock set on each click
    private Runnable isBannerClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isBannerClicked = true;
        }
    };

    /**
     * Prepares the pager when it is inflated from XML: fixed size, no nested scrolling, a
     * horizontal layout manager held for later, a step handler, a scroll listener and a touch
     * listener.
     */
    public RVPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setHasFixedSize(true);
        // Steps run on the looper of the thread that constructs the view, the same looper the
        // touch and scroll callbacks use.
        mHandler = new MyHandler(Looper.myLooper(), this);
        setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // Example: if items 0 and 1 are visible when the state changes, nextItem becomes
                // 2, so after a manual swipe paging continues from what the user sees; with no
                // visible item the finder gives -1 and nextItem becomes 0.
                nextItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() + 1;
            }
        });

        // Pauses paging while a finger is down and restarts it with a full interval on release or
        // cancel; returning false leaves the event to RecyclerView's own scrolling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Reaches the pager through a WeakReference, so a queued delayed message holds no strong
     * reference to the view and is dropped once the view is gone.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RVPager> mBannerScrollWeakReference;

        public MyHandler(Looper myLooper, RVPager pager) {
            super(myLooper);
            this.mBannerScrollWeakReference = new WeakReference<RVPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_WHAT:
                    RVPager pager = mBannerScrollWeakReference.get();
                    if (pager != null) {
                        // A message that arrives after stopAutoScroll cleared the flag posts no
                        // next step, which ends the chain.
                        if (pager.mIsAutoScroll) {
                            pager.scrollOnce();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Advances one page and schedules the next step. Example with 3 items and nextItem 1:
     * smooth-scrolls to 1 and stores 2. Then it goes to 2 and stores 3. When nextItem equals the
     * count, it jumps back to 0 without animation. A value past the count also jumps to 0 and
     * resets nextItem to 0.
     */
    private void scrollOnce() {
        // This return and the count check below post no next message, so paging stays stopped
        // until startAutoScroll is called again.
        if (mBannerAdapter == null) {
            return;
        }
        int totalCount = mBannerAdapter.getItemCount();
        mTotalCount = totalCount;
        // With zero or one banner there is nothing to page through.
        if (mTotalCount <= 1) {
            return;
        }

        // While the user drags, no step happens and nothing is posted; only a later
        // startAutoScroll call, such as the one from the touch listener on release, restarts the
        // chain.
        if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
            int nextItem = this.nextItem;
            if (nextItem == mTotalCount) {
                nextItem = 0;
                scrollToPosition(nextItem);
            } else if (nextItem < mTotalCount) {
                smoothScrollToPosition(nextItem);
                nextItem++;
            } else {
                nextItem = 0;
                scrollToPosition(0);
            }
            this.nextItem = nextItem;
            // Each step queues the next one interval later, which keeps the chain going.
            sendScrollMessage(interval);
        }

    }

    /**
     * Removing any pending SCROLL_WHAT first keeps at most one step queued, so repeated start
     * calls reset the delay instead of stacking extra steps.
     */
    private void sendScrollMessage(long delay) {
        mHandler.removeMessages(SCROLL_WHAT);
        mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
    }


    /**
     * Clears the four content strings, then reads contentCode and partnerCode from a JSON object
     * string; null or blank input leaves all four empty. Malformed JSON prints a stack trace and
     * also leaves them empty, because of the reset done first.
     */
    private void setNetworkInfoDetails(String networkInfo) {
        contentCode = "";
        contentType = "";
        appPackage = "";
        partnerCode = "";
        if (networkInfo != null && networkInfo.trim().length() > 0) {
            try {
                JSONObject json = new JSONObject(networkInfo);
                if (json.has("contentCode"))
                    contentCode = (String) json.get("contentCode");
                if (json.has("partnerCode"))
                    partnerCode = (String) json.get("partnerCode");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing the flag and dropping the queued message together stop the chain.
     */
    private void stopAutoScroll() {
        this.mIsAutoScroll = false;
        mHandler.removeMessages(SCROLL_WHAT);
    }

    /**
     * Drops this view's reference to the adapter and stops paging; the next setBannerData then
     * builds and attaches a new adapter and starts paging again.
     */
    public void clearModels() {
        this.mBannerAdapter = null;
        stopAutoScroll();
    }

    /**
     * Binds banners from a raw list; a position maps to list index position modulo the list size,
     * and only elements that are Banner instances get content and listeners.
     */
    public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.MyViewHolder> {
        private List bannerList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mImageView, iV_Gradient;
            Button watch_btntxt;
            private ImageView partner_icon;
            private TextView banner_tittle;
            private TextView banner_subtittle;
            private View view;

            public MyViewHolder(View view) {
                super(view);
                mImageView = (ImageView) view.findViewById(R.id.poster_image);
                iV_Gradient = (ImageView) view.findViewById(R.id.iV_Gradient);
                watch_btntxt = (Button) view.findViewById(R.id.watch_btntxt);
                partner_icon = (ImageView) view.findViewById(R.id.partner_icon);
                banner_tittle = (TextView) view.findViewById(R.id.banner_tittle);
                banner_subtittle = (TextView) view.findViewById(R.id.banner_subtittle);
                // The poster root is stretched to full width so each banner fills the pager, and
                // the gradient image is always hidden.
                this.view = itemView.findViewById(R.id.poster_root);
                this.view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                iV_Gradient.setVisibility(GONE);
            }
        }

        public BannerAdapter() {
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, which also makes scrollOnce stop.
            if (bannerList != null) {
                return bannerList.size();
            } else {
                return 0;
            }
        }


        public List<EpoxyModel> getMoviesList() {
            return bannerList;
        }

        /**
         * Needs a non-null list; onBindViewHolder uses it as the modulus for positions.
         */
        public int getRealCount() {
            return bannerList.size();
        }

        /**
         * Stores the given list itself; a caller must then call notifyDataSetChanged, as
         * setBannerData does.
         */
        public void setMoviesList(List movieList) {
            this.bannerList = movieList;
        }

        public BannerAdapter(List<EpoxyModel> models) {
            this.bannerList = models;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, since
            // RecyclerView adds the view itself.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            if (bannerList != null && bannerList.size() > 0) {
                // Example: with 4 banners, position 5 reads index 1; while getItemCount equals the
                // list size, positions stay below it and newPos equals position.
                int newPos = (position % getRealCount());
                if (bannerList.get(newPos) != null) {
                    if (bannerList.get(newPos) instanceof Banner) {

                        final Banner mBanner = ((Banner) bannerList.get(newPos));
                        // Configs are read again on every bind, so a changed config shows on the
                        // next bind.
                        Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(context);

                        // The title shows only when the config flag, trimmed, equals "true" in any
                        // case and the banner has a non-empty title; the subtitle can only show
                        // with the title, so a subtitle alone stays hidden.
                        if (configs.getShowBannerTitle() != null && configs.getShowBannerTitle().trim().length() > 0 && configs.getShowBannerTitle().trim().equalsIgnoreCase("true") && mBanner != null && mBanner.getTitle() != null && !mBanner.getTitle().equalsIgnoreCase("")) {
                            holder.banner_tittle.setText(mBanner.getTitle());
                            holder.banner_tittle.setVisibility(VISIBLE);

                            if (mBanner.getSubtitle() != null && !mBanner.getSubtitle().equalsIgnoreCase("")) {
                                holder.banner_subtittle.setText(mBanner.getSubtitle());
                                holder.banner_subtittle.setVisibility(VISIBLE);
                            } else {
                                holder.banner_subtittle.setVisibility(GONE);
                            }

                        } else {
                            holder.banner_tittle.setVisibility(GONE);
                            holder.banner_subtittle.setVisibility(GONE);
                        }


                        // Same rule for the partner icon: the config flag must be "true" and the
                        // banner needs a non-empty icon path, which is resolved to an absolute
                        // image path before loading.
                        if (configs.getShowBannerPartnerIcon() != null && configs.getShowBannerPartnerIcon().trim().length() > 0 && configs.getShowBannerPartnerIcon().trim().equalsIgnoreCase("true") && mBanner != null && mBanner.getNetworkIcon() != null && mBanner.getNetworkIcon().length() > 0 && !mBanner.getNetworkIcon().equalsIgnoreCase("")) {
                            holder.partner_icon.setVisibility(VISIBLE);
                            Glide.with(holder.view.getContext())
                                    .load(ApiUtils.Companion.getAbsoluteImagePath(context, mBanner.getNetworkIcon()))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.partner_icon);
                        } else {
                            holder.partner_icon.setVisibility(GONE);
                        }

                        // Each bind starts a new load into the recycled image view; a failed load
                        // shows default_banner.
                        RequestBuilder<Drawable> requestBuilder =
                                Glide.with(holder.view.getContext())
                                        .load(ApiUtils.Companion.getAbsoluteImagePath(holder.view.getContext(), mBanner.getImageUrl()))
                                        .error(R.drawable.default_banner);
                        requestBuilder.transition(DrawableTransitionOptions.withCrossFade()).into(holder.mImageView);


                        // The watch button appears only for non-blank button text.
                        if (mBanner.getButtonText() != null && mBanner.getButtonText().trim().length() > 0) {
                            holder.watch_btntxt.setVisibility(VISIBLE);
                            holder.watch_btntxt.setText(mBanner.getButtonText());
                        } else {
                            holder.watch_btntxt.setVisibility(GONE);
                        }

                        // Both analytics events below are sent on every tap, before the lock
                        // check, so rapid taps are still counted even when navigation is held
                        // back.
                        holder.mImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (mBanner != null && mBanner.getTarget() != null && mBanner.getTarget().getPageAttributes() != null) {
                                    // Missing names become "-1"; when page attributes are missing
                                    // these setters are skipped and AnalyticsManager keeps its
                                    // earlier values.
                                    AnalyticsManager.getInstance().setSeriesName(mBanner.getTarget().getPageAttributes().getTvShowName() != null ? mBanner.getTarget().getPageAttributes().getTvShowName() : "-1");
                                    AnalyticsManager.getInstance().setPartnerName(mBanner.getTarget().getPageAttributes().getNetworkName() != null ? mBanner.getTarget().getPageAttributes().getNetworkName() : "-1");
                                    AnalyticsManager.getInstance().setMediaType(mBanner.getTarget().getPageAttributes().getMediaContentType() != null ? mBanner.getTarget().getPageAttributes().getMediaContentType() : "-1");
                                }
                                AnalyticsUtils.getInstance().trackEventForAppsflyer("Banners", AnalyticsManager.getInstance().generateBannerEvent(mBanner != null && mBanner.getId() != null && mBanner.getId().toString().trim().length() > 0 ? mBanner.getId().toString() : "-1", mBanner != null && mBanner.getTitle() != null && mBanner.getTitle().toString().trim().length() > 0 ? mBanner.getTitle() : "-1", mBanner != null && mBanner.getTitle() != null && mBanner.getTitle().toString().trim().length() > 0 ? mBanner.getTitle() : "-1", AnalyticsManager.getInstance().getMediaType(), AnalyticsManager.getInstance().getSeriesName(), AnalyticsManager.getInstance().getSearchSource(), AnalyticsManager.getInstance().getPartnerName(), "-1"));

                                // "-1" stands for any missing or blank field in the events.
                                String Title = "-1";
                                String NetworkName = "-1";
                                String TargetPath = "-1";

                                if (mBanner != null) {
                                    Title = mBanner.getTitle() != null && mBanner.getTitle().trim().length() > 0 ? mBanner.getTitle() : "-1";
                                    NetworkName = mBanner.getTarget() != null && mBanner.getTarget().getPageAttributes() != null && mBanner.getTarget().getPageAttributes().getNetworkName() != null && mBanner.getTarget().getPageAttributes().getNetworkName().trim().length() > 0 ? mBanner.getTarget().getPageAttributes().getNetworkName() : "-1";
                                    TargetPath = mBanner.getTarget() != null && mBanner.getTarget().getPath() != null && mBanner.getTarget().getPath().trim().length() > 0 ? mBanner.getTarget().getPath().trim() : "-1";
                                }

                                AnalyticsUtils.getInstance().trackEventForCleverTap("carousel_clicked", AnalyticsManager.getInstance().generateCarouselClickedMap(Title, NetworkName, TargetPath));


                                // Only the first tap in each one-second window records trackEvent,
                                // updates MyRecoManager and navigates.
                                if (isBannerClicked) {
                                    isBannerClicked = false;
                                    bannerHandler.postDelayed(isBannerClickedRunnable, 1000);

                                    trackEvent(mBanner);

                                    if (mBanner != null && mBanner instanceof Banner) {

                                        try {
                                            // position is the adapter position captured when this
                                            // holder was bound; the carousel position is always 0
                                            // for this banner row.
                                            MyRecoManager.getInstance().setContentPosition(position);
                                            MyRecoManager.getInstance().setCarouselPosition(0);
                                            if (mBanner != null && mBanner.getTitle() != null && mBanner.getTitle().trim().length() > 0) {
                                                MyRecoManager.getInstance().setContentTitle(mBanner.getTitle());
                                            } else {
                                                MyRecoManager.getInstance().setContentTitle("");
                                            }
                                            MyRecoManager.getInstance().setTargetPath(TargetPath);
                                            MyRecoManager.getInstance().setCarouselTitle(AnalyticsUtils.EVENT_BANNER);

                                        } catch (NullPointerException ex) {

                                        }
                                    }


                                    // The constructor's context is cast to FragmentActivity, so
                                    // the pager must be created with such an activity as its
                                    // context.
                                    NavigationUtils.performBannerClickNavigation((FragmentActivity) context, mBanner);
                                }
                            }
                        });

                        // Unlike the image tap, this sends one analytics event, then passes two
                        // gates before navigating: the time check on the static watchNowBtn,
                        // shared by every pager, and the same isBannerClicked lock.
                        holder.watch_btntxt.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String Title = "-1";
                                String NetworkName = "-1";
                                String TargetPath = "-1";
                                if (mBanner != null) {
                                    Title = mBanner.getTitle() != null && mBanner.getTitle().trim().length() > 0 ? mBanner.getTitle() : "-1";
                                    NetworkName = mBanner.getTarget() != null && mBanner.getTarget().getPageAttributes() != null && mBanner.getTarget().getPageAttributes().getNetworkName() != null && mBanner.getTarget().getPageAttributes().getNetworkName().trim().length() > 0 ? mBanner.getTarget().getPageAttributes().getNetworkName() : "-1";
                                    TargetPath = mBanner.getTarget() != null && mBanner.getTarget().getPath() != null && mBanner.getTarget().getPath().trim().length() > 0 ? mBanner.getTarget().getPath().trim() : "-1";
                                }

                                AnalyticsUtils.getInstance().trackEventForCleverTap("carousel_clicked", AnalyticsManager.getInstance().generateCarouselClickedMap(Title, NetworkName, TargetPath));

                                // Example: a click 400 ms after an accepted one returns here; one
                                // 1200 ms after is accepted and stamps the new time.
                                if ((SystemClock.elapsedRealtime() - watchNowBtn) < 1000) {
                                    return;
                                }
                                watchNowBtn = SystemClock.elapsedRealtime();

                                if (isBannerClicked) {
                                    isBannerClicked = false;
                                    bannerHandler.postDelayed(isBannerClickedRunnable, 1000);

                                    trackEvent(mBanner);

                                    if (mBanner != null && mBanner instanceof Banner) {
                                        try {
                                            MyRecoManager.getInstance().setContentPosition(position);
                                            MyRecoManager.getInstance().setCarouselPosition(0);
                                            if (mBanner != null && mBanner.getTitle() != null && mBanner.getTitle().trim().length() > 0) {
                                                MyRecoManager.getInstance().setContentTitle(mBanner.getTitle());
                                            } else {
                                                MyRecoManager.getInstance().setContentTitle("");
                                            }
                                            MyRecoManager.getInstance().setTargetPath(TargetPath);
                                            MyRecoManager.getInstance().setCarouselTitle(AnalyticsUtils.EVENT_BANNER);

                                        } catch (NullPointerException ex) {

                                        }
                                    }

                                    NavigationUtils.performBannerClickNavigation((FragmentActivity) context, mBanner);
                                }
                            }
                        });
                    }
                }
            }

            int realPos = position % getRealCount();
        }
    }

    /**
     * Sends the home banner event with title and id; null and non-Banner objects are ignored, and
     * concatenating with "" turns a null id into the text "null".
     */
    private void trackEvent(Object object) {
        if (object != null && object instanceof Banner) {
            try {
                final HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(AnalyticsV2.ATTRIBUTE_BANNERNAME, ((Banner) object).getTitle());
                hashMap.put(AnalyticsV2.ATTRIBUTE_BANNERID, "" + ((Banner) object).getId());
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_HOME_BANNER, hashMap);
            } catch (NullPointerException e) {

            }
        }
    }

    /**
     * A fresh LinearSnapHelper is attached only when the view has no fling listener yet, because
     * attaching one where a fling listener is already set throws IllegalStateException.
     */
    public void setBannerData(List banners) {

        SnapHelper snapHelper = new LinearSnapHelper();

        if (this.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(this);
        }

        this.isBanner = true;

        // First call, or first after clearModels: attaches the layout manager and a new adapter
        // and starts paging. Later calls only replace the list and redraw, leaving the timer as it
        // is.
        if (null == mBannerAdapter) {
            setLayoutManager(layoutManager);
            this.mBannerAdapter = new BannerAdapter();
            setAdapter(this.mBannerAdapter);
            this.mBannerAdapter.setMoviesList(banners);
            this.mBannerAdapter.notifyDataSetChanged();
            this.startAutoScroll();
        } else {
            this.mBannerAdapter.setMoviesList(banners);
            this.mBannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works on the held layout manager, so it also takes effect before setBannerData attaches it.
     */
    public void setInitialPrefetchItemCount(int itemCount) {
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setInitialPrefetchItemCount(itemCount);
        }
    }

    /**
     * Replaces any queued step, so the first automatic move comes one full interval, 6000 ms,
     * after the call.
     */
    public void startAutoScroll() {
        mIsAutoScroll = true;
        sendScrollMessage(interval);
    }

    /**
     * Same, but with a first delay chosen by the caller; later steps still wait interval.
     */
    public void startAutoScroll(long delayTimeInMills) {
        mIsAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }
}
