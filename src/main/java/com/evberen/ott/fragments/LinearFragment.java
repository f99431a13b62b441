/*
 * Shows one content section as a vertical list of cards, with more cards paged in as the user
 * scrolls and native ads placed among them. onActivityCreated reads the arguments and builds the
 * ListController. It then either fills contentItems from a Section passed in the arguments or
 * calls requestContent to fetch the cards. Every load and every ad insertion edits the shared
 * contentItems list and then pushes it to the controller through updateDataToController. Paging
 * state lives in lastIndex and hasMoreData, and once a section is shown its code is kept in
 * sectionCode for later requests. onCreateView must run first, because the setup, toolbar and
 * error methods all use the views it finds.
 */
package com.evberen.ott.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.controllers.ListController;
import com.evberen.ott.enums.AdsType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PaginationScrollListener;
import com.evberen.ott.utils.RowSpacingItemDecoration;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LinearFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();

    /**
     * Set in onAttach by casting the host context, and used in onResume to publish the page title.
     */
    private FragmentHost mFragmentHost;
    /**
     * Created in onActivityCreated; every list refresh goes through its setData, and its adapter
     * is what the RecyclerView shows.
     */
    ListController mListController;
    private String targetPath = "";
    /**
     * Holds the Section from the arguments when one was passed; requestContent checks it first to
     * pick the section code and path.
     */
    private Object contentTypeObject;
    /**
     * main recycler view.
     */
    public RecyclerView recyclerView;

    AppBarLayout appBarLayout;
    Toolbar toolbar;
    ImageView toolbarLogo;
    TextView toolbarTitle;

    public LinearLayoutManager linearLayoutManager;

    /**
     * Raw list that mixes Card objects with ListController entries wrapping ads; an entry counts
     * as an ad when it is a ListController whose isIsads() is true.
     */
    private List contentItems = new ArrayList<>();
    HeaderItemWithControls mHeaderItem;
    RecyclerView.RecycledViewPool mRecycledViewPool;
    /**
     * Taken from the latest response; it gates scroll-triggered paging and sets the flag passed to
     * setData.
     */
    private boolean hasMoreData = false;
    /**
     * Paging cursor from the last response, sent back as the start of the next page, whose size is
     * itemsCount (20).
     */
    private int lastIndex = -1;
    private int itemsCount = 20;
    private String title = "";
    private String navFromPath = "";
    /**
     * Page type from the PAGE_TYPE argument. It picks the analytics source and hides the app bar
     * for Details or Player.
     */
    private String navigatedFromPage = "";
    private DisplayMetrics metrics;
    AnalyticsManager analyticsManager;
    /**
     * Read from the section data or the header item, and passed along with item-click navigation.
     */
    private String trackingId;
    /**
     * Ad configuration from the "adUrlResponse" argument; native ads are prepared only when this
     * is non-null.
     */
    private AdUrlResponse adUrlResponse;
    private RelativeLayout errorLayout;
    private TextView errorTitle, errorSubT, errorRetry;
    public ImageView errorImage;
    /**
     * Starts as null, so the header-item path of requestContent falls back to the header code
     * until a section code has been stored here.
     */
    private String sectionCode;


    /**
     * Holds repeated references to one loaded native ad; nativeAdsBuilder fills it and the
     * insertion methods consume it.
     */
    private List<NativeAd> nativeAdList = new ArrayList<>();

    public LinearFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_linear, container, false);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        toolbar = view.findViewById(R.id.toolBarLayout);
        toolbarLogo = view.findViewById(R.id.toolbar_logo);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        recyclerView = view.findViewById(R.id.fragment_recycler_view);
        errorLayout = view.findViewById(R.id.errorLayout);
        errorTitle = view.findViewById(R.id.errortitle);
        errorSubT = view.findViewById(R.id.errorsubtitle);
        errorRetry = view.findViewById(R.id.errorretry);
        errorImage = view.findViewById(R.id.imageView);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initBasicViews(view);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // A fresh pool for this view; setAdapter clears it before an adapter is attached.
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        // Spaces between base layout rows
        recyclerView.addItemDecoration(new RowSpacingItemDecoration(5, 5, 5, 20, false));
        recyclerView.setRecycledViewPool(mRecycledViewPool);
        recyclerView.setLayoutManager(linearLayoutManager);
        // When onLoadMore fires, the next page is requested only if the last response reported
        // more data; otherwise the spinner is just hidden.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int totalItemsCount, RecyclerView v) {
                //Load More
                CustomLog.e(LinearFragment.class.getName(), "Scroll Listener :total" + " item" + " count" + totalItemsCount);
                if (hasMoreData) {
                    requestContent(true);
                } else {
                    showProgress(false);
                }
            }
        });
        // The spinner stays until the first data or an error arrives.
        showProgress(true);
        return view;
    }

    /**
     * Bottom-ad settings copied from the ad position by loadNativeAds; isBottomAdAdded stops a
     * second bottom ad and is reset when slot ads are rebuilt.
     */
    String adBottom = "";
    String bottomAdStlye = "";
    boolean isBottomAdAdded = false;

    /**
     * Copies the bottom-ad flag and style into fields, then picks a placement mode. A non-empty
     * adSlot, for example "2-small,5-large", is split on commas, and the slot count (here 2)
     * becomes maxCount. Otherwise, interval and maxCount must both be present; they are parsed as
     * ints, and a non-numeric value throws NumberFormatException.
     */
    private void loadNativeAds(AdUrlType.Position object, String adunitId) {
        if (Configurations.showAds && Configurations.showNativeAds) {
            if (object.getTop() != null && !object.getTop().equalsIgnoreCase("")) {
                String adTop = object.getTop();
            }
            if (object.getTopAdStlye() != null && !object.getTopAdStlye().equalsIgnoreCase("")) {
                String topAdStlye = object.getTopAdStlye();
            }
            if (object.getBottom() != null && !object.getBottom().equalsIgnoreCase("")) {
                adBottom = object.getBottom();
            }
            if (object.getBottomAdStlye() != null && !object.getBottomAdStlye().equalsIgnoreCase("")) {
                bottomAdStlye = object.getBottomAdStlye();
            }


            if (object.getAdSlot() != null && !object.getAdSlot().equalsIgnoreCase("")) {
                adSlotList = object.getAdSlot().split(",");
                nativeAdsBuilder(adunitId, 0, adSlotList.length, adSlotList, "adSlot");
            } else if (object.getInterval() != null && !object.getInterval().equalsIgnoreCase("") && object.getMaxCount() != null && !object.getMaxCount().equalsIgnoreCase("")) {
                nativeAdsBuilder(adunitId, Integer.parseInt(object.getInterval()), Integer.parseInt(object.getMaxCount()), null, "interval");
            }
        }

    }

    /**
     * Slot list from the last parsed adSlot value, each entry "<position>-<adType>".
     */
    String[] adSlotList;

    /**
     * Requests one native ad for the unit. When it loads, that single ad is stored maxCount + 1
     * times; for example maxCount 2 gives three entries. The list is then handed to the slot or
     * interval inserter named by type. The spare last entry is the one addBottomAd uses in slot
     * mode.
     */
    private void nativeAdsBuilder(String adUnitId, int interval, int maxCount, String[] adSlot, String type) {
        // The ad builder needs the activity as its context, so a detached fragment requests
        // nothing.
        if (getActivity() == null) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), adUnitId);


        // Cleared before the request so that ads from an earlier load cannot be inserted again.
        if (nativeAdList != null) {
            nativeAdList.clear();
        }
        if (adLoader != null) {
            adLoader = null;
        }
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                if (nativeAdList != null) {
                    nativeAdList.clear();
                }
                // The loop runs from 1 to maxCount + 1 inclusive, giving maxCount + 1 references
                // to the same ad.
                for (int i = 1; i <= maxCount + 1; i++) {
                    nativeAdList.add(nativeAd);
                }

                if (type != null && !type.equalsIgnoreCase("")) {
                    if (type.equalsIgnoreCase("adSlot")) {
                        insertAdsInMenuItemsPosition(adSlot);
                    } else {
                        insertAdsInMenuItems(interval);
                    }
                }


            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // A failed load is only logged; nativeAdList stays empty, so no ad rows appear.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String error = String.format(Locale.getDefault(), "domain: %s, code: %d, message: %s", adError.getDomain(), adError.getCode(), adError.getMessage());
                CustomLog.d("DFP ADS", "error" + error);
            }
        }).build();

        // The second argument asks for one ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
    }

    private AdLoader adLoader;

    /**
     * Scans the ad types for Native entries while native ads are enabled; if several match, the
     * last one wins because each match overwrites the position and unit. Loading starts 200 ms
     * later on the current thread's looper, after the list update that precedes this call on every
     * calling path.
     */
    private void prepareNativeAds(AdUrlResponse adUrlResponse) {
        if (!Configurations.showAds) {
            return;
        }
        if (adUrlResponse.getAdUrlTypes() != null && adUrlResponse.getAdUrlTypes().size() > 0) {
            List<AdUrlType> adUrlTypeList = adUrlResponse.getAdUrlTypes();
            if (adUrlTypeList != null && adUrlTypeList.size() > 0) {

                Configurations.showAds = true;

                String adUnitId = "";

                AdUrlType.Position nativeAdPositionObject = null;
                for (int i = 0; i < adUrlTypeList.size(); i++) {
                    if (adUrlTypeList.get(i).getUrlType().equalsIgnoreCase(AdsType.Native.toString())) {
                        if (Configurations.showNativeAds) {
                            nativeAdPositionObject = adUrlTypeList.get(i).getPosition();
                            adUnitId = adUrlTypeList.get(i).getAdUnitId();
                        }
                    }
                }
                // Final copies, because the anonymous Runnable can only capture effectively final
                // locals.
                AdUrlType.Position finalNativeAdPositionObject = nativeAdPositionObject;
                String finalAdUnitId = adUnitId;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is loaded unless both a Native position and a non-empty unit id
                        // were found.
                        if (finalNativeAdPositionObject != null && finalAdUnitId != null && !finalAdUnitId.equalsIgnoreCase("")) {
                            loadNativeAds(finalNativeAdPositionObject, finalAdUnitId);
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Sets no span count: it re-applies the same linear layout manager and requests a redraw and
     * relayout.
     */
    private void setSpanCount() {
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.postInvalidate();
        linearLayoutManager.requestLayout();
    }

    /**
     * Appends the last nativeAdList entry, styled with bottomAdStlye, to the end of the list, but
     * only when content and ads both exist. The list refresh and spinner hide happen either way.
     */
    private void addBottomAd() {
        if (contentItems.size() > 0 && nativeAdList.size() > 0) {
            ListController adController = new ListController(NavigationConstants.LIST_ITEM, nativeAdList.get(nativeAdList.size() - 1));
            adController.setAdType(bottomAdStlye);
            adController.setIsads(true);
            contentItems.add(contentItems.size(), adController);
            isBottomAdAdded = true;
        }
        setSpanCount();
        updateDataToController();
        showProgress(false);
    }

    /**
     * Logs an analytics event only for Card objects, and only when the page was opened from the
     * Player or from a view-all link.
     */
    private void trackEvents(Object object) {

        if (object == null) {
            return;
        }
        if (object instanceof Card) {
            if (navigatedFromPage != null && navigatedFromPage.trim().length() > 0) {
                if (navigatedFromPage.equalsIgnoreCase(PageType.Player.getValue()))
                    AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, object, null, AnalyticsUtils.EVENT_PLAYER_RECOMMENDATIONS, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_RECOMMENDATIONS_PAGE);
                else if (navigatedFromPage.equalsIgnoreCase(AnalyticsUtils.EVENT_VIEW_ALL))
                    AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.VIEW_ALL, null, object, null, navFromPath, AnalyticsUtils.EVENT_VIEW_ALL);
            }
        }
    }

    /**
     * The third setData argument is true only when there is content and the last response reported
     * more data. If the adapter then holds exactly one model more than contentItems (for example
     * 21 for 20 items), setData is called again with false.
     */
    private void updateDataToController() {
        if ((contentItems.size() > 0) && (hasMoreData)) {
            mListController.setData(contentItems, NavigationConstants.LIST_ITEM, true);
        } else {
            mListController.setData(contentItems, NavigationConstants.LIST_ITEM, false);
        }
        if (contentItems != null && contentItems.size() + 1 == mListController.getAdapter().getCopyOfModels().size()) {
            mListController.setData(contentItems, NavigationConstants.LIST_ITEM, false);
        }
    }


    /**
     * Maps the page that opened this fragment to an analytics source, with an empty string for any
     * other origin; item-click navigation passes it on.
     */
    public String getSource() {

        if (navigatedFromPage != null && navigatedFromPage.trim().length() > 0) {
            if (navigatedFromPage.equalsIgnoreCase(PageType.Player.getValue())) {
                return AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_RECOMMENDATIONS_PAGE;
            } else if (navigatedFromPage.equalsIgnoreCase(AnalyticsUtils.EVENT_VIEW_ALL)) {
                return AnalyticsUtils.EVENT_VIEW_ALL;
            }
        }

        return "";
    }

    /**
     * Needs the views from onCreateView; the logo acts as a back button that goes through the
     * activity's back handling.
     */
    public void handleToolbar() {
        toolbarTitle.setText(title);
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

    }

    /**
     * Interval mode. The first ad goes at position interval, and each next one goes interval + 1
     * further on, so interval cards sit between ads. For example, with interval 4 and 20 cards,
     * ads land at 4, 9, 14, 19 and 24 as the list grows. Once the index reaches the list size, the
     * remaining ads are not placed.
     */
    public void insertAdsInMenuItems(int interval) {
        if (nativeAdList.size() <= 0) {
            return;
        }
        int index = interval;
        for (NativeAd nativeAdObject : nativeAdList) {
            ListController adController = new ListController(NavigationConstants.LIST_ITEM, nativeAdObject);
            adController.setIsads(true);
            if (index < contentItems.size()) {
                // A position that already holds an ad is left alone, but the index still moves on,
                // so a second run after a page load keeps the spacing.
                if (!(contentItems.get(index) instanceof ListController && ((ListController) contentItems.get(index)).isIsads()))
                    contentItems.add(index, adController);
                index = index + interval + 1;
            }
        }
        setSpanCount();
        updateDataToController();
        showProgress(false);
    }

    /**
     * Slot mode. All existing ad entries, including a bottom ad, are removed first, and then one
     * ad is placed per slot.
     */
    public void insertAdsInMenuItemsPosition(String[] adSloatlist) {
        if (nativeAdList.size() <= 0) {
            return;
        }

        if (contentItems != null && contentItems.size() > 0 && Configurations.showNativeAds) {
            int contentSize = contentItems.size();
            // The bound is the starting size, so the i < size check guards reads as items are
            // removed; i-- re-checks the entry that moved into the removed spot.
            for (int i = 0; i < contentSize; i++) {
                if (i < contentItems.size() && contentItems.get(i) instanceof ListController && ((ListController) contentItems.get(i)).isIsads()) {
                    contentItems.remove(i);
                    i--;
                }
            }
            isBottomAdAdded = false;
        }

        // The list holds slots + 1 entries, so size - 1 is the slot count.
        for (int index = 0; index < nativeAdList.size() - 1; index++) {
            int menuItemTempSize = contentItems.size();
            // Each slot is "<position>-<adType>"
            String[] values = (adSloatlist[index].split("-"));
            // An entry without a "-" makes values[1] throw ArrayIndexOutOfBoundsException, and a
            // non-numeric position throws NumberFormatException.
            int menuPosition = Integer.parseInt(values[0]);
            String adSlotType = values[1];
            // Each earlier insertion shifts the later cards by one. For "2-a,5-b" the second ad
            // goes at 5 + 1 = 6, which is still just before the card that was originally at
            // position 5.
            int adPosition = menuPosition + index;
            ListController adController = new ListController(NavigationConstants.LIST_ITEM, nativeAdList.get(index));
            adController.setAdType(adSlotType);
            adController.setIsads(true);
            // Using <= allows an ad at the very end of the list; positions past the end are
            // skipped.
            if (adPosition <= menuItemTempSize) {
                contentItems.add(adPosition, adController);
            }

        }
        // The bottom ad is added once after the ads above are removed, guarded by isBottomAdAdded. It also
        // depends on the "bottom" value from the ad position being the string "true", compared
        // without regard to case.
        if (adBottom.equalsIgnoreCase("true") && !isBottomAdAdded) {
            addBottomAd();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        Parcelable contentPageData = null;
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        analyticsManager = AnalyticsManager.getInstance();
        // Of the callbacks, only the two-argument onItemClicked acts.
        mListController = new ListController(new AdapterCallbacks() {
            @Override
            public void onItemClicked(Object item, int position, ImageView imageView) {

            }

            @Override
            public void onItemClicked(Object item, int position) {

                MainActivity mainActivity = (MainActivity) getActivity();
                // Clicks are debounced through the activity: after a tap, further taps are ignored
                // until the activity's runnable runs 1000 ms later.
                if (mainActivity.isClicked()) {
                    return;
                }
                mainActivity.setClicked(true);
                mainActivity.clickHandler.postDelayed(mainActivity.isClickedRunnable, 1000);

                if (item instanceof Card) {
                    if (null == item) {
                        return;
                    }
                    // The player is minimized before navigating, unless the target page type is
                    // "player" or a marker of type "special" carries the value "targetPlayerPage".
                    boolean isMinimisePlayer = true;

                    if (((Card) item).getTarget() != null && !TextUtils.isEmpty(((Card) item).getTarget().getPageType())) {
                        if (((Card) item).getTarget().getPageType().equalsIgnoreCase("player")) {
                            isMinimisePlayer = false;
                        }
                    }

                    if (((Card) item).getDisplay() != null && ((Card) item).getDisplay().getMarkers() != null) {
                        for (int i = 0; i < ((Card) item).getDisplay().getMarkers().size(); i++) {
                            if (((Card) item).getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("special") && ((Card) item).getDisplay().getMarkers().get(i).getValue().equalsIgnoreCase("targetPlayerPage")) {
                                isMinimisePlayer = false;
                            }
                        }
                    }
                    analyticsManager.setSource("Recommendations");
                    if (((Card) item).getTarget() != null) {
                        if (((Card) item).getTarget().getPageAttributes() != null) {
                            // A missing media content type is recorded as "-1", the same
                            // placeholder used for a missing title below.
                            analyticsManager.setMediaType(((Card) item).getTarget().getPageAttributes().getMediaContentType() != null ? ((Card) item).getTarget().getPageAttributes().getMediaContentType() : "-1");
                        }
                    }
                    AnalyticsUtils.getInstance().trackEventForAppsflyer("Recommendations", analyticsManager.generateRecommendations(analyticsManager.getSource(), ((Card) item).getDisplay() != null && ((Card) item).getDisplay().getTitle() != null ? ((Card) item).getDisplay().getTitle() : "-1", analyticsManager.getMediaType()));
                    if (isMinimisePlayer) {
                        mainActivity.minimizePlayer();
                    }
                    MyRecoManager.getInstance().setCarouselTitle("Recommendations");

                    NavigationUtils.performItemClickNavigation(LinearFragment.this, getActivity(), (Card) item, getSource(), trackingId);
                }
            }

            @Override
            public void onActionItemClicked(Object item, int position, View cardView, int id) {

            }

            @Override
            public void onHeaderClicked(Object header) {

            }
        }, targetPath);
        // Reset so that the analytics source and the toolbar hiding reflect only the current
        // arguments.
        navigatedFromPage = "";
        if (bundle != null) {
            // Every argument except TITLE is read only when SECTIONDATA is present.
            if (bundle.containsKey(NavigationConstants.SECTIONDATA)) {
                contentPageData = bundle.getParcelable(NavigationConstants.SECTIONDATA);
                if (bundle.containsKey(NavigationConstants.PAGEPATH)) {
                    targetPath = bundle.getString(NavigationConstants.PAGEPATH);
                }

                if (bundle.containsKey(NavigationConstants.NAV_FROM_PATH)) {
                    navFromPath = bundle.getString(NavigationConstants.NAV_FROM_PATH);
                }

                if (bundle.containsKey(NavigationConstants.PAGE_TYPE)) {
                    navigatedFromPage = bundle.getString(NavigationConstants.PAGE_TYPE);
                    // Opened from a Details or Player page, the fragment hides its own app bar,
                    // logo and title.
                    if (navigatedFromPage != null && (navigatedFromPage.equalsIgnoreCase(PageType.Details.getValue()) || navigatedFromPage.equalsIgnoreCase(PageType.Player.getValue()))) {
                        if (toolbarLogo != null)
                            toolbarLogo.setVisibility(View.GONE);
                        if (toolbarTitle != null)
                            toolbarTitle.setVisibility(View.GONE);
                        if (appBarLayout != null) {
                            appBarLayout.setVisibility(View.GONE);
                        }
                    }
                }

                if (bundle.containsKey("adUrlResponse")) {
                    adUrlResponse = bundle.getParcelable("adUrlResponse");
                }

                if (contentPageData instanceof Section) {
                    contentTypeObject = (Section) contentPageData;
                    Section section = (Section) contentTypeObject;
                    lastIndex = section.getSectionData().getLastIndex();
                    hasMoreData = section.getSectionData().getHasMoreData();
                    Section.SectionData sectionData = section.getSectionData();
                    trackingId = sectionData.getMyRecoTrackingId();
                    if (contentItems != null){
                        contentItems.clear();
                    }
                    // An empty card list with more data available triggers a paging request at
                    // once. A null card list instead takes the else branch and adds nothing.
                    if (sectionData.getCards() != null && sectionData.getCards().size() == 0 && hasMoreData) {
                        requestContent(true);
                    } else {
                        if (sectionData.getCards() != null) {
                            contentItems.addAll(sectionData.getCards());
                        }
                        // Stores the section code so that later paging requests can reuse it.
                        sectionCode = section.getSectionInfo().getCode();
                        setSpanCount();
                        updateDataToController();
                        showProgress(false);
                        if (adUrlResponse != null && Configurations.showNativeAds) {
                            prepareNativeAds(adUrlResponse);
                        }
                    }
                } else if (contentPageData instanceof HeaderItemWithControls) {
                    // A header item carries no cards, so the whole page is fetched from its
                    // view-all path.
                    mHeaderItem = (HeaderItemWithControls) contentPageData;
                    trackingId = mHeaderItem.getmTrackingID();
                    requestContent(false);
                }
            }

            if (bundle.containsKey(NavigationConstants.TITLE)) {
                title = bundle.getString(NavigationConstants.TITLE);
            }
        }

        handleToolbar();
        // The adapter is attached only after the controller exists and any initial data has been
        // set.
        setAdapter(mListController);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement FragmentHost.
        mFragmentHost = (FragmentHost) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The same adapter is swapped back in, and false keeps the existing item views rather than
        // recycling them.
        super.onConfigurationChanged(newConfig);
        if (linearLayoutManager != null) {
            setSpanCount();
            if (mListController != null) {
                recyclerView.swapAdapter(mListController.getAdapter(), false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (title != null && !title.isEmpty())
            mFragmentHost.setTitle(title);
    }

    /**
     * Chooses the section code and path from, in order: the stored Section with targetPath; the
     * header item, with its view-all path; or, when paging, the stored fields. With none of these
     * and no paging, it returns without a request. A full load replaces the list from the whole
     * page; paging appends itemsCount cards starting at lastIndex.
     */
    public void requestContent(boolean isMoreLoad) {
        String sectionCode = "";
        String pagePath = "";
        if (contentTypeObject != null && contentTypeObject instanceof Section) {
            sectionCode = ((Section) contentTypeObject).getSectionInfo().getCode();
            pagePath = targetPath;
        } else if (mHeaderItem != null) {
            sectionCode = this.sectionCode != null ? this.sectionCode : mHeaderItem.getCode();
            pagePath = mHeaderItem.getControls().getViewAllTargetPath();
        } else if (isMoreLoad) {
            sectionCode = this.sectionCode != null ? this.sectionCode : "";
            pagePath = this.targetPath != null ? this.targetPath : "";
        } else if (mHeaderItem == null) {
            return;
        }

        if (!isMoreLoad) {
            OttSDK.getInstance().getMediaManager().getPageContent(pagePath, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onSuccess(ContentPage data) {
                    showProgress(false);
                    if (getActivity() == null) {
                        return;
                    }
                    // An error inside a successful response switches to the not-found layout
                    // instead of the list.
                    if (data.getError() != null) {
                        showContentNotFoundLayout(targetPath, true, data.getError().getMessage(), data.getError().getDetails().getDescription(), null);
                    } else {
                        // Only the first PageData entry is read; an empty page list throws
                        // IndexOutOfBoundsException.
                        lastIndex = data.getPageData().get(0).getSection().getSectionData().getLastIndex();
                        // lastIndex is always updated, but hasMoreData only when the response
                        // carries a value.
                        if (data.getPageData().get(0).getSection().getSectionData().getHasMoreData() != null) {
                            hasMoreData = data.getPageData().get(0).getSection().getSectionData().getHasMoreData();
                        }
                        if (contentItems != null) {
                            contentItems.clear();
                        }
                        contentItems.addAll(data.getPageData().get(0).getSection().getSectionData().getCards());
                        LinearFragment.this.sectionCode = data.getPageData().get(0).getSection().getSectionInfo().getCode();
                        setSpanCount();
                        updateDataToController();
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (getActivity() == null) {
                        return;
                    }
                    showProgress(false);
                    if (!isMoreLoad) {
                        showErrorLayout(error, true, error.getMessage(), "");
                    }
                    CustomLog.e(TAG, "on failure");
                }
            });
        } else {
            // The paging request also serves the first load when an argument Section arrived with
            // no cards.
            OttSDK.getInstance().getMediaManager().getPageSectionContent(pagePath, sectionCode, lastIndex, itemsCount, null, null, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                @Override
                public void onSuccess(List<Section.SectionData> data) {
                    CustomLog.d("testtt","2");
                    if (getActivity() == null) {
                        return;
                    }
                    showProgress(false);
                    // An empty or null response only hides the spinner and leaves the list as it
                    // was.
                    if (data != null && data.size() >= 1) {
                        lastIndex = data.get(0).getLastIndex();
                        hasMoreData = data.get(0).getHasMoreData();
                        contentItems.addAll(data.get(0).getCards());

                        if (contentItems == null || contentItems.size() < 1) {
                            showErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), "");
                        } else {
                            setSpanCount();
                            updateDataToController();
                            // Ads are prepared again after each page. Slot mode strips and
                            // re-places its ads, and interval mode skips positions that already
                            // hold one.
                            if (adUrlResponse != null && Configurations.showNativeAds) {
                                prepareNativeAds(adUrlResponse);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (getActivity() == null) {
                        return;
                    }
                    showProgress(false);
                    // A failed page load keeps the cards already shown and only logs the failure.
                    if (!isMoreLoad) {
                        showErrorLayout(error, true, error.getMessage(), "");
                    }
                    CustomLog.e(TAG, "on failure");
                }
            });
        }
    }

    public void setAdapter(ListController mListController) {
        // The pool is cleared and the adapter detached first, so views held for an earlier adapter
        // are not reused.
        mRecycledViewPool.clear();
        this.recyclerView.setAdapter(null);
        if (recyclerView != null) {
            recyclerView.setAdapter(mListController.getAdapter());
        }
    }

    /**
     * Shows either the error layout or the list, never both. Retry shows the spinner and starts a
     * full, non-paging reload.
     */
    public void showErrorLayout(boolean isShow, String title, String subTitle) {
        if (errorLayout != null) {
            errorLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        errorTitle.setText(title);
        errorSubT.setText(subTitle);
        recyclerView.setVisibility(!isShow ? View.VISIBLE : View.GONE);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(true);
                requestContent(false);
            }
        });
    }

    public void showErrorLayout(Error error, boolean isShow, String title, String subTitle) {
        if (errorLayout != null) {
            errorLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        errorTitle.setText(title);
        errorSubT.setText(subTitle);
        recyclerView.setVisibility(!isShow ? View.VISIBLE : View.GONE);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(true);
                requestContent(false);
            }
        });
        // A 404 code replaces the image and the passed texts with fixed not-found wording.
        if (error != null && error.getCode() == 404) {
            errorImage.setImageResource(R.drawable.error_404_image);
            errorTitle.setText("Page Not Found");
            errorSubT.setText("The page you are looking for might have been removed or had its name changed or is temporarily unavailable.");
        }
    }

}
