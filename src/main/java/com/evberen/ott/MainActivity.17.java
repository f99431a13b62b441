package com.evberen.ott;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.User;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements WatchWhileLayout.Listener,
        FragmentHost, View.OnClickListener, SearchCallback,
        FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, InAppNotificationButtonListener, InAppNotificationListener, CTInboxListener, InboxMessageButtonListener {

    public List<Menu> mMenuList;
    public ViewPagerFragment viewPagerFragment;
    public UpNextFragment mUpNextFragment;
    private ViewPagerClickListener clickListener;
    private TabLayout tabLayout;
    private ImageView userIcon;
    private ImageView rightArrow;
    private TextView user_name;
    private TextView userIconText;
    private ImageView userProfileIcon;
    private RelativeLayout leftArrowLayout;
    private ImageView leftArrowIv;
    private RecyclerViewAdapter mAdapter;
    public ImageView toolbarSearchIcon;
    private AppCompatImageView toolbar_logo;

    @RequiresApi(26)
            PictureInPictureParams.Builder pictureInPictureParamsBuilder;
    public String navigationFrom = "";
    private RelativeLayout accountHeaderLayout;


    public void updateMenutab(final String targetPath) {
        final int selectTabPosition = getMenuPosition(targetPath);
        if (isSubMenusAvailable(targetPath)) {
            // The new ViewPagerFragment becomes both the pager reference and the click listener,
            // so later clicks go to the fragment just shown rather than to an earlier instance.
            clickListener = viewPagerFragment = new ViewPagerFragment();
            // commitAllowingStateLoss lets the swap happen even after the activity state is saved,
            // at the cost of losing it if the activity is then restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.contentframe,
                    viewPagerFragment, "viewPagerFragment").commitAllowingStateLoss();
            // The 20 ms delay lets the replace transaction, committed without waiting, attach the
            // new ViewPagerFragment before a tab is set on it; calling setCurrentTab at once could
            // reach a fragment whose view does not exist yet.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A "search" target always opens the first pager tab, whatever getMenuPosition
                    // returned for it.
                    if (targetPath.equalsIgnoreCase("search")) {
                        viewPagerFragment.setCurrentTab(0);
                    } else {
                        // A negative position means the path matched no menu entry; the pager is
                        // then left on its current tab.
                        if (selectTabPosition >= 0) viewPagerFragment.setCurrentTab(selectTabPosition);
                    }
                    // The bounds check guards getTabAt, which returns null outside 0..tabCount-1;
                    // for example position 5 with 5 tabs is skipped.
                    if (tabLayout != null)
                        if (selectTabPosition >= 0 && selectTabPosition < tabLayout.getTabCount())
                            tabLayout.getTabAt(selectTabPosition).select();
                }
            }, 20);
        } else {
            // Without submenus the content fragment stays in place and only the tab highlight
            // moves.
            if (tabLayout != null) {
                if (selectTabPosition >= 0 && selectTabPosition < tabLayout.getTabCount())
                    tabLayout.getTabAt(selectTabPosition).select();
            }
        }
    }

    public void updateMyDownloads() {
        if (mUpNextFragment != null) {
            mUpNextFragment.updateMyDownloads();
        }
    }

    public void updateNavigationFrom(String navigationFrom) {
        // A null argument is stored as "" so later reads of navigationFrom never see null.
        if (navigationFrom != null) {
            this.navigationFrom = navigationFrom;
        } else {
            this.navigationFrom = "";
        }
    }

    public void updateOfflineDownloadList() {
        // Each refresh sits in its own try block so a failure in the up-next list does not stop
        // the offline list from refreshing.
        try {
            if (mUpNextFragment != null) {
                mUpNextFragment.updateMyDownloads();
            }
        } catch (Exception e) {

        }

        try {

            Fragment fragment2 = (Fragment) getSupportFragmentManager().findFragmentById(R.id.contentframe);

            // Only refreshes when the offline list is the fragment currently in the content frame;
            // any other fragment is left alone.
            if (fragment2 instanceof OfflineDownloadListFragment) {
                OfflineDownloadListFragment newFragment = (OfflineDownloadListFragment) fragment2;
                newFragment.refreshOfflineListView();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a single picture-in-picture action for the given icon and title; on API levels below
     * 26 nothing happens.
     */
    void updatePictureInPictureActions(@DrawableRes int iconId, String title, int controlType, int requestCode) {
        final ArrayList<RemoteAction> actions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This is the PendingIntent that is invoked when a user clicks on the action item.
            // You need to use distinct request codes for play and pause, or the PendingIntent won't
            // be properly updated.
            final PendingIntent intent =
                    PendingIntent.getBroadcast(
                            this,
                            requestCode,
                            new Intent("media_control").putExtra("control_type", controlType),
                            PendingIntent.FLAG_IMMUTABLE);
            final Icon icon = Icon.createWithResource(this, iconId);
            // The title is passed as both the label and the content description of the action.
            actions.add(new RemoteAction(icon, title, title, intent));
            // The params are pushed only once the builder exists; before that the action list is
            // built and dropped.
            if (pictureInPictureParamsBuilder != null) {
                pictureInPictureParamsBuilder.setActions(actions);
                setPictureInPictureParams(pictureInPictureParamsBuilder.build());
            }
        }
    }

    @Override
    public void updateSliderMenu() {
        showProgressBar();

        OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                hideProgressBar();
                // The callback can arrive after the activity starts finishing, so layout updates
                // are skipped then.
                if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                    updateNonLogin();
                }
            }

            @Override
            public void onSuccess(User user) {
                hideProgressBar();
                if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                    updateUserLayout(user);
                }
            }
        });


        // Runs right after the request is sent, not after it returns, so the adapter refreshes
        // before the user info arrives.
        if (mAdapter != null) {
            mAdapter.updateData();
        }
    }

    /**
     * Rebuilds every tab from menuList, replacing the old tabs and the stored menu list in the
     * same order, so tab index i always matches mMenuList index i.
     */
    public void updateTabItemsNew(List<Menu> menuList) {
        int activeTabIndex = -1;

        // The list is cleared in place rather than replaced, so code holding the same list
        // reference sees the new entries.
        if (mMenuList != null) {
            mMenuList.clear();
        }


        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }

        if (mMenuList == null) {
            mMenuList = new ArrayList<Menu>();
        }


        // A null menuList throws here, after the old tabs and entries are already gone.
        mMenuList.addAll(menuList);
        int tabCount = menuList.size();

        // Both branches set fixed mode with fill gravity, so the tab_count threshold does not
        // change the layout.
        if (tabCount > getResources().getInteger(R.integer.tab_count)) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }


        for (int i = 0; i < tabCount; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_tab,
                    null);
            TextView tabContent = (TextView) relativeLayout.findViewById(R.id.tabContent);
            ImageView tab_icon = (ImageView) relativeLayout.findViewById(R.id.tab_icon);


            tabContent.setText(menuList.get(i).getDisplayText());
            tabContent.setTypeface(ResourcesCompat.getFont(MainActivity.this,
                    R.font.poppins_regular), Typeface.BOLD);
            String code = menuList.get(i).getCode();
            // The code is matched case-sensitively, unlike the "plans" check below, and a null
            // code throws here.
            switch (code) {
                case "home":
                case "home_mobile":
                case "home_m":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "watch_now":
                case "watchnow":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_videos));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "watchlist":
                case "my_watchlist":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_watchlist));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "debut":
                case "debut_mobile":
                case "debut_m":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_debut));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "catchup":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_catchup));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "videos":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_videos));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "after_dark":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.plans_logo));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "kids":
                case "kids_mobile":
                case "kids_m":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_kids));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "e_learning":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_kids));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "favorites":
                case "favourites":
                case "favourites_mobile":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_favourite));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "guide":
                case "tvguide":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tv));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "channels":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "plans":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.plans_logo));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "shorts":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.shorts));
                    tab_icon.setColorFilter(getResources().getColor(R.color.shorts_tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    // Shorts and account both record their index; whichever comes later in the
                    // list wins as the tab selected on return from the account page.
                    activeTabIndex = i;
                    break;
                case "swag":
                case "swag_mobile":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_swag));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "account":
                case "account_mobile":
                case "account_m":
                    activeTabIndex = i;
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "search":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    // When search is a tab, the toolbar search icon is hidden so search is not
                    // offered twice.
                    toolbarSearchIcon.setVisibility(View.GONE);
                    break;
                case "d2h_mobile":
                case "dth_mobile":
                case "book_d2h":
                case "book_dth":
                case "book_dth_mobile":
                case "book_d2h_mobile":
                case "my_siti_mobile":
                case "my_dishtv_mobile":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_book));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                // Unknown codes still get a tab, with the settings icon, so tab positions stay
                // aligned with the menu list.
                default:
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
            }

            // Clears the tint set in the "plans" case so its icon shows in its own colours; the
            // check ignores case.
            if (menuList.get(i).getCode().equalsIgnoreCase("plans")) {
                tab_icon.setColorFilter(null);
            }
        }


        Preferences preferences = Preferences.instance(this);
        // The flag is cleared only when a target tab exists, so it stays set until a menu with a
        // shorts or account tab arrives.
        if (preferences.getBooleanPreference("FromAccountPage") && activeTabIndex > -1) {

            preferences.setBooleanPreference("FromAccountPage", false);
            TabLayout.Tab tab = tabLayout.getTabAt(activeTabIndex);
            tab.select();
        }
    }


    public void updateToolBar(boolean isShow, String title, boolean isBack) {
        accountHeaderLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The title is trimmed before display; null or empty titles are shown unchanged.
        if (title != null && title.length() > 0)
            title = title.trim();
        user_name.setText(title);

        // All profile elements are hidden every time, so this header shows only a title and, at
        // most, a back arrow.
        userIcon.setVisibility(View.GONE);
        userIconText.setVisibility(View.GONE);
        userProfileIcon.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
        // The back arrow appears only when going back to a favourites title, matched without
        // regard to case or surrounding spaces.
        if (title != null && isBack && (title.trim().length() > 0) && (title.trim().toLowerCase().equalsIgnoreCase("My Favourites")
                || title.trim().toLowerCase().equalsIgnoreCase("favorites"))) {
            leftArrowIv.setVisibility(View.VISIBLE);
            leftArrowLayout.setVisibility(View.VISIBLE);
            leftArrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header is hidden before going back so it does not linger over the
                    // previous screen.
                    accountHeaderLayout.setVisibility(View.GONE);
                    onBackPressed();
                }
            });

        } else {
            leftArrowIv.setVisibility(View.GONE);
            leftArrowLayout.setVisibility(View.GONE);
        }
    }

    public void updateToolBarLogo(String appLogo) {
        // Blank or null logo paths leave the current logo as it is.
        if (appLogo != null && appLogo.trim().length() > 0) {
            Glide.with(this)
                    .asBitmap()
                    .load(ApiUtils.Companion.getAbsoluteImagePath(this, appLogo))
                    .into(new BitmapImageViewTarget(toolbar_logo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The loaded bitmap is wrapped in a circular drawable so the logo
                            // always shows as a circle whatever its source shape.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            toolbar_logo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }
}
