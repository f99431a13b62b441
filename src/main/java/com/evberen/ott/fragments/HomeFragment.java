/*
 * Renders one catalog menu page as stacked horizontal rows or as one paged grid, chosen by the
 * page type the server returns. initSDK makes sure the OTT SDK exists, then requestSectionMetaData
 * fetches the page or showData reuses a ContentPage from the arguments. Details and Content pages
 * fill listRows for a RowController, and List pages fill cardsList for a GridController. Sections
 * that arrive without cards are fetched later, in batches while scrolling or once after a server
 * delay, and native ads are spliced into the same lists. Filters, favourites, deep links and a PIN
 * gate share these fields, so each full reload clears them first.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.gson.Gson;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.AfterDarkCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PaginationScrollListener;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ott.widget.ListRowWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views used below (verticalRecyclerView, swipeView, mProgressBar, linearLayoutManager, the
 * filter menu containers and their titles) and helpers such as showProgress, showContentLayout,
 * showErrorLayout, setAdapter and setGridAdapter are inherited through RowFragment. None of them
 * is declared in this class.
 */
public class HomeFragment extends RowFragment implements AdapterCallbacks, FiltersSelectionListener {
    private static final Integer CONTINUE_WATCHING_MAX_ROWS_LIMIT = 10;
    boolean isVisibleToUser;
    private String LOG_TAG = getClass().getSimpleName();
    private Context mContext;
    private FragmentHost mFragmentHost;
    private RowController mAdapter;
    private GridController mGridAdapter;
    private Bundle mBundle;
    /**
     * One view pool is handed to every RowController created here, so the nested horizontal rows
     * can share recycled item views. It is cleared whenever the page is rebuilt or switched to the
     * grid, so views laid out for the previous page are not reused.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private AdLoader adLoader;
    String[] adSlotList;
    /**
     * Set the first time the fragment becomes visible and its cached rows or cards are bound in
     * setUserVisibleHint. onDestroyView resets it, so a recreated view binds its data again.
     */
    boolean isDataBind = false;
    //Pagination
    PaginationScrollListener mPaginationScrollListener;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    /**
     * Row model for the row layout. A full load fills it in this order: the banner row at index 0
     * when banners exist, then one row per section or content pane from createListRows. Load-more
     * rows are appended as batches arrive, native ads are inserted at computed positions, and the
     * bottom ad goes last. Every full reload clears it before rebuilding.
     */
    private List<ListRowWithControls> listRows = new ArrayList<>();
    private OttSDK mOttSDK;
    /**
     * Page code sent to the catalog for every page and section request. It starts as home and is
     * replaced by the MENU_ITEM_CODE argument or by refreshData(String).
     */
    public String targetPage = "home";
    private String mainMenutargetPage = "";
    /**
     * False while a load-more section request is in flight. requestSectionMetaData(true) starts
     * the next batch only when this is true, so repeated scroll callbacks cannot send overlapping
     * batch requests.
     */
    private boolean isAPICallDone = true;
    /**
     * Index of this page in menuList, taken from the MENU_ITEM_POSITION argument; -1 means no menu
     * entry. Each lookup below checks it against the menuList bounds before reading the entry.
     */
    private int mMenuPosition = -1;
    private PageType pageType;
    private String title = "Home";
    public boolean isFavourites = false;
    public boolean isPinSuccess;
    /**
     * How many pending section codes processSectionData puts into one load-more request.
     */
    private int MAX_SECTIONS = 3;
    /**
     * Cursor into loadMoreSections for batched loading. processSectionData advances it once per
     * loop turn, even past the end of the list, and a full reload sets it back to 0.
     */
    private int mRowCount = 0;
    private int sectionsCount = 0;
    private List<Filter> filtersList;
    private List<Card> cardsList = new ArrayList<>();
    private Card card;
    private String code;
    private String trackingId;
    /**
     * Which filter the user opened. The values 0, 1 and 2 match the first three entries of
     * filtersList and the sort, category and genre containers; -1 means none, and
     * updateFiltersSubtitle then clears all three subtitles.
     */
    private int selectedFilterItem = -1;
    /**
     * Once true, the retry on an error layout reloads the filtered grid through requestFiltersData
     * instead of reloading the whole page.
     */
    public boolean filterApplied = false;
    private String navigatedFrom = "home";
    /**
     * Page handed in through the CONTENT_PAGE argument. While it is set, initSDK renders it
     * through showData for every non-paging load, including refreshes, instead of fetching the
     * page again.
     */
    private ContentPage contentPage;
    /**
     * Sections that came back with no cards, with hasMoreData set and no request delay. Their
     * codes are requested in batches as the row list scrolls.
     */
    private List<Section> loadMoreSections = new ArrayList<>();
    /**
     * Sections with no cards, with hasMoreData set and a positive data request delay. All of them
     * are requested together in one call, after the longest delay among them.
     */
    private List<Section> loadMoreSectionsAfterDelay = new ArrayList<>();
    /**
     * Created on the thread that builds the fragment. It is used only for the delayed section
     * fetch, so onDestroyView can remove that pending callback.
     */
    final Handler handler = new Handler();

    private String navFromPath="";
    Preferences preferences;
    List<Card> continueWatchingPlayData = new ArrayList<>();
    private boolean continueWatchSectionAdded = false;
    private AdUrlResponse adUrlResponse;
    private List<Banner> bannerList;
    private boolean isShowCaseToolTipShown = false;
    /**
     * Whether the grid has another page on the server. The grid scroll listener clears it before
     * asking for more, so a second scroll event cannot send the same request, and processListData
     * restores it from the response.
     */
    private boolean hasMoreData = true;
    /**
     * Path and section code of the first section pane in a List page. They are recorded in
     * requestSectionMetaData and reused by processListData to page the grid.
     */
    private String mPath = "", mCode = "";
    private long profile_id;
    /**
     * Adapter position of the live section row, shifted by one when a banner row sits above it.
     * handleGuidePopup looks up this row.
     */
    private int toolTopPosition;


    /**
     * Paging offset returned with the grid's section data. -1 asks for the start, and refreshData
     * resets it to that.
     */
    private int lastIndex = -1;
    private List<PageData> pageDataList;
    private String afterDarkPageType = "not_agree";
    /**
     * Raw page type text of the last fetched page. loadNativeAds maps it to row or grid placement.
     */
    private String adPageType = "";

    List<Menu> menuList = new ArrayList<>();
    /**
     * Target paths of cards marked for removal from favourites. MainActivity's unfavourite button
     * is toggled from this list, and UnFavouriteSelectedItems consumes and clears it.
     */
    List<String> unfavList = new ArrayList<>();
    private boolean isSelectAll = false;
    private boolean isfavouritesActionMenuLayout = false;
    private String contentCode = "";
    private String contentType = "";
    private String appPackage = "";
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Holds adCount + 1 references to the single native ad loaded by nativeAdsBuilder. The insert
     * methods take ads from it by index.
     */
    private List<NativeAd> nativeAdList = new ArrayList<>();
    /**
     * True when ads go into cardsList as grid cards, false when they go into listRows as rows. Set
     * by loadNativeAds.
     */
    boolean isListPageType = false;
    /**
     * Bottom ad setting read from the ad position config. The text true enables a trailing ad row,
     * and bottomAdStlye is the ad type set on that row.
     */
    String adBottom = "";
    String bottomAdStlye = "";
    /**
     * Stops a second bottom ad from being appended. Reset on every full reload and refresh.
     */
    boolean isBottomAdAdded = false;

    /**
     * Runs the one delayed fetch for the sections in loadMoreSectionsAfterDelay. It passes true
     * because requestSectionData only sends a request when its load-more flag is set.
     */
    private final Runnable fetchAfterDelayAction = new Runnable() {
        @Override
        public void run() {
            processSectionDataAfterDelay(true);
        }
    };

