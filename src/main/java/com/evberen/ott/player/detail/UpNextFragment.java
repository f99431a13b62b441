/*
 * Shows the player screen's lower pane: a meta-info child fragment above a tabbed ViewPager of
 * content sections, or a single downloads list for offline media. The host calls updateItem with
 * either a ContentPage or an OfflineDownloadData. It resets the shared section and download lists,
 * forwards the item to MetaInfoFragment, then either filters the page's section panes into tabs or
 * starts an async task for the offline path. The inner pager adapter reads the outer fields
 * sectionsInfo, isOfflineVideo, path, playerPageData and adUrlResponse whenever it builds a page,
 * so those fields must be set before the adapter is attached again. onCreateView must run before
 * updateItem, because it creates the views, the adapter and the section list.
 */
package com.evberen.ott.player.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.fragments.ErrorFragment;
import com.evberen.ott.fragments.LinearFragment;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.List;

public class UpNextFragment extends Fragment  {
    /**
     * Content type from the page attributes; it picks which configured title the Recommendations
     * tab gets.
     */
    private String mContentType="";
    private FrameLayout errorFrame;
    CollapsingToolbarLayout collapse_toolbar;
    public MetaInfoFragment metaInfoFragment;
    private FragmentHost mFragmentHost;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Tab source for the pager: created empty in onCreateView and rebuilt on each ContentPage
     * update; the adapter's count and titles come from it.
     */
    private List<Section> sectionsInfo;
    SampleFragmentPagerAdapter pagerAdapter;
     private boolean mIsLandscape;
    private boolean isMobile;
    private ContentPage playerPageData;
    private AppBarLayout mAppBarLayout;
    ProgressBar mProgressBar;

    /**
     * Collects results passed to updateOfflineDownloadsList; it is cleared at the start of each
     * updateItem, so deliveries add up only for the current item.
     */
    private final List<OfflineDownloadData> offlineDownloadDataList = new ArrayList<OfflineDownloadData>();
    /**
     * Switches the adapter between one tab per section and a single downloads page.
     */
    private boolean isOfflineVideo = false;
    /**
     * Folder path of the current offline item, given to the loader task and to the downloads list
     * page.
     */
    private String path = "";
    private String userId = "";

    public UpNextFragment() {

    }

    private FrameLayout meta_info_fragment1;


