package com.evberen.ott;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.SearchAdapter;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.appupdate.InAppUpdate;
import com.evberen.ott.appupdate.InAppUpdateListener;
import com.evberen.ott.enums.AdsType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, InAppNotificationButtonListener, InAppNotificationListener, CTInboxListener, InboxMessageButtonListener {
    Fragment currentFragment = null;
    public ViewPagerFragment viewPagerFragment;
    public Fragment searchFragment;
    public boolean doSectionsRefresh = false;
    public CustomMaterialSearchView materialSearchView;
    private Context mContext;
    InAppUpdate mInAppUpdate;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private NestedScrollView detailHeaderLayout;
    private String queryString = "";
    String typedQueryString = "";
    Handler handler;
    SearchAdapter adapter;
    MyRunnableList myRunnableList;
    private int bannerAdsBottomMargin;
    private HashMap<String, AdUrlResponse> adsHashMap = new HashMap<>();
    private void prepareAds() {
        // Nothing is loaded unless ads are already switched on globally; the assignments to true
        // further down never turn ads back on from this method.
        if (!UiUtils.showAds) return;

        // "empty" is the path used when no HomeFragment supplies a target page. The fallback
        // lookup then looks for the key "adtab_empty".
        String currentPath = "empty";
        // The inner check below always sees the bottom bar as visible, because this outer
        // condition already requires it; the contentframe lookup in its else branch never runs
        // from here.
        if (adsHashMap != null && viewPagerFragment != null && isBottomBarVisible()) {
            if (isBottomBarVisible()) {
                if (viewPagerFragment.getFragmentFromViewpager() != null && viewPagerFragment.getFragmentFromViewpager() instanceof HomeFragment) {
                    currentFragment = viewPagerFragment.getFragmentFromViewpager();
                    if (currentFragment instanceof HomeFragment) {
                        currentPath = ((HomeFragment) currentFragment).targetPage;
                    }
                }
            } else {
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (currentFragment != null && currentFragment instanceof HomeFragment) {
                    currentPath = ((HomeFragment) currentFragment).targetPage;
                }
            }
            // Ad configs are keyed "adtab_" plus a target path. A missing key leaves the banner
            // layout's visibility as it was, while a key present with no ad types hides it.
            if (adsHashMap.containsKey("adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()))) {
                AdUrlResponse response = adsHashMap.get("adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));

                if (response  == null) return;
                List<AdUrlType> adUrlTypes = response.getAdUrlTypes();
                if (adUrlTypes == null || adUrlTypes.size() < 1) {
                    // Fall back to the ads configured for the current page
                    AdUrlResponse pageResponse = adsHashMap.get("adtab_" + currentPath);
                    if (pageResponse != null) {
                        adUrlTypes = pageResponse.getAdUrlTypes();
                    }
                }

                if (adUrlTypes != null && adUrlTypes.size() > 0) {
                    UiUtils.showAds = true;

                    boolean bannerAdAvailable = false;
                    // Every entry is examined, so a list with several banner or interstitial
                    // entries triggers one load call per entry. Native ads are only requested when
                    // the visible pager page is a HomeFragment.
                    for (int i = 0; i < adUrlTypes.size(); i++) {
                        if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Banner.toString()) && UiUtils.showBannerAds) {
                            loadBannerAd(adUrlTypes.get(i).getAdUnitId());
                            bannerAdAvailable = true;
                            CustomLog.e("DFP ADS", "banner ad available for adtab_" + currentPath);
                        } else if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Interstitial.toString()) && UiUtils.showInterstitialAds) {
                            loadInterstitialAd(adUrlTypes.get(i).getAdUnitId());
                            CustomLog.e("DFP ADS", "interstitial ad available for adtab_" + currentPath);
                        } else if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Native.toString()) && UiUtils.showNativeAds) {
                            if (viewPagerFragment.getFragmentFromViewpager() != null && viewPagerFragment.getFragmentFromViewpager() instanceof HomeFragment) {

                                final AdUrlType.Position nativeAdPositionObject = adUrlTypes.get(i).getPosition();
                                final String adUnitId = adUrlTypes.get(i).getAdUnitId();
                                // The native-ad request is posted 200 ms later and reads the
                                // currentFragment field when it runs, not at posting time. The
                                // flag and a non-empty ad unit id are checked again at that
                                // moment.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (UiUtils.showNativeAds && nativeAdPositionObject != null && adUnitId != null && !adUnitId.equalsIgnoreCase("")) {
                                            ((HomeFragment) currentFragment).loadNativeAds(nativeAdPositionObject, adUnitId);
                                        }
                                    }
                                }, 200);

                                CustomLog.d("DFP ADS", "interstitial ad available for adtab_" + currentPath);
                            }
                        }
                    }
                    if (!bannerAdAvailable)
                        CustomLog.e("DFP ADS", "not banner ad for  adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                    if (bannerAdsLayout != null) {
                        // The banner container is shown only if at least one banner entry passed
                        // the showBannerAds check; otherwise it is hidden so it takes no space.
                        bannerAdsLayout.setVisibility(bannerAdAvailable ? View.VISIBLE : View.GONE);
                    }
                } else {
                    CustomLog.e("DFP ADS", "No Key/Values in HashMap");
                    if (bannerAdsLayout != null)
                        bannerAdsLayout.setVisibility(View.GONE);
                }
            }
        } else if (adsHashMap != null) {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (currentFragment != null && currentFragment instanceof HomeFragment) {
                currentPath = ((HomeFragment) currentFragment).targetPage;
            }
            if (adsHashMap.containsKey("adtab_" + currentPath)) {
                AdUrlResponse response = adsHashMap.get("adtab_" + currentPath);

                if (response  == null) return;
                List<AdUrlType> adUrlTypes = response.getAdUrlTypes();
                if (adUrlTypes != null && adUrlTypes.size() > 0) {
                    UiUtils.showAds = true;

                    boolean bannerAdAvailable = false;
                    for (int i = 0; i < adUrlTypes.size(); i++) {
                        if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Banner.toString()) && UiUtils.showBannerAds) {
                            loadBannerAd(adUrlTypes.get(i).getAdUnitId());
                            bannerAdAvailable = true;
                            CustomLog.e("DFP ADS", "banner ad available for adtab_" + currentPath);
                        } else if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Interstitial.toString()) && UiUtils.showInterstitialAds) {
                            loadInterstitialAd(adUrlTypes.get(i).getAdUnitId());
                            CustomLog.e("DFP ADS", "interstitial ad available for adtab_" + currentPath);
                        } else if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Native.toString()) && UiUtils.showNativeAds) {
                            if (currentFragment instanceof HomeFragment) {

                                final AdUrlType.Position nativeAdPositionObject = adUrlTypes.get(i).getPosition();
                                final String adUnitId = adUrlTypes.get(i).getAdUnitId();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (UiUtils.showNativeAds && nativeAdPositionObject != null && adUnitId != null && !adUnitId.equalsIgnoreCase("")) {
                                            ((HomeFragment) currentFragment).loadNativeAds(nativeAdPositionObject, adUnitId);
                                        }
                                    }
                                }, 200);

                                // This branch still dereferences viewPagerFragment for logging, so
                                // it assumes the pager fragment exists even when the bottom bar is
                                // hidden.
                                CustomLog.d("DFP ADS", "interstitial ad available for adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                            }
                        }
                    }
                    if (!bannerAdAvailable)
                        CustomLog.e("DFP ADS", "not banner ad for  adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                    if (bannerAdsLayout != null) {
                        bannerAdsLayout.setVisibility(bannerAdAvailable ? View.VISIBLE : View.GONE);
                    }
                } else {
                    CustomLog.e("DFP ADS", "No Key/Values in HashMap");
                    if (bannerAdsLayout != null)
                        bannerAdsLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * A refresh runs at once only when the pager is showing. A plain grid clears the pending flag
     * without refreshing, and any other screen, a DetailsFragment included, leaves
     * doSectionsRefresh set so the refresh can happen later.
     */
    private void refreshSections() {
        if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment) {
            refreshPager();
            doSectionsRefresh = false;
        } else if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && !(getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment)) {
            doSectionsRefresh = false;
        } else {
            doSectionsRefresh = true;
        }
    }
    ///////////// * CUSTOM SEARCH CODE ** ////////
    private void searchDataBind() {
        materialSearchView = findViewById(R.id.search);
        materialSearchView.setVoiceSearch(true);
        materialSearchView.setEllipsize(true);
        materialSearchView.setCursorDrawable(R.drawable.search_custom_cursor);
        materialSearchView.setSubmitOnClick(true);
        List<String> arrayList = new ArrayList<>();
        // The adapter starts with no suggestions; results from the suggestion API are put in
        // through updateData.
        adapter = new SearchAdapter(this,
                arrayList.toArray(new String[arrayList.size()]), getResources().getDrawable(R.drawable.search_suggested), false, materialSearchView);
        typedQueryString = "";
        materialSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking a suggestion submits it as the query. makeServiceCall is cleared first
                // so that setting the text does not ask for suggestions again, and
                // typedQueryString keeps the picked text for the analytics call on submit.
                materialSearchView.makeServiceCall = false;
                materialSearchView.mSuggestionsListView.setVisibility(View.GONE);
                typedQueryString = (String) adapter.getItem(position);
                materialSearchView.setQuery((String) adapter.getItem(position), true);
            }
        });
        materialSearchView.setOnQueryTextListener(new CustomMaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String newText) {
                // Old suggestions are cleared at once on every keystroke, so stale entries never
                // show while the new request is pending.
                adapter.updateData(new ArrayList<>());
                materialSearchView.setAdapter(adapter);
                ApiUtils.Companion.getUtilMediaCatalogManager(mContext).getSearchSuggestions(newText, false, new MediaCatalogManager.MediaCatalogCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> result) {
                        if (null != MainActivity.this && !MainActivity.this.isFinishing()) {
                            // Only the newest pending suggestion update is kept: an earlier
                            // runnable not yet run is removed before the new one is posted, so
                            // slower, older results cannot overwrite it from the queue.
                            if (myRunnableList != null)
                                handler.removeCallbacks(myRunnableList);
                            myRunnableList = new MyRunnableList(result);
                            handler.post(myRunnableList);
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error errorDetails) {
                        if (null != MainActivity.this && !MainActivity.this.isFinishing()) {

                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries shorter than three characters after trimming are ignored. Returning
                // false leaves the event to the search view's default handling.
                if (query.trim().length() < 3) {
                    return false;
                }
                materialSearchView.hideKeyboardEdit();
                trackSearchEvents(AnalyticsUtils.EVENT_SEARCH_QUERY, query, typedQueryString);
                queryString = query;
                expandToolBar(false);
                showBottomBar(false);
                trackEvent(AnalyticsV2.EVENT_SEARCH, query);
                if (searchFragment != null && getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof SearchFragment && getSupportFragmentManager().findFragmentByTag("SearchFragmentCustom") != null)
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("SearchFragmentCustom"));
                // One SearchFragment is created and added to the back stack under the tag
                // "SearchFragmentCustom". Later submissions reuse it through updateSearchData
                // rather than stacking new fragments.
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(NavigationConstants.TITLE, query);
                    bundle.putString(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_SEARCH);
                    searchFragment.setArguments(bundle);
                    ((SearchFragment) searchFragment).setSearch(true);
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .add(R.id.contentframe, searchFragment, "SearchFragmentCustom")
                            .addToBackStack("SearchFragmentCustom")
                            .commit();
                } else {
                    // Suggestion lookups are turned off while the query text and title are updated
                    // for a repeat search.
                    materialSearchView.makeServiceCall = false;
                    setTitle(query);
                    materialSearchView.requestFocus();
                    ((SearchFragment) searchFragment).updateSearchData(query);
                }
                return false;
            }
        });
        materialSearchView.setOnSearchViewListener(new CustomMaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClosed() {
                // The last query is forgotten when the search view closes over a non-search grid.
                // onSearchViewShown puts it back only when the grid on screen is a search grid.
                if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && !((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isSearch) {
                    queryString = "";
                }
            }

            @Override
            public void onSearchViewShown() {
                if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && ((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isSearch) {
                    materialSearchView.setQuery(queryString, false);
                }
            }

            @Override
            public void onSearchBAckButtonPressed() {
                backStack();
            }
        });
    }
    /**
     * The stored bottom margin is applied only while the banner is visible; a hidden banner keeps
     * its current layout params.
     */
    private void setBannerAdsMargin() {
        if (bannerAdsLayout != null && bannerAdsLayout.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams paramsSimilar = (RelativeLayout.LayoutParams) bannerAdsLayout.getLayoutParams();
            paramsSimilar.bottomMargin = bannerAdsBottomMargin;
            bannerAdsLayout.setLayoutParams(paramsSimilar);
        }
    }
    /**
     * Carries one batch of suggestions to the main thread, where the adapter is updated and set
     * again on the search view.
     */
    class MyRunnableList implements Runnable {
        List<String> strings = new ArrayList<>();

        MyRunnableList(List<String> strings) {
            this.strings = strings;
        }

        @Override
        public void run() {
            adapter.updateData(strings);
            materialSearchView.setAdapter(adapter);
        }
    }
    /**
     * Disabled: the detail header is hidden and the toolbar scrolls away, comes back on any upward
     * scroll and snaps. The toolbar theme is reset only at the root, with an empty back stack.
     * Enabled: the header shows and the bar collapses until only its minimum height is left.
     */
    private void setExpandEnabled(boolean enabled) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        if (!enabled) {
            detailHeaderLayout.setVisibility(View.GONE);
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            expandToolbar(true, true);
            if (getSupportFragmentManager().getBackStackEntryCount() < 1)
                updateToolBarTheme(1, true);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            detailHeaderLayout.setVisibility(View.VISIBLE);
            expandToolbar(true, false);
        }
        // The changed scroll flags take effect only once the params are set again on the layout.
        collapsingToolbarLayout.setLayoutParams(params);
    }
    /**
     * Only tabs with a tag are changed; such a tab must have a custom view holding
     * selected_tab_indicator, or this throws.
     */
    private void setVisibilityOfTabIndicator(TabLayout.Tab tab, int visibility) {
        if (tab != null && tab.getTag() != null) {
            tab.getCustomView().findViewById(R.id.selected_tab_indicator).setVisibility(visibility);
        }
    }
    /**
     * Sets or clears the given bits in the window's flags and leaves all other bits as they are.
     * For example, flags 0b0110 with bits 0b0010 and on=false gives 0b0100.
     */
    public static void setWindowFlag(Activity activity, int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }
    /**
     * The update check uses the activity's content view as the anchor for its UI. The listener
     * only logs progress and outcome, so a failed or cancelled update has no further effect here.
     */
    private void showAppUpdate() {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);

        // Initialize the InAppUpdate object
        mInAppUpdate = new InAppUpdate.Builder(this, rootView)
                .setUpdateType(0)
                .setMyUpdatedListener(new InAppUpdateListener() {
                    @Override
                    public void bytesDownloaded(Long bytesDownloaded) {
                        CustomLog.e("AppUpdate", "bytesdownloaded :: " + bytesDownloaded);
                    }

                    @Override
                    public void totalBytesToDownload(Long totalBytes) {
                        CustomLog.e("AppUpdate", "TotalBytes to Downnload :: " + totalBytes);
                    }

                    @Override
                    public void pending() {
                        CustomLog.e("AppUpdate", "Pending");
                    }

                    @Override
                    public void canceled() {
                        CustomLog.e("AppUpdate", "Canceled");
                    }

                    @Override
                    public void failed() {
                        CustomLog.e("AppUpdate", "Failed");
                    }

                    @Override
                    public void downloaded() {
                        CustomLog.e("AppUpdate", "Downnloaded");
                    }

                    @Override
                    public void message(String message) {
                        CustomLog.e("AppUpdate", "Message :: " + message);
                    }

                    @Override
                    public void notAvailable() {
                        CustomLog.e("AppUpdate", "Message :: NotAvailable");
                    }
                })
                .build();

        // Check for app updates
        mInAppUpdate.checkUpdateAvailable();
    }

}