    /**
     * Schedules fetchAfterDelayAction after delay milliseconds, the unit Handler.postDelayed
     * takes. createListRows calls it at most once per full load, with the longest section delay.
     */
    private void FetchSectionDataAfterDelay(Long delay) {
        if (handler == null)
            return;
        handler.postDelayed(fetchAfterDelayAction, delay);
    }
    /**
     * Initializes the OTT SDK if needed, then shows the given page or requests its content
     */
    private void initSDK(boolean isLoadmore) {
        // When no SDK instance exists yet, init is asynchronous and the page is shown or requested
        // only from onSuccess; a failure is only logged. The else branch makes the same choice at
        // once: a cached contentPage is shown by showData, but a paging call always goes to
        // requestSectionMetaData.
        if (OttSDK.sInstance == null) {
            OttSDK.init(mContext, Device.MOBILE, String.valueOf(25), UiUtils.getTenantBuildType(requireContext()), new OttSDK.OttSDKCallback<String>() {

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    CustomLog.e(LOG_TAG, "initSDK failure" + error.getMessage());
                }

                @Override
                public void onSuccess(String data) {
                    mOttSDK = OttSDK.getInstance();
                    // Same decision as the else branch below, written the other way round: fetch
                    // when no page is cached or when paging.
                    if(contentPage==null || isLoadmore) {
                        requestSectionMetaData(isLoadmore);
                    }else{
                        showData();
                    }
                }

                @Override
                public void onProgressChanged(double progress) {
                }
            });
            OttSDK.setLogEnabled(true);
        } else {
            mOttSDK = OttSDK.getInstance();
            if (contentPage != null && !isLoadmore) {
                showData();
            } else {
                requestSectionMetaData(isLoadmore);
            }
        }
    }

    /**
     * Fetches cards for the given comma separated section codes with the saved filters, and
     * appends a row for each returned section that has cards. It acts only when isLoadMore is
     * true; both the batch path and the delayed path pass true. Each returned item is matched by
     * its section identifier against both pending lists, and its position in that list becomes the
     * header index.
     */
    private void requestSectionData(String sectionCodes, boolean isLoadMore) {
        if (isLoadMore) {
            // Cleared here and set again in both callbacks, which is what lets
            // requestSectionMetaData(true) start the next batch.
            isAPICallDone = false;
            ApiUtils.Companion.getUtilMediaCatalogManager(getActivity())
                    .getPageSectionContent(targetPage, sectionCodes, -1, 10,
                            null, getFiltersParameter(), new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            isAPICallDone = true;
                            showProgress(false);
                            CustomLog.e(LOG_TAG, "on failure");
                        }

                        @Override
                        public void onSuccess(List<Section.SectionData> contentList) {
                            isAPICallDone = true;
                            // A null or empty result leaves listRows and the adapter untouched,
                            // apart from the in-flight flag above.
                            if (contentList != null && contentList.size() >= 1) {
                                // One Section object serves only as a holder for the identifier
                                // being matched. Its data is overwritten on each turn of the loop.
                                Section section = new Section();
                                for (int index = 0; index < contentList.size(); index++) {
                                    section.setSectionData(contentList.get(index));
                                    if (loadMoreSections.size() > 0) {
                                        int matchedIndex = -1;
                                        for (int i = 0; i < loadMoreSections.size(); i++) {
                                            // Sections are compared through
                                            // getSectionData().getSection(), and the first pending
                                            // entry with an equal value wins.
                                            if (loadMoreSections.get(i).getSectionData().getSection().equals(section.getSectionData().getSection())) {
                                                matchedIndex = i;
                                                break;
                                            }
                                        }
                                        if (matchedIndex >= 0) {
                                            // The tracking id is read from the page data entry at
                                            // the same position as the returned item. It stays in
                                            // the field for later rows and for item click
                                            // navigation.
                                            if (pageDataList.get(index).getSection() != null && pageDataList.get(index).getSection().getSectionData() != null) {
                                                trackingId = pageDataList.get(index).getSection().getSectionData().getMyRecoTrackingId();
                                            }
                                            CustomLog.e("HomeFragment", "requestSectionData : " + loadMoreSections.get(matchedIndex).getSectionInfo().getCode());
                                            // Both branches build the same row: a header carrying
                                            // the pending section's name, data type, controls and
                                            // icon, plus the returned cards. Sections whose cards
                                            // are still empty are left out.
                                            if (pageType != null && pageType == PageType.Details) {
                                                if (contentList.get(index).getCards().size() > 0) {
                                                    HeaderItemWithControls headerItem = new HeaderItemWithControls(matchedIndex, loadMoreSections.get(matchedIndex).getSectionInfo().getName(), targetPage, loadMoreSections.get(matchedIndex).getSectionInfo().getDataType(), loadMoreSections.get(matchedIndex).getSectionControls(), loadMoreSections.get(matchedIndex).getSectionInfo().getIconUrl(), trackingId);
                                                    ListRowWithControls listRow = new ListRowWithControls("section", headerItem, contentList.get(index).getCards());
                                                    listRows.add(listRow);
                                                }
                                            } else {
                                                if (contentList.get(index).getCards().size() > 0) {
                                                    HeaderItemWithControls headerItem = new HeaderItemWithControls(matchedIndex, loadMoreSections.get(matchedIndex).getSectionInfo().getName(), targetPage, loadMoreSections.get(matchedIndex).getSectionInfo().getDataType(), loadMoreSections.get(matchedIndex).getSectionControls(), loadMoreSections.get(matchedIndex).getSectionInfo().getIconUrl(), trackingId);
                                                    ListRowWithControls listRow = new ListRowWithControls("section", headerItem, contentList.get(index).getCards());
                                                    listRows.add(listRow);
                                                }
                                            }
                                        }

                                    }

                                    // The delayed list is matched the same way. Here an
                                    // IndexOutOfBoundsException while building the row is caught,
                                    // and that item is skipped.
                                    if(loadMoreSectionsAfterDelay.size()>0) {
                                        int matchedIndex = -1;
                                        for (int i = 0; i < loadMoreSectionsAfterDelay.size(); i++) {
                                            if (loadMoreSectionsAfterDelay.get(i).getSectionData().getSection().equals(section.getSectionData().getSection())) {
                                                matchedIndex = i;
                                                break;
                                            }
                                        }
                                        if (matchedIndex >= 0) {
                                            try {
                                                if (pageType != null && pageType == PageType.Details) {
                                                    if (contentList.get(index).getCards().size() > 0) {
                                                        HeaderItemWithControls headerItem = new HeaderItemWithControls(matchedIndex, loadMoreSectionsAfterDelay.get(matchedIndex).getSectionInfo().getName(), targetPage, loadMoreSectionsAfterDelay.get(matchedIndex).getSectionInfo().getDataType(), loadMoreSectionsAfterDelay.get(matchedIndex).getSectionControls(), loadMoreSectionsAfterDelay.get(matchedIndex).getSectionInfo().getIconUrl(), trackingId);
                                                        ListRowWithControls listRow = new ListRowWithControls("section", headerItem, contentList.get(index).getCards());
                                                        listRows.add(listRow);
                                                    }
                                                } else {
                                                    CustomLog.e("HomeFragment", "requestSectionDataDelay : " + loadMoreSectionsAfterDelay.get(matchedIndex).getSectionInfo().getCode());
                                                    if (contentList.get(index).getCards().size() > 0) {
                                                        HeaderItemWithControls headerItem = new HeaderItemWithControls(matchedIndex, loadMoreSectionsAfterDelay.get(matchedIndex).getSectionInfo().getName(), targetPage, loadMoreSectionsAfterDelay.get(matchedIndex).getSectionInfo().getDataType(), loadMoreSectionsAfterDelay.get(matchedIndex).getSectionControls(), loadMoreSectionsAfterDelay.get(matchedIndex).getSectionInfo().getIconUrl(), trackingId);
                                                        ListRowWithControls listRow = new ListRowWithControls("section", headerItem, contentList.get(index).getCards());
                                                        listRows.add(listRow);
                                                    }
                                                }
                                            } catch (IndexOutOfBoundsException e) {
                                            }
                                        }

                                    }

                                }

                                // The bottom ad is appended once every pending section has been
                                // requested (mRowCount has reached the list size), native ads are
                                // on and the bottom setting is true. The ad map in MainActivity is
                                // refreshed first.
                                if (Configurations.showNativeAds && adBottom.equalsIgnoreCase("true") && loadMoreSections != null) {
                                    if (mRowCount >= loadMoreSections.size()) {
                                        if (!isBottomAdAdded) {
                                            if (adUrlResponse != null)
                                                ((MainActivity) getActivity()).updateAdsMap(adUrlResponse, targetPage);
                                            addBottomAd();
                                        }
                                    }
                                }
                                // Data is first set with true. If the adapter then holds exactly
                                // one model more than listRows, the data is set again with false.
                                mAdapter.setData(listRows, true);
                                CustomLog.e(LOG_TAG, "copyofmodels size = " + mAdapter.getAdapter().getCopyOfModels().size());
                                showRecyclerView();
                                if (listRows != null && listRows.size() + 1 == mAdapter.getAdapter().getCopyOfModels().size()) {
                                    CustomLog.e(LOG_TAG, "copyofmodels size = " + mAdapter.getAdapter().getCopyOfModels().size());
                                    mAdapter.setData(listRows, false);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Appends one ad row after the last content row, using the last entry of nativeAdList. Nothing
     * happens while there are no rows or no loaded ad.
     */
    private void addBottomAd() {
        if (listRows.size() > 0 && nativeAdList.size() > 0) {
            ListRowWithControls listRow = new ListRowWithControls(1, nativeAdList.get(nativeAdList.size() - 1));
            listRow.setAdType(bottomAdStlye);
            listRow.setIsads(true);
            listRows.add(listRows.size(), listRow);
            isBottomAdAdded = true;
        }
    }

    /**
     * With isLoadMore false this is a full reload: it clears the row and pending-section state,
     * fetches the whole page for targetPage and builds either rows or the grid. With isLoadMore
     * true it only forwards to processSectionData, and only while no batch request is pending.
     * isValidToShowContent runs first and also loads menuList, which the menu checks below rely
     * on.
     */
    private void requestSectionMetaData(boolean isLoadMore) {
        if(!isValidToShowContent()){
            return;
        }
        if (!isLoadMore) {
            // These resets must come before the fetch, because createListRows and the batch cursor
            // append to and index into this state.
            listRows.clear();
            loadMoreSections.clear();
            if(loadMoreSectionsAfterDelay!=null)
                loadMoreSectionsAfterDelay.clear();
            mRowCount = 0;
            isBottomAdAdded = false;
            CustomLog.e("Shared path ", "homefrag requestmeta " + targetPage);
            // The page is requested only once initSDK has set mOttSDK; otherwise nothing is
            // fetched.
            OttSDK tvOnSDK = mOttSDK;
            if (tvOnSDK!=null) {
                if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
                    showProgress(true);
                }
                tvOnSDK.getMediaManager().getPageContent(targetPage, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                // Callbacks can arrive after the fragment is detached, so
                                // returning here avoids touching a missing activity.
                                if (getActivity() == null) {
                                    return;
                                }
                                showErrorLayout(error, true, error.getMessage(), "", errorCallback);
                                CustomLog.e(LOG_TAG, "requestSectionMetaData failure" + error.getMessage());
                            }

                            @Override
                            public void onSuccess(ContentPage contentPage) {
                                if (getActivity() == null || contentPage == null) {
                                    return;
                                }
                                showProgress(false);
                                // The page's parts are stored in fields because ads, filters and
                                // banners are read from them later, outside this callback.
                                pageDataList = contentPage.getPageData();
                                bannerList = contentPage.getBanners();
                                filtersList = contentPage.getFilters();
                                adUrlResponse = contentPage.getAdUrlResponse();
                                if (adUrlResponse != null)
                                    ((MainActivity) getActivity()).updateAdsMap(adUrlResponse, targetPage);
                                updateFiltersMenu();
                                // adPageType keeps the raw text so loadNativeAds can map it again
                                // when ads arrive.
                                pageType = PageType.getType(contentPage.getPageInfo().getPageType());
                                adPageType = contentPage.getPageInfo().getPageType();
                                switch (pageType) {
                                    case Details:
                                    case Content:
                                        // A page-level error replaces the content. Recordings
                                        // menus get their own layout; other menus get the generic
                                        // not-found layout with the server message and
                                        // description.
                                        if (contentPage.getError() != null) {
                                            if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                                                showRecordingsErrorLayout(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                                            } else {
                                                showContentNotFoundLayout(targetPage, true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                                            }
                                            return;
                                        }
                                        // Dark menu gate. It applies only when this menu entry's
                                        // params say isDarkMenu true and isLoginRequired true and
                                        // the page code is after_dark. A guest is stopped with a
                                        // sign-in layout when a login message is configured;
                                        // without one, the guest falls through to the content.
                                        if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getParams() != null
                                                && menuList.get(mMenuPosition).getParams().getIsDarkMenu() != null
                                                && menuList.get(mMenuPosition).getParams().getIsDarkMenu().equalsIgnoreCase("true")
                                                && targetPage.equalsIgnoreCase("after_dark") && menuList.get(mMenuPosition).getParams().getIsLoginRequired() != null &&
                                                menuList.get(mMenuPosition).getParams().getIsLoginRequired().equalsIgnoreCase("true")) {
                                            User loggedUser = ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser();
                                            if (loggedUser == null && (getActivity() != null || !getActivity().isFinishing())) {
                                                if (menuList.get(mMenuPosition).getParams().getLoginMessage() != null){
                                                    showNonLoggedUserAfterDarkNotFoundLayout(true, "", menuList.get(mMenuPosition).getParams().getLoginMessage(), null);
                                                    return;
                                                }
                                            } else {
                                                // Signed-in users who have not yet passed the PIN in
                                                // this fragment go through the PIN part when the
                                                // entry's isPinRequired is true. isPinSuccess, set
                                                // after a PIN is validated or created, skips this
                                                // part on later loads.
                                                if (!isPinSuccess && ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser() != null) {
                                                    if (menuList.get(mMenuPosition).getParams().getIsPinRequired() != null && menuList.get(mMenuPosition).getParams().getIsPinRequired().equalsIgnoreCase("true")) {
                                                        User user = ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser();
                                                        List<User.ProfileParentalDetails> profileParentalDetails = null;
                                                        if (user.getProfileParentalDetails() != null) {
                                                            profileParentalDetails = user.getProfileParentalDetails();
                                                        }
                                                        String profileName="";
                                                        boolean pinAvailable =false;
                                                        // The parental entry whose profile id matches the
                                                        // signed-in profile supplies three things: whether a
                                                        // PIN exists, the profile id used later to validate
                                                        // or create it, and the name used in the greeting.
                                                        // If several entries match, the last one wins.
                                                        if (profileParentalDetails != null) {
                                                            for (User.ProfileParentalDetails profileParental : profileParentalDetails) {
                                                                if (user.getProfileId().toString().equalsIgnoreCase(profileParental.getProfileId().toString())) {
                                                                    pinAvailable = profileParental.getPinAvailable();
                                                                    profile_id = profileParental.getProfileId().intValue();
                                                                    profileName=profileParental.getName();
                                                                }
                                                            }
                                                        }

                                                        // With no PIN yet, the user is offered to create one
                                                        // through agreeAfterDarkCallback and the page is not
                                                        // shown. The return happens even when no PIN message
                                                        // is configured.
                                                        if (!pinAvailable) {
                                                            if (menuList.get(mMenuPosition).getParams().getPinMessage() != null)
                                                                showisPinRequiredLayout(true, "Hi "+profileName, menuList.get(mMenuPosition).getParams().getPinMessage(), agreeAfterDarkCallback);
                                                            return;
                                                        } else {
                                                            // The PIN is asked for again when no time was stored
                                                            // (0) or when the time since the stored one reaches
                                                            // Constants.afterDarkExpiryInSeconds. Otherwise the
                                                            // stored time moves to now, so a visit at t plus
                                                            // less than the limit restarts the window from that
                                                            // visit.
                                                            long savedExpiryTime=preferences.getAfterDarkExpiry();
                                                            long expiryTime =System.currentTimeMillis();
                                                            if((savedExpiryTime==0)||(expiryTime-savedExpiryTime)>= Constants.afterDarkExpiryInSeconds){
                                                                HashMap<String, Object> dataMap = new HashMap();
                                                                dataMap.put("msg1", getResources().getString(R.string.pin_valid_title));
                                                                dataMap.put("msg2", getResources().getString(R.string.pin_valid_sub_title));
                                                                NavigationUtils.showDialog(getActivity(), DialogType.AFTER_DARK_PASSCODE_DIALOG, dataMap, pinAvailableDialogListener);
                                                                return;
                                                            }else {
                                                                preferences.setAfterDarkExpiry(expiryTime);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The old adapter is detached before a new RowController
                                        // is made, so rows from the previous page are not shown
                                        // while the new ones are built.
                                        verticalRecyclerView.setAdapter(null);
                                        filtersMenuLayout.setVisibility(View.GONE);
                                        mAdapter = new RowController(HomeFragment.this, recycledViewPool,NavigationConstants.ROW_ITEM);
                                        // Duplicate filtering is on for rows here and off for the
                                        // grid controllers below.
                                        mAdapter.setFilterDuplicates(true);
                                        // Details pages get toolbar theme 0. Other pages get theme
                                        // 1 with the second flag true only when the back stack is
                                        // empty, and theme 0 otherwise. Theme 1 is the fallback if
                                        // the back stack cannot be read.
                                        if (pageType == PageType.Details) {
                                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                                ((MainActivity) getActivity()).updateToolBarTheme(0, false);
                                            }
                                        } else {
                                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                                try {
                                                    int backStackEntryCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                                                    ((MainActivity) getActivity()).updateToolBarTheme(backStackEntryCount < 1 ? 1 : 0, backStackEntryCount < 1);
                                                } catch (Exception e) {
                                                    ((MainActivity) getActivity()).updateToolBarTheme(1, true);
                                                }

                                            }
                                        }
                                        // Banners are added first so the banner row sits at index
                                        // 0, ahead of the section rows that createListRows
                                        // appends.
                                        setBannersData();
                                        createListRows();
                                        CustomLog.e(LOG_TAG, "listrows size2 = " + listRows.size());
                                        // With at least one row, the list is bound and a scroll
                                        // listener is attached whose load-more calls go through
                                        // initSDK(true) to the batch loader. With no row at all,
                                        // an empty-page layout is shown instead.
                                        if (listRows != null && listRows.size() >= 1) {
                                            mAdapter.setData(listRows, true);
                                            showRecyclerView();
                                            CustomLog.e(LOG_TAG, "copyofmodels size2 = " + mAdapter.getAdapter().getCopyOfModels().size());


                                            // When no sections are pending, the data is set a
                                            // second time with false, either because the adapter
                                            // reports one model more than listRows or simply
                                            // because nothing more will load. With sections
                                            // pending, the true setting stays.
                                            if (listRows != null && listRows.size() + 1 == mAdapter.getAdapter().getCopyOfModels().size() && loadMoreSections.size() < 1) {
                                                CustomLog.e(LOG_TAG, "copyofmodels size3 = " + mAdapter.getAdapter().getCopyOfModels().size());
                                                mAdapter.setData(listRows, false);
                                            } else {
                                                if (loadMoreSections.size() < 1) {
                                                    mAdapter.setData(listRows, false);
                                                }
                                            }
                                            mPaginationScrollListener = getPaginationScrollListener(false);
                                            verticalRecyclerView.addOnScrollListener(mPaginationScrollListener);
                                            setAdapter(mAdapter);
                                            break;
                                        }
                                        if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                                            showRecordingsErrorLayout(true, getActivity().getResources().getString(R.string.error_no_recordings_title), getErrorSubtitle(), null);
                                        } else {
                                            showContentNotFoundLayout(targetPage, true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                                        }
                                        return;
                                    // List pages are shown as one grid of the first pane's cards.
                                    // The unfavourite selection starts empty on every load.
                                    case List:
                                        unfavList.clear();
                                        isSelectAll = false;
                                        if (contentPage.getError() != null) {
                                            if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                                                showRecordingsErrorLayout(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                                            } else {
                                                // On watchlist menus a guest sees a sign-in prompt
                                                // instead of the error, and a signed-in user sees
                                                // the empty favourites layout.
                                                if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && (menuList.get(mMenuPosition).getCode().equalsIgnoreCase("watchlist") || menuList.get(mMenuPosition).getCode().equalsIgnoreCase("my_watchlist"))) {
                                                    User loggedUser = ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser();
                                                    if (loggedUser == null && (getActivity() != null || !getActivity().isFinishing())) {
                                                        showNonLoggedUserFavouriteNotFoundLayout(true, getResources().getString(R.string.player_signin_popup_title), getResources().getString(R.string.player_signin_popup_subtitle), null);
                                                        return;
                                                    }
                                                    showFavouriteNotFoundLayout(true, getActivity().getResources().getString(R.string.error_favourites_title), getErrorSubtitle(), null);
                                                } else {
                                                    showContentNotFoundLayout(targetPage, true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                                                }
                                            }
                                        } else {
                                            favouritesHeaderMenuLayout.setVisibility(View.GONE);
                                            // Select all flips isSelectAll and sets the cards
                                            // again: with GRID_ITEM when turned on, and with
                                            // ROW_ITEM when turned off. Turning it off also clears
                                            // the selected paths and updates the unfavourite
                                            // button.
                                            favSelectAll.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    CustomLog.e("HomeFragment", "Select all");
                                                    if (!isSelectAll) {
                                                        isSelectAll = true;
                                                        mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                                                    } else {
                                                        isSelectAll = false;
                                                        mGridAdapter.setData(cardsList, NavigationConstants.ROW_ITEM, false);
                                                        unfavList.clear();
                                                        ((MainActivity)getActivity()).toggleUnFavButton(unfavList);
                                                    }
                                                }
                                            });
                                            ((MainActivity)getActivity()).toggleUnFavButton(unfavList);


                                            verticalRecyclerView.setAdapter(null);
                                            if (filtersList != null && filtersList.size() > 0) {
                                                filtersMenuLayout.setVisibility(View.VISIBLE);
                                            }
                                            // The pool is cleared before the grid replaces the row
                                            // layout, so no row views are reused in grid cells.
                                            // hasMoreData and cardsList are read from the first
                                            // page data entry.
                                            recycledViewPool.clear();
                                            mGridAdapter = new GridController(HomeFragment.this, contentPage.getPageInfo().getPath());
                                            mGridAdapter.setFilterDuplicates(false);
                                            hasMoreData = pageDataList.get(0).getSection().getSectionData().getHasMoreData();
                                            cardsList = pageDataList.get(0).getSection().getSectionData().getCards();

                                            mPath = contentPage.getPageInfo().getPath();
                                            // The first pane of type section provides mCode and
                                            // lastIndex for paging. If there is no such pane,
                                            // lastIndex keeps its previous value.
                                            int index = -1;
                                            for (int i = 0; i < contentPage.getPageData().size(); i++) {
                                                if (contentPage.getPageData().get(i).getPaneType().equalsIgnoreCase("section")) {
                                                    mCode = contentPage.getPageData().get(i).getSection().
                                                            getSectionInfo().getCode();
                                                    index = i;
                                                    break;
                                                }
                                            }
                                            if (index > -1)
                                                lastIndex = contentPage.getPageData().get(index).getSection().getSectionData().getLastIndex();
                                            // Grid cards here use ROW_ITEM. The first card decides
                                            // the grid layout and span count, and the grid scroll
                                            // listener pages through processListData.
                                            if (cardsList != null && cardsList.size() >= 1) {
                                                mGridAdapter.setData(cardsList, NavigationConstants.ROW_ITEM, true);
                                                showRecyclerView();

                                                if (cardsList != null && cardsList.size() + 1 == mGridAdapter.getAdapter().getCopyOfModels().size())
                                                    mGridAdapter.setData(cardsList, NavigationConstants.ROW_ITEM, false);
                                                if (cardsList.size() > 0) {
                                                    card = cardsList.get(0);
                                                    setGridLayoutAndSpanCount(card);
                                                }
                                                mPaginationScrollListener = getPaginationScrollListener(true);
                                                mPaginationScrollListener.resetLoadingState(false);
                                                verticalRecyclerView.addOnScrollListener(mPaginationScrollListener);
                                                setGridAdapter(mGridAdapter);
                                            } else {
                                                if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                                                    showRecordingsErrorLayout(true, getActivity().getResources().getString(R.string.error_no_recordings_title), getErrorSubtitle(), null);
                                                } else {
                                                    if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites")) {
                                                        showFavouriteNotFoundLayout(true, getActivity().getResources().getString(R.string.error_favourites_title), getErrorSubtitle(), null);
                                                    } else {
                                                        showContentNotFoundLayout(targetPage, true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                                                    }
                                                }
                                            }
                                        }
                                        return;
                                    default:

                                        break;
                                }
                                // Reached after Details or Content pages that produced rows, and
                                // after unknown page types; List pages and empty pages return
                                // earlier.
                                if (getActivity() != null && getActivity() instanceof MainActivity) {
                                    if (!MainActivity.isShowCaseToolTipShown) {
                                        MainActivity.isShowCaseToolTipShown = true;
                                    }
                                }
                            }
                        }
                );

                // Half a second after the page request starts, a pending shared path stored in
                // OTTApplication is opened and then cleared, so it is handled once. The
                // watchoonelink value is only cleared here; onActivityCreated handles that case
                // through the deep link receiver.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!OTTApplication.sharedPath.isEmpty()) {
                            CustomLog.e("Shared path ", "homefrag" + OTTApplication.sharedPath);
                            if (OTTApplication.sharedPath.equalsIgnoreCase("watchoonelink")) {
                                OTTApplication.sharedPath = "";
                                OTTApplication.sharedPathTitle = "";
                                return;
                            }
                            String lms_url = ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getLmsApiUrl();
                            User loggedUser;
                            // A link that contains the configured LMS API URL needs a signed-in
                            // user. With an empty package list the payments screen opens, with an
                            // LMS user name the link opens in a web view, and otherwise an error
                            // dialog is shown.
                            if (OTTApplication.sharedPath != null && OTTApplication.sharedPath.startsWith("http") &&
                                    lms_url != null && OTTApplication.sharedPath.contains(lms_url)
                                    && (loggedUser = ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser()) != null) {
                                if (loggedUser.getPackages() != null && loggedUser.getPackages().size() == 0) {
                                    NavigationUtils.loadScreenActivityForStart(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_NOTIFICATION);
                                } else if(loggedUser.getAttributes() != null && loggedUser.getAttributes().getLms_user_name() != null && loggedUser.getAttributes().getLms_user_name().trim().length() >0){
                                    NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_TAKE_A_TEST, OTTApplication.sharedPath, OTTApplication.sharedPathTitle);
                                }else {
                                    HashMap<String, Object> dataMap = new HashMap();
                                    dataMap.put("msg2", "");
                                    dataMap.put("msg1", "Something went wrong, Please send email to our support team");
                                    NavigationUtils.showDialog(getActivity(), DialogType.ERROR_MESSAGE_DIALOG, dataMap, null);
                                }
                            } else if (OTTApplication.sharedPath.contains(".html"))
                                NavigationUtils.performItemClickNavigation(getActivity(), OTTApplication.sharedPath);
                            else if (OTTApplication.sharedPath.startsWith("http")) {
                                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_NOTIFICATION, OTTApplication.sharedPath, OTTApplication.sharedPathTitle);
                            }else {
                                // Paths containing .html go straight to item navigation, and other
                                // http links open in a web view. Any other value is treated as an
                                // app path with a leading slash dropped, so /a/b is navigated as
                                // a/b.
                                String sharedPath = "";
                                if (OTTApplication.sharedPath.startsWith("/")) {
                                    sharedPath = OTTApplication.sharedPath.substring(1);
                                } else {
                                    sharedPath = OTTApplication.sharedPath;
                                }
                                NavigationUtils.performItemClickNavigation(getActivity(), sharedPath);
                            }
                            OTTApplication.sharedPath = "";
                            OTTApplication.sharedPathTitle = "";
                        }
                    }
                }, 500);
            }
        } else {
            // Paging calls skip the page request and load the next batch, but only when no batch
            // request is pending.
            if (isAPICallDone)
                processSectionData(isLoadMore);
        }
    }

    /**
     * Renders the ContentPage passed in the arguments with the same rules as the success path of
     * requestSectionMetaData, without a network call. It differs in small ways: non-Details pages
     * always use toolbar theme 1, adPageType is not updated, and List pages use GRID_ITEM cards
     * without recording the paging path, code or index.
     */
    private void showData() {
        if (!isValidToShowContent()) {
            return;
        }
        if (contentPage != null) {
            pageDataList = contentPage.getPageData();
            bannerList = contentPage.getBanners();
            filtersList = contentPage.getFilters();
            adUrlResponse = contentPage.getAdUrlResponse();
            if (adUrlResponse != null)
                ((MainActivity) getActivity()).updateAdsMap(adUrlResponse, targetPage);
            updateFiltersMenu();
            pageType = PageType.getType(contentPage.getPageInfo().getPageType());
            switch (pageType) {
                case Details:
                case Content:
                    if (contentPage.getError() != null) {
                        if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                            showRecordingsErrorLayout(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                        } else {
                            showContentNotFoundLayout(targetPage, true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                        }
                        return;
                    }
                    // Same dark menu gate as in requestSectionMetaData. Guests with a login
                    // message are stopped, and signed-in users on a PIN-required entry must have a
                    // PIN and must enter it once the window has lapsed.
                    if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getParams() != null
                            && menuList.get(mMenuPosition).getParams().getIsDarkMenu() != null
                            && menuList.get(mMenuPosition).getParams().getIsDarkMenu().equalsIgnoreCase("true")
                            && targetPage.equalsIgnoreCase("after_dark") && menuList.get(mMenuPosition).getParams().getIsLoginRequired() != null &&
                            menuList.get(mMenuPosition).getParams().getIsLoginRequired().equalsIgnoreCase("true")) {
                        PreferenceManager utilPreferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mContext);
                        User loggedUser = utilPreferenceManager.getLoggedUser();
                        if (loggedUser == null && (getActivity() != null || !getActivity().isFinishing())) {
                            if (menuList.get(mMenuPosition).getParams().getLoginMessage() != null) {
                                showNonLoggedUserAfterDarkNotFoundLayout(true, "", menuList.get(mMenuPosition).getParams().getLoginMessage(), null);
                                return;
                            }
                        } else if (!isPinSuccess && utilPreferenceManager.getLoggedUser() != null
                                && menuList.get(mMenuPosition).getParams().getIsPinRequired() != null
                                && menuList.get(mMenuPosition).getParams().getIsPinRequired().equalsIgnoreCase("true")) {
                            User user = utilPreferenceManager.getLoggedUser();
                            List<User.ProfileParentalDetails> profileParentalDetails = null;
                            if (user.getProfileParentalDetails() != null) {
                                profileParentalDetails = user.getProfileParentalDetails();
                            }
                            String profileName = "";
                            boolean pinAvailable = false;
                            if (profileParentalDetails != null) {
                                for (User.ProfileParentalDetails profileParental : profileParentalDetails) {
                                    if (user.getProfileId().toString().equalsIgnoreCase(profileParental.getProfileId().toString())) {
                                        pinAvailable = profileParental.getPinAvailable();
                                        profile_id = profileParental.getProfileId().intValue();
                                        profileName = profileParental.getName();
                                    }
                                }
                            }
                            if (!pinAvailable) {
                                if (menuList.get(mMenuPosition).getParams().getPinMessage() != null)
                                    showisPinRequiredLayout(true, "Hi " + profileName, menuList.get(mMenuPosition).getParams().getPinMessage(), agreeAfterDarkCallback);
                                return;
                            }
                            // Same stored-time window: a stored 0 or a lapsed window asks for the
                            // PIN, otherwise the stored time moves to now.
                            long savedExpiryTime = preferences.getAfterDarkExpiry();
                            long expiryTime = System.currentTimeMillis();
                            if ((savedExpiryTime == 0) || (expiryTime - savedExpiryTime) >= Constants.afterDarkExpiryInSeconds) {
                                HashMap<String, Object> dataMap = new HashMap();
                                dataMap.put("msg1", getResources().getString(R.string.pin_valid_title));
                                dataMap.put("msg2", getResources().getString(R.string.pin_valid_sub_title));
                                NavigationUtils.showDialog(getActivity(), DialogType.AFTER_DARK_PASSCODE_DIALOG, dataMap, pinAvailableDialogListener);
                                return;
                            }
                            preferences.setAfterDarkExpiry(expiryTime);
                        }
                    }
                    verticalRecyclerView.setAdapter(null);
                    filtersMenuLayout.setVisibility(View.GONE);
                    mAdapter = new RowController(this, recycledViewPool, NavigationConstants.ROW_ITEM);
                    mAdapter.setFilterDuplicates(true);
                    if (pageType == PageType.Details) {
                        if (getActivity() != null && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).updateToolBarTheme(0, false);
                        }
                    } else if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).updateToolBarTheme(1, true);
                    }
                    setBannersData();
                    createListRows();
                    CustomLog.e(LOG_TAG, "listrows size2 = " + listRows.size());
                    // Unlike requestSectionMetaData, this binding keeps the true setting whenever
                    // sections are pending, and the listener's loading state is reset before the
                    // listener is attached.
                    if (listRows != null && listRows.size() >= 1) {
                        mAdapter.setData(listRows, true);
                        showRecyclerView();
                        CustomLog.e(LOG_TAG, "copyofmodels size2 = " + mAdapter.getAdapter().getCopyOfModels().size());
                        if (listRows != null && listRows.size() + 1 == mAdapter.getAdapter().getCopyOfModels().size() && loadMoreSections.size() < 1) {
                            CustomLog.e(LOG_TAG, "copyofmodels size3 = " + mAdapter.getAdapter().getCopyOfModels().size());
                            mAdapter.setData(listRows, false);
                        }
                        mPaginationScrollListener = getPaginationScrollListener(false);
                        mPaginationScrollListener.resetLoadingState(false);
                        verticalRecyclerView.addOnScrollListener(mPaginationScrollListener);
                        setAdapter(mAdapter);
                        break;
                    }
                    // An empty recordings page here offers a retry through errorCallback.
                    if (mMenuPosition > -1 && menuList != null && menuList.size() > 0 && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                        showRecordingsErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), errorCallback);
                        return;
                    }
                    showContentNotFoundLayout(targetPage, true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                    return;
                case List:
                    if (contentPage.getError() != null) {
                        if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS)) {
                            showRecordingsErrorLayout(true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                        } else if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites")) {
                            showFavouriteNotFoundLayout(true, getActivity().getResources().getString(R.string.error_favourites_title), getErrorSubtitle(), null);
                        } else {
                            showContentNotFoundLayout(targetPage, true, contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription(), null);
                        }
                        return;
                    }
                    verticalRecyclerView.setAdapter(null);
                    if (filtersList != null && filtersList.size() > 0) {
                        filtersMenuLayout.setVisibility(View.VISIBLE);
                    }
                    recycledViewPool.clear();
                    // This grid controller gets no page path, unlike the one built after a fetch.
                    mGridAdapter = new GridController(this);
                    mGridAdapter.setFilterDuplicates(false);
                    cardsList = pageDataList.get(0).getSection().getSectionData().getCards();
                    if (cardsList != null && cardsList.size() >= 1) {
                        mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, true);
                        showRecyclerView();
                        if (cardsList != null && cardsList.size() + 1 == mGridAdapter.getAdapter().getCopyOfModels().size())
                            mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                        if (cardsList.size() > 0) {
                            card = cardsList.get(0);
                            setGridLayoutAndSpanCount(card);
                        }
                        mPaginationScrollListener = getPaginationScrollListener(true);
                        mPaginationScrollListener.resetLoadingState(false);
                        verticalRecyclerView.addOnScrollListener(mPaginationScrollListener);
                        setGridAdapter(mGridAdapter);
                        return;
                    }
                    // my_library menus show the recordings-style empty layout with retry.
                    if (mMenuPosition > -1 && menuList != null && menuList.size() > 0 && menuList.get(mMenuPosition).getCode().equalsIgnoreCase("my_library")) {
                        showRecordingsErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), errorCallback);
                        return;
                    }
                    if (menuList != null && mMenuPosition > -1 && mMenuPosition < menuList.size() && menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites")) {
                        showFavouriteNotFoundLayout(true, getActivity().getResources().getString(R.string.error_favourites_title), getErrorSubtitle(), null);
                    } else {
                        showContentNotFoundLayout(targetPage, true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                    }
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the content and stops both the progress bar and the pull-to-refresh spinner. Called
     * after each successful bind.
     */
    private void showRecyclerView() {
        showContentLayout(true);
        showProgress(false);
        swipeView.setRefreshing(false);
    }

    Comparator<Section> comparator = new Comparator<Section>() {
        @Override
        public int compare(Section o1, Section o2) {
            return o1.getSectionData().getSection().compareTo(o2.getSectionData().getSection());
        }
    };

    /**
     * Retry from an error layout repeats the last kind of load: the filtered grid when a filter
     * was saved, otherwise the whole page.
     */
    ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onRetryClicked() {
            showContentLayout(true);
            showProgress(true);
            if(filterApplied) {
                requestFiltersData();
            }else{
                initSDK(false);
            }
        }
    };

    /**
     * Pull-to-refresh reloads the whole page with the spinner on.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData(true);
        }
    };

    /**
     * Inserts native ads every adInterval items, counted against the size before any insertion. In
     * row mode the next index is index + adInterval + 1, so with interval 3 and 10 rows the ads
     * land at 3 and 7, and 11 stops. In grid mode the step is index + adInterval, giving 3 and 6.
     * A row that already holds an ad is not doubled, and in grid mode an ad card at the index ends
     * the pass without an adapter update.
     */
    public void insertAdsInMenuItems(int adInterval) {
        if (nativeAdList.size() <= 0) {
            return;
        }

        int menuItemCount = 0;

        if (!isListPageType)
            menuItemCount = listRows.size();
        else
            menuItemCount = cardsList.size();
        int index = adInterval;
        for (NativeAd ad : nativeAdList) {
            if (!isListPageType) {
                ListRowWithControls listRow = new ListRowWithControls(1, ad);
                listRow.setIsads(true);
                if (index < menuItemCount) {
                    if (!listRows.get(index).isIsads())
                        listRows.add(index, listRow);
                    index = adInterval + index;
                    index++;
                }
            } else {
                if (index < menuItemCount) {
                    if (cardsList.get(index).getCardType().equalsIgnoreCase(PosterType.NATIVE_AD_POSTER.getValue())) {
                        return;
                    }
                    if (cardsList.get(index).getAdObject() == null) {
                        Card card = new Card();
                        card.setCardType(PosterType.NATIVE_AD_POSTER.getValue());
                        card.setAdObject(ad);
                        cardsList.add(index, card);
                    }
                    index = adInterval + (index);
                }
            }
        }
        // The adapter is refreshed only when something was actually inserted.
        if (!isListPageType) {
            if (listRows.size() > menuItemCount)
                if (mAdapter != null)
                    mAdapter.setData(listRows, true);
        } else {
            if (cardsList.size() > menuItemCount)
                if (mGridAdapter != null)
                    mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, true);
        }

    }

    /**
     * Places ads at configured slots written as number-type, where the number is the slot and the
     * text is the ad type. Ad rows from an earlier pass are removed first, scanning by index with
     * a separate check on the last row. Slot j goes to position slot + j, plus one when banners
     * exist, because each earlier insertion and the banner row shift later rows by one; slots 0
     * and 4 with a banner land at 1 and 6.
     */
    public void insertAdsInMenuItemsPosition(String[] adPositions) {
        // removing ads already present in the list
        if (listRows != null && listRows.size() > 0) {
            if (Configurations.showNativeAds) {
                int listSize = listRows.size();
                for (int i = 0; i < listSize; i++) {
                    if (i < this.listRows.size() && listRows.get(i).isIsads()) {
                        listRows.remove(i);
                    }
                }
                if (listRows.get(listRows.size() - 1).isIsads()) {
                    listRows.remove(listRows.size() - 1);
                }
            }
        }
        // banner check
        boolean isContentStartedWithBanner = false;
        if (bannerList != null && bannerList.size() > 0) {
            isContentStartedWithBanner = true;
        }
        // Old ad rows are removed even when no ad is loaded; with no ad, the rows just stay free
        // of ads.
        if (nativeAdList.size() <= 0) {
            return;
        }
        String[] adItem;
        int menuItemCount = 0;

        if (!isListPageType)
            menuItemCount = listRows.size();
        else
            menuItemCount = cardsList.size();

        // nativeAdList holds adCount + 1 copies, and adCount is the number of slots, so the loop
        // visits each slot once; adPositions must have at least that many entries.
        for (int j = 0; j < nativeAdList.size() - 1; j++) {
            adItem = adPositions[j].split("-");
            int adposition = Integer.parseInt(adItem[0]);
            String adType = adItem[1];

            int adpos = 0;
            if (isContentStartedWithBanner) {
                adpos = adposition + j + 1;
            } else
                adpos = adposition + j;


            if (!isListPageType) {
                ListRowWithControls listRow = new ListRowWithControls(1, nativeAdList.get(j));
                listRow.setAdType(adType);
                listRow.setIsads(true);
                // A slot equal to the current size appends at the end. Larger slots are skipped,
                // and an existing ad at the slot is kept.
                if (adpos <= listRows.size()) {
                    if (adpos < listRows.size()) {
                        if (!listRows.get(adpos).isIsads())
                            listRows.add(adpos, listRow);
                    } else {
                        listRows.add(adpos, listRow);
                    }
                }
            } else {
                // In grid mode the slot must lie inside cardsList, and an ad card already at the
                // slot ends the pass.
                if (adpos < cardsList.size()) {
                    if (cardsList.get(adpos).getCardType().equalsIgnoreCase(PosterType.NATIVE_AD_POSTER.getValue())) {
                        return;
                    }
                    if (cardsList.get(adpos).getAdObject() == null) {
                        Card card = new Card();
                        card.setCardType(PosterType.NATIVE_AD_POSTER.getValue());
                        card.setAdObject(nativeAdList.get(j));
                        cardsList.add(adpos, card);
                    }
                }

            }
        }

        if (!isListPageType) {
            // The removal above also dropped any bottom ad placed earlier, so it is appended again
            // when one had been placed.
            if (adBottom.equalsIgnoreCase("true") && Configurations.showNativeAds && isBottomAdAdded) {
                addBottomAd();
            }

            if (listRows.size() > menuItemCount)
                if (mAdapter != null)
                    mAdapter.setData(listRows, true);
        } else {
            if (cardsList.size() > menuItemCount)
                if (mGridAdapter != null)
                    mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, true);
        }
    }

    /**
     * Case-insensitive match against row header names. Any exception while reading the headers
     * makes it return false.
     */
    public boolean isContinueWatchSectionAdded(String continueWatching) {
        try {
            if (listRows != null && listRows.size() > 0) {
                for (int i = 0; i < listRows.size(); i++) {
                    if (listRows.get(i).getHeaderItem().getName().equalsIgnoreCase(continueWatching)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isRecentlyWatchSectionAdded(String recentlyWatch) {
        try {
            if (listRows != null && listRows.size() > 0) {
                for (int i = 0; i < listRows.size(); i++) {
                    if (listRows.get(i).getHeaderItem().getName().equalsIgnoreCase(recentlyWatch)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Entry point for ad placement from the page's ad config. It decides row or grid mode from
     * adPageType, remembers the bottom ad setting, and starts loading with either explicit slots
     * or an interval and a maximum count. Nothing happens unless both ad switches in
     * Configurations are on.
     */
    public void loadNativeAds(AdUrlType.Position position, String adUnitId) {
        if (Configurations.showAds && Configurations.showNativeAds) {
            // Without a page type yet, row mode is assumed, but only once rows exist.
            if (adPageType == null || adPageType.trim().length() < 1) {
                if (listRows == null || listRows.size() <= 0) {
                    return;
                }
                isListPageType = false;
            }
            // A known page type overrides that default: Content selects rows, List selects grid
            // cards, and other types keep the previous mode.
            if (adPageType != null && adPageType.trim().length() > 0) {
                switch (PageType.getType(adPageType)) {
                    case Content:
                        isListPageType = false;
                        break;
                    case List:
                        isListPageType = true;
                        break;
                    default:
                        break;
                }
            }
            // The top ad settings are kept locally and only matter in slot mode, where they add
            // slot 0.
            String adTop = position.getTop() != null && !position.getTop().equalsIgnoreCase("") ? position.getTop() : "";
            if (position.getBottom() != null && !position.getBottom().equalsIgnoreCase("")) {
                adBottom = position.getBottom();
            }
            String topAdStyle = position.getTopAdStlye() != null && !position.getTopAdStlye().equalsIgnoreCase("") ? position.getTopAdStlye() : "";
            if (position.getBottomAdStlye() != null && !position.getBottomAdStlye().equalsIgnoreCase("")) {
                bottomAdStlye = position.getBottomAdStlye();
            }
            if (position.getAdSlot() != null && !position.getAdSlot().equalsIgnoreCase("")) {
                // a top ad is placed in slot 0 ahead of the configured slots
                String adSlots = adTop.equalsIgnoreCase("true") ? "0-" + topAdStyle + "," + position.getAdSlot() : position.getAdSlot();
                // adSlotList keeps the split slots. For example, a top ad with style s and slots
                // 3-a,6-b gives 0-s,3-a,6-b, which is three slots.
                adSlotList = adSlots.split(",");
                nativeAdsBuilder(adUnitId, 0, adSlotList.length, adSlotList, "adSlot");
            } else if (position.getInterval() != null && !position.getInterval().equalsIgnoreCase("")
                    && position.getMaxCount() != null && !position.getMaxCount().equalsIgnoreCase("")) {
                // Interval and maximum count are parsed as integers; a non-numeric value throws
                // NumberFormatException.
                nativeAdsBuilder(adUnitId, Integer.parseInt(position.getInterval()), Integer.parseInt(position.getMaxCount()), null, "interval");
            }
        }
    }


    /**
     * Loads one native ad for adUnitId and, once it arrives, fills nativeAdList and inserts the ad
     * either by slot or by interval, depending on posi_type. adCount sets how many copies are
     * kept; adInterval is used only in interval mode and positionalAdsItems only in slot mode.
     */
    private void nativeAdsBuilder(String adUnitId, int adInterval, int adCount, String[] positionalAdsItems, String posi_type) {

        if (getActivity() == null) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), adUnitId);

        // Ads from an earlier load are dropped before the new request, and the old loader
        // reference is released.
        if (nativeAdList != null) {
            nativeAdList.clear();
        }
        if (adLoader != null) {
            adLoader = null;
        }

        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {

                        if (nativeAdList != null)
                            nativeAdList.clear();

                        // The loop runs from 1 to adCount + 1 inclusive, so adCount + 1 references
                        // to the same ad are stored; with 3 slots the list holds 4.
                        for (int i = 1; i <= adCount + 1; i++) {
                            nativeAdList.add(nativeAd);
                        }
                        // adSlot selects slot placement, and any other non-empty value selects
                        // interval placement. An empty value stores the ad without inserting it.
                        if (posi_type != null && !posi_type.equalsIgnoreCase("")) {
                            if (posi_type.equalsIgnoreCase("adSlot")) {
                                insertAdsInMenuItemsPosition(positionalAdsItems);
                            } else {
                                insertAdsInMenuItems(adInterval);
                            }
                        }

                    }
                });


        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // Only one ad is requested (loadAds with count 1), and it is reused for every slot.
        builder.withNativeAdOptions(adOptions);


        // Start loading ads here...
        builder.withAdListener(new AdListener() {
            // A failed load only logs the error domain, code and message; rows and cards stay
            // without ads.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                CustomLog.d("DFP ADS", "error" + String.format(Locale.getDefault(),
                        "domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(),
                        loadAdError.getMessage()).toString());
            }
        }).build().loadAds(new AdRequest.Builder().build(), 1);
    }


    /**
     * Rebinds the current adapter with swapAdapter and, one second later, scrolls back to the item
     * that was first fully visible. The row controller takes precedence when both controllers
     * exist. Any exception, such as a layout manager of another type, is printed and ignored.
     */
    public void notifyDataChange() {

        try {
            if (mAdapter != null) {
                final int position = ((LinearLayoutManager) verticalRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                verticalRecyclerView.swapAdapter(mAdapter.getAdapter(), true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ((LinearLayoutManager) verticalRecyclerView.getLayoutManager()).scrollToPosition(position);
                    }
                }, 1000L);

            } else if (mGridAdapter != null) {

                final int position = ((GridLayoutManager) verticalRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                verticalRecyclerView.swapAdapter(mGridAdapter.getAdapter(), true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ((GridLayoutManager) verticalRecyclerView.getLayoutManager()).scrollToPosition(position);
                    }
                }, 1000L);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * This overload only reports analytics; it does not navigate.
     */
    @Override
    public void onItemClicked(Object item, int position, ImageView view) {
        trackEvent(item);
    }

    /**
     * A non-null view sends the action to UiUtils.onRecordItemClicked. With no view, action type
     * 35 toggles the card's target path in unfavList; removing a path also clears select-all, and
     * MainActivity's unfavourite button is updated after each such action.
     */
    @Override
    public void onActionItemClicked(Object object, int itemPosition, View view, int actionType) {
        if(view!=null) {
            UiUtils.onRecordItemClicked(object, itemPosition, view, actionType,getActivity(),this);
        } else if (actionType == 35) {
            if (object != null && object instanceof Card) {
                String path = ((Card) object).getTarget().getPath();
                if (unfavList.contains(path)){
                    unfavList.remove(path);
                    if(isSelectAll){
                        isSelectAll = false;
                    }
                }else{
                    unfavList.add(path);
                }
            }
            ((MainActivity)getActivity()).toggleUnFavButton(unfavList);
        }else if(view!=null && view instanceof TextView && view.getId()==R.id.marker_record && object!=null && object instanceof Card) {
            Card data = (Card) object;
            String recordingText="";
            int recordstate=-1;
            for(int i=0;i<data.getDisplay().getMarkers().size();i++){
                if(data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("record")) {
                    recordingText = data.getDisplay().getMarkers().get(i).getValue();
                    recordstate=1;
                    break;
                }else if(data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                    recordingText = data.getDisplay().getMarkers().get(i).getValue();
                    recordstate=0;
                    break;
                }
            }
            if(recordingText.trim().length()>0 && recordingText.contains(",")){
                String[] arr=recordingText.split(",");
                if(arr!=null && arr.length>0)
                    recordingText=arr[0];
            }

            String action="stoprecord";
            HashMap<String, Object> dataMap = new HashMap();
            dataMap.put("msg2", recordstate==1 ? "record" : action);
            dataMap.put("msg1",recordstate==1 ?String.format(getActivity().getResources().getString(R.string.record_confirmation), data.getDisplay().getTitle()) : String.format(getActivity().getResources().getString(R.string.stoprecord_confirmation), data.getDisplay().getTitle()));

            if(OTTApplication.getInstance().getRecordDataTracker()!=null){
                HashMap<String, Integer> recordTracker=OTTApplication.getInstance().getRecordDataTracker();
                if(recordTracker.containsKey(data.getTarget().getPath())){
                    if(recordTracker.get(data.getTarget().getPath())==1){
                        if(recordingText.contains("action=1")){
                            recordingText=recordingText.replace("action=1","action=0");
                        }
                    } else if(recordTracker.get(data.getTarget().getPath())==0) {
                        if(recordingText.contains("action=0"))
                            recordingText=recordingText.replace("action=0","action=1");
                    }
                }
            }
            String finalRecordingText = recordingText;
            int finalRecordstate = recordstate;
            NavigationUtils.showDialog(getActivity(), DialogType.RECORD, dataMap, new DialogListener() {
                @Override
                public void itemClicked(boolean status, int pinOrAction, HashMap dataMap) {
                    if (pinOrAction == 0) {
                        return;
                    }
                    showProgress(true);
                    ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).updateRecording(finalRecordingText, new MediaCatalogManager.MediaCatalogCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            showProgress(false);
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            if(finalRecordstate==1) {
                                ((TextView) view).setText(UiUtils.getRecordButtonTexts(41));
                                if(OTTApplication.getInstance().getRecordDataTracker()!=null) {
                                    OTTApplication.getInstance().getRecordDataTracker().put(data.getTarget().getPath(), 1);
                                }
                            }else if(finalRecordstate==0){
                                ((TextView) view).setText(UiUtils.getRecordButtonTexts(40));
                                if(OTTApplication.getInstance().getRecordDataTracker()!=null) {
                                    OTTApplication.getInstance().getRecordDataTracker().put(data.getTarget().getPath(), 0);
                                }
                            }
                            ((MainActivity)getActivity()).refreshPager();
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            showProgress(false);
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void itemClicked(boolean s, int i, int selectedPosition) {

                }
            });
        }
    }

    /**
     * Reads the navigation arguments, resets filter and selection state, prepares deep link
     * handling and then loads the page through initSDK. preferences is assigned before initSDK
     * because the PIN window check in showData can run synchronously inside it, when the SDK
     * already exists and a page was passed in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mBundle = getArguments();
        isSelectAll = false;
        isFavourites = false;
        AnalyticsManager.getInstance().setSearchSource("Home");
        AnalyticsManager.getInstance().setHeaderButton("Home");
        if (mBundle != null) {
            title = mBundle.containsKey(NavigationConstants.TITLE) ? mBundle.getString(NavigationConstants.TITLE) : "";
            if (mBundle.containsKey(NavigationConstants.MENU_ITEM_CODE)) {
                targetPage = mBundle.getString(NavigationConstants.MENU_ITEM_CODE);
            }
            // Favourites and watchlist page codes show the toolbar logo with the favourites title.
            // The same list of codes is checked in onResume and onItemClicked.
            if (targetPage.equalsIgnoreCase("WatchList_Page") || targetPage.equalsIgnoreCase("Favourites_Page") || targetPage.equalsIgnoreCase("favourites_mobile") || targetPage.equalsIgnoreCase("Favourite") || targetPage.equalsIgnoreCase("favourites") || targetPage.equalsIgnoreCase("Favorites") || targetPage.equalsIgnoreCase("Favorite") || targetPage.equalsIgnoreCase("favourites") || targetPage.equalsIgnoreCase("library") || targetPage.equalsIgnoreCase("WatchList") ) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.enableToolBarLogo(true, getResources().getString(R.string.favourites));
            }
            if (mBundle.containsKey(NavigationConstants.MAIN_MENU_TARGET_PATH)) {
                mainMenutargetPage = mBundle.getString(NavigationConstants.MAIN_MENU_TARGET_PATH);
            }
            if (mBundle.containsKey(NavigationConstants.MENU_ITEM_POSITION)) {
                mMenuPosition = mBundle.getInt(NavigationConstants.MENU_ITEM_POSITION);
            }
            if (mBundle.containsKey(NavigationConstants.SCREENSOURCE)) {
                String screenSource = mBundle.getString(NavigationConstants.SCREENSOURCE);
                // A screen source that mentions favorites or Favourites marks this as the
                // favourites screen, which changes the toolbar here, on resume and on header
                // clicks.
                if ((screenSource != null && screenSource.contains("favorites")) || (screenSource != null && screenSource.contains("Favourites"))) {
                    isFavourites = true;
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.updateToolBar(true, getResources().getString(R.string.favourites_text), true);
                }
            }
            if (mBundle.containsKey(NavigationConstants.NAV_FROM)) {
                navigatedFrom = mBundle.getString(NavigationConstants.NAV_FROM);
                // Pages opened from anywhere other than home start with an empty host title;
                // onResume may set it later.
                if (navigatedFrom != null && !navigatedFrom.equalsIgnoreCase("home") && mFragmentHost != null && title != null) {
                    mFragmentHost.setTitle("");
                }
            }
            if (mBundle.containsKey(NavigationConstants.NAV_FROM_PATH)) {
                navFromPath = mBundle.getString(NavigationConstants.NAV_FROM_PATH);
            }
            if (mBundle.containsKey(NavigationConstants.CONTENT_PAGE)){
                // A page passed in makes the first load, and later non-paging loads, use showData
                // instead of a fetch.
                contentPage=mBundle.getParcelable(NavigationConstants.CONTENT_PAGE);
            }
        }

        showProgress(true);
        swipeView.setOnRefreshListener(onRefreshListener);
        //Filter reset
        ApiUtils.Companion.getUtilPreferenceManager(mContext).setFiltersList(new HashMap<String, List<Filter.FilterItem>>());
        filterApplied = false;
        preferences = Preferences.instance(getContext());
        CustomLog.e("HOmefragment", "handleGuidePopup onActivityCreated");
        // For the watchoonelink shared path, deep link data may arrive later by local broadcast or
        // may already be stored. Both routes end in openRedirectLink.
        if (OTTApplication.sharedPath != null && OTTApplication.sharedPath.equalsIgnoreCase("watchoonelink")) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    appsflyerResponse, new IntentFilter("APPSFLYER_DATA"));
            String deepLinkstr = Preferences.instance(getActivity()).getStringPreference("appsflyer_data");
            if(!TextUtils.isEmpty(deepLinkstr)){
                openRedirectLink(deepLinkstr);
            }
        }
        initSDK(false);
        // The three filter containers open the dialog for filtersList entries 0, 1 and 2.
        // updateFiltersMenu shows only as many containers as there are filters.
        sortMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFilterItem = 0;
                showFiltersDialog();
            }
        });

        categoryMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFilterItem = 1;
                showFiltersDialog();
            }
        });

        genreMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFilterItem = 2;
                showFiltersDialog();
            }
        });
    }

    /**
     * The host activity must implement FragmentHost; otherwise the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFragmentHost = (FragmentHost) activity;
    }

    /**
     * On resume the toolbar is expanded when a DetailsFragment holds the content frame, and the
     * method returns early in that case. Otherwise favourites pages reload if
     * OTTApplication.updateFavorites was set, the toolbar title or logo is restored, and the
     * favourites action layout is normalised.
     */
    @Override
    public void onResume() {
        super.onResume();
        Fragment fragment = null;
        if (mFragmentHost != null) {
            try {
                if (getActivity().getSupportFragmentManager() != null && getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe) != null) {
                    fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe);
                }
                if (fragment != null && fragment instanceof DetailsFragment) {
                    mFragmentHost.expandToolBar(true);
                    return;
                }
                mFragmentHost.expandToolBar(false);
                // The flag is cleared right after the reload, so a later resume does not reload
                // again.
                if ((targetPage.equalsIgnoreCase("favorites") || targetPage.equalsIgnoreCase("favourites")) && fragment instanceof HomeFragment && OTTApplication.updateFavorites) {
                    refreshData(true);
                    OTTApplication.updateFavorites = false;
                }
                if (isFavourites && fragment instanceof HomeFragment) {
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).updateToolBar(true, getResources().getString(R.string.favourites_text), true);
                    }
                } else if (((MainActivity) mContext).isBottomBarVisible()) {
                    ((MainActivity) mContext).enableToolBarLogo(true, "");
                }
            } catch (Exception e) {
                mFragmentHost.expandToolBar(false);
                e.printStackTrace();
            }
            // The page title is restored only when the bottom bar is hidden and a GridFragment
            // holds the content frame.
            if ((navigatedFrom == null || !navigatedFrom.equalsIgnoreCase("home") || mFragmentHost == null || title == null)
                    && title != null && getActivity() != null && getActivity() instanceof MainActivity
                    && !((MainActivity) getActivity()).isBottomBarVisible() && fragment != null && fragment instanceof GridFragment) {
                mFragmentHost.setTitle(title);
            }
        }
        // A visible action layout stays visible; any other state, INVISIBLE included, becomes
        // GONE.
        if (((MainActivity) getActivity()).favouritesActionMenuLayout.getVisibility() == View.VISIBLE) {
            ((MainActivity) getActivity()).favouritesActionMenuLayout.setVisibility(View.VISIBLE);
        } else {
            ((MainActivity) getActivity()).favouritesActionMenuLayout.setVisibility(View.GONE);
        }
        if (targetPage != null && fragment instanceof HomeFragment && (targetPage.equalsIgnoreCase("WatchList_Page") || targetPage.equalsIgnoreCase("Favourites_Page") || targetPage.equalsIgnoreCase("favourites_mobile") || targetPage.equalsIgnoreCase("Favourite") || targetPage.equalsIgnoreCase("favourites") || targetPage.equalsIgnoreCase("Favorites") || targetPage.equalsIgnoreCase("Favorite") || targetPage.equalsIgnoreCase("favourites") || targetPage.equalsIgnoreCase("library") || targetPage.equalsIgnoreCase("WatchList"))) {
            ((MainActivity) getActivity()).enableToolBarLogo(true, getResources().getString(R.string.favourites));
        }
    }

    /**
     * Undoes the state tied to the view. It detaches the list, drops the rows, cancels the delayed
     * section fetch and all SDK media requests, and resets the bind and batch flags so a recreated
     * view starts clean. The stored deep link data is also cleared so it is not opened again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        verticalRecyclerView.setVisibility(View.GONE);
        verticalRecyclerView.setAdapter(null);
        recycledViewPool.clear();
        listRows.clear();
        if (handler != null)
            handler.removeCallbacks(fetchAfterDelayAction);
        OTTApplication.updateFavorites = false;
        mRowCount = 0;
        isDataBind = false;
        // mOttSDK stays null if SDK init never succeeded.
        if (mOttSDK != null)
            mOttSDK.getMediaManager().cancelAll();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
                appsflyerResponse);
        Preferences.instance(mContext).setStringPreference("appsflyer_data","");

    }

    /**
     * A header click opens the section's full page as a Content page, after hiding the toolbar
     * logo and bottom bar and logging a view-all event.
     */
    @Override
    public void onHeaderClicked(Object o) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.enableToolBarLogo(false, "");
        if (isFavourites) {
            mainActivity.updateToolBar(false, "My Favourites", false);
        }
        trackEvent(o);
        CustomLog.d("testtt", "item" + o.toString());
        if (mFragmentHost != null) {
            mFragmentHost.showBottomBar(false);
        }
        NavigationUtils.performHeaderNavigation(getActivity(), PageType.Content, o);
    }

    /**
     * Clicks are debounced through MainActivity: a click is handled only while isClicked is false,
     * and isClickedRunnable clears the flag one second later. Content elements with subtype
     * Subscribe, Signin or Signup open LoadScreenActivity with request codes 18, 15 and 16. Cards
     * with page subtype pdf open in a web view, and anything else goes through NavigationUtils
     * with the current page name and trackingId.
     */
    @Override
    public void onItemClicked(Object o, int position) {
        if (o == null) {
            return;
        }
        String currentPage = "";

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.enableToolBarLogo(false, "");

        if (!mainActivity.isClicked()) {
            mainActivity.setClicked(true);
            mainActivity.clickHandler.postDelayed(mainActivity.isClickedRunnable, 1000);
            // The asset title is set here only for Card items.
            if (o instanceof Card)
                AnalyticsManager.getInstance().setAssetTitle(((Card)o).getDisplay().getTitle());
            trackEvent(o);
            if(o instanceof Content.Elements){
                Content.Elements mContentCard = (Content.Elements) o;
                if( mContentCard.getElementSubtype()!=null  && mContentCard.getElementSubtype().equalsIgnoreCase("Subscribe")){
                    Intent mPackageIntent = new Intent(getActivity(), LoadScreenActivity.class);
                    mPackageIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.PACKAGES_MAIN);
                    mPackageIntent.putExtra(NavigationConstants.NAV_FROM, "button");
                    startActivityForResult(mPackageIntent, 18);
                }else if(mContentCard.getElementSubtype()!=null  && mContentCard.getElementSubtype().equalsIgnoreCase("Signin")){
                    Intent mSignInIntent = new Intent(getActivity(), LoadScreenActivity.class);
                    mSignInIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
                    mSignInIntent.putExtra(NavigationConstants.NAV_FROM, ScreenType.SIGNIN.getValue());
                    mSignInIntent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_CONTENT_SIGNIN);
                    startActivityForResult(mSignInIntent, 15);
                }else if(mContentCard.getElementSubtype()!=null  && mContentCard.getElementSubtype().equalsIgnoreCase("Signup")){
                    Intent mRegisterIntent = new Intent(getActivity(), LoadScreenActivity.class);
                    mRegisterIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNUP);
                    mRegisterIntent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_CONTENT_REGISTER);
                    startActivityForResult(mRegisterIntent, 16);
                }
            } else {
                if(o instanceof Card){
                    Card card=(Card) o;
                    if(card.getDisplay()!=null && card.getDisplay().getTitle()!=null) {
                        AnalyticsManager.getInstance().setAssetTitle(card.getDisplay().getTitle());
                    }
                    if(card.getTarget()!=null && card.getTarget().getPageAttributes()!=null && card.getTarget().getPageAttributes().getPageSubtype()!=null  && card.getTarget().getPageAttributes().getPageSubtype().equalsIgnoreCase("pdf")){
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PDF,card.getTarget().getPath(),"");
                        return;
                    }
                }
                if (getActivity() instanceof MainActivity)
                    currentPage = ((MainActivity) getActivity()).getPageEventName();
                // Leaving the watchlist page hides its action layout and remembers whether it was
                // visible.
                if (currentPage.equalsIgnoreCase("WatchList_Page")) {

                    if (((MainActivity) getActivity()).favouritesActionMenuLayout.getVisibility() == View.VISIBLE) {
                        isfavouritesActionMenuLayout = true;
                        ((MainActivity) getActivity()).favouritesActionMenuLayout.setVisibility(View.GONE);
                    } else
                        isfavouritesActionMenuLayout = false;
                }
                NavigationUtils.performItemClickNavigation(this, getActivity(), o, currentPage,trackingId);
            }
        }
        // After any click, including a debounced one, favourites pages show their logo again. The
        // pdf branch returns before this point.
        if (targetPage.equalsIgnoreCase("WatchList_Page") || targetPage.equalsIgnoreCase("Favourites_Page") || targetPage.equalsIgnoreCase("favourites_mobile") || targetPage.equalsIgnoreCase("Favourite") || targetPage.equalsIgnoreCase("favourites") || targetPage.equalsIgnoreCase("Favorites") || targetPage.equalsIgnoreCase("Favorite") || targetPage.equalsIgnoreCase("favourites") || targetPage.equalsIgnoreCase("library") || targetPage.equalsIgnoreCase("WatchList") ) {

            mainActivity.enableToolBarLogo(true, getResources().getString(R.string.favourites));
        }
    }

    /**
     * A card click also sends an AnalyticsV2 event named by navFromPath with the show title, and
     * cards without display data are ignored for that event. A header click uses a view-all label
     * plus the header name; anything else, or an empty label, uses the page event name.
     */
    private void trackEvent(Object object) {
        String manuItem = "";
        if (object != null && object instanceof Card) {
            try{
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put(AnalyticsV2.ATTRIBUTE_SHOWNAME, ((Card) object).getDisplay().getTitle());
                AnalyticsV2.getInstance().trackEvent(navFromPath, attributes);
            }catch (NullPointerException e){

            }
        } else if (object != null && object instanceof HeaderItemWithControls) {
            manuItem = AnalyticsUtils.EVENT_VIEW_ALL + ((HeaderItemWithControls) object).getName();
        }

        if (manuItem.trim().length() <= 0) {
            manuItem = getEventName();
        }
        AnalyticsUtils.getInstance().trackAnalyticsEvent(getScreenType(), null, object, null, manuItem, getEventName());
    }

    private String getEventName() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getPageEventName();
        }
        return AnalyticsUtils.NOT_AVAILABLE;
    }

    private ScreenType getScreenType() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getScreenType();
        }
        return ScreenType.NONE;
    }


    /**
     * Only item position 28 triggers a pager refresh in MainActivity.
     */
    public void OnRecordOptionSelected(Object item, int itemPosition) {
        if(itemPosition==28)
            ((MainActivity)getActivity()).refreshPager();
    }

    /**
     * Sends one removal request per selected path without waiting for the results, then clears the
     * selection at once. The callbacks only log.
     */
    public void UnFavouriteSelectedItems(){
        if (unfavList.size()>0){
             for (int i=0;i<unfavList.size();i++){
                 String targetPath=unfavList.get(i);
                 OttSDK.getInstance().getUserManager().removeUserFavourite(targetPath, new UserManager.UserCallback<String>() {
                     @Override
                     public void onSuccess(String s) {
                         if (getActivity() == null) {
                             return;
                         }
                         CustomLog.e("HomeFragment",getResources().getString(R.string.favourite_add_success));
                     }

                     @Override
                     public void onFailure(com.evberen.ottsdk.model.Error error) {
                         if (getActivity() == null) {
                             return;
                         }
                         CustomLog.e("HomeFragment", error.getMessage());
                     }
                 });
             }
             unfavList.clear();
         }
    }

    /**
     * Returns false and shows a sign-in error layout (type 50) when a guest is on a favourites or
     * library bottom tab; in every other case it returns true. When the bottom bar is visible it
     * also refreshes menuList from the application manager, and the menu position checks elsewhere
     * read that list.
     */
    private boolean isValidToShowContent() {

        int currentViewPagerItem = ((MainActivity)getActivity()).getCurrentBottomTabPosition();
        if(currentViewPagerItem > -1 && ((MainActivity)getActivity()).isBottomBarVisible()){
            menuList = ApiUtils.Companion.getUtilApplicationManager(mContext).getMenuList();
            if(menuList != null && menuList.size() > 0 && currentViewPagerItem < menuList.size()){
                if (ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser() == null) {
                    String bottomLabel = menuList.get(currentViewPagerItem).getCode();

                    if (bottomLabel.equalsIgnoreCase("favourites_mobile") || bottomLabel.equalsIgnoreCase("favorites") || bottomLabel.equalsIgnoreCase("favourites")) {
                        showErrorLayout(true, getActivity().getResources().getString(R.string.favourites_signin_toview), "", 50, errorCallback);
                        return false;
                    } else if (menuList.get(currentViewPagerItem).getCode().equalsIgnoreCase("my_library") || menuList.get(currentViewPagerItem).getCode().equalsIgnoreCase("mylibrary")) {
                        showErrorLayout(true, getActivity().getResources().getString(R.string.mylibrary_signin_toview), "", 50, errorCallback);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Runs once: guide screen status 3 is marked as shown before the delayed lookup. Half a second
     * later it finds the first item of the row at toolTopPosition and logs when that item exists.
     * It is skipped while the drawer is opening, and any exception is ignored.
     */
    public void handleGuidePopup() {
        try {
            if(((MainActivity)getActivity()).isDrawerOpeningState()) {
                return;
            }
            if (!OttSDK.getInstance().getPreferenceManager().getGuideScreenStatus(3) && isAdded()) {
                OttSDK.getInstance().getPreferenceManager().setGuideScreenStatus(3, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View topRowhasmore = null;
                        View childView = verticalRecyclerView.getLayoutManager().findViewByPosition(toolTopPosition);
                        if (childView != null) {
                            topRowhasmore = childView.findViewById(R.id.row_recycler_view);
                        }
                        View selectedItem = null;
                        if (topRowhasmore != null) {
                            selectedItem = ((RecyclerView) topRowhasmore).getLayoutManager().findViewByPosition(0);
                        }
                        if (selectedItem != null) {
                            CustomLog.e("HOmefragment", "handleGuidePopup");
                        }
                    }
                }, 500L);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the next page of grid cards for mPath and mCode, starting at lastIndex and ten at a
     * time, and appends them to cardsList. The grid is set again with hasMoreData as its flag, and
     * the scroll listener is told loading has finished so the next scroll can page again.
     */
    private void processListData(boolean isLoadMore) {
        if (isLoadMore) {
            ApiUtils.Companion.getUtilMediaCatalogManager(getActivity())
                    .getPageSectionContent(mPath, mCode, lastIndex, 10,
                            null, null, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    showProgress(false);
                                    if (!isLoadMore) {
                                        showErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                                    }
                                }

                                @Override
                                public void onSuccess(List<Section.SectionData> contentList) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    showProgress(false);
                                    if (contentList != null && contentList.size() >= 1) {
                                        // Only the first returned item is read; its lastIndex and
                                        // hasMoreData drive the next page.
                                        lastIndex = contentList.get(0).getLastIndex();
                                        hasMoreData = contentList.get(0).getHasMoreData();
                                        if (cardsList != null)
                                            cardsList.addAll(contentList.get(0).getCards());

                                        if (cardsList != null && cardsList.size() >= 1) {
                                            mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, hasMoreData);
                                            if (mPaginationScrollListener != null)
                                                mPaginationScrollListener.resetLoadingState(true);
                                        } else {
                                            mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                                            showErrorLayout(true, getActivity().getResources().getString(R.string.nocontent), getErrorSubtitle(), null);
                                        }
                                    }

                                }
                            });
        }
    }

    /**
     * Subtitle for empty-page layouts, chosen by the menu code. favourites, my_library and
     * recordings each have their own text; any other code, or an out-of-range position, gives an
     * empty string.
     */
    private String getErrorSubtitle() {

        if (menuList != null && mMenuPosition >= 0) {
            if (mMenuPosition >= menuList.size())
                return "";
            if (menuList.get(mMenuPosition).getCode().equalsIgnoreCase("favourites"))
                return getActivity().getResources().getString(R.string.error_favourites_subtitle);
            else if (menuList.get(mMenuPosition).getCode().equalsIgnoreCase("my_library"))
                return getActivity().getResources().getString(R.string.error_mylibrary_subtitle);
            else if (menuList.get(mMenuPosition).getCode().equalsIgnoreCase(Constants.MENU_MY_RECORDINGS))
                return getActivity().getResources().getString(R.string.error_norecordings_subtitle);

        }
        return "";
    }

    /**
     * Builds "key:code1,code2" from the saved filters, one group per map entry joined by ";".
     * For example, {genre:[a,b]} gives "genre:a,b".
     */
    private String getFiltersParameter() {
        String filters = "";
        // Without an SDK instance no filters are read, and the result is the empty string.
        if(OttSDK.getInstance()!=null){
                HashMap<String, List<Filter.FilterItem>> map = OttSDK.getInstance().getPreferenceManager().getFiltersList();
                if(map!=null && map.size()>0){
                    String key="";
                    // Each entry becomes key:codes. With two entries, genre holding a and b and
                    // lang holding x, the result is genre:a,b;lang:x in HashMap iteration order.
                    // An entry with an empty list yields just key:.
                    for (Map.Entry<String, List<Filter.FilterItem>> entry : map.entrySet()) {
                        key=entry.getKey()+":";
                        String values="";
                        for(int i=0;i<entry.getValue().size();i++){
                            values=values+entry.getValue().get(i).getCode()+",";
                        }
                        if(values.endsWith(","))
                            values=values.substring(0,values.length()-1);

                        filters=filters+key+values+";";
                    }
                }
            }

        if (filters.endsWith(";")) {
            filters = filters.substring(0, filters.length() - 1);
        }
        return filters;
    }

    /**
     * Called after a filter is saved. The selected filter's subtitle shows the choice, and the row
     * state and scroll listener are reset before the filtered grid is requested, initialising the
     * SDK first if needed.
     */
    @Override
    public void onSaveFilters(String subtitle) {
        showContentLayout(true);
        showProgress(false);
        updateFiltersSubtitle(subtitle);
        filterApplied = true;
        if (loadMoreSections != null)
            loadMoreSections.clear();
        listRows.clear();
        if(mPaginationScrollListener!=null)
            mPaginationScrollListener.resetState();
        if (OttSDK.sInstance == null) {
            OttSDK.init(mContext, Device.MOBILE, String.valueOf(25), UiUtils.getTenantBuildType(requireContext()), new OttSDK.OttSDKCallback<String>() {

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    CustomLog.e(LOG_TAG, "initSDK failure" + error.getMessage());
                }

                @Override
                public void onSuccess(String data) {
                    mOttSDK = OttSDK.getInstance();
                    requestFiltersData();
                }

                @Override
                public void onProgressChanged(double progress) {
                }
            });
            OttSDK.setLogEnabled(true);
        } else {
            mOttSDK = OttSDK.getInstance();
            requestFiltersData();
        }


    }

    /**
     * Shows as many filter containers as there are filters, up to three. 0 hides the bar, 1 shows
     * sort only, 2 adds category, and 3 or more shows all three with the first three titles. Each
     * subtitle starts as the apply text followed by the filter title, and a null list hides the
     * bar.
     */
    private void updateFiltersMenu() {
        if (filtersList != null && filtersList.size() >= 0) {
            switch (filtersList.size()) {
                case 0:
                    filtersMenuLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    filtersMenuLayout.setVisibility(View.VISIBLE);
                    sortMenuContainer.setVisibility(View.VISIBLE);
                    categoryMenuContainer.setVisibility(View.GONE);
                    genreMenuContainer.setVisibility(View.GONE);
                    filter1Title.setText(filtersList.get(0).getTitle());
                    filter1SubTitle.setText(getString(R.string.apply) + " " + filtersList.get(0).getTitle());
                    break;
                case 2:
                    filtersMenuLayout.setVisibility(View.VISIBLE);
                    sortMenuContainer.setVisibility(View.VISIBLE);
                    categoryMenuContainer.setVisibility(View.VISIBLE);
                    genreMenuContainer.setVisibility(View.GONE);
                    filter1Title.setText(filtersList.get(0).getTitle());
                    filter1SubTitle.setText(getString(R.string.apply) + " " + filtersList.get(0).getTitle());
                    filter2Title.setText(filtersList.get(1).getTitle());
                    filter2SubTitle.setText(getString(R.string.apply) + " " + filtersList.get(1).getTitle());
                    break;
                default:
                    filtersMenuLayout.setVisibility(View.VISIBLE);
                    sortMenuContainer.setVisibility(View.VISIBLE);
                    categoryMenuContainer.setVisibility(View.VISIBLE);
                    genreMenuContainer.setVisibility(View.VISIBLE);
                    filter1Title.setText(filtersList.get(0).getTitle());
                    filter1SubTitle.setText(getString(R.string.apply) + " " + filtersList.get(0).getTitle());
                    filter2Title.setText(filtersList.get(1).getTitle());
                    filter2SubTitle.setText(getString(R.string.apply) + " " + filtersList.get(1).getTitle());
                    filter3Title.setText(filtersList.get(2).getTitle());
                    filter3SubTitle.setText(getString(R.string.apply) + " " + filtersList.get(2).getTitle());
                    break;
            }
            return;
        }
        filtersMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Only the subtitle of the filter last opened is replaced; with no selection, all three are
     * cleared.
     */
    private void updateFiltersSubtitle(String subtitle) {
        switch (selectedFilterItem) {
            case 0:
                filter1SubTitle.setText(subtitle);
                break;
            case 1:
                filter2SubTitle.setText(subtitle);
                break;
            case 2:
                filter3SubTitle.setText(subtitle);
                break;
            default:
                filter1SubTitle.setText("");
                filter2SubTitle.setText("");
                filter3SubTitle.setText("");
                break;
        }
    }

    private void setNetworkInfoDetails(String networkInfo) {
        try {
            contentCode = (String) new JSONObject(networkInfo).get("contentCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used on the PIN-required layout. Agreeing opens the PIN creation dialog with a message that
     * includes Configurations.ParentalControlPinLength; cancelling returns to the home page.
     */
    AfterDarkCallback agreeAfterDarkCallback = new AfterDarkCallback() {
        @Override
        public void onAgree(RelativeLayout errorLayout) {
            HashMap<String, Object> dataMap = new HashMap();
            dataMap.put("msg1", String.format(getActivity().getResources().getString(R.string.pinRegText), Configurations.ParentalControlPinLength));
            dataMap.put("isShowForgot", false);
            createPinDialog(dataMap, errorLayout);
        }

        @Override
        public void onCanceled() {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).goToHomePage();
            }

        }
    };

    /**
     * After a PIN is created, agreeing on the success dialog marks the PIN as passed and reloads
     * the page, which then passes the gate.
     */
    AfterDarkCallback successAfterDarkCallback = new AfterDarkCallback() {
        @Override
        public void onAgree(RelativeLayout errorLayout) {
            isPinSuccess = true;
            initSDK(false);
        }

        @Override
        public void onCanceled() {


        }
    };

    /**
     * Handles the passcode dialog. With a positive result, 1 opens the forgot-PIN screen (request
     * code 32) and any other value is a PIN; a negative result hides progress and returns home.
     */
    private DialogListener pinAvailableDialogListener = new DialogListener() {

        @Override
        public void itemClicked(boolean s, int pinOrAction, HashMap dataMap) {
            if (s) {
                if (pinOrAction == 1) {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.FORGOT_PIN, NavigationConstants.NAV_FROM_HOME, "", 32, false, false);
                } else {
                    // The PIN is zero-padded to four digits, so 42 becomes 0042, and validated for
                    // profile_id. Success passes the gate, reloads and starts a new window;
                    // failure reopens the same dialog with the server message and the typed PIN.
                    String passCode = String.format("%04d", pinOrAction);
                    OttSDK.getInstance().getUserManager().validateUserProfilePin(profile_id, passCode, new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            Log.d("DEBUG", "pin success : " + data);
                            isPinSuccess = true;
                            initSDK(false);
                            preferences.setAfterDarkExpiry(System.currentTimeMillis());

                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            HashMap<String, Object> dataMap = new HashMap();
                            dataMap.put("msg1", getResources().getString(R.string.pin_valid_title));
                            dataMap.put("msg2", getResources().getString(R.string.pin_valid_sub_title));
                            if (error != null)
                                dataMap.put("errorMsg", error.getMessage());
                            dataMap.put("PIN", passCode);
                            NavigationUtils.showDialog(getActivity(), DialogType.AFTER_DARK_PASSCODE_DIALOG, dataMap, pinAvailableDialogListener);

                        }
                    });
                }


            } else {
                showProgress(false);
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).goToHomePage();
                }

            }
        }

        @Override
        public void itemClicked(boolean s, int i, int position) {

        }
    };


    /**
     * Creates a parental PIN for profile_id with parental control on and profile lock off, hiding
     * the error layout while the request runs. Success starts the PIN window, refreshes user info
     * without using the result, and shows a success dialog whose callback reloads the page.
     * Failure brings the error layout back and shows the message.
     */
    public void createPinDialog(HashMap dataMap, final RelativeLayout errorLayout) {
        NavigationUtils.showDialog(getActivity(), DialogType.AFTER_DARK_PASSCODE_DIALOG, dataMap, new DialogListener() {
            @Override
            public void itemClicked(boolean status, int pin, HashMap dataMap) {
                if (status) {
                    // Zero-padded to four digits, as in pinAvailableDialogListener. A JSON error
                    // is swallowed, and then no request is sent.
                    String passCode = String.format("%04d", pin);
                    JSONObject paramObject = new JSONObject();
                    try {
                        paramObject.put("profileId", profile_id);
                        paramObject.put("pin", passCode);
                        paramObject.put("isProfileLockActive", false);
                        paramObject.put("addProfilePinEnable", false);
                        paramObject.put("isParentalControlEnable", true);
                        showProgress(true);
                        if (errorLayout != null) {
                            errorLayout.setVisibility(View.GONE);
                        }
                        OttSDK.getInstance().getUserManager().createUserProfileLock(paramObject, new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                showProgress(false);
                                preferences.setAfterDarkExpiry(System.currentTimeMillis());
                                if (mOttSDK != null)
                                    mOttSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {

                                        @Override
                                        public void onSuccess(User user) {

                                        }

                                        @Override
                                        public void onFailure(com.evberen.ottsdk.model.Error error) {

                                        }
                                    });
                                showAfterDarkAgreeSuccessDialog(true, getResources().getString(R.string.afterDarkSuccess), "", successAfterDarkCallback);
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                showProgress(false);
                                if (errorLayout != null) {
                                    errorLayout.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                    } catch (Exception e) {
                    }

                }
            }

            @Override
            public void itemClicked(boolean s, int i, int position) {

            }
        });
    }

    /**
     * Registered only for the watchoonelink case. The intent itself is not read; the link comes
     * from the appsflyer_data preference.
     */
    public BroadcastReceiver appsflyerResponse = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String deepLinkstr = Preferences.instance(getActivity()).getStringPreference("appsflyer_data");
            if(!TextUtils.isEmpty(deepLinkstr)){
                openRedirectLink(deepLinkstr);
            }
        }
    };

    /**
     * The stored JSON is parsed into the AppsFlyer DeepLink type, and its string form is parsed
     * again as JSON to read deep_link_value. Three known page ids each open a fixed landing URL in
     * a web view, with the parameters from getOneLinkLandingPageParams; other ids do nothing. A
     * missing value throws JSONException, which is printed.
     */
    private void openRedirectLink(String deepLinkstr) {
        DeepLink deepLink=new Gson().fromJson(deepLinkstr, DeepLink.class);
        if(deepLink!=null){
            try {

                JSONObject jsonObject=new JSONObject(deepLink.toString());
                String pageId = jsonObject.getString("deep_link_value").toString();
                if(pageId!=null && pageId.trim().length()>0){
                    String appLocationParams=getOneLinkLandingPageParams();
                    if(pageId.equalsIgnoreCase("WTOptionOutViewController")){
                        String url="https://offers3.landing.example/?"+appLocationParams;
                        NavigationUtils.onBoardWebViewNavigation((FragmentActivity) mContext, NavigationConstants.NAV_FROM_ONELINK, url,"Landingpage");
                    }else if(pageId.equalsIgnoreCase("WTSecOptionOutViewController")){
                        String url="https://offers2.landing.example/?"+appLocationParams;
                        NavigationUtils.onBoardWebViewNavigation((FragmentActivity) mContext, NavigationConstants.NAV_FROM_ONELINK, url,"Landingpage");
                    }else if(pageId.equalsIgnoreCase("WTThirdOptionOutViewController")){
                        String url="https://offers1.landing.example/?"+appLocationParams;
                        NavigationUtils.onBoardWebViewNavigation((FragmentActivity) mContext, NavigationConstants.NAV_FROM_ONELINK, url,"Landingpage");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the query string for the landing page. A signed-in user adds the auth token, the last
     * 10 characters of the phone number, the external user id, the AppsFlyer id and the stored
     * advertising id; a guest sends only the last two. A 13-character number keeps its last 10
     * characters, and a null number becomes empty.
     */
    private String getOneLinkLandingPageParams(){
        String params;
        User user = ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser();
        String appsFlyerId=AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
        if(user!=null){
            String mobileNumber=user.getPhoneNumber();
            if(mobileNumber!=null) {
                if (mobileNumber.trim().length() > 10)
                    mobileNumber = mobileNumber.substring(mobileNumber.length() - 10);
            }else
                mobileNumber="";

             params="authToken="+user.getAuthToken()+"&mobileNumber="+mobileNumber+"&customerUserId="+user.getExternalUserId()+"&appsflyerId="+appsFlyerId+"&advertisingId="+Preferences.instance(getActivity()).getStringPreference("pref_key_advertising_id");

        }else{
            params="appsflyerId="+appsFlyerId+"&advertisingId="+Preferences.instance(getActivity()).getStringPreference("pref_key_advertising_id");
        }
        CustomLog.e("HomeFragment","landing page params prepared");
        return params;
    }

    /**
     * Loads the filtered grid for the selected filter with the saved filter parameters, passing -1
     * for index and count. filtersList must be loaded and selectedFilterItem must index it before
     * this is called.
     */
    public void requestFiltersData(){
        ApiUtils.Companion.getUtilMediaCatalogManager(getActivity())
                .getPageSectionContent(targetPage, filtersList.get(selectedFilterItem).getCode(), -1, -1,
                        null, getFiltersParameter(), new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                if (getActivity() == null) {
                                    return;
                                }
                                showProgress(false);
                                // A failure shows the server message with retry, and the retry
                                // reloads this filtered grid because filterApplied is true on both
                                // paths that call this method.
                                showErrorLayout(true,error.getMessage(),"",errorCallback);
                            }

                            @Override
                            public void onSuccess(List<Section.SectionData> contentList) {
                                verticalRecyclerView.setAdapter(null);
                                filtersMenuLayout.setVisibility(View.VISIBLE);
                                recycledViewPool.clear();
                                mGridAdapter = new GridController(HomeFragment.this);
                                mGridAdapter.setFilterDuplicates(false);
                                cardsList.clear();
                                showProgress(false);
                                // The grid is filled only when the first result has at least one
                                // card; otherwise the new grid is set empty and a no-content
                                // layout with retry is shown.
                                if (contentList != null && contentList.size() >= 1 && contentList.get(0).getCards().size() >=1) {
                                    if (contentList.size() > 0)
                                        cardsList = contentList.get(0).getCards();
                                    mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, true);
                                    showRecyclerView();

                                    if (cardsList != null && cardsList.size() + 1 == mGridAdapter.getAdapter().getCopyOfModels().size())
                                        mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                                    if (cardsList.size() > 0) {
                                        card = cardsList.get(0);
                                        setGridLayoutAndSpanCount(card);
                                    }
                                    setGridAdapter(mGridAdapter);
                                    return;
                                }
                                mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                                showErrorLayout(true, getString(R.string.no_content_available),"",errorCallback);
                            }
                        });
    }

    /**
     * The first time the page becomes visible after its view was made, rows or cards already
     * loaded are bound 100 ms later. Row data takes priority, and favourites pages use ROW_ITEM
     * for the grid. When visible and resumed, the live page updates toolTopPosition, and a pending
     * cache refresh from MainActivity reloads the page once it has content.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (!isDataBind) {
                if (listRows.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setData(listRows, false);
                            showRecyclerView();
                        }
                    }, 100L);
                } else if (cardsList.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (targetPage != null && targetPage.contains("favourites")) {
                                mGridAdapter.setData(cardsList, NavigationConstants.ROW_ITEM, false);
                            } else
                                mGridAdapter.setData(cardsList, NavigationConstants.GRID_ITEM, false);
                            showRecyclerView();
                            card = cardsList.get(0);
                            setGridLayoutAndSpanCount(card);
                        }
                    }, 100L);
                }
                isDataBind = true;
            }
        }
        if (isVisibleToUser && isResumed()) {
            if (targetPage != null && targetPage.equalsIgnoreCase("live")) {
                // On the live page the tooltip row is 1 with banners and 0 without; createListRows
                // may move it later.
                toolTopPosition = 0;
                if (bannerList != null && bannerList.size() >= 1) {
                    toolTopPosition += 1;
                } else {
                    toolTopPosition = 0;
                }
            }

            // doViewpagerCacheRefresh is consumed only when this page has content to refresh; an
            // empty page leaves it set.
            if (getActivity() != null && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).doViewpagerCacheRefresh) {
                if ((listRows != null && listRows.size()>0) || (cardsList!=null && cardsList.size()>0)){
                    refreshData(true);
                    ((MainActivity) getActivity()).doViewpagerCacheRefresh = false;
                }
            }
        }

    }

    /**
     * Opens the filter dialog for the selected filter's code and options, with multi-select taken
     * from the filter. setTargetFragment with request code 333 lets the dialog reach this
     * fragment.
     */
    public void showFiltersDialog(){
        FragmentManager fm = getActivity().getSupportFragmentManager();
        CustomFilterDialogFragment customFilterDialogFragment =
                CustomFilterDialogFragment.newInstance(filtersList.get(selectedFilterItem).getCode(), filtersList.get(selectedFilterItem), filtersList.get(selectedFilterItem).getMultiSelectable());
        customFilterDialogFragment.setTargetFragment(HomeFragment.this,333);
        customFilterDialogFragment.show(fm, "fragment_alert");
    }

    /**
     * Turns pageDataList into rows. A section pane with cards becomes a row whose header index is
     * its position in the page data, and Details pages leave out button sections. A section with
     * no cards but more data is queued: in loadMoreSectionsAfterDelay if it has a request delay,
     * otherwise in loadMoreSections. Content panes become rows except on Details pages.
     */
    private void createListRows() {
        Long retryFetchDelay=0L;
        for (int i = 0; i < pageDataList.size(); i++) {
            if (pageDataList.get(i).getPaneType().equalsIgnoreCase("section")) {
                if (pageDataList.get(i).getSection().getSectionData().getCards().size() > 0) {
                    Section.SectionInfo sectionInfo = pageDataList.get(i).getSection().getSectionInfo();
                    Section.SectionControls sectionFilters = pageDataList.get(i).getSection().getSectionControls();
                    // A live section sets toolTopPosition to its page position, plus one when the
                    // banner row sits above it.
                    if (sectionInfo.getDataSubType().equalsIgnoreCase("live")) {

                        if (bannerList != null && bannerList.size() >= 1) {
                            toolTopPosition = i + 1;
                        } else {
                            toolTopPosition = i;
                        }

                    }
                    if (pageType != null && pageType == PageType.Details && sectionInfo.getDataType().equalsIgnoreCase("button")) {
                        continue;
                    } else {
                        HeaderItemWithControls headerItem = new HeaderItemWithControls(i, sectionInfo.getName(), targetPage, sectionInfo.getDataType(), sectionFilters, sectionInfo.getIconUrl(), trackingId);
                        ListRowWithControls listRow = new ListRowWithControls(pageDataList.get(i).getPaneType(), headerItem, pageDataList.get(i).getSection().getSectionData().getCards());
                        CustomLog.e("HomeFragment","CreateListrows : "+sectionInfo.getName());
                        if (listRows != null) {
                            if (pageType != null && pageType == PageType.Details) {
                                listRows.add(listRow);
                            } else {
                                listRows.add(listRow);
                            }
                        }

                    }
                }else {
                    if (pageDataList.get(i).getSection().getSectionData().getHasMoreData()) {
                        // Only the longest delay is kept: delays of 2000 and 5000 give one fetch
                        // after 5000, which then requests all delayed sections together.
                        if (pageDataList.get(i).getSection().getSectionData().getDataRequestDelay() >0) {
                            loadMoreSectionsAfterDelay.add(pageDataList.get(i).getSection());
                            if (retryFetchDelay == 0)
                                retryFetchDelay = pageDataList.get(i).getSection().getSectionData().getDataRequestDelay();
                            else if (retryFetchDelay < pageDataList.get(i).getSection().getSectionData().getDataRequestDelay())
                                retryFetchDelay = pageDataList.get(i).getSection().getSectionData().getDataRequestDelay();
                        }else {
                            loadMoreSections.add(pageDataList.get(i).getSection());
                        }
                    }
                }
            } else if (pageDataList.get(i).getPaneType().equalsIgnoreCase("content")) {

                if (pageType == null || pageType != PageType.Details) {
                    HeaderItemWithControls headerItem = new HeaderItemWithControls(i, pageDataList.get(i).getContent().getTitle(), pageDataList.get(i).getContent().getBackgroundImage(), pageDataList.get(i).getContent().getDescription(), null, "", trackingId);
                    ListRowWithControls listRow = new ListRowWithControls(pageDataList.get(i).getPaneType(), headerItem, pageDataList.get(i).getContent().getDataRows());
                    listRows.add(listRow);
                }
            }
        }
        // The delayed fetch is scheduled only when some section asked for a delay.
        if(retryFetchDelay>0)
            FetchSectionDataAfterDelay(retryFetchDelay);
    }

    private ListRowWithControls getRecentWatchLocalList(List<Card> cards, int index, String sectionName, String dataType, Section.SectionControls sectionControls, String sectionCode) {
        CustomLog.e("HomeFragment", "getWatchLocalList : " + sectionName);
        List<Card> rowCards = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            ApiUtils.Companion.getOTTSdkInstance(mContext);
            User loggedUser = ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser();
            if (loggedUser != null && loggedUser.getUserId() != null) {
                loggedUser.getUserId();
            }
            List<Card> localCards = new ArrayList<>();
            List<Card> matchedLocalCards = new ArrayList<>();
            List<Card> remainingCards = new ArrayList<>();
            matchedLocalCards.addAll(localCards);
            remainingCards.addAll(cards);
            try {
                for (int i = 0; i < cards.size(); i++) {
                    for (int j = 0; j < localCards.size(); j++) {
                        if (localCards.get(j).getTarget().getPath().equalsIgnoreCase(cards.get(i).getTarget().getPath())) {
                            if (sectionCode.equalsIgnoreCase("last_watched")) {
                                remainingCards.remove(cards.get(i));
                            } else {
                                remainingCards.remove(cards.get(i));
                            }
                        }
                    }
                }
            } catch (IndexOutOfBoundsException | NullPointerException e) {
            }
            if (matchedLocalCards.size() > 0) {
                rowCards.addAll(matchedLocalCards);
            }
            if (remainingCards.size() > 0) {
                rowCards.addAll(remainingCards);
            }
        } else {
            rowCards.clear();
            rowCards.addAll(cards);
        }
        HeaderItemWithControls headerItem = new HeaderItemWithControls(index, sectionName, targetPage, dataType, sectionControls, "", trackingId);
        return new ListRowWithControls("section", headerItem, rowCards);
    }

    private ListRowWithControls getWatchLocalList(List<Card> cards, int index, String sectionName, String dataType, Section.SectionControls sectionControls, String sectionCode) {
        CustomLog.e("HomeFragment", "getWatchLocalList : " + sectionName);
        List<Card> rowCards = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            ApiUtils.Companion.getUtilPreferenceManager(mContext);
            User loggedUser = ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser();
            if (loggedUser != null && loggedUser.getUserId() != null) {
                loggedUser.getUserId();
            }
            List<Card> localCards = new ArrayList<>();
            List<Card> matchedLocalCards = new ArrayList<>();
            List<Card> remainingCards = new ArrayList<>();
            matchedLocalCards.addAll(localCards);
            remainingCards.addAll(cards);
            try {
                for (int i = 0; i < cards.size(); i++) {
                    for (int j = 0; j < localCards.size(); j++) {
                        if (localCards.get(j).getTarget().getPath().equalsIgnoreCase(cards.get(i).getTarget().getPath())) {
                            if (sectionCode.equalsIgnoreCase("last_watched")) {
                                remainingCards.remove(cards.get(i));
                            } else {
                                remainingCards.remove(cards.get(i));
                            }
                        }
                    }
                }
            } catch (IndexOutOfBoundsException | NullPointerException e) {
            }
            if (matchedLocalCards.size() > 0) {
                rowCards.addAll(matchedLocalCards);
            }
            if (remainingCards.size() > 0) {
                rowCards.addAll(remainingCards);
            }
        } else {
            rowCards.clear();
            rowCards.addAll(cards);
        }
        HeaderItemWithControls headerItem = new HeaderItemWithControls(index, sectionName, targetPage, dataType, sectionControls, "", trackingId);
        return new ListRowWithControls("section", headerItem, rowCards);
    }

    /**
     * Sends the next batch of up to MAX_SECTIONS pending codes, keeping the trailing comma. With 7
     * pending sections the calls take codes 0 to 2, then 3 to 5, then 6, leaving mRowCount at 9.
     * The next call finds no code and finishes instead: it refreshes the ad map, adds the bottom
     * ad only when no sections were paged at all, and sets the rows with false.
     */
    private void processSectionData(boolean isLoadMore) {
        String sections = "";
        for (int i = 0; i < (loadMoreSections.size() < MAX_SECTIONS ? loadMoreSections.size() : MAX_SECTIONS); i++) {
            if (mRowCount < loadMoreSections.size()) {
                sections += loadMoreSections.get(mRowCount).getSectionInfo().getCode() + ",";
            }
            mRowCount++;
        }
        if (sections.isEmpty()) {
            if (mAdapter!=null) {
                if (adUrlResponse != null) {
                    ((MainActivity) getActivity()).updateAdsMap(adUrlResponse, targetPage);
                }
                if (adBottom.equalsIgnoreCase("true")) {
                    if (loadMoreSections==null || loadMoreSections.size() == 0) {
                        if (!isBottomAdAdded) {
                            addBottomAd();
                        }
                    }
                }
                mAdapter.setData(listRows, false);
            }

        } else {
            requestSectionData(sections, isLoadMore);
        }
    }

    /**
     * Requests every delayed section in one call, with the trailing comma removed, so a,b, becomes
     * a,b. With none queued, it only sets the rows again with false.
     */
    private void processSectionDataAfterDelay(boolean isLoadMore) {
        String sections = "";
        for (int i = 0; i < loadMoreSectionsAfterDelay.size(); i++) {
            sections += loadMoreSectionsAfterDelay.get(i).getSectionInfo().getCode() + ",";
        }

        if (sections.isEmpty()) {
            if (mAdapter!=null) {
                mAdapter.setData(listRows, false);
            }

        } else {
            if (sections.endsWith(",") && sections.length()>1)
                sections = sections.substring(0, sections.length() - 1);
            requestSectionData(sections, isLoadMore);
        }
    }

    /**
     * Puts a banner row at index 0 and binds the rows, passing true while sections are pending. It
     * needs mAdapter already created and bannerList set. Without banners, the list gets a top
     * padding of dimen25dp instead.
     */
    private void setBannersData() {
        if (bannerList.size() > 0) {
            if (isAdded()) {
                CustomLog.e(LOG_TAG, "Banner List :" + listRows.toString());
                HeaderItemWithControls headerItem = new HeaderItemWithControls(-1L, "banner", NavigationConstants.BANNER_HEADER_CODE, PosterType.BANNER.getValue(), null, "", trackingId);
                ListRowWithControls listRow = new ListRowWithControls(headerItem, bannerList);
                listRows.add(0, listRow);
                mAdapter.setData(listRows, loadMoreSections.size() > 0 ? true : false);

            }
        } else {
            if(verticalRecyclerView!=null) {
                int paddingTop = (int) getActivity().getResources().getDimension(R.dimen.dimen25dp);
                verticalRecyclerView.setPadding(0, paddingTop, 0, 0);
            }
        }

    }

    /**
     * Row pages page by calling initSDK(true), which reaches processSectionData. Grid pages page
     * only while hasMoreData is true, clearing it before processListData so one page is requested
     * at a time. With nothing more to load, the loading state is reset so the listener does not
     * stay waiting.
     */
    @NonNull
    private PaginationScrollListener getPaginationScrollListener(boolean isGrid) {
        if (!isGrid) {
            return new PaginationScrollListener((LinearLayoutManager) linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage, RecyclerView view) {
                    initSDK(true);
                }
            };
        } else {
            return new PaginationScrollListener((GridLayoutManager) linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage, RecyclerView view) {
                    if (hasMoreData) {
                        hasMoreData = false;
                        processListData(true);
                    } else {
                        if (mPaginationScrollListener != null)
                            mPaginationScrollListener.resetLoadingState(true);
                    }
                }
            };
        }
    }

    /**
     * Full reload of the current page: paging state, the bottom ad flag, pending sections, rows
     * and the view pool are reset before initSDK(false). With a page passed in the arguments, this
     * re-renders that page rather than fetching. shouldShowProgress sets the refresh spinner, and
     * the progress bar is turned off at the end.
     */
    public void refreshData(boolean shouldShowProgress) {
        if (swipeView != null)
            swipeView.setRefreshing(shouldShowProgress);
        hasMoreData = true;
        lastIndex = -1;
        isBottomAdAdded=false;
        showContentLayout(true);
        if (loadMoreSections != null)
            loadMoreSections.clear();
        if (loadMoreSectionsAfterDelay != null)
            loadMoreSectionsAfterDelay.clear();
        if (listRows != null)
            listRows.clear();
        if (recycledViewPool != null)
            recycledViewPool.clear();
        if (mPaginationScrollListener != null)
            mPaginationScrollListener.resetState();
        initSDK(false);
        showProgress(false);
    }

    /**
     * Switches this fragment to another page code and does nothing when the code matches
     * case-insensitively. Pending catalog requests are cancelled and the list is hidden before the
     * state reset and reload. A page passed in the arguments is still re-rendered instead of
     * fetched.
     */
    public void refreshData(String targetPath){
        if(targetPage.equalsIgnoreCase(targetPath))
            return;
        else
            targetPage=targetPath;
        showErrorView(false);
        if(swipeView!=null)
            swipeView.setRefreshing(false);
        if(ApiUtils.Companion.getUtilMediaCatalogManager(getActivity())!=null)
            ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).cancelAll();

        if(verticalRecyclerView!=null)
            verticalRecyclerView.setVisibility(View.GONE);
        if (loadMoreSections != null)
            loadMoreSections.clear();
        if (loadMoreSectionsAfterDelay != null)
            loadMoreSectionsAfterDelay.clear();
        listRows.clear();
        recycledViewPool.clear();
        if(mPaginationScrollListener!=null)
            mPaginationScrollListener.resetState();
        showProgress(true);
        initSDK(false);

    }

}