    /**
     * When disabled, only SNAP is left and SCROLL is absent, so the collapsing toolbar stays put;
     * when enabled, it scrolls away, comes back on any downward scroll and snaps fully open or
     * closed.
     */
    private void enableScroll(boolean enable) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapse_toolbar.getLayoutParams();
        if(!enable) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);

        }
        collapse_toolbar.setLayoutParams(params);
    }

    private void onItemClicked(Object item) {
        if (mFragmentHost != null) {
            mFragmentHost.goToDetail(item);
        }
    }


    /**
     * The cast requires the host activity to implement FragmentHost; any other activity throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFragmentHost = (FragmentHost) activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutIfNeed();
    }

    /**
     * Hides the meta-info pane only in landscape on devices whose portrait_only resource is false;
     * otherwise it is shown. It needs meta_info_fragment1 from onCreateView.
     */
    private void updateLayoutIfNeed() {
        int orientation = getResources().getConfiguration().orientation;
        mIsLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        isMobile = getResources().getBoolean(R.bool.portrait_only);
        if (mIsLandscape && !isMobile) {
            meta_info_fragment1.setVisibility(View.GONE);
        } else
            meta_info_fragment1.setVisibility(View.VISIBLE);
    }

    /**
     * Walks the view tree depth-first and sets the font on every TextView, recursing into nested
     * groups, so tab labels inside the tab strip are reached too.
     */
    void changeFontInViewGroup(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (TextView.class.isAssignableFrom(child.getClass()))
                ((TextView) child).setTypeface(ResourcesCompat.getFont(requireContext(), R.font.poppins_regular));
            else if (ViewGroup.class.isAssignableFrom(child.getClass()))
                changeFontInViewGroup((ViewGroup) parent.getChildAt(i));
        }
    }

    /**
     * Detaching the adapter tears down the current pages before the list is emptied; any exception
     * during cleanup is dropped.
     */
    public void clearData() {
        try {
            if  ((viewPager != null)) {
                viewPager.setAdapter(null);
            }
            if((sectionsInfo !=null)) {
                sectionsInfo.clear();
            }
            if(metaInfoFragment !=null){
                metaInfoFragment.clearData();
            }
        } catch (Exception e) {}
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.player_suggestions, container, false);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
        errorFrame =rootView.findViewById(R.id.player_errorframe);
        collapse_toolbar =rootView.findViewById(R.id.collapse_toolbar);
        mAppBarLayout=rootView.findViewById(R.id.appbar);

        // Give the TabLayout the ViewPager
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // The tabs follow the pager's adapter, so tab labels come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        mProgressBar=rootView.findViewById(R.id.progressBar);
        meta_info_fragment1=rootView.findViewById(R.id.meta_info_fragment1);
        // A new MetaInfoFragment is made each time the view is created; replace swaps out any
        // earlier one in the container, and commitAllowingStateLoss lets the commit go through
        // even after state has been saved.
        metaInfoFragment=new MetaInfoFragment();
        if (getActivity() != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.meta_info_fragment1, metaInfoFragment).commitAllowingStateLoss();
        }
        // The adapter outlives view recreation and uses the child fragment manager, so section
        // pages are nested in this fragment.
        if(pagerAdapter==null)
            pagerAdapter = new SampleFragmentPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        sectionsInfo = new ArrayList<>();
        return rootView;
    }




    public void showProgressBar(boolean show) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Last item shown, kept so updateMyDownloads can run the same update again.
     */
    Object mObject;

    /**
     * Resets the lists and forwards the item to the meta pane before branching on its type; a
     * ContentPage builds section tabs, an OfflineDownloadData starts the offline loader, and any
     * other value only clears the pager.
     */
    public void updateItem(Object object){
        showProgressBar(false);
        offlineDownloadDataList.clear();
        if(sectionsInfo != null){
            sectionsInfo.clear();
        }
        this.mObject = object;
        if(metaInfoFragment != null){
            metaInfoFragment.updateItem(object);
        }

         // Expands the app bar so the new item's header is in view.
         if(mAppBarLayout!=null) {
            mAppBarLayout.setExpanded(true);
        }

        // For a non-page item, removing the adapter drops the old section pages before the offline
        // branch runs.
        if(!(object instanceof ContentPage)){
            viewPager.setAdapter(null);
        }

        if (object instanceof ContentPage) {
            isOfflineVideo = false;
            playerPageData = (ContentPage) object;
            PageInfo pageInfoSection = playerPageData.getPageInfo();
            List<PageData> activePageData = playerPageData.getPageData();
            mContentType=pageInfoSection.getAttributes().getContentType();
            adUrlResponse =playerPageData.getAdUrlResponse();

            for (int i = 0; i < activePageData.size(); i++) {

                // Only panes whose type is "section", in any letter case, can become tabs.
                if (activePageData.get(i).getPaneType().equalsIgnoreCase("section")) {

                    Section.SectionInfo sectionInfo = activePageData.get(i).getSection().getSectionInfo();
                    // Sections without a name and cast/crew sections are not shown as tabs
                    if (!(sectionInfo.getName() != null && !sectionInfo.getName().isEmpty()) || sectionInfo.getCode().equalsIgnoreCase("Cast & Crew") || sectionInfo.getCode().equalsIgnoreCase("grouplist_content_actors") || sectionInfo.getCode().equalsIgnoreCase("playlist_content_actors") || sectionInfo.getCode().equalsIgnoreCase("content_actors") || sectionInfo.getCode().equalsIgnoreCase("movie_actors")) {

                    } else {
                        // Recommendations is renamed from app configs by content type. For
                        // example, type "TVShow" matches "tvshow"; if its configured text is null,
                        // it falls through to the channel text.
                        if ((sectionInfo.getCode().equalsIgnoreCase("Recommendations"))&&(getActivity()!=null)) {
                            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
                            if(configs!=null){

                                if ((mContentType != null) && (mContentType.equalsIgnoreCase("movie")) && (configs.getMoviePlayerRecommendationText() != null)){
                                    sectionInfo.setName(configs.getMoviePlayerRecommendationText());
                                }

                                else if ((mContentType != null) && (mContentType.equalsIgnoreCase("tvshow")) && (configs.getTvshowPlayerRecommendationText() != null)) {
                                    sectionInfo.setName(configs.getTvshowPlayerRecommendationText());
                                }
                                else
                                    sectionInfo.setName(configs.getChannelRecommendationText());



                            }

                        }

                        // The list holds the same Section object whose name may have been changed
                        // above, so the renamed title is what the tab shows.
                        sectionsInfo.add(activePageData.get(i).getSection());
                    }
                }
            }

            // At least one kept section shows the pager and tabs; none shows the error pane
            // instead.
            if ((sectionsInfo != null) && (sectionsInfo.size() > 0)) {
                errorFrame.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);

                try {
                    // With saving disabled, the pager does not restore its own page position;
                    // setting the adapter again makes it rebuild pages from the new list.
                    viewPager.setSaveEnabled(false);

                    viewPager.setAdapter(pagerAdapter);
                }catch(Exception e){}

                // Runs after the adapter is set, because the tabs are rebuilt from the adapter's
                // titles.
                changeFontInViewGroup(tabLayout);
                int i;
                // Finds the first section whose code matches the page's selected tab, ignoring
                // case. For example, selected "episodes" with sections [Recommendations, Episodes]
                // selects position 1. The selection is posted 15 ms later, and the runnable checks
                // again that the tab exists.
                for (i = 0; i < sectionsInfo.size(); i++) {
                    if ((playerPageData != null) && (playerPageData.getTabsInfo().getSelectedTab() != null) && (playerPageData.getTabsInfo().getSelectedTab().length() > 0) && (playerPageData.getTabsInfo().getSelectedTab().equalsIgnoreCase(sectionsInfo.get(i).getSectionInfo().getCode()))) {
                        int tabPosition = i;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if ((tabLayout != null) && (tabLayout.getTabAt(tabPosition) != null))
                                    tabLayout.getTabAt(tabPosition).select();
                            }
                        }, 15);
                        // Only the first match is selected.
                        break;
                    }
                }

                if ((pageInfoSection.getAttributes() != null) && (pageInfoSection.getAttributes().getContentType() != null) && (pageInfoSection.getAttributes().getContentType().equalsIgnoreCase("epg"))) {
                }
            } else {
                // Shows an ErrorFragment with the no_suggestions text in the error frame, placed
                // through the activity's fragment manager.
                errorFrame.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                Fragment errorFragment = new ErrorFragment();
                Bundle bundle = new Bundle();
                bundle.putString(NavigationConstants.ERROR_MESSAGE, getString(R.string.no_suggestions));
                errorFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.player_errorframe, errorFragment).commitAllowingStateLoss();

            }
        }else if (object instanceof OfflineDownloadData) {
            // Offline branch: tabs are hidden until results arrive, and the loader task is given
            // this fragment, the item's path and the activity.
            isOfflineVideo = true;
            OfflineDownloadData data = (OfflineDownloadData) object;
            tabLayout.setVisibility(View.GONE);
            User userObject = ApiUtils.Companion.getOTTSdkInstance(getActivity()).getPreferenceManager().getLoggedUser();
            if (userObject != null) {
                // Stores the id as text; with no logged user, the previous value is kept.
                userId = userObject.getUserId() + "";
            }
            path = data.getPath();
            UiUtils.GetOfflineDataAsyncTask task = new UiUtils.GetOfflineDataAsyncTask(this, path, true, getActivity());
            task.execute();
        }
    }

    /**
     * Runs updateItem again with the last item; any exception, such as one caused by a null item,
     * is dropped.
     */
    public void updateMyDownloads() {
        try {
            updateItem(mObject);
        } catch (Exception e){}
    }

    /**
     * Appends the delivered entries. A total of one or more, counted since the last updateItem,
     * shows the pager with its single "My Downloads" page and enables toolbar scrolling; zero
     * shows the error pane and fixes the toolbar.
     */
    public void updateOfflineDownloadsList(List<OfflineDownloadData> updateOfflineDownloadsList) {
        offlineDownloadDataList.addAll(updateOfflineDownloadsList);
        if (offlineDownloadDataList.size() >= 1) {
            enableScroll(true);
            errorFrame.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            // An adapter is created here only if onCreateView has not already made one; this one
            // uses the activity's fragment manager.
            if(pagerAdapter==null)
                pagerAdapter = new SampleFragmentPagerAdapter(getActivity().getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            changeFontInViewGroup(tabLayout);
        } else {
            enableScroll(false);
            errorFrame.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            Fragment errorFragment = new ErrorFragment();
            Bundle bundle = new Bundle();
            bundle.putString("inputstring", getString(R.string.no_suggestions));
            errorFragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.player_errorframe, errorFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Passes the geolock or subscription status straight to the meta-info pane.
     */
    public void updateSubscriptionLayout(Object geolockStatusObject) {
        if(metaInfoFragment != null){
            metaInfoFragment.updateSubscriptionLayout(geolockStatusObject);
        }
    }

    /**
     * Ad data from the last ContentPage, handed to every section page the adapter builds.
     */
    private AdUrlResponse adUrlResponse;
    /**
     * Builds pages on demand from the outer fragment's fields; as a state pager adapter, it
     * destroys pages that are off screen and saves their state.
     */
    public class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;
        String code;
        Integer programId;
        Integer channelId;


        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.code=code;
            this.programId=programId;
            this.channelId=channelId;
        }


        /**
         * After the base removal, it also removes the fragment through its own manager and
         * switches the tabs to scrollable mode.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            Fragment f = (Fragment) object;
            FragmentManager manager = f.getFragmentManager();
            if (manager != null) {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove(f);
                trans.commitAllowingStateLoss();
            }
        }

        /**
         * NullPointerException and IllegalStateException from the base commit of pending page
         * transactions are dropped instead of ending the app.
         */
        @Override
        public void finishUpdate( @NonNull ViewGroup container)
        {
            try{
                super.finishUpdate(container);
            }
            catch (NullPointerException nullPointerException){
            }
            catch (IllegalStateException e){

            }
        }

        /**
         * Section mode gives one page per kept section, or 0 with no list; offline mode always
         * gives one page.
         */
        @Override
        public int getCount() {
            if(!isOfflineVideo){
                return sectionsInfo == null ? 0 : sectionsInfo.size();
            }else {
                return 1;
            }
        }


        /**
         * Section mode builds a LinearFragment from the section, the ad data, the page path, the
         * Player page type and a navigation path made of the player-tab event, the delimiter and
         * the section name. The section name is also sent to analytics each time a page is built.
         * Offline mode builds the downloads list for the stored path, marked as coming from
         * UpNext.
         */
        @Override
        public Fragment getItem(int position) {
            if(!isOfflineVideo) {
                Log.e("position", "++++++++++" + position);
                Bundle bundle = new Bundle();
                Fragment backScrollRowsFragment = new LinearFragment();
                if(sectionsInfo.get(position).getSectionInfo().getName()!=null) {
                    AnalyticsManager.getInstance().setPlayerRecommendations(sectionsInfo.get(position).getSectionInfo().getName());
                }
                // Section is cast to Parcelable here, so a Section that does not implement
                // Parcelable fails with ClassCastException.
                bundle.putParcelable(NavigationConstants.SECTIONDATA, (Parcelable) sectionsInfo.get(position));
                bundle.putParcelable("adUrlResponse", adUrlResponse);
                if(playerPageData!=null && playerPageData.getPageInfo()!=null) {
                    bundle.putString(NavigationConstants.PAGEPATH, playerPageData.getPageInfo().getPath());
                }
                bundle.putString(NavigationConstants.PAGE_TYPE, PageType.Player.getValue());
                bundle.putString(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_PLAYERTAB + AnalyticsV2.VALUE_DELIMETER + sectionsInfo.get(position).getSectionInfo().getName());
                backScrollRowsFragment.setArguments(bundle);
                return backScrollRowsFragment;
            }else {
                Bundle bundle = new Bundle();
                Fragment backScrollRowsFragment = new OfflineDownloadListFragment();
                bundle.putString(NavigationConstants.NAV_COMING_FROM, NavigationConstants.NAV_COMING_UpNext);
                bundle.putString(NavigationConstants.NAV_TARGET_PATH, path);
                backScrollRowsFragment.setArguments(bundle);
                return backScrollRowsFragment;
            }
        }

       
        /**
         * Tab label: the section name in section mode, or the fixed "My Downloads" label in
         * offline mode.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if(!isOfflineVideo) {
                return sectionsInfo == null ? "" : sectionsInfo.get(position).getSectionInfo().getName();
            }else {
                return "My Downloads";
            }
        }
    }
}
