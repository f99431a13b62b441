/*
 * Shows a scrollable TV guide grid (EPGView) with a strip of date tabs and a row of genre category
 * buttons, loading channels, programs and per-user program data through the OttSDK media manager.
 * On first creation the category filters are fetched and a full reload (FetchNewEPG) follows. The
 * reload rebuilds the tabs, requests today's programs for every channel and pads gaps with
 * placeholder programs. Later days are fetched when a tab is picked or the grid scrolls onto them,
 * and they are merged into the loaded data (updateEPGData). Which days are loaded is tracked in
 * tabDataTracker, keyed by tab index and mirrored to MainActivity. The flags initialRequest,
 * loadMoreInprogress and tabSelected decide when scroll events may start fetches, and a daemon
 * timer redraws the time bar every minute.
 */
package com.evberen.ott.epg;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Maps;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.epg.misc.EPGDataImpl;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.ToolTipListener;
import com.evberen.ott.models.BottomDataModel;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.NetworkUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGTab;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EPGFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, ObservableScrollViewCallbacks, FiltersSelectionListener, ToolTipListener {

    static DialogListener mListener;
    EPGView epg;
    private TabLayout tabLayout;
    public Dialog dialog;
    private View view;
    private ObservableScrollView scrollView;
    private Bundle mBundle;
    private String targetPage;
    private RadioGroup mDvrRadioGroup;
    /**
     * Index of the chosen recording option; -1 means none was chosen, and updateRecording then
     * marks the event with its actionType instead of selectedRecordValue.
     */
    int selectedOption = -1;
    /**
     * Raw value of the chosen recording option, copied from the radio button's tag; a value
     * containing "content_type=4" makes a successful update reload the whole guide instead of
     * patching one event.
     */
    String selectedRecordValue = "";
    /**
     * Set and cleared only by setUserVisibleHint; refreshTimeBar redraws the minute tick only
     * while it is true, and handleGuidePopup requires it.
     */
    private boolean isVisible = false;
    /**
     * Bottom-dialog template matched from UiUtils.mCommonTemplateHashMap by templateCode; it stays
     * null until a match is found and is passed to NavigationUtils.showDialog on a program click.
     */
    private BottomDataModel mBottomDataModel = null;
    /**
     * Filled by prepareEPGData from the first non-null program that carries a template, and only
     * while it is still null, so later loads keep the first code found.
     */
    private String templateCode = null;
    private boolean isLiveProgram = false;
    private FloatingActionButton epgFiltersFab;

    public EPGFragment() {

    }

    /**
     * Caches the host, the activity and Preferences at attach time, before onCreateView reads
     * mPreferenceUtils; the cast throws ClassCastException if the activity does not implement
     * FragmentHost.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFragmentHost = (FragmentHost) activity;
        mActivity = getActivity();
        mPreferenceUtils = Preferences.instance(mActivity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Looks up the bottom-dialog template for templateCode in the shared template map, comparing
     * keys without regard to case and keeping the first match. Any exception during the scan is
     * logged and swallowed, so a failed lookup leaves mBottomDataModel as it was.
     */
    private void fetchTemplate (OttSDK mOttSdk) {
        try {
            HashMap<String, BottomDataModel> commonTemplateResponse = UiUtils.mCommonTemplateHashMap;
            if (commonTemplateResponse.size() >= 0) {
                Iterator<Map.Entry<String, BottomDataModel>> it = commonTemplateResponse.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, BottomDataModel> entry = it.next();
                    // String.equalsIgnoreCase returns false for a null argument, so no key matches
                    // until prepareEPGData has set templateCode.
                    if (entry.getKey().equalsIgnoreCase(templateCode)) {
                        mBottomDataModel = entry.getValue();
                        break;
                    }
                }
            }else {
                NavigationUtils.fetchTemplate(mOttSdk);
            }
        }catch (Exception e){
            Log.e("TAG", "crash"+"#templateCode :: "+ e.getMessage());
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the grid and its controls, wires the grid callbacks to the fetch methods below,
        // and starts either the filter fetch or a filter reset. It returns the inflated layout.
        try {
            view = inflater.inflate(R.layout.epg_main_layout, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        if (mPreferenceUtils != null) {
            // The category position is reset to 0 on every view creation, so getFiltersData marks
            // the first filter item as selected unless the user picks another.
            mPreferenceUtils.setIntPreference("pref_key_category_position", 0);
        }

        mOttSdk = ApiUtils.Companion.getOTTSdkInstance(getActivity());
        Preferences.instance(getContext());

        // An empty list means this instance has no filters yet: getFiltersData fetches them and
        // then starts FetchNewEPG. Otherwise the retained list is kept and only the stored filter
        // values are cleared when the clear flag is set.
        if (filtersList.isEmpty()) {
            getFiltersData();
        } else {
            checkAndClearFilters();
        }
        // Retaining the instance keeps fields such as filtersList, tabDataTracker and the paging
        // state across configuration changes, which is why filtersList can already be filled on a
        // later onCreateView.
        setRetainInstance(true);

        initBasicViews(view);

        progressLayout = (RelativeLayout) view.findViewById(R.id.progresslayout);
        mSideArrowsLayout = (RelativeLayout) view.findViewById(R.id.sidearrows_layout);
        noEpgLayout = (RelativeLayout) view.findViewById(R.id.noepglayout);
        nodata = (TextView) view.findViewById(R.id.noepg);
        categoryRecyclerView = view.findViewById(R.id.categories_recycler_view);
        nodata.setVisibility(View.GONE);
        noEpgLayout.setVisibility(View.GONE);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setHorizontalScrollBarEnabled(true);
        // Tab picks go to onTabSelected, which fetches that day's programs and scrolls the grid to
        // the day.
        tabLayout.addOnTabSelectedListener(EPGFragment.this);

        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.setHasFixedSize(true);

        scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) EPGFragment.this);
        // The width comes from MainActivity when available; a value below 1 means it was not set,
        // so the display width is used instead.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            mPortraitWidthInPixels = ((MainActivity) getActivity()).mPortraitWidthInPixels;
        }
        if(mPortraitWidthInPixels<1) {
            mPortraitWidthInPixels = getResources().getDisplayMetrics().widthPixels;
        }

        epgFiltersFab = view.findViewById(R.id.epgFiltersFab);
        epgFiltersFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFiltersDialog();
            }
        });

        epg = (EPGView) view.findViewById(R.id.epg);
        if(epg != null){
            epg.setWidthInPixels(mPortraitWidthInPixels);
        }
        epg.setEPGObject(epg);
        // The listener turns grid gestures into fetches and navigation: clicks open a bottom
        // dialog or navigate, scrolling loads days as they come into view, and loadMore pages
        // through channels.
        epg.setEPGClickListener(new EPGClickListener() {
            @Override
            public void onChannelClicked(int channelPosition, Integer channelId) {
                // A channel tap only turns the REST response cache off, so the next SDK requests
                // go to the network.
                RestAdapter.enableCache(false);
            }

            @Override
            public void onEventClicked(int channelPosition, int eventIndex, String channel_id, EPGProgramsData.Program clickedEvent) {
                // Remembered per click from the grid's test of whether the program is airing now.
                isLiveProgram = epg.isCurrent(clickedEvent);
                // Events whose title starts with "No Info Available" get a toast with that title
                // instead of a dialog or navigation.
                if (clickedEvent.getDisplay().getTitle().startsWith("No Info Available")) {
                    Toast.makeText(mActivity, clickedEvent.getDisplay().getTitle(), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The template is looked up again at click time, because templateCode is
                        // usually set by prepareEPGData after the lookup in onCreateView has
                        // already run and found nothing.
                        if (mBottomDataModel == null){
                            Iterator<Map.Entry<String, BottomDataModel>> it = UiUtils.mCommonTemplateHashMap.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, BottomDataModel> entry = it.next();
                                if (entry.getKey().equalsIgnoreCase(templateCode)) {
                                    // The code is replaced by the map key itself, so later lookups
                                    // use the key's exact case.
                                    templateCode = entry.getKey();
                                    mBottomDataModel = entry.getValue();
                                    break;
                                }
                            }
                        }
                        // With a template code, a bottom dialog is shown for the event, carrying
                        // the template code, target path, title and a guide marker. Without one,
                        // the lookup is retried for later clicks and the event's target path is
                        // opened directly.
                        if (templateCode != null && !templateCode.equalsIgnoreCase("")) {
                            HashMap<String, String> dialogDisplayMap = new HashMap<>();
                            dialogDisplayMap.put("dialog_template_code", templateCode);
                            dialogDisplayMap.put("dialog_key_target_path", clickedEvent.getTarget().getPath());
                            dialogDisplayMap.put("dialog_key_message_title", clickedEvent.getDisplay().getTitle());
                            dialogDisplayMap.put("navigation_fragment", "navigation_tv_guide");
                            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_BOTTOM_RENDERING, dialogDisplayMap, mBottomDataModel, new BottomButtonsActionListener() {
                                @Override
                                public void onButtonClicked(AppCompatButton buttonView, Object mId, ButtonType buttonType) {
                                    String contentPath;
                                    try {
                                         // A button's tag holds the content path for that action.
                                         // A null or empty tag, or a tag that is not a String
                                         // (ClassCastException), falls back to the event's own
                                         // target path.
                                         contentPath = (String) buttonView.getTag();
                                        if (contentPath == null || contentPath.equalsIgnoreCase("")) {
                                            contentPath = clickedEvent.getTarget().getPath();
                                        }
                                    } catch (Exception e) {
                                        contentPath = clickedEvent.getTarget().getPath();
                                    }
                                    // After a recording is deleted, the guide is refreshed only
                                    // when pref_key_tv_guide_refresh is set. That channel's user
                                    // data is refetched for the selected day and its programs for
                                    // the whole tab range. The three preferences and the activity
                                    // flag are then cleared, so a later dismissal does not
                                    // refetch.
                                    if (buttonType.equals(ButtonType.DELETE_RECORD)) {
                                        try {
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                Preferences mPreferenceUtils = Preferences.instance(getActivity());
                                                if (mPreferenceUtils.getBooleanPreference("pref_key_tv_guide_refresh")) {
                                                    // getUserEPGData uses the selected tab's start and
                                                    // end, while fetchEPGChannel requests
                                                    // totalEpgStartTime to totalEpgEndTime, the span
                                                    // from the first tab's start to the last tab's end.
                                                    requestUserEPGDataOfChannel("" + (tabs.get(selectedTabIndex).getStartTime()), "" + (tabs.get(selectedTabIndex).getEndTime()), channel_id);
                                                    fetchEPGChannel(channelPosition, channel_id, tabs.get(selectedTabIndex).getStartTime(), tabs.get(selectedTabIndex).getEndTime(), clickedEvent);
                                                    mPreferenceUtils.setStringPreference("pref_key_tv_guide_record", "");
                                                    mPreferenceUtils.setBooleanPreference("pref_key_tv_guide_refresh", false);
                                                    mPreferenceUtils.setBooleanPreference("pref_key_tv_guide_series", false);
                                                    ((MainActivity) getActivity()).doEPGCacheRefresh = false;
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    } else if (buttonType.equals(ButtonType.UPGRADE)) {
                                        ((MainActivity) mActivity).getActivePackage(NavigationConstants.PAYMENT_UPGRADE_PLAN, NavigationConstants.NAV_FROM_HOME, 29);
                                    } else if (buttonType.equals(ButtonType.SUBSCRIBE)) {
                                        ((MainActivity) mActivity).getActivePackage("", NavigationConstants.NAV_FROM_HOME, 29);
                                    } else if (buttonType.equals(ButtonType.SIGNIN)) {
                                        ((MainActivity) mActivity).launchSigninPage(false,-1);
                                    } else {
                                        // Every button type not handled above opens the player
                                        // with the resolved content path and the guide as
                                        // analytics source.
                                        NavigationUtils.navigateToPlayer(mActivity,buttonType,contentPath,AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_GUIDE);
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                    // Dismissing the dialog performs the same flag-guided refresh
                                    // as a deleted recording, so changes made from the dialog,
                                    // such as a scheduled recording, show in the grid once it
                                    // closes.
                                    try {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            clickedEventChannelId = channel_id;
                                            Preferences mPreferenceUtils = Preferences.instance(getActivity());
                                            if (mPreferenceUtils.getBooleanPreference("pref_key_tv_guide_refresh")) {
                                                requestUserEPGDataOfChannel("" + (tabs.get(selectedTabIndex).getStartTime()), "" + (tabs.get(selectedTabIndex).getEndTime()), channel_id);
                                                fetchEPGChannel(channelPosition, channel_id, tabs.get(selectedTabIndex).getStartTime(), tabs.get(selectedTabIndex).getEndTime(), clickedEvent);
                                                mPreferenceUtils.setStringPreference("pref_key_tv_guide_record", "");
                                                mPreferenceUtils.setBooleanPreference("pref_key_tv_guide_refresh", false);
                                                mPreferenceUtils.setBooleanPreference("pref_key_tv_guide_series", false);
                                                ((MainActivity) getActivity()).doEPGCacheRefresh = false;
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else {
                            // Navigation happens directly by the event's target path; the template
                            // lookup is repeated so a later click can use the dialog.
                            fetchTemplate(OttSDK.getInstance());
                            NavigationUtils.performItemClickNavigation(getActivity(), clickedEvent.getTarget().getPath());
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onResetButtonClicked() {
                // Today's programs are fetched only when the tracker has no entry for today's tab
                // or marks it false. The Boolean is unboxed with !, so a stored null would throw
                // NullPointerException.
                if (tabDataTracker != null && (!tabDataTracker.containsKey("" + todayTabSelectedIndex) || (Boolean) (!tabDataTracker.get("" + todayTabSelectedIndex)))) {
                    FetchEPG("" + (tabs.get(todayTabSelectedIndex).getStartTime()), "" + (tabs.get(todayTabSelectedIndex).getEndTime()), todayTabSelectedIndex);
                    requestUserEPGData("" + (tabs.get(todayTabSelectedIndex).getStartTime()), "" + (tabs.get(todayTabSelectedIndex).getEndTime()));
                }
                // For 500 ms after the reset, updateScroll only moves the tab strip and starts no
                // fetch, so the jump back to today does not load the days it passes.
                tabSelected = true;
                epg.recalculateAndRedraw(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabSelected = false;
                    }
                }, 500);
            }

            /**
             *
             * @param offset Scrolled value of EPG
             */
            @Override
            public void updateScroll(int offset) {
                // The grid reports offsets relative to today, so the tab index is offset plus
                // today's index; for example, with today at tab 2 an offset of -1 gives tab 1, and
                // +3 gives tab 5.
                int total_offset = offset + todayTabSelectedIndex;
                // Inside the window opened by a tab pick or reset, scrolling only keeps the tab
                // strip in step and changes selectedTabIndex.
                if (tabSelected) {
                    if (tabLayout != null) {
                        tabLayout.setScrollPosition(total_offset, 0, true);
                        selectedTabIndex = total_offset;
                    }
                } else {
                    // Scroll-driven fetching starts only after the initial load has finished
                    // (initialRequest false) and while the activity has not just refreshed the
                    // guide.
                    if (!initialRequest && (getActivity() == null || !((MainActivity) getActivity()).isEPGRefreshed)) {
                        CustomLog.e("currentTimeMillis", "" + System.currentTimeMillis());
                        CustomLog.e("currentTimeMillis", "" + tabs.get(todayTabSelectedIndex).getEndTime());
                        // If the clock has passed the end of today's tab, the day has rolled over,
                        // so the tabs are rebuilt from the server instead of fetching by the old
                        // indexes.
                        if (System.currentTimeMillis() >= tabs.get(todayTabSelectedIndex).getEndTime()) {
                            updateDaysTab();
                        } else {
                            // The index must fall inside the tab list, and the day is fetched only
                            // if the tracker does not already mark it as loaded.
                            if (tabDataTracker != null && total_offset >= 0 && total_offset < tabs.size() && (!tabDataTracker.containsKey("" + total_offset) || (Boolean) (!tabDataTracker.get("" + total_offset)))) {
                                FetchEPG("" + (tabs.get(total_offset).getStartTime()), "" + (tabs.get(total_offset).getEndTime()), total_offset);
                                requestUserEPGData("" + (tabs.get(total_offset).getStartTime()), "" + (tabs.get(total_offset).getEndTime()));
                            }
                            if (tabLayout != null) {
                                // The old tab's text is reset to the normal colour before the
                                // indicator moves, and the new tab gets the selected colour.
                                if (selectedTabIndex > -1 && selectedTabIndex < tabLayout.getTabCount())
                                    selectText(tabLayout.getTabAt(selectedTabIndex), R.color.epg_date_tab_Text_color);
                                tabLayout.setScrollPosition(total_offset, 0, true);
                                selectedTabIndex = total_offset;
                                if (selectedTabIndex > -1 && total_offset < tabLayout.getTabCount())
                                    selectText(tabLayout.getTabAt(total_offset), R.color.epg_date_tab_selectedText_color);
                            }
                        }
                    } else {
                        // During the initial load or right after an activity refresh, the strip is
                        // held on the current tab unless background loading is done.
                        // isEPGRefreshed is then cleared so the next scroll event is handled
                        // normally.
                        if (!isBackgroundRequestCompleted) {
                            if (tabLayout != null) {
                                tabLayout.setScrollPosition(selectedTabIndex, 0, true);
                            }
                        }
                        ((MainActivity) getActivity()).isEPGRefreshed = false;
                    }
                }

            }


            @Override
            public void loadMore() {

                // Gets this tab's paging record, creating the map or a new record (pageValue 45,
                // loadMore true) when none exists.
                EPGScroll epgScroll = null;
                if (epgScrollHashMap != null && epgScrollHashMap.containsKey("" + selectedTabIndex)) {
                    epgScroll = epgScrollHashMap.get("" + selectedTabIndex);
                } else if (epgScrollHashMap == null) {
                    epgScrollHashMap = new HashMap<>();
                }


                if (epgScroll == null) {
                    epgScroll = new EPGScroll();
                    epgScroll.pageValue = 45;
                    epgScroll.index = selectedTabIndex;
                    epgScroll.loadMore = true;
                    epgScrollHashMap.put("" + selectedTabIndex, epgScroll);
                }


                // A next page is requested only when the previous page has finished (isPageLoading
                // true) and the saved channel list is available in MainActivity.
                if (isPageLoading && getActivity() != null && getActivity() instanceof MainActivity) {
                    EPGUserChannels epgUserChannels = ((MainActivity) getActivity()).getSavedEPGChannelsList();
                    // Paging stops when pageLength is 0, as the first request already covers
                    // every channel and a window of 0 channels would send an empty id list, or
                    // once lastIndex passes the count.
                    if (pageLength == 0 || lastIndex > epgUserChannels.getData().size()) {
                        isPageLoading = false;
                        return;
                    }
                    // Cleared before the request so scroll events arriving meanwhile cannot start
                    // a second page; FetchEPG(start, end, index) sets it true again on success.
                    isPageLoading = false;
                    mChannelIds = "";

                    // The window moves forward by pageLength; for example, with pageLength 20 and
                    // lastIndex 20, channels 20 to 39 are joined as "id20,id21,...,id39".
                    firstIndex = lastIndex;
                    lastIndex = lastIndex + pageLength;

                    for (int i = firstIndex; i < lastIndex; i++) {
                        if (i < epgUserChannels.getData().size() && epgUserChannels.getData().get(i).getId() != null) {
                            mChannelIds += epgUserChannels.getData().get(i).getId();
                            if (i != lastIndex - 1)
                                mChannelIds += ",";
                        }
                    }
                    // This FetchEPG overload merges the page's channels into the loaded data
                    // through updateEPGData, adding channels that are not yet shown.
                    FetchEPG(epgStartTime, epgEndTime, selectedTabIndex);
                }

            }


            @Override
            public void showToolTip() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);

            }

        });
        // Fetches the server's current epoch time for DateHelper, so the time bar follows server
        // time rather than the device clock.
        getLocalCurrentTime();

        // The menu item code from the navigation arguments is kept as targetPage;
        // onActivityCreated reads it again with the title and source path.
        mBundle = getArguments();
        if (mBundle != null) {
            if (mBundle.containsKey(NavigationConstants.MENU_ITEM_CODE)) {
                targetPage = mBundle.getString(NavigationConstants.MENU_ITEM_CODE);
            }
        }

        // On a fresh instance templateCode is still null here, so nothing matches; the click
        // handler repeats the lookup once programs have supplied a code.
        fetchTemplate(OttSDK.getInstance());

        return view;
    }

    /**
     * Reloads the whole guide. It hides the grid and empty views, raises the progress state, and
     * then either rebuilds from the data cached in MainActivity or requests channels from the
     * server. The channel request goes on to request today's programs and user data. Any path that
     * stops early has to release the touch restriction.
     */
    public void FetchNewEPG() {
        if(epg==null&&view==null)
            return;
        if(epg==null)
            epg = (EPGView)view.findViewById(R.id.epg);

        // The stored value of each filter code is joined as "code:value" pairs separated by ";";
        // for example, codes g and l with stored values a and b give "g:a;l:b". The result is
        // written to the debug log.
        StringBuilder epgFilters = null;
        if (filtersList.size() > 0) {
            for (Filter.FilterItem filter : filtersList) {
                if (!(mPreferenceUtils.getStringPreference(filter.getCode()).isEmpty())) {
                    if (epgFilters == null) {
                        epgFilters = new StringBuilder(filter.getCode() + ":" + mPreferenceUtils.getStringPreference(filter.getCode()));
                    } else {
                        epgFilters.append(";").append(filter.getCode()).append(":").append(mPreferenceUtils.getStringPreference(filter.getCode()));
                    }
                }
            }
        }
        Log.d("DEBUG", "epgFilters " + epgFilters);
        Activity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).doEPGCacheRefresh = true;
        }
        // Shows progress and restricts background actions in MainActivity; each callback below
        // ends with updateProgress(false) or restrictTouch(false) to undo it.
        updateProgress(true);
        // While true, updateScroll and onTabSelected start no day fetches, so the tab selection
        // made by updateTabs does not trigger a second load.
        initialRequest = true;
        if (getActivity() != null) {
            if (!((MainActivity) getActivity()).isBackgroundRequestCompleted) {
                isBackgroundRequestCompleted = false;
            }
        }
        nodata.setVisibility(View.GONE);
        noEpgLayout.setVisibility(View.GONE);
        epg.setVisibility(View.GONE);
        showErrorView(false);

        // A hidden fragment does not load; setUserVisibleHint calls FetchNewEPG again once it
        // becomes visible and the activity's refresh flag is set.
        if(!getUserVisibleHint()){
            restrictTouch(false);
            return;
        }
        // Marks a load as running; the six-argument FetchEPG overload returns early while it is
        // set, and each callback clears it.
        loadMoreInprogress = true;
        if (getActivity()!= null && getActivity() instanceof MainActivity) {
            EPG epgData = ((MainActivity) getActivity()).getEpgData();
            EPGUserChannels epgUserChannels = ((MainActivity) getActivity()).getSavedEPGChannelsList();
            EPGProgramsData epgProgramsData = ((MainActivity) getActivity()).getEPGProgramData();
            if (epgData != null && !((MainActivity) getActivity()).doEPGCacheRefresh) {
                // The cached rebuild is posted 100 ms later and rechecks the activity. It restores
                // the day tracker and the tabs from MainActivity and redraws from the saved
                // programs, without going to the network.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof MainActivity) {
                            tabDataTracker = ((MainActivity) getActivity()).getEpgDataTracker();
                            ((MainActivity) getActivity()).updateEPGTitle(DateHelper.getInstance().getTimeZoneDisplayName());
                        }
                        if (epgUserChannels.getTabs() != null && epgUserChannels.getTabs().size() > 0) {
                            tabs = epgUserChannels.getTabs();
                            updateTabs(epgUserChannels.getTabs());
                            if (epgProgramsData != null) {
                                if (epgProgramsData.getData() != null && epgProgramsData.getData().size() > 0) {
                                    updateDataTracker("" + todayTabSelectedIndex, true);
                                    prepareEPGData(epgProgramsData.getData());
                                } else {
                                    nodata.setVisibility(View.VISIBLE);
                                    noEpgLayout.setVisibility(View.VISIBLE);
                                }
                                updateProgress(false);
                            }
                        } else {
                            updateProgress(false);
                            nodata.setVisibility(View.VISIBLE);
                            noEpgLayout.setVisibility(View.VISIBLE);
                        }
                        loadMoreInprogress = false;
                    }
                }, 100);
                // The minute timer starts here for the cached path; the network path starts it
                // when programs arrive.
                initTimeIndicatorTimer();
            } else {
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).doEPGCacheRefresh = false;
                }


                // Channels are requested from index 0 with the filter string built by
                // applyFilters, of the form "langCode:...;genreCode:...;".
                OttSDK.getInstance().getMediaManager().getEPGChannels(0, filters, null, new MediaCatalogManager.MediaCatalogCallback<EPGUserChannels>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        loadMoreInprogress = false;
                        updateProgress(false);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            epg.setVisibility(View.GONE);
                            showErrorView(true);
                            showBaseErrorLayout(true, error.getMessage(), "", null);
                        }
                    }

                    @Override
                    public void onSuccess(EPGUserChannels epgUserChannels) {
                        CustomLog.e("epg fragment", "fetch epgdata success");
                        // Both the grid and the layout are gone, so the view was destroyed; only
                        // the touch restriction is undone.
                        if (epg == null && view == null) {
                            restrictTouch(false);
                            return;
                        }
                        if (epg == null && view != null) {
                            epg = (EPGView) view.findViewById(R.id.epg);
                        }
                        epg.setVisibility(View.VISIBLE);

                        loadMoreInprogress = false;

                        if (getActivity() == null || getActivity().isFinishing()) {
                            updateProgress(false);
                            return;
                        }

                        // Only a visible fragment applies the result. The channel list is saved to
                        // MainActivity, where paging and tab picks read channel ids from it later.
                        if (getUserVisibleHint()) {
                            if (epgUserChannels != null) {
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).saveEpgChannelList(epgUserChannels);
                                }
                                tabs = epgUserChannels.getTabs();
                                if (tabs != null && tabs.size() > 0) {
                                    updateTabs(tabs);
                                    if (epgUserChannels.getData() != null) {
                                        mSideArrowsLayout.setVisibility(View.VISIBLE);
                                        updateDataTracker("" + todayTabSelectedIndex, true);
                                        // Programs and user data are requested for today's range,
                                        // which updateTabs just stored in epgStartTime and
                                        // epgEndTime.
                                        requestEPGProgramsData(epgUserChannels.getData());
                                        requestUserEPGData(epgStartTime, epgEndTime);
                                    } else {
                                        nodata.setVisibility(View.VISIBLE);
                                        noEpgLayout.setVisibility(View.VISIBLE);
                                    }
                                    CustomLog.e("epg fragment", "fetch epgdata success4");
                                } else {
                                    updateProgress(false);
                                    nodata.setVisibility(View.VISIBLE);
                                    noEpgLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            updateProgress(false);
                        }
                    }
                });
            }
        } else {
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).doEPGCacheRefresh = false;
            }


            // Same channel request and handling as above, used when the activity is not a
            // MainActivity.
            OttSDK.getInstance().getMediaManager().getEPGChannels(0, filters, null, new MediaCatalogManager.MediaCatalogCallback<EPGUserChannels>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    loadMoreInprogress = false;
                    updateProgress(false);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        epg.setVisibility(View.GONE);
                        showErrorView(true);
                        showBaseErrorLayout(true, error.getMessage(), "", null);
                    }
                }

                @Override
                public void onSuccess(EPGUserChannels epgUserChannels) {
                    CustomLog.e("epg fragment", "fetch epgdata success");
                    if (epg == null && view == null) {
                        restrictTouch(false);
                        return;
                    }
                    if (epg == null && view != null) {
                        epg = (EPGView) view.findViewById(R.id.epg);
                    }
                    epg.setVisibility(View.VISIBLE);

                    loadMoreInprogress = false;

                    if (getActivity() == null || getActivity().isFinishing()) {
                        updateProgress(false);
                        return;
                    }

                    if (getUserVisibleHint()) {
                        if (epgUserChannels != null) {
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).saveEpgChannelList(epgUserChannels);
                            }
                            tabs = epgUserChannels.getTabs();
                            if (tabs != null && tabs.size() > 0) {
                                updateTabs(tabs);
                                if (epgUserChannels.getData() != null) {
                                    mSideArrowsLayout.setVisibility(View.VISIBLE);
                                    updateDataTracker("" + todayTabSelectedIndex, true);
                                    requestEPGProgramsData(epgUserChannels.getData());
                                    requestUserEPGData(epgStartTime, epgEndTime);
                                } else {
                                    nodata.setVisibility(View.VISIBLE);
                                    noEpgLayout.setVisibility(View.VISIBLE);
                                }
                                CustomLog.e("epg fragment", "fetch epgdata success4");
                            } else {
                                updateProgress(false);
                                nodata.setVisibility(View.VISIBLE);
                                noEpgLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        updateProgress(false);
                    }
                }
            });
        }
    }

    /**
     * Builds the filter string sent with the channel request and stores it in filters. The
     * languages come from the logged-in user, or from the preferred languages when nobody is
     * logged in. A genreCode-style term is appended when genres are stored; for example, languages
     * "en" and genres "news" with an empty filterCode give "langCode:en;genreCode:news;".
     */
    String applyFilters() {
        if (Preferences.instance(mActivity) != null) {
            mPreferenceUtils = Preferences.instance(mActivity);
        }
        OttSDK mOttSdk = OttSDK.getInstance();
        if (Preferences.instance(mActivity) != null) {
            if (mOttSdk.getPreferenceManager().getLoggedUser() != null) {
                filters = "langCode:" + mOttSdk.getPreferenceManager().getLoggedUser().getLanguages() + ";";
            } else {
                filters = "langCode:" + mOttSdk.getPreferenceManager().getPreferedMultiLanguages() + ";";
            }
        }

        if (mPreferenceUtils.getStringPreference("pref_key_genres").length() > 0) {
            // The code of the first filter group from the content page is used when known;
            // otherwise "genreCode" is used as the key.
            if (filterCode == null || filterCode.isEmpty()) {
                filterCode = "genreCode";
            }
            filters += filterCode + ":" + mPreferenceUtils.getStringPreference("pref_key_genres")+";";
        }
        return filters;
    }

    /**
     * Turns the record or stoprecord markers of an event into radio buttons in mDvrRadioGroup. A
     * marker value holds one option or several separated by commas; for example, "x1,y2" yields
     * buttons with ids 0 and 1, tagged "x1" and "y2". Options whose trimmed length is 1 or less
     * get no button, but their index is still used for the ids.
     */
    private void prepareRecordOptions(EPG.EPGProgram event) {
        if (event != null && event.getDisplay() != null && event.getDisplay().getMarkers() != null && event.getDisplay().getMarkers().size() > 0) {
            for (int j = 0; j < event.getDisplay().getMarkers().size(); j++) {
                if (event.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("record") || event.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("stoprecord")) {
                    String options = event.getDisplay().getMarkers().get(j).getValue();
                    boolean recording = event.getDisplay().getMarkers().get(j).getMarkerType().equalsIgnoreCase("record") ? true : false ;
                    if (options.trim().length() > 0) {
                        String tempOptionsArray[] = null;
                        if (options.contains(",")) {
                            tempOptionsArray = options.split(",");
                        } else {
                            tempOptionsArray = new String[]{options};
                        }
                        if (tempOptionsArray != null && tempOptionsArray.length > 0) {
                            // The first option is preselected, both in these fields and in the
                            // group at the end, so confirming without touching a button uses
                            // option 0.
                            selectedOption = 0;
                            selectedRecordValue = tempOptionsArray[0];
                            for (int i = 0; i < tempOptionsArray.length; i++) {
                                if (tempOptionsArray[i] != null && tempOptionsArray[i].trim().length() > 1) {
                                    LinearLayout view = (LinearLayout) View.inflate(getActivity(), R.layout.record_radio_item, null);
                                    RadioButton button = view.findViewById(R.id.subpack_radio_select);
                                    button.setId(i);
                                    button.setText(UiUtils.getRecordOptionsText(tempOptionsArray[i], event.getDisplay().getSubtitle1(),recording));
                                    button.setPadding(0, 20, 0, 20);
                                    button.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Each button sits inside an inflated LinearLayout,
                                            // not directly in the RadioGroup, so the group does
                                            // not switch buttons on its own; the click checks the
                                            // button through its grandparent.
                                            if (v.getParent().getParent() instanceof RadioGroup) {
                                                ((RadioGroup) v.getParent().getParent()).check(v.getId());
                                            }
                                            selectedOption = v.getId();
                                            selectedRecordValue = (String) v.getTag();
                                        }
                                    });
                                    button.setTag(tempOptionsArray[i]);
                                    mDvrRadioGroup.addView(view);
                                }
                            }
                            try {
                                if (mDvrRadioGroup != null) {
                                    mDvrRadioGroup.check(0);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the recording payload to the server. On failure the server message is shown in a
     * toast. On success, series-type recordings (content_type=4) trigger a full reload with the
     * cache off and a pager refresh. Other recordings only have the event's record marker changed
     * and the grid redrawn.
     */
    private void updateRecording(EPG.EPGProgram event, int actionType, String payload) {
        OttSDK.getInstance().getMediaManager().updateRecording(payload, new MediaCatalogManager.MediaCatalogCallback<String>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String response) {
                if (selectedRecordValue != null && selectedRecordValue.trim().length() > 1 && selectedRecordValue.contains("content_type=4")) {
                    RestAdapter.enableCache(false);
                    ((MainActivity) getActivity()).doPagerRefresh();
                    FetchNewEPG();
                }else {
                    if (selectedOption == -1) {
                        epg.updateRecordMarkerTagValue(event, actionType);
                    } else {
                        epg.updateRecordMarkerTagValue(event, selectedRecordValue);
                    }
                    epg.redraw();
                }
            }
        });
    }

    /**
     * Cancels the minute timer and drops it, so initTimeIndicatorTimer can start a new one and no
     * tick runs after the view is destroyed.
     */
    private void cancelTimeBarTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Requests the EPG programs of the given channels
     *
     * @param epgChannels
     */
    private void requestEPGProgramsData(List<EPGUserChannels.ChannelData> epgChannels) {
        // Every channel id is joined into mChannelIds; for example, ids 11, 12 and 13 give
        // "11,12,13". When there are more channels than pageLength, paging is armed with lastIndex
        // at pageLength so loadMore continues from there.
        if (epgChannels != null && epgChannels.size() > 0) {
            int channelsCount = epgChannels.size();
            mChannelIds = "";
            for (int i = 0; i < channelsCount; i++) {
                if (i < epgChannels.size() && epgChannels.get(i).getId() != null) {
                    mChannelIds += epgChannels.get(i).getId();

                    if (i != channelsCount - 1)
                        mChannelIds += ",";
                }
            }
            if (pageLength < epgChannels.size()) {
                isPageLoading = true;
                lastIndex = pageLength;
            }

            // Requests today's programs for all listed channels; the range is the today tab's
            // start and end stored by updateTabs.
            OttSDK.getInstance().getMediaManager().getEPGPrograms(mChannelIds, epgStartTime, epgEndTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    updateProgress(false);
                    try {
                        epg.setFocusable(false);
                    } catch (Exception e) {

                    }

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Toast.makeText(getActivity(), "program fetch failed " + error.getCode() + " " + error.getMessage(), Toast.LENGTH_LONG).show();

                    }

                }

                @Override
                public void onSuccess(EPGProgramsData epgPrograms) {
                    // The programs are stored in MainActivity so a later FetchNewEPG can rebuild
                    // from them. setProgramNotAvailable also needs them there to create
                    // placeholder objects.
                    if(epgPrograms!=null && epgPrograms.getData()!=null){
                        List<EPGProgramsData.ProgramData> epgChannels = epgPrograms.getData();
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).setEPGProgramData(epgPrograms);
                        }
                        prepareEPGData(epgChannels);
                        updateEPGScrollData(todayTabSelectedIndex, true);
                        // Each call replaces the 60-second timer, cancelling the one before.
                        initTimeIndicatorTimer();
                        // initialRequest is cleared 100 ms later, and only if the background
                        // request has completed; otherwise onResume's 3-second timer clears it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isBackgroundRequestCompleted) {
                                    initialRequest = false;
                                }
                            }
                        }, 100);
                        updateProgress(false);
                    }
                }
            });
        }
    }

    /**
     * Prepare EPG Channels Data
     *
     * @param epgChannels
     */
    private void prepareEPGData(List<EPGProgramsData.ProgramData> epgChannels) {
        // The grid's baseline is the start marker of the first channel's first program, parsed as
        // a long; if any part of that chain is missing, the baseline is 0.
        if (epg != null) {
            if (epgChannels != null && epgChannels.size() > 0 && epgChannels.get(0).getPrograms() != null && epgChannels.get(0).getPrograms().size() > 0 && epgChannels.get(0).getPrograms().get(0).getDisplay() != null &&
                    epgChannels.get(0).getPrograms().get(0).getDisplay().getMarkers() != null && epgChannels.get(0).getPrograms().get(0).getDisplay().getMarkers().getStartTime() != null && epgChannels.get(0).getPrograms().get(0).getDisplay().getMarkers().getStartTime().getValue() != null)
                epg.setBaseLineStarttime(Long.parseLong(epgChannels.get(0).getPrograms().get(0).getDisplay().getMarkers().getStartTime().getValue()));
            else
                epg.setBaseLineStarttime(0L);

        }
        nodata.setVisibility(View.GONE);
        noEpgLayout.setVisibility(View.GONE);
        // LinkedHashMaps keep the channels in the order the server sent them.
        HashMap<Integer, List<EPGProgramsData.Program>> epgData = Maps.newLinkedHashMap();
        HashMap<Integer, List<EPGProgramsData.MarketingBanner>> epgBanners = Maps.newLinkedHashMap();
        int channelsCount = epgChannels.size();
        Preferences mPreferences = Preferences.instance(getActivity());
        for (int i = 0; i < channelsCount; i++) {
            // For a channel without programs, the selected tab's range is stored under
            // "epgDayStartTime<id>" and "epgDayEndTime<id>", so updateEPGData can later pad that
            // channel over the right span.
            if (epgChannels.get(i).getPrograms().size() == 0) {
                mPreferences.setProgramNotAvailable("epgDayStartTime" + epgChannels.get(i).getChannelId(), tabs.get(selectedTabIndex).getStartTime());
                mPreferences.setProgramNotAvailable("epgDayEndTime" + epgChannels.get(i).getChannelId(), tabs.get(selectedTabIndex).getEndTime());
            }
            // setPrograms fills the gaps of each channel's day with placeholders, unless the
            // channel carries marketing banners.
            epgData.put(epgChannels.get(i).getChannelId(), setPrograms(epgChannels.get(i).getPrograms(), epgChannels.get(i).getBanners(), tabs.get(selectedTabIndex).getStartTime(), tabs.get(selectedTabIndex).getEndTime()));
            epgBanners.put(epgChannels.get(i).getChannelId(), epgChannels.get(i).getBanners());
        }

        if (channelsCount > 0) {
            // The outer loop stops as soon as templateCode is set. Within a channel, the first
            // non-null program decides, even if its template is null; in that case the next
            // channel is tried.
            for (int i = 0; i < channelsCount && templateCode == null; i++) {
                if (epgChannels.get(i) != null && epgChannels.get(i).getPrograms() != null) {
                    int j = epgChannels.get(i).getPrograms().size();
                    for (int k = 0; k < j; k++) {
                        if (epgChannels.get(i).getPrograms().get(k) != null) {
                            templateCode = epgChannels.get(i).getPrograms().get(k).getTemplate();
                            break;
                        }
                    }
                }
            }
        }

        // Placeholders count as programs, so the no-data views appear only when no channel came
        // back at all.
        if (epgData != null && epgData.size() > 0 && epg != null) {
            epgDataImplObject = new EPGDataImpl(epgData, epgBanners);
            epg.setEPGData(epgDataImplObject);
            epg.recalculateAndRedraw(false);
        } else {
            nodata.setVisibility(View.VISIBLE);
            noEpgLayout.setVisibility(View.VISIBLE);

        }
        updateProgress(false);
    }

    /**
     * Merges newly fetched programs into the loaded EPG data on the main thread, where the grid
     * draws them
     *
     * @param epgChannels
     */
    private void updateEPGData(List<EPGProgramsData.ProgramData> epgChannels) {
        if (epgDataImplObject != null && epgDataImplObject.getEpgData() != null && epgChannels != null) {
            nodata.setVisibility(View.GONE);
            noEpgLayout.setVisibility(View.GONE);
            Preferences mPreferences = Preferences.instance(getActivity());
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // epgChannels is read when the posted merge runs, so the list handed in has
                    // to stay unchanged until then.
                    int channelsCount = epgChannels.size();
                    for (int i = 0; i < channelsCount; i++) {
                        // epgDataImplObject is checked again before each use because onDestroyView
                        // can set it to null before the posted merge runs.
                        if (epgDataImplObject != null && epgDataImplObject.getEpgData() != null) {
                            // For each incoming channel, all loaded keys are scanned by position;
                            // keySet().toArray() is rebuilt on every step, so the cost grows with
                            // incoming times loaded channels.
                            int loadedCount = epgDataImplObject.getEpgData().size();
                            for (int j = 0; j < loadedCount; j++) {
                                if (epgDataImplObject != null && epgDataImplObject.getEpgData() != null && epgDataImplObject.getEpgData().keySet() != null) {
                                    Object key = epgDataImplObject.getEpgData().keySet().toArray()[j];
                                    Integer channelId = epgChannels.get(i).getChannelId();
                                    if (key instanceof Integer) {
                                        Integer loadedChannelId = (Integer) key;
                                        if (loadedChannelId.intValue() == channelId.intValue()) {
                                            // The stored range for this channel is widened to
                                            // cover the selected tab. For example, stored 1000 to
                                            // 2000 and a tab of 500 to 1500 become 500 to 2000.
                                            if (mPreferences.getProgramNotAvailable("epgDayStartTime" + key) > tabs.get(selectedTabIndex).getStartTime()) {
                                                mPreferences.setProgramNotAvailable("epgDayStartTime" + key, tabs.get(selectedTabIndex).getStartTime());
                                            }
                                            if (mPreferences.getProgramNotAvailable("epgDayEndTime" + key) < tabs.get(selectedTabIndex).getEndTime()) {
                                                mPreferences.setProgramNotAvailable("epgDayEndTime" + key, tabs.get(selectedTabIndex).getEndTime());
                                            }
                                            if (epgDataImplObject != null && epgDataImplObject.getEpgData() != null) {
                                                List<EPGProgramsData.Program> programs = (List<EPGProgramsData.Program>) epgDataImplObject.getEpgData().get(key);
                                                // Incoming programs are padded and appended to the
                                                // loaded list. A list that already has programs is
                                                // padded over the selected tab; an empty one is
                                                // padded over the channel's stored range. When no
                                                // programs came but some are loaded, one placeholder
                                                // spanning the tab is appended, reusing the id of
                                                // the last loaded program.
                                                if (epgChannels.get(i).getPrograms().size() > 0) {
                                                    if (programs.size() > 0) {
                                                        programs.addAll(setPrograms(epgChannels.get(i).getPrograms(), epgChannels.get(i).getBanners(), tabs.get(selectedTabIndex).getStartTime().longValue(), tabs.get(selectedTabIndex).getEndTime().longValue()));
                                                    } else {
                                                        programs.addAll(setPrograms(epgChannels.get(i).getPrograms(), epgChannels.get(i).getBanners(), mPreferences.getProgramNotAvailable("epgDayStartTime" + key).longValue(), mPreferences.getProgramNotAvailable("epgDayEndTime" + key).longValue()));
                                                    }
                                                } else if (programs.size() > 0) {
                                                    programs.addAll(setProgramNotAvailable(programs.get(programs.size() - 1), tabs.get(selectedTabIndex).getStartTime().longValue(), tabs.get(selectedTabIndex).getEndTime().longValue()));
                                                }
                                                if (epgDataImplObject != null && epgDataImplObject.getEpgData() != null) {
                                                    epgDataImplObject.getEpgData().put(loadedChannelId, programs);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Channels not loaded yet, such as a page delivered by loadMore, are added
                    // with their raw programs and banners. The maps are then copied into new
                    // LinkedHashMaps and handed to updateData.
                    if (epgDataImplObject != null && epgDataImplObject.getEpgData() != null) {
                        boolean channelsAdded = false;
                        for (int i = 0; i < epgChannels.size(); i++) {
                            boolean channelExists = false;
                            for (int j = 0; j < epgDataImplObject.getEpgData().size(); j++) {
                                Object key = epgDataImplObject.getEpgData().keySet().toArray()[j];
                                if (key instanceof Integer && key.equals(epgChannels.get(i).getChannelId())) {
                                    channelExists = true;
                                    break;
                                }
                            }
                            if (!channelExists) {
                                epgDataImplObject.getEpgData().put(epgChannels.get(i).getChannelId(), epgChannels.get(i).getPrograms());
                                epgDataImplObject.getMarketingBanners().put(epgChannels.get(i).getChannelId(), epgChannels.get(i).getBanners());
                                channelsAdded = true;
                            }
                        }
                        if (channelsAdded) {
                            Map<Integer, List<EPGProgramsData.MarketingBanner>> epgBanners = Maps.newLinkedHashMap();
                            Map<Integer, List<EPGProgramsData.Program>> epgData = Maps.newLinkedHashMap();
                            epgData.putAll(epgDataImplObject.getEpgData());
                            epgBanners.putAll(epgDataImplObject.getMarketingBanners());
                            epgDataImplObject.updateData(epgData, epgBanners);
                        }
                        epg.setEPGData(epgDataImplObject);
                    }
                }
            });
            // The redraw is posted 100 ms after the merge, so it normally runs after the merge has
            // finished on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (epg != null) {
                        epg.redraw();
                    }
                }
            }, 100);
        }
    }

    /**
     * Returns the programs with placeholder programs filling every gap inside the day; channels
     * with marketing banners are returned unchanged. For example, a day from 0 to 100 with
     * programs 10–30 and 40–100 gives a placeholder 0–10, the first program, a placeholder 30–40
     * and the second program, with no tail because the last program ends at 100.
     */
    private List<EPGProgramsData.Program> setPrograms(List<EPGProgramsData.Program> programs, List<EPGProgramsData.MarketingBanner> banners, long epgDayStartTime, long epgDayLastTime) {
        if (banners != null && banners.size() > 0) {
            return programs;
        }
        List<EPGProgramsData.Program> epgPrograms = new ArrayList<>();
        int programsCount = programs.size();
        long lastEventEndTime = 0;
        for (int i = 0; i < programsCount; i++) {
            EPGProgramsData.Program epgEvent = programs.get(i);
            long epgStartTime = UiUtils.getEventStartTime(epgEvent);  //in millis
            long epgEndTime = UiUtils.getEventEndTime(epgEvent); //in millis
            // lastEventEndTime 0 means there is no previous program yet, so the first program's
            // start is used, and the gap check below finds nothing for it.
            if (lastEventEndTime == 0) {
                lastEventEndTime = epgStartTime;
            }

            // Only the first program is compared with the day start; later gaps are measured from
            // the previous program's end.
            if (i == 0 && epgDayStartTime < epgStartTime) {
                epgPrograms.addAll(setProgramNotAvailable(epgEvent, epgDayStartTime, epgStartTime));
            } else if (lastEventEndTime < epgStartTime) {
                epgPrograms.addAll(setProgramNotAvailable(epgEvent, lastEventEndTime, epgStartTime));
            }

            epgPrograms.add(epgEvent);

            // After the last program, any time left before the day end is filled with a
            // placeholder.
            if (i == programsCount - 1 && epgEndTime < epgDayLastTime) {
                epgPrograms.addAll(setProgramNotAvailable(epgEvent, epgEndTime, epgDayLastTime));
            }

            lastEventEndTime = epgEndTime;
        }
        return epgPrograms;
    }

    /**
     * Builds a single placeholder program from startTime to endTime, titled with
     * R.string.program_not_available and carrying the id of the neighbouring event. The marker and
     * display objects are inner classes of EPGProgramsData, so the saved EPGProgramsData in
     * MainActivity serves as their outer instance. Without it, the list comes back empty and the
     * gap stays unfilled.
     */
    private List<EPGProgramsData.Program> setProgramNotAvailable(EPGProgramsData.Program epgEvent, long epgStartTime, long epgEndTime) {
        List<EPGProgramsData.Program> epgPrograms = new ArrayList<>();
        if (getActivity() != null && ((MainActivity) getActivity()).getEPGProgramData() != null) {
            EPGProgramsData.StartTime startTime = ((MainActivity) getActivity()).getEPGProgramData().new StartTime(epgStartTime + "");
            EPGProgramsData.EndTime endTime = ((MainActivity) getActivity()).getEPGProgramData().new EndTime(epgEndTime + "");
            EPGProgramsData.ProgramMarkers markers = ((MainActivity) getActivity()).getEPGProgramData().new ProgramMarkers(null, startTime, endTime, null);
            EPGProgramsData.ProgramDisplay display = ((MainActivity) getActivity()).getEPGProgramData().new ProgramDisplay(getActivity().getResources().getString(R.string.program_not_available), "", "", "", markers, "");
            epgPrograms.add(((MainActivity) getActivity()).getEPGProgramData().new Program(epgEvent.getId(), null, "", null, display));
        }
        return epgPrograms;
    }

    /**
     * A value of false for loadMore first resets the grid's scroll offset to 0. Then one paging
     * record per date tab is rewritten with the given loadMore flag and the current pagePosition.
     */
    private void updateEPGScrollData(int tabIndex, boolean loadMore) {
        if (!loadMore) {
            epg.resetScrollOffsetValue(0);
        }

        if (epgTabs != null) {
            if (epgScrollHashMap == null) {
                epgScrollHashMap = new HashMap<>();
            }
            for (int i = 0; i < epgTabs.size(); i++) {
                EPGScroll epgScroll = new EPGScroll();
                epgScroll.index = i;
                epgScroll.loadMore = loadMore;
                epgScroll.pageValue = pagePosition;
                epgScrollHashMap.put("" + i, epgScroll);
            }
        }


    }

    /**
     * Reloads one channel, or every channel in mChannelIds when channelId is null, over the whole
     * tab range from totalEpgStartTime to totalEpgEndTime. On success, the padded programs of the
     * first returned channel replace the grid's entry at channelPosition.
     */
    private void fetchEPGChannel(int channelPosition, String channelId, Long epgDayStartTime, Long epgDayLastTime, EPGProgramsData.Program clickedEvent) {
        updateProgress(true);
        if(OttSDK.getInstance()!=null && OttSDK.getInstance().getMediaManager()!=null)
            OttSDK.getInstance().getMediaManager().getEPGPrograms(channelId == null ? mChannelIds : channelId, totalEpgStartTime, totalEpgEndTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    updateProgress(false);
                }

                @Override
                public void onSuccess(EPGProgramsData epgPrograms) {
                    updateProgress(false);
                    if (epgPrograms != null && epgPrograms.getData().size() > 0 && epgDataImplObject != null && epgDataImplObject.getChannelCount() > 0) {
                        epgDataImplObject.setEPGPrograms(channelPosition, setPrograms(epgPrograms.getData().get(0).getPrograms(),epgPrograms.getData().get(0).getBanners(),Long.parseLong(totalEpgStartTime),Long.parseLong(totalEpgEndTime)));
                        epg.redraw();
                    }
                }
            });
    }

    /**
     * Date Tabs creation
     *
     * @param tabs Tabs data
     */
    private void updateTabs(List<EPGTab> tabs) {
        // Rebuilds the date tabs. The loop records the overall range (first tab's start, last
        // tab's end) and finds today's tab, which sets todayTabSelectedIndex, epgStartTime and
        // epgEndTime. The grid is told how many days lie before and after today; for example,
        // seven tabs with today at index 3 give 3 and 3. Today's tab is then selected after 50 ms.
        epgTabs = tabs;
        // Falls back to the first tab when no title equals R.string.today.
        todayTabSelectedIndex = 0;
        if (tabLayout != null)
            tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            int total = tabs.size();
            if (i == 0) {
                totalEpgStartTime = "" + tabs.get(i).getStartTime();
            }
            if (i == tabs.size() - 1) {
                totalEpgEndTime = "" + tabs.get(i).getEndTime();
            }

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.nunito_textview, null);
            TextView textView = view.findViewById(R.id.customFontTabLayout);
            textView.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.poppins_regular));
            // Tabs whose title contains "Today" show the title alone; others show " title,
            // subtitle " with a space on each side.
            if (tabs.get(i).getTitle().contains("Today")) {
                textView.setText(tabs.get(i).getTitle());
            } else {
                textView.setText(" " + tabs.get(i).getTitle() + ", " + tabs.get(i).getSubtitle() + " ");
            }

            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
            if (tabs.get(i).getTitle().equalsIgnoreCase(getString(R.string.today))) {
                todayTabSelectedIndex = i;
                epgStartTime = "" + tabs.get(i).getStartTime();
                epgEndTime = "" + tabs.get(i).getEndTime();
            }
        }
        // Today is marked loaded here, so updateScroll and onResetButtonClicked do not fetch it
        // again while the main request for it is running.
        updateDataTracker("" + todayTabSelectedIndex, true);
        if (epg != null) {
            epg.updateDurationsInMillis(todayTabSelectedIndex, tabs.size() - 1 - todayTabSelectedIndex);
        }

        // The 50 ms delay lets the new tabs be laid out before selection, and onTabSelected then
        // returns early because initialRequest is set.
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            selectedTabIndex = todayTabSelectedIndex;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (tabLayout != null && tabLayout.getTabAt(todayTabSelectedIndex) != null)
                        tabLayout.getTabAt(todayTabSelectedIndex).select();
                }
            }, 50);
        }

    }

    /**
     * Reloads the date tabs and fetches today's programs if they are not loaded yet
     */
    private void updateDaysTab() {

        // Channels are requested without filters; only the tabs are taken from the reply, and a
        // failure is ignored.
        OttSDK.getInstance().getMediaManager().getEPGChannels(0, null, null, new MediaCatalogManager.MediaCatalogCallback<EPGUserChannels>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }

            @Override
            public void onSuccess(EPGUserChannels epgUserChannels) {
                if (epgUserChannels.getTabs() != null && epgUserChannels.getTabs().size() > 0) {
                    tabs = epgUserChannels.getTabs();
                    updateTabs(tabs);
                    // The day has changed, so the tracker's indexes name the days before the
                    // change, today's included: today is fetched below and the other days as they
                    // scroll into view.
                    tabDataTracker.clear();
                }

                if (tabDataTracker != null && todayTabSelectedIndex >= 0 && todayTabSelectedIndex < tabs.size() && (!tabDataTracker.containsKey("" + todayTabSelectedIndex) || (Boolean) (!tabDataTracker.get("" + todayTabSelectedIndex)))) {
                    FetchEPG("" + (tabs.get(todayTabSelectedIndex).getStartTime()), "" + (tabs.get(todayTabSelectedIndex).getEndTime()), todayTabSelectedIndex);
                    requestUserEPGData("" + (tabs.get(todayTabSelectedIndex).getStartTime()), "" + (tabs.get(todayTabSelectedIndex).getEndTime()));
                }
            }
        });

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBundle = getArguments();
        if (mBundle != null) {
            if (mBundle.containsKey(NavigationConstants.TITLE)) {
                title = mBundle.getString(NavigationConstants.TITLE);
            } else {
                title = "";
            }
            if (mBundle.containsKey(NavigationConstants.MENU_ITEM_CODE)) {
                targetPage = mBundle.getString(NavigationConstants.MENU_ITEM_CODE);
            }
            if(mBundle.containsKey(NavigationConstants.NAV_FROM_PATH)){
                navFromPath = mBundle.getString(NavigationConstants.NAV_FROM_PATH);
            }
        }

        // The grid gets the activity context once the activity exists.
        if (epg != null)
            epg.setActivityContext(getActivity());
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            mPortraitWidthInPixels = ((MainActivity) getActivity()).mPortraitWidthInPixels;
        }
        if(mPortraitWidthInPixels<1) {
            mPortraitWidthInPixels = getResources().getDisplayMetrics().widthPixels;
        }
        if (epg != null) {
            epg.setWidthInPixels(mPortraitWidthInPixels);
        }

        // The activity's own toolbar logo and title are turned off, since the layout has its own
        // toolbar, set up below.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).enableToolBarLogo(false, "");
            ((MainActivity) getActivity()).updateToolBar(false, "",false);
        }
        toolbar = view.findViewById(R.id.toolBarLayout);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarLogo = view.findViewById(R.id.toolbar_logo);
        handleToolbar(this.title);
        FetchNewEPG();
    }

    /**
     * The timer is a daemon so it does not keep the process alive, and it fires at once and then
     * every 60 seconds. A timer started by an earlier load is cancelled first.
     */
    private void initTimeIndicatorTimer() {
        cancelTimeBarTimer();
        TimerTask timeIndicatorTask = new TimeBarIndicator();
        timer = new Timer(true);
        timer.scheduleAtFixedRate(timeIndicatorTask, 0, 60 * 1000);
    }

    /**
     * Tick handler for the minute timer; the grid is redrawn only while it exists and the fragment
     * is visible.
     */
    private void refreshTimeBar() {
        if (epg != null && isVisible) {
            epg.redraw();
        }
    }

    /**
     * Rebuilds the per-channel user program map from scratch for the channels in mChannelIds and
     * the given range. A channel that appears twice in one reply ends with both lists joined: the
     * second entry's list gets the first's programs appended and replaces it.
     */
    private void requestUserEPGData(String epgDayStartTime, String epgDayLastTime) {
        OttSDK.getInstance().getMediaManager().getUserEPGData(mChannelIds, epgDayStartTime, epgDayLastTime, null, new MediaCatalogManager.MediaCatalogCallback<UserPrograms>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                updateProgress(false);
            }

            @Override
            public void onSuccess(UserPrograms epgPrograms) {
                if (epgPrograms != null && epgPrograms.getData() != null) {
                    int count = epgPrograms.getData().size();
                    if (mUserPreferencesMap != null) {
                        mUserPreferencesMap.clear();
                    }
                    for (int i = 0; i < count; i++) {
                        List<UserPrograms.UserEpgProgram> userPrograms = epgPrograms.getData().get(i).getPrograms();
                        Integer channelId = epgPrograms.getData().get(i).getChannelId();
                        if (mUserPreferencesMap != null && mUserPreferencesMap.containsKey(channelId)) {
                            userPrograms.addAll(mUserPreferencesMap.get(channelId));
                        }

                        mUserPreferencesMap.put(channelId, userPrograms);
                    }
                    if (epg != null)
                        epg.setUserEPGData(mUserPreferencesMap);
                }
            }
        });
    }

    /**
     * Refreshes the user programs of one channel without touching the others. Only the first entry
     * of the reply is used: its old map entry is removed and replaced, and the grid gets the
     * updated map.
     */
    private void requestUserEPGDataOfChannel(String epgDayStartTime, String epgDayLastTime, String channelId) {
        showProgress(true);
        OttSDK.getInstance().getMediaManager().getUserEPGData(channelId, epgDayStartTime, epgDayLastTime, null, new MediaCatalogManager.MediaCatalogCallback<UserPrograms>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {

                showProgress(false);

            }

            @Override
            public void onSuccess(UserPrograms epgPrograms) {
                showProgress(false);
                try {
                    if (epgPrograms != null && epgPrograms.getData() != null) {
                        int count = epgPrograms.getData().size();
                        if (mUserPreferencesMap != null) {
                            mUserPreferencesMap.remove(epgPrograms.getData().get(0).getChannelId());
                        }
                        List<UserPrograms.UserEpgProgram> epgChannelData = epgPrograms.getData().get(0).getPrograms();
                        mUserPreferencesMap.put(epgPrograms.getData().get(0).getChannelId(), epgChannelData);
                        epg.setUserEPGData(mUserPreferencesMap);
                        CustomLog.e("requestUserEPGDataOfChannel", "fetchEPGChannel");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Clears the loaded state and the activity cache before reloading, so FetchNewEPG goes to the
     * network with the current filters.
     */
    public void refreshEpgWithFilter() {
        updateProgress(true);
        resetValues();
        FetchNewEPG();
    }

    @Override
    public void onSaveFilters(String genreVal) {
        Log.d("DEBUG", "onSaveFilters ");
        if (genreVal.equalsIgnoreCase("Save")) {
            updateProgress(true);
            resetValues();
            this.selectedGenres = genreVal;
            FetchNewEPG();
            Preferences.instance(getContext()).setBooleanPreference("CLEAR_EPG_FILTER_PREFERENCES",Boolean.FALSE);
        }
        for (Filter.FilterItem items : filtersList) {
            items.setIsSelected(false);
        }
    }

    /**
     * When CLEAR_EPG_FILTER_PREFERENCES is set, the stored value of each filter code is emptied
     * and the flag is cleared, so the next filter string built from those values is empty.
     */
    private void checkAndClearFilters() {
        Preferences pref = Preferences.instance(getActivity());
        if(pref!=null && pref.getBooleanPreference("CLEAR_EPG_FILTER_PREFERENCES") && filtersList!=null){
            for(int i=0; i<filtersList.size(); i++){
                pref.setStringPreference(filtersList.get(i).getCode(),"");
            }
            pref.setBooleanPreference("CLEAR_EPG_FILTER_PREFERENCES",Boolean.FALSE);
        }
    }

    public void addFiltersFragment() {
    }

    public void showFiltersDialog() {
    }

    private void showDialogWithOptions() {
        String[] options = {"Apple", "Banana", "Orange", "Grapes"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("TV GUIDE").setIcon(R.drawable.play_icon)
                .setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Loads the "tvguide" page and takes the items of its first filter group as categories. The
     * stored category position is marked selected when it is within range; otherwise the first
     * item's code is used. The selected code is stored as pref_key_genres and the filter string is
     * built. The guide is then reloaded, and stored filter values are cleared if flagged.
     */
    private void getFiltersData() {
        mOttSdk.getMediaManager().getPageContent("tvguide", new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage contentPage) {
                if (contentPage != null && contentPage.getFilters() != null) {
                    if(contentPage.getFilters().size()!=0){
                        // With no filter groups, the previous list is kept.
                        filtersList = contentPage.getFilters().get(0).getFilterItems();
                    }
                    int selectedCategoryItemPosition;
                    if (filtersList != null && filtersList.size() != 0 && Preferences.instance(mActivity).getIntPreference("pref_key_category_position") >= 0 && filtersList.size() > Preferences.instance(mActivity).getIntPreference("pref_key_category_position")) {
                        filtersList.get(Preferences.instance(mActivity).getIntPreference("pref_key_category_position")).setIsSelected(true);
                        selectedCategoryItemPosition = Preferences.instance(mActivity).getIntPreference("pref_key_category_position");
                    } else {
                        selectedCategoryItemPosition = 0;
                    }
                    categoryRecyclerViewAdapter = new CategoryRecyclerViewAdapter();
                    categoryRecyclerView.setAdapter(categoryRecyclerViewAdapter);
                    if (filtersList!=null && filtersList.size() != 0 && filtersList.size() > 0) {
                        categoryRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        categoryRecyclerView.setVisibility(View.GONE);
                    }
                    if (contentPage.getFilters().size() > 0) {
                        // filterCode becomes the key that applyFilters uses in front of the genre
                        // value.
                        filterCode = contentPage.getFilters().get(0).getCode();
                    }

                    if(filtersList!=null && filtersList.size()>0){
                        selectedGenres = filtersList.get(selectedCategoryItemPosition).getCode();
                    }
                    mPreferenceUtils.setStringPreference("pref_key_genres", selectedGenres);
                    applyFilters();
                    loadMoreInprogress = false;
                    pagePosition = 0;
                    // loadMoreInprogress and pagePosition are reset first, so this reload starts
                    // from the first page even if an earlier load left the flag set.
                    FetchNewEPG();
                    checkAndClearFilters();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // onCreate calls this before the activity may be ready, so a missing activity skips
            // the checks.
            if (getActivity() == null) {
                return;
           }
            if (isResumed() || ((MainActivity) getActivity()).isCurrentEPGFragment()) {
                isVisible = true;
                if(((MainActivity) getActivity()).doEPGCacheRefresh) {
                    RestAdapter.enableCache(false);
                    FetchNewEPG();
                }
            }
        } else {
            isVisible = false;
        }

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The grid, its data and the minute timer are dropped with the view; callbacks that arrive
     * later check epg for null, and the posted merge checks epgDataImplObject again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Complements the comment above: the grid reference and the merged data are dropped so no
        // grid object is kept by this retained instance after its view is gone.
        if (epg != null) {
            epg = null;
        }
        if (epgDataImplObject != null) {
            epgDataImplObject = null;
        }
        cancelTimeBarTimer();

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        if (selectedTabIndex > -1 && selectedTabIndex < tabLayout.getTabCount())
            selectText(tabLayout.getTabAt(selectedTabIndex), R.color.epg_date_tab_Text_color);

        selectText(tab, R.color.epg_date_tab_selectedText_color);
        selectedTabIndex = tab.getPosition();
        // No fetch for the first tab while today is elsewhere (for example, today at index 3 and
        // tab 0 picked), nor during the initial load, when the selection comes from updateTabs.
        if ((selectedTabIndex == 0 && todayTabSelectedIndex != 0) || initialRequest) {
            return;
        }
        firstIndex = 0;
        lastIndex = pageLength;
        mChannelIds = "";

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            EPGUserChannels epgUserChannels = ((MainActivity) getActivity()).getSavedEPGChannelsList();
            int channelsCount = epgUserChannels.getData().size();
            // All channel ids are joined again, so the day is requested for every channel at once;
            // paging is re-armed when the list is longer than pageLength.
            for (int i = 0; i < channelsCount; i++) {
                if (epgUserChannels.getData().get(i).getId() != null) {
                    mChannelIds += epgUserChannels.getData().get(i).getId();
                    if (i != channelsCount - 1)
                        mChannelIds += ",";
                }

            }
            if (pageLength < epgUserChannels.getData().size()) {
                isPageLoading = true;
                lastIndex = pageLength;
            }

            FetchEPG("" + (tabs.get(tab.getPosition()).getStartTime()), "" + (tabs.get(tab.getPosition()).getEndTime()), tab.getPosition());
            requestUserEPGData("" + (tabs.get(tab.getPosition()).getStartTime()), "" + (tabs.get(tab.getPosition()).getEndTime()));
        }
        tabSelected = true;
        if (epg != null) {
            // The grid position is relative to today; for example, tab 5 with today at 3 scrolls
            // two days ahead.
            epg.scrollTimeBarToPosition(tab.getPosition() - todayTabSelectedIndex, true, true);

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabSelected = false;
            }
        }, 2000);
    }

    /**
     * The text view is the custom tab view inflated in updateTabs, so this works only on tabs
     * built there.
     */
    private void selectText(TabLayout.Tab tab, int color) {
        TextView text = (TextView) tab.getCustomView().findViewById(R.id.customFontTabLayout);
        if (getActivity() != null && text != null) {
            text.setTextColor(ContextCompat.getColor(getActivity(), color));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        selectText(tab, R.color.epg_date_tab_Text_color);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (epg != null) {
            epg.scrollTimeBarToPosition(tab.getPosition() - todayTabSelectedIndex, false, true);
        }
    }

    /**
     * The title is upper-cased with Locale.ROOT so the result does not depend on the device
     * language; the toolbar logo acts as a back button.
     */
    public void handleToolbar(String title){

        if(title!=null&& title.trim().length()>0) toolbarTitle.setText(title.toUpperCase(Locale.ROOT));
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity()!=null){
                    getActivity().onBackPressed();
                }
            }
        });
    }
    /**
     * Shows or hides progress and, together with it, restricts or releases background actions in
     * MainActivity.
     */
    private void updateProgress(boolean status) {
        showProgress(status);
        restrictTouch(status);
    }

    private void restrictTouch(boolean status) {
        if (status) {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).restrictBackgroundActions(true);
            }
        } else {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).restrictBackgroundActions(false);
            }
        }
    }

    private void resetValues() {
        // Clears the loaded-day tracker and the activity's mirror of it, and drops the activity's
        // cached EPG data so the next FetchNewEPG requests from the network. It also resets
        // paging, the grid's scroll offset (to 2) and the grid's loaded programs, then redraws the
        // empty grid.
        if (tabDataTracker != null) {
            tabDataTracker.clear();
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setEpgDataTracker(tabDataTracker);
            }
        }
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setEpgData(null);
        }
        pagePosition = 1;
        if (epg != null) {
            epg.resetScrollOffsetValue(2);
        }
        if (epgScrollHashMap != null) {
            epgScrollHashMap.clear();
            epgScrollHashMap = null;
        }
        if (epgDataImplObject != null) {
            epgDataImplObject.clearValues();
            epg.redraw();
        }
    }

    /**
     * The key is the tab index as a string; the same map is handed to MainActivity, so a later
     * FetchNewEPG on the cached path restores it.
     */
    private void updateDataTracker(String index, boolean status) {
        tabDataTracker.put(index, status);
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setEpgDataTracker(tabDataTracker);
        }
    }

    private void FetchEPG(String epgStartTime, String epgEndTime, String extraParam, int firstArg, int secondArg, int tabPosition) {
        // Starts a program request only when no other load is running; otherwise it undoes the
        // touch restriction and returns. Non-empty results are merged and mark the paging records
        // as loading more; an empty reply resets the scroll records with loadMore false.
        updateProgress(false);
        if (loadMoreInprogress) {
            restrictTouch(false);
            return;
        }
        loadMoreInprogress = true;
        if (epg != null) {
            epg.setVisibility(View.VISIBLE);
        }

        OttSDK.getInstance().getMediaManager().getEPGPrograms(mChannelIds, epgStartTime, epgEndTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (epg != null) {
                    epg.setVisibility(View.VISIBLE);
                }
                loadMoreInprogress = false;
                updateProgress(false);
            }

            @Override
            public void onSuccess(EPGProgramsData epgPrograms) {
                updateProgress(false);
                loadMoreInprogress = false;
                if (epg != null) {
                    epg.setVisibility(View.VISIBLE);
                }

                if (getActivity() == null || getActivity().isFinishing()) {
                    restrictTouch(false);
                    return;
                }
                if (!getUserVisibleHint()) {
                    updateProgress(false);
                    return;
                }
                if (epgPrograms != null && epgPrograms.getData() != null && epgPrograms.getData().size() > 0) {
                    updateEPGData(epgPrograms.getData());
                    updateEPGScrollData(tabPosition, true);
                } else {
                    updateEPGScrollData(tabPosition, false);
                }
            }
        });
    }

    private void FetchEPG(String epgStartTime, String epgEndTime, int index) {
        // Fetches one day's programs for the channels in mChannelIds. Non-empty results mark that
        // tab loaded in the tracker and are merged into the grid.
        updateProgress(true);
        loadMoreInprogress = true;
        String epgFilter = "";
        if (filters != null && filters.length() > 0) {
            epgFilter = filters;
        }

        if (epg != null) {
            epg.setVisibility(View.VISIBLE);
        }

        OttSDK.getInstance().getMediaManager().getEPGPrograms(mChannelIds, epgStartTime, epgEndTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (epg != null) {
                    epg.setVisibility(View.VISIBLE);
                }
                loadMoreInprogress = false;
                updateProgress(false);
            }

            @Override
            public void onSuccess(EPGProgramsData epgPrograms) {
                loadMoreInprogress = false;
                updateProgress(false);
                if (epg != null) {
                    epg.setVisibility(View.VISIBLE);
                }

                if (getActivity() == null || getActivity().isFinishing()) {
                    restrictTouch(false);
                    return;
                }
                // Set on every successful reply, which lets the next loadMore call request the
                // next page of channels.
                isPageLoading = true;
                if (getUserVisibleHint()) {
                    if (epgPrograms != null && epgPrograms.getData() != null && epgPrograms.getData().size() > 0) {
                        updateDataTracker("" + index, true);
                        updateEPGData(epgPrograms.getData());
                        updateEPGScrollData(index, true);
                    }
                } else {
                    updateProgress(false);
                }
            }
        });
    }

    private void FetchEPG(String epgStartTime, String epgEndTime, String index) {
        // Fetches a day without merging it. When data comes back, the tab that was selected when
        // the reply arrived is reselected 50 ms later; an empty reply shows the no-data views.
        epg.setVisibility(View.VISIBLE);
        updateProgress(true);
        nodata.setVisibility(View.GONE);
        noEpgLayout.setVisibility(View.GONE);
        OttSDK.getInstance().getMediaManager().getEPGPrograms(mChannelIds, epgStartTime, epgEndTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                epg.setVisibility(View.VISIBLE);
                updateProgress(false);
                if (getActivity() != null && !getActivity().isFinishing()) {
                }
            }

            @Override
            public void onSuccess(EPGProgramsData epgPrograms) {
                epg.setVisibility(View.VISIBLE);
                if (getActivity() == null || getActivity().isFinishing()) {
                    updateProgress(false);
                    return;
                }
                if (getUserVisibleHint()) {

                    // Captured now so the delayed reselect uses the tab selected at reply time,
                    // even if the selection changes within the 50 ms.
                    int currentTabSelectedIndex = selectedTabIndex;
                    if (epgPrograms != null) {
                        if (epgPrograms.getData() != null && epgPrograms.getData().size() > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tabLayout.getTabAt(currentTabSelectedIndex).select();
                                }
                            }, 50);

                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            noEpgLayout.setVisibility(View.VISIBLE);
                        }
                        updateProgress(false);
                    }
                } else {
                    updateProgress(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getLocalCurrentTime();
        if(getActivity().getSupportFragmentManager() != null){
            if(getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof EPGFragment){
                ((MainActivity) getActivity()).enableToolBarLogo(true,"");
            }
        }

        if (initialRequest && !isBackgroundRequestCompleted) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initialRequest = false;
                    isBackgroundRequestCompleted = true;
                }
            }, 3000);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing marks background work as not complete, so the next onResume starts the 3-second
        // timer if the initial load has not finished.
        isBackgroundRequestCompleted = false;
    }

    private void getLocalCurrentTime() {
        // Asks the server for the current epoch time as a string; the value is passed to
        // DateHelper only while the activity is alive and the grid exists.
        OttSDK.getInstance().getMediaManager().getCurrenEpochTime(new MediaCatalogManager.MediaCatalogCallback<String>() {
            @Override
            public void onSuccess(String localTimeString) {

                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (epg != null) {
                    DateHelper.getInstance().setCurrentLocalTime(localTimeString);
                }

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {

            }
        });
    }

    /**
     * Binds the filter items to category buttons, showing the selected item with the selected
     * background and white text. Each button's tag carries the item's code.
     */
    private class CategoryRecyclerViewAdapter
            extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.CategoryViewHolder> {

        /**
         * Never set false, so clicks are always handled; the branches that set it true have no
         * effect on that.
         */
        private boolean isClickable = true;

        @Override
        public int getItemCount() {
            return filtersList.size();
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            holder.categoryButton.setText(filtersList.get(position).getTitle());
            holder.categoryButton.setTag(filtersList.get(position).getCode());
            if (filtersList.get(position).getIsSelected()) {
                holder.categoryButton.setTextColor(getResources().getColor(R.color.white));
                holder.categoryButton.setBackground(getResources().getDrawable(R.drawable.category_selected_button));
            } else {
                holder.categoryButton.setTextColor(getResources().getColor(R.color.category_deault_text_color));
                holder.categoryButton.setBackground(getResources().getDrawable(R.drawable.category_unselected_button));
            }
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
            // Category items do not take focus, so focus navigation does not move to them.
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);
            return new CategoryViewHolder(view);
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {

            private AppCompatButton categoryButton;

            public CategoryViewHolder(View view) {
                super(view);
                categoryButton = view.findViewById(R.id.categoryButton);

                categoryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the already selected position does nothing. Otherwise the new
                        // position and genre are stored, the items' selection is updated, and the
                        // filter string is rebuilt. The guide is then reloaded when the network is
                        // connected, or the grid is hidden when it is not.
                        if (isClickable) {
                            int pos = getAdapterPosition();
                            if (Preferences.instance(mActivity) != null) {
                                mPreferenceUtils = Preferences.instance(mActivity);
                            }
                            if (mPreferenceUtils.getIntPreference("pref_key_category_position") != pos) {
                                updateProgress(true);
                                selectedGenres = v.getTag().toString();
                                // toString() never returns null for a tag object, so this branch
                                // is taken whenever the tag is set.
                                if (v.getTag().toString() != null) {
                                    resetValues();
                                    mPreferenceUtils.setIntPreference("pref_key_category_position", pos);

                                    for (int i = 0; i < filtersList.size(); i++) {
                                        if (pos == i) {
                                            filtersList.get(i).setIsSelected(true);
                                        } else {
                                            filtersList.get(i).setIsSelected(false);
                                        }
                                    }

                                    mPreferenceUtils.setStringPreference("pref_key_genres", selectedGenres);

                                    CustomLog.e("filterCode", "+++++" + applyFilters());
                                    loadMoreInprogress = false;
                                    pagePosition = 0;
                                    if (NetworkUtils.isConnected(mActivity)) {
                                        FetchNewEPG();
                                    } else {
                                        isClickable = true;
                                        loadMoreInprogress = false;
                                        mSideArrowsLayout.setVisibility(View.GONE);
                                        epg.setVisibility(View.GONE);
                                        updateProgress(false);
                                    }
                                    // Rebinding every item redraws the selected and unselected
                                    // backgrounds after the change.
                                    notifyDataSetChanged();
                                } else {
                                    isClickable = true;
                                }
                            }
                        } else {
                            isClickable = true;
                        }
                    }

                });

            }
        }

    }
    /**
     * Per-tab paging record, stored in epgScrollHashMap under the tab index as a string.
     */
    class EPGScroll {
        public int index;
        public boolean loadMore;
        public int pageValue;
    }

    /**
     * Shows the guide hint at most once: guide screen status 6 is set before anything is shown.
     * The grid's isGoLiveToolTipShown is reset 600 ms later. Any exception, such as the cast when
     * the activity is not a MainActivity, is swallowed.
     */
    private void handleGuidePopup() {
        try {
            if(getUserVisibleHint() == true && isVisible == true) {
                if(tabs != null && tabs.size() != 0) {
                    if (((MainActivity) getActivity()).isDrawerOpeningState()) {
                        return;
                    }
                    if (!OttSDK.getInstance().getPreferenceManager().getGuideScreenStatus(6) && isAdded()) {
                        OttSDK.getInstance().getPreferenceManager().setGuideScreenStatus(6, true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tabLayout != null) {
                                    epg.isGoLiveToolTipShown = false;
                                }
                            }
                        }, 600);
                    }
                }
            }
        } catch(Exception e){

        }
    }
    @Override
    public void onDismiss(int from) {
        if (from == 6) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 100);

        }
    }


    /**
     * Runs on the timer's thread, so the work moves to the UI thread. Each tick, including the
     * first at delay 0, adds 60 000 ms to DateHelper's elapsed time and redraws the time bar.
     */
    class TimeBarIndicator extends TimerTask {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DateHelper.getInstance().setElapseTime(60 * 1000);
                        refreshTimeBar();
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(true);

        if(!OTTApplication.sharedPath.isEmpty()){
            if(OTTApplication.sharedPath.contains(".html")){
                NavigationUtils.performItemClickNavigation(getActivity(),OTTApplication.sharedPath);
            }else if(OTTApplication.sharedPath.startsWith("http")){
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_NOTIFICATION,OTTApplication.sharedPath,OTTApplication.sharedPathTitle);
            }else {
                NavigationUtils.performItemClickNavigation(getActivity(),OTTApplication.sharedPath.startsWith("/")?OTTApplication.sharedPath.substring(1):OTTApplication.sharedPath);
            }
        }
        OTTApplication.sharedPath = "";
    }

    @Override
    public void onDestroy() {
        // The grid's image cache is cleared only if the grid is still referenced; onDestroyView
        // sets it to null before this runs.
        if (epg != null)
            epg.clearEPGImageCache();
        super.onDestroy();
    }

    RecyclerView categoryRecyclerView;
    private CategoryRecyclerViewAdapter categoryRecyclerViewAdapter;
    /**
     * Paging window over the saved channel list: ids from firstIndex up to lastIndex - 1 are
     * requested by loadMore.
     */
    private int firstIndex = 0;
    private int lastIndex;
    /**
     * Channels per page; 0 means loadMore stops before requesting anything, as the first request
     * already covers every channel.
     */
    private int pageLength = 0;
    /**
     * Set true when another page may be requested and cleared while one is in flight, so loadMore
     * sends one page at a time.
     */
    private boolean isPageLoading;

    /**
     * Category filter items from the "tvguide" page, shared with the adapter; retained with the
     * instance across configuration changes.
     */
    List<Filter.FilterItem> filtersList = new ArrayList<>();

    String selectedGenres = "";
    private RelativeLayout progressLayout;
    private RelativeLayout mSideArrowsLayout;
    private OttSDK mOttSdk;
    /**
     * Index of today's tab; grid offsets and scroll positions are relative to it.
     */
    private int todayTabSelectedIndex = 0;
    /**
     * -1 until updateTabs has run; the color and bounds checks skip a negative index.
     */
    private int selectedTabIndex = -1;
    /**
     * Set by updateTabs and used to size the per-tab paging records; tabs is what the fetch ranges
     * are read from.
     */
    private List<EPGTab> epgTabs;
    private List<EPGTab> tabs = null;
    private Dialog eventInfoDialog;
    private Preferences mPreferenceUtils;
    private FragmentActivity mActivity;
    private FragmentHost mFragmentHost;
    private String title;
    private String navFromPath;
    /**
     * Comma-separated channel ids sent with program and user-data requests; rewritten by
     * requestEPGProgramsData, onTabSelected and loadMore.
     */
    private String mChannelIds;
    private int pageNo;

    private RelativeLayout noEpgLayout;
    private TextView nodata;

    private Toolbar toolbar;
    private ImageView toolbarLogo;
    private TextView toolbarTitle;
    private EPGDataImpl epgDataImplObject;

    private int mPortraitWidthInPixels = 0;
    /**
     * Today's tab range as strings, set by updateTabs and used for the first program and user-data
     * requests and for loadMore pages.
     */
    private String epgStartTime = "";
    private String epgEndTime = "";
    /**
     * Tab index (as a string) to whether that day's programs are loaded; mirrored to MainActivity
     * and cleared by resetValues and updateDaysTab.
     */
    private HashMap<String, Boolean> tabDataTracker = new HashMap<>();
    /**
     * True for a short window after a tab pick (2 s) or reset (500 ms), when updateScroll only
     * moves the tab strip.
     */
    private boolean tabSelected = false;
    private Timer timer;
    HashMap<String, EPGScroll> epgScrollHashMap = new HashMap<>();
    /**
     * True from FetchNewEPG until the first programs arrive with background work complete, or
     * until onResume's 3-second timer; blocks scroll and tab fetching meanwhile.
     */
    private boolean initialRequest = false;
    private boolean isBackgroundRequestCompleted = true;

    /**
     * True while a full reload or day fetch is running; cleared in every callback of those
     * requests.
     */
    private boolean loadMoreInprogress = false;
    private static final int INITIAL_OFFSET = 50;
    private static final int PAGINATION_OFFSET = 1;
    /**
     * Page value copied into each paging record by updateEPGScrollData; set to 1 by resetValues
     * and to 0 before a filter reload.
     */
    private int pagePosition = 1;
    /**
     * User program data per channel id, handed whole to the grid after each update.
     */
    private HashMap<Integer, List<UserPrograms.UserEpgProgram>> mUserPreferencesMap = new HashMap<>();
    /**
     * Overall guide range from the first tab's start to the last tab's end, set by updateTabs and
     * used by fetchEPGChannel.
     */
    private String totalEpgStartTime;
    private String totalEpgEndTime;
    /**
     * Filter string from applyFilters, sent with the full channel request.
     */
    private String filters;
    /**
     * Filter group code from the content page, used as the genre key in applyFilters; empty means
     * "genreCode".
     */
    String filterCode = "";
    private String clickedEventChannelId = "";
}
