/*
 * Shows a catch-up details page: a header (title, subtitle, channel logo, optional watch-live
 * button) over a row of tabs, one tab per section. onActivityCreated finds the ContentPage either
 * by parsing JSON cached in the application's page data tracker under the argument path, or by
 * taking a parcelable argument. setDetailsData then walks the page's panes, filling the header
 * from content panes and collecting the section panes that have cards into sectionsInfo. The inner
 * pager adapter and getTitle read that shared list, so it must be filled before the adapter is
 * attached. The toolbar logo and the live button share one click listener, which is throttled
 * through the hosting MainActivity's clicked flag.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.List;

public class CatchupDetailsFragment extends BaseFragment {
    private AppCompatImageView channel_logo;
    private TextView mTitle;
    private TextView mSubTitle;
    private AppCompatButton watchLiveBtn;
    /**
     * Collects sections that have no cards but report more data; these are not turned into tabs.
     */
    private List<Section> loadMoreSections = new ArrayList<>();
    private ProgressBar mProgressBar;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarLogo;
    /**
     * Title of the content pane, passed to each tab fragment; it may be null when the pane has
     * none.
     */
    private String title = "";
    /**
     * Navigation target of the watch-live button element, used when the live button is clicked;
     * stays empty if no such element exists.
     */
    private String BtnTargetPath = "";
    private ContentPage contentPage;
    /**
     * Sections that have at least one card, in page order; index i is tab i. The list is created
     * in onCreateView, so it exists only after the view has been built.
     */
    private List<Section> sectionsInfo;
    private ViewPager viewPager;
    private FragmentPagerAdapter mPagerAdapter;
    private TabLayout tabLayout;
    private FragmentHost fragmentHost;

    public CatchupDetailsFragment() {
    }

    /**
     * Tab label is the section's info name; position must be a valid index into sectionsInfo.
     */
    private String getTitle(int position) {
        return sectionsInfo.get(position).getSectionInfo().getName();
    }

    /**
     * Requires a non-null contentPage and bound views, because the loop dereferences contentPage
     * before the later null check. Clearing sectionsInfo first keeps a repeated call from
     * duplicating tabs.
     */
    private void setDetailsData() {
        if (sectionsInfo != null) {
            sectionsInfo.clear();
        }
        for (int k = 0; k < contentPage.getPageData().size(); k++) {
            // Pane types are matched case-insensitively; panes that are neither content nor
            // section are skipped.
            if (contentPage.getPageData().get(k).getPaneType().equalsIgnoreCase("content")) {
                Content content = contentPage.getPageData().get(k).getContent();
                title = content.getTitle();
                // The header text changes only for a non-blank title, but the title field keeps
                // the raw value, even when it is blank.
                if (title != null && title.trim().length() > 0) {
                    mTitle.setText(title);
                }
                for (int i = 0; i < content.getDataRows().size(); i++) {
                    if (content.getDataRows().get(i).getRowDataType().equalsIgnoreCase("content")) {
                        for (int j = 0; j < content.getDataRows().get(i).getElements().size(); j++) {
                            Content.Elements elements = contentPage.getPageData().get(k).getContent().getDataRows().get(i).getElements().get(j);
                            // The image path is made absolute before Glide loads it into
                            // channel_logo, with the error image shown on failure. Each later
                            // image element is loaded into the same view.
                            if (elements.getElementType().equalsIgnoreCase("image") && !elements.getData().isEmpty()) {
                                Glide.with(getActivity())
                                        .load(ApiUtils.Companion.getAbsoluteImagePath(getActivity(), elements.getData()))
                                        .error(Constants.error_image)
                                        .into(channel_logo);
                            }
                            if (elements.getElementType().equalsIgnoreCase("text")
                                    && elements.getElementSubtype().equalsIgnoreCase("subtitle")) {
                                if (!elements.getData().isEmpty()) {
                                    mSubTitle.setText(elements.getData());
                                }
                            }
                        }
                    }
                    // Button elements are applied in order: a watchlive one shows the button and
                    // stores its target, and any other subtype hides it again. For example, a
                    // watchlive element followed by another button element leaves the button
                    // hidden while BtnTargetPath keeps the watchlive target.
                    if (content.getDataRows().get(i).getRowDataType().equalsIgnoreCase("button")) {
                        for (int j = 0; j < content.getDataRows().get(i).getElements().size(); j++) {
                            Content.Elements elements = contentPage.getPageData().get(k).getContent().getDataRows().get(i).getElements().get(j);
                            if (elements.getElementType().equalsIgnoreCase("button")) {
                                if (elements.getElementSubtype().equalsIgnoreCase("watchlive")) {
                                    watchLiveBtn.setVisibility(View.VISIBLE);
                                    watchLiveBtn.setText(elements.getData());
                                    BtnTargetPath = elements.getTarget();
                                } else {
                                    watchLiveBtn.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } else if (contentPage.getPageData().get(k).getPaneType().equalsIgnoreCase("section")) {
                // Sections with cards become tabs, empty sections that can load more go to
                // loadMoreSections, and empty sections without more data are dropped.
                if (contentPage.getPageData().get(k).getSection().getSectionData().getCards().size() > 0) {
                    contentPage.getPageData().get(k).getSection().getSectionInfo();
                    sectionsInfo.add(contentPage.getPageData().get(k).getSection());
                } else if (contentPage.getPageData().get(k).getSection().getSectionData().getHasMoreData()) {
                    // sections without cards that can load more are kept aside
                    loadMoreSections.add(contentPage.getPageData().get(k).getSection());
                }
            }
        }

        // Tabs appear only when tabsInfo exists, showTabs is true and at least one card section
        // was found. Otherwise the data-not-available error is shown even if the header was
        // filled; for example, showTabs false with three sections still shows the error.
        if (contentPage != null && contentPage.getTabsInfo() != null && contentPage.getTabsInfo().getShowTabs()) {
            if (sectionsInfo != null && sectionsInfo.size() > 0) {
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                // The adapter uses the child fragment manager, so the tab fragments are nested
                // inside this fragment.
                mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(mPagerAdapter);
            } else {
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                showBaseErrorLayout(true, getActivity().getResources().getString(R.string.data_not_available), "", null);
            }
        } else {
            showBaseErrorLayout(true, getActivity().getResources().getString(R.string.data_not_available), "", null);
        }
    }

    /**
     * A state-saving pager adapter whose page count, pages and titles all come from sectionsInfo.
     */
    public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        public FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * After the superclass detaches the page, the fragment is also removed through its own
         * manager. commitAllowingStateLoss lets this run even after state has been saved. The tab
         * mode is switched to scrollable on every call.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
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
         * Null-pointer and illegal-state exceptions raised while the superclass commits its
         * pending transaction are swallowed, so the pager keeps running.
         */
        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                // ignored
            } catch (IllegalStateException e) {
                // ignored
            }
        }

        @Override
        public int getCount() {
            return sectionsInfo.size();
        }

        /**
         * Each tab is a new LinearFragment. Its arguments are the section (cast to Parcelable),
         * the page path, the title when non-null, the details page type, and a navigation source
         * made of the details-tab event, the delimiter and the tab name.
         */
        @Override
        public Fragment getItem(int position) {
            OttLog.error("position", "++++++++++" + position);

            Bundle args = new Bundle();
            Fragment mFragment = new LinearFragment();

            args.putParcelable(NavigationConstants.SECTIONDATA, (Parcelable) sectionsInfo.get(position));
            args.putString(NavigationConstants.PAGEPATH, contentPage.getPageInfo().getPath());
            if (title != null) {
                args.putString(NavigationConstants.TITLE, title);
            }
            args.putString(NavigationConstants.PAGE_TYPE, PageType.Details.getValue());
            args.putString(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_DETAILSTAB + AnalyticsV2.VALUE_DELIMETER + getTitle(position));
            mFragment.setArguments(args);
            return mFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitle(position);
        }

        /**
         * Returning POSITION_NONE for every page makes any data-set change rebuild all pages
         * instead of reusing existing ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * A click is ignored while the activity's clicked flag is set. Otherwise the flag is set and
     * the activity's isClickedRunnable is posted with a 1000 ms delay. The host must be a
     * MainActivity, or the cast throws.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity.isClicked())
                    return;
                else {
                    activity.setClicked(true);
                    activity.clickHandler.postDelayed(activity.isClickedRunnable, 1000);
                }
            } else return;

            // The toolbar logo acts as back; the live button navigates to BtnTargetPath.
            switch (v.getId()) {
                case R.id.toolbar_logo:
                    if (getActivity() != null) {
                        getActivity().onBackPressed();

                    }
                    break;
                case R.id.live_button:
                    NavigationUtils.launchNavigationFragment(BtnTargetPath, getActivity());
                    break;
            }
        }
    };


    /**
     * Applies toolbar theme (0, false) when hosted by MainActivity, then collapses the host
     * toolbar; fragmentHost comes from onAttach.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateToolBarTheme(0, false);
        }
        fragmentHost.expandToolBar(false);
    }

    /**
     * Undoes the onResume settings with theme (1, true); the cast is unconditional, so the host
     * must be a MainActivity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentHost != null) {
            fragmentHost.expandToolBar(false);
        }
        ((MainActivity) getActivity()).updateToolBarTheme(1, true);
    }

    /**
     * The host activity must implement FragmentHost, or this cast throws.
     */
    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        fragmentHost = (FragmentHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catchup_details, container, false);
        // The fragment instance is retained across configuration changes, so fields such as
        // contentPage outlive the view, while the views and sectionsInfo are rebuilt here.
        setRetainInstance(true);
        initBasicViews(view);

        appBarLayout = view.findViewById(R.id.appBarLayout);
        toolbar = view.findViewById(R.id.toolBarLayout);
        toolbarLogo = view.findViewById(R.id.toolbar_logo);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        sectionsInfo = new ArrayList<>();


        channel_logo = view.findViewById(R.id.channel_logo);

        mTitle = view.findViewById(R.id.title);
        mSubTitle = view.findViewById(R.id.subtitle);
        watchLiveBtn = view.findViewById(R.id.live_button);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // The tabs are bound to the pager before any adapter exists; they fill from getPageTitle
        // once setDetailsData sets the adapter.
        tabLayout.setupWithViewPager(viewPager);
        mProgressBar = view.findViewById(R.id.progressBar);


        toolbarTitle.setText("");
        toolbarLogo.setOnClickListener(onClickListener);
        watchLiveBtn.setOnClickListener(onClickListener);

        return view;
    }

    /**
     * The cached JSON is used only when the path argument is non-blank and present in the tracker;
     * otherwise the CONTENT_PAGE parcelable is used. Any exception, such as a null bundle or
     * unparsable JSON, leaves contentPage null and shows the page-not-found error.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        try {
            if (bundle.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING) != null && bundle.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING).trim().length() > 0 &&
                    OTTApplication.getInstance().getPageDataTracker() != null && OTTApplication.getInstance().getPageDataTracker().containsKey(bundle.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING))) {
                contentPage = new Gson().fromJson((String) OTTApplication.getInstance().getPageDataTracker().get(bundle.getString(NavigationConstants.CONTENT_PAGE_PATH_STRING)), ContentPage.class);
            } else if (bundle.getParcelable(NavigationConstants.CONTENT_PAGE) != null) {
                contentPage = bundle.getParcelable(NavigationConstants.CONTENT_PAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            contentPage = null;
        }

        // The progress bar is shown and hidden on the same thread around the synchronous
        // setDetailsData call.
        showProgress(true);

        if (contentPage != null) {
            setDetailsData();
        } else {
            showBaseErrorLayout(true, getActivity().getResources().getString(R.string.page_not_found), "", null);

        }
        showProgress(false);

        // change tab content font to regular
        changeFontInViewGroup(tabLayout);


    }


    /**
     * Walks the tree recursively, giving every TextView the regular font and descending into
     * nested ViewGroups. Only views present at call time are changed.
     */
    void changeFontInViewGroup(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (TextView.class.isAssignableFrom(child.getClass())) {
                ((TextView) child).setTypeface(ResourcesCompat.getFont(requireContext(), R.font.poppins_regular));
            } else if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                changeFontInViewGroup((ViewGroup) viewGroup.getChildAt(i));
            }
        }
    }
}
