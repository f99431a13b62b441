package com.evberen.ott;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.EPGFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.fragments.WebViewFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.shorts.ShortsFragment;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.model.Menu;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements
        WatchWhileLayout.Listener, FragmentHost, View.OnClickListener,
        SearchCallback, FragmentCallback, CardItemCallback,
        DownloadTracker.Listener, BannerAdStatusListener, InAppNotificationButtonListener, InAppNotificationListener, CTInboxListener, InboxMessageButtonListener  {
    public List<Menu> mMenuList;
    public WatchWhileLayout mWatchWhileLayout;
    public ViewPagerFragment viewPagerFragment;
    public String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
    public boolean selectHomeOnPopFromWebView = false;
    private TabLayout tabLayout;
    private ViewPagerClickListener clickListener;
    private RelativeLayout main_layout;
    private Context mContext;
    private boolean lowerDevices = false;
    /**
     * Drives all bottom menu navigation. Each tab's tag picks the fragment or page to open and the
     * analytics source recorded for it.
     */
    private TabLayout.OnTabSelectedListener bottomMenuTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            // Set the color filter to the selected tab icon
            if (tab != null && tab.getTag() != null) {
                // A bottom panel click is logged to CleverTap for every tab with a tag, before any
                // navigation happens. A blank tag is sent as an empty string.
                HashMap<String, Object> footerTap = new HashMap<>();
                if (tab.getTag() != null && tab.getTag().toString().trim().length() > 0) {
                    footerTap.put("footer_button", tab.getTag().toString());
                } else {
                    footerTap.put("footer_button", "");
                }
                AnalyticsUtils.getInstance().trackEventForCleverTap("bottom_panel_clicked", footerTap);
                setVisibilityOfTabIndicator(tab, View.VISIBLE);
                // Blocks background actions while the tab switch runs; the delayed runnable at the
                // end of this method is the only place in this listener that lifts the block
                // again.
                restrictBackgroundActions(true);

                // The background color is reset to the home color on every selection, including
                // tabs that go on to open web views or other pages.
                main_layout.setBackgroundColor(getResources().getColor(R.color.home_bg_color));
                String tabTitle = tab.getTag().toString();
                // The tag is used as the key for the menu position. All later lookups in mMenuList
                // and in the tab layout index by this position.
                int menuPosition = getMenuPosition(tabTitle);
                UiUtils.isNetworkConnected(MainActivity.this);
                enableToolBarLogo(false, "");
                // On lower devices the selected icon and label are tinted by menu position instead
                // of through the tab's own view. The plans tab is excluded.
                if (lowerDevices && !tab.getTag().toString().equalsIgnoreCase("plans")){
                    tabLayout.getTabAt(menuPosition).getIcon().setColorFilter(getResources().getColor(R.color.tab_selected_color), PorterDuff.Mode.SRC_IN);
                    ((TextView)tabLayout.getTabAt(menuPosition).getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(MainActivity.this,R.color.white));
                }
                // Home and plans tabs are left out of the selected tint. After dark gets its own
                // drawable, and its filter is cleared, which overrides the tint set just before.
                if (!tab.getTag().toString().equalsIgnoreCase("home") && !tab.getTag().toString().equalsIgnoreCase("home_m") && !tab.getTag().toString().equalsIgnoreCase("home_mobile") && !tab.getTag().toString().equalsIgnoreCase("plans")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(getResources().getColor(R.color.tab_selected_color));
                    ((TextView)tabLayout.getTabAt(menuPosition).getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(MainActivity.this,R.color.tab_selected_color));
                }if (tab.getTag().toString().equalsIgnoreCase("after_dark")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_after_dark));
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(null);
                }
                // Plans keeps the untinted icon, and only its label takes the selected color.
                if (tab.getTag().toString().equalsIgnoreCase("plans")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(null);
                    ((TextView)tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(MainActivity.this,R.color.tab_selected_color));
                }
                // Each null check guards the next call, so the tab name is pushed to
                // recommendations only when the menu entry and its display text both exist.
                if (mMenuList != null && mMenuList.get(menuPosition) != null && mMenuList.get(menuPosition).getDisplayText() != null) {
                    MyRecoManager.getInstance().setTAB_NAME(mMenuList.get(menuPosition).getDisplayText());
                }
                // The web view check runs before the tag switch. Any menu entry whose target type
                // is "externalbrowser" or "internalbrowser" (matched in any letter case) opens a
                // WebViewFragment, whatever its tag, and the switch below is skipped. This only
                // happens while Configurations.showMenuWebView is on.
                if (Configurations.showMenuWebView && mMenuList != null && mMenuList.get(menuPosition) != null && mMenuList.get(menuPosition).getParams() != null && mMenuList.get(menuPosition).getParams().getTargetType() != null &&
                        (mMenuList.get(menuPosition).getParams().getTargetType().equalsIgnoreCase("externalbrowser") || mMenuList.get(menuPosition).getParams().getTargetType().equalsIgnoreCase("internalbrowser"))) {
                    Bundle bundle = new Bundle();
                    Fragment fragment = new WebViewFragment();
                    bundle.putParcelable("Params", mMenuList.get(menuPosition).getParams());
                    fragment.setArguments(bundle);
                    loadFragment(fragment);
                } else {
                    // Cleared on every non-web-view tab change, before the chosen fragment loads.
                    OTTApplication.updateFavorites = false;
                    // The switch matches the tag exactly, but the color checks above use
                    // equalsIgnoreCase. A tag like "Home" gets the home coloring but falls into
                    // the default branch here.
                    switch (tabTitle) {
                        case "favourites":
                            String defaultFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_FAVOURITES_PAGE;
                            // The page event fires only when the user arrives from a different
                            // tab, and it reports that previous tab as the source menu.
                            // Reselecting the same tab sends nothing. A null currentSelectedTab
                            // also skips the event, but the tag is still set below.
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.FAVOURITES
                                        , null, null, null, AnalyticsUtils.EVENT_PAGE_FAVOURIES, null, map);

                            }
                            // Updated after the event is sent, so the event carries the previous
                            // tab and not this one.
                            currentSelectedTab = defaultFragmentTag;
                            Bundle defaultBundle = new Bundle();
                            Fragment fragment = new HomeFragment();
                            defaultBundle.putString(NavigationConstants.TITLE, tab.getText() + "");
                            defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                            defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                            defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() + "");
                            fragment.setArguments(defaultBundle);
                            loadFragment(fragment);
                            break;
                        case "after_dark":
                            String afterDarkFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_AFTER_DARK;
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(afterDarkFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.AFTER_DARK, null, null, null, AnalyticsUtils.EVENT_PAGE_AFTER_DARK, null, map);
                            }
                            currentSelectedTab = afterDarkFragmentTag;
                            Bundle afterDarkBundle = new Bundle();
                            Fragment fragment2 = new HomeFragment();
                            afterDarkBundle.putString(NavigationConstants.TITLE, tab.getText() + "");
                            afterDarkBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                            afterDarkBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                            afterDarkBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() + "");
                            fragment2.setArguments(afterDarkBundle);
                            loadFragment(fragment2);
                            break;
                        case "home":
                        case "home_m":
                        case "home_mobile":
                            // With sub menus the tab shows a ViewPagerFragment, which also becomes
                            // the click listener. Without them a plain HomeFragment is loaded for
                            // the same menu position.
                            if (isSubMenusAvailable(tabTitle)) {
                                viewPagerFragment = new ViewPagerFragment();
                                clickListener = viewPagerFragment;
                                loadFragment(viewPagerFragment);
                            } else {
                                defaultBundle = new Bundle();
                                fragment = new HomeFragment();
                                // Falls back to an empty title when the tab has no text. The
                                // favourites and default branches instead concatenate with "",
                                // which turns a null text into "null".
                                defaultBundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                                defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                                defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                                defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                                fragment.setArguments(defaultBundle);
                                loadFragment(fragment);
                            }
                            // For home the fragment is loaded first and the analytics event is
                            // sent afterwards. In catchup the order is reversed. Both orders still
                            // compare against the previous tab.
                            String defaultFragmentTag2 = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag2)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, AnalyticsUtils.EVENT_PAGE_HOME, null, map);

                            }
                            currentSelectedTab = defaultFragmentTag2;
                            break;

                        case "tvguide":
                        case "guide":
                        case "tv_guide":
                            defaultBundle = new Bundle();
                            fragment = new EPGFragment();
                            defaultBundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                            defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                            defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                            defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                            fragment.setArguments(defaultBundle);

                            loadFragment(fragment);

                            // This reuses the local declared in the favourites case. Only the
                            // assignment runs here, so it must stay assigned before use.
                            defaultFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_GUIDE_PAGE;
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.GUIDE, null, null, null, AnalyticsUtils.EVENT_PAGE_GUIDE, null, map);

                            }
                            currentSelectedTab = defaultFragmentTag;
                            break;
                        case "catchup":
                            defaultFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_CATCHUP_PAGE;
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.CATCHUP, null, null, null, AnalyticsUtils.EVENT_PAGE_CATCHUP, null, map);

                            }
                            currentSelectedTab = defaultFragmentTag;
                            // Catchup records its analytics tag before choosing between the pager
                            // and a plain home fragment.
                            if (isSubMenusAvailable(tabTitle)) {
                                viewPagerFragment = new ViewPagerFragment();
                                clickListener = viewPagerFragment;
                                loadFragment(viewPagerFragment);
                            } else {
                                defaultBundle = new Bundle();
                                fragment = new HomeFragment();
                                defaultBundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                                defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                                defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                                defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                                fragment.setArguments(defaultBundle);
                                loadFragment(fragment);
                            }
                            break;
                        case "settings":
                        case "account":
                        case "account_m":
                            // The account page is launched rather than loaded as a fragment. The
                            // account event uses ScreenType.HOME with the account page event.
                            launchAccountPage();

                            defaultFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_ACCOUNT_PAGE;
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, AnalyticsUtils.EVENT_PAGE_ACCOUNT, null, map);
                            }
                            currentSelectedTab = defaultFragmentTag;
                            break;

                        // Search loads no fragment and leaves currentSelectedTab unchanged, so the
                        // next tab's event still reports the tab before search.
                        case "search":
                            staticSearchMenuSorting();
                            break;
                        case "plans":
                            // The plans tab reads the target path straight from the menu entry,
                            // not through getBottoMenuTargetPath.
                            String targetPathPlans = mMenuList.get(menuPosition).getTargetPath();
                            // Set before the plans web page opens, so that home is selected again
                            // when the user comes back from that page.
                            selectHomeOnPopFromWebView = true;
                            launchWebviewPlansPage(targetPathPlans, NavigationConstants.NAV_PLANS);
                            break;
                        case "shorts":
                            Bundle bundle = new Bundle();
                            // When the player is in state 2 it is closed after the shorts fragment
                            // is loaded.
                            Fragment fragmentShorts = new ShortsFragment(mContext);
                            bundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                            fragmentShorts.setArguments(bundle);
                            loadFragment(fragmentShorts);
                            // This compares the raw state value 2 of WatchWhileLayout; other
                            // states leave the player running.
                            if (mWatchWhileLayout.mState == 2) {
                                closePlayer();
                            }
                            break;
                        default:
                            // For unknown tags, the analytics tag is built from the default source
                            // plus the raw tag. For example, tag "movies" gives
                            // ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_movies", so each custom tab is
                            // tracked under its own name.
                            if (isSubMenusAvailable(tab.getTag().toString())) {
                                viewPagerFragment = new ViewPagerFragment();
                                clickListener = viewPagerFragment;
                                loadFragment(viewPagerFragment);
                            } else {
                                defaultBundle = new Bundle();
                                fragment = new HomeFragment();
                                defaultBundle.putString(NavigationConstants.TITLE, tab.getText() + "");
                                defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                                defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                                defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() + "");
                                fragment.setArguments(defaultBundle);
                                loadFragment(fragment);
                            }

                            defaultFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_" + tab.getTag().toString();
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.NONE
                                        , null, null, null, AnalyticsUtils.EVENT_PAGE_DEFAULT, null, map);

                            }

                            currentSelectedTab = defaultFragmentTag;
                            break;
                    }
                }
            }
            // Background actions are re-enabled 100 ms after every selection, including one whose
            // tab or tag is null, so a quick second tap cannot start work while the new tab's
            // fragment is still being loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restrictBackgroundActions(false);
                }
            }, 100);

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setVisibilityOfTabIndicator(tab, View.INVISIBLE);
            // Plans keeps the selected label color even when unselected. Home tabs keep their
            // current colors, and all other tabs revert to the unselected tint.
            if (!tab.getTag().toString().equalsIgnoreCase("plans")) {
                if (!tab.getTag().toString().equalsIgnoreCase("home") && !tab.getTag().toString().equalsIgnoreCase("home_m") && !tab.getTag().toString().equalsIgnoreCase("home_mobile")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    ((TextView)tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.tab_un_selected_color));
                }
                // After dark gets its drawable set back on unselect, matching the selected branch
                // that also sets it.
                if (tab.getTag().toString().equalsIgnoreCase("after_dark")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_after_dark));
                    ((TextView)tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.tab_un_selected_color));
                }
            } else {
                ((TextView)tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.tab_selected_color));

            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            CustomLog.e("onTabSelectListener2", "onTabReselected");
            // Reselecting a tab only acts when a ViewPagerFragment is in the content frame. It
            // then returns the pager to the home position, whatever the reselected tab is.
            if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment) {
                viewPagerFragment.setCurrentTab(getMenuPosition("home"));
            }
        }
    };
}
