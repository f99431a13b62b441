/*
 * Builds the page list from the SDK's menu list on each view creation and lets PagesAdapter make
 * one page per menu on demand. The adapter records each live page by position in pages, which is
 * how refreshData, refreshFavourites and the page type checks reach a fragment. Tab positions and
 * menuList indexes are the same numbers, which setCurrentTab, getTargetPath and onClick rely on.
 * The activity drives it through the ViewPagerClickListener onClick and the tab getters and
 * setters.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.epg.EPGFragment;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The main menus as pages beside one another, in the order of the tab bar, so that a tab shows its
 * page and the pages can be swiped: the guide menu shows the TV guide, the settings menu the
 * settings list, every other menu its home page (of its first sub menu when it has sub menus).
 * A side menu item that names a menu (by code or target path) turns to that menu's page.
 */
public class ViewPagerFragment extends Fragment implements MainActivity.ViewPagerClickListener {

    /** The main menus, one page each, indexed as the tab bar's tabs. */
    public List<Menu> menuList = new ArrayList<>();

    private ViewPager viewPager;
    private PagesAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager_fragment, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        List<Menu> menus = OttSDK.getInstance().getApplicationManager().getMenuList();
        // A null menu list gives an empty one, so getCount is 0 and every position check fails
        // rather than throwing.
        menuList = menus != null ? menus : new ArrayList<>();
        adapter = new PagesAdapter();
        viewPager.setAdapter(adapter);
        return view;
    }

    public int getCurrentTab() {
        // 0 before the view exists.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    public void setCurrentTab(int position) {
        // Out of range positions are ignored; false switches pages without the slide animation.
        if (viewPager != null && position >= 0 && position < menuList.size()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /** The target path the page at position shows: its menu's first sub menu's, or its menu's. */
    public String getTargetPath(int position) {
        if (position < 0 || position >= menuList.size()) {
            return "";
        }
        Menu menu = menuList.get(position);
        List<Menu> subMenus = menu.getSubMenus();
        // Example: a menu with sub menus A and B gives A's path; one with none, or an empty list,
        // gives its own. An out of range position gives an empty string, not null.
        return subMenus != null && !subMenus.isEmpty() ? subMenus.get(0).getTargetPath() : menu.getTargetPath();
    }

    public String getCurrentMainMenuTargetPath(int position) {
        return position >= 0 && position < menuList.size() ? menuList.get(position).getTargetPath() : "";
    }

    /** The page on screen. */
    public Fragment getFragmentFromViewpager() {
        // Null when the current page is not recorded, not made yet or removed by destroyItem,
        // since SparseArray.get gives null for a missing key.
        return adapter != null && viewPager != null ? adapter.pages.get(viewPager.getCurrentItem()) : null;
    }

    public boolean isEPGFragment() {
        return getFragmentFromViewpager() instanceof EPGFragment;
    }

    public boolean isMyRecordingFragment() {
        // Goes by the current tab's menu code, not by the page's class; an empty menu list answers
        // false.
        return !menuList.isEmpty() && Constants.MENU_MY_RECORDINGS.equalsIgnoreCase(menuList.get(getCurrentTab()).getCode());
    }

    /** Loads the page on screen again. */
    public void refreshData() {
        Fragment page = getFragmentFromViewpager();
        // Page kinds other than these two are left as they are.
        if (page instanceof HomeFragment) {
            ((HomeFragment) page).refreshData(true);
        } else if (page instanceof EPGFragment) {
            ((EPGFragment) page).FetchNewEPG();
        }
    }

    /** Loads the favourites page again, wherever it is. */
    public void refreshFavourites() {
        for (int i = 0; i < menuList.size(); i++) {
            // Pages not made yet or already destroyed are null, fail the instanceof and are
            // skipped.
            Fragment page = adapter.pages.get(i);
            if ("favourites".equalsIgnoreCase(menuList.get(i).getCode()) && page instanceof HomeFragment) {
                ((HomeFragment) page).refreshData(false);
            }
        }
    }

    public void notifyDataSetChange() {
        // Only the count is read again; pages already made stay, since getItemPosition is not
        // overridden.
        adapter.notifyDataSetChanged();
    }

    /** Room under the pages, for a banner ad at the bottom. */
    public void updateBottomPadding(int padding) {
        // Only the bottom changes; the other three paddings are kept.
        viewPager.setPadding(viewPager.getPaddingLeft(), viewPager.getPaddingTop(), viewPager.getPaddingRight(), padding);
    }

    @Override
    public void onClick(View v, int pos, Object obj) {
        for (int i = 0; i < menuList.size(); i++) {
            Menu menu = menuList.get(i);
            // obj is matched by its string form against code and target path, ignoring case; the
            // first match wins and nothing happens without one.
            if (String.valueOf(obj).equalsIgnoreCase(menu.getCode()) || String.valueOf(obj).equalsIgnoreCase(menu.getTargetPath())) {
                setCurrentTab(i);
                return;
            }
        }
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {
        /** The pages made so far, by position. */
        final android.util.SparseArray<Fragment> pages = new android.util.SparseArray<>();

        PagesAdapter() {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; the
            // others stay started.
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Codes are compared ignoring case; any code other than guide or settings gets a home
            // page, given both the page's path (its first sub menu's) and the main menu's own.
            Menu menu = menuList.get(position);
            Fragment page;
            if ("guide".equalsIgnoreCase(menu.getCode())) {
                page = NavigationUtils.getTvGuideFragment(menu.getDisplayText(), menu.getTargetPath(), position);
            } else if ("settings".equalsIgnoreCase(menu.getCode())) {
                page = NavigationUtils.getListFragment(menu.getDisplayText(), menu.getTargetPath(), position);
            } else {
                page = NavigationUtils.getHomeScreenFragment(menu.getDisplayText(), getTargetPath(position), menu.getTargetPath(), position);
            }
            pages.put(position, page);
            return page;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            pages.put(position, (Fragment) item);
            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed before the super call, so getFragmentFromViewpager returns null for a page
            // being torn down.
            pages.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Must follow menuList; call notifyDataSetChange after menuList changes.
            return menuList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menuList.get(position).getDisplayText();
        }
    }
}
