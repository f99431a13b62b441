/*
 * Shows the account's user profiles in a two-column grid and routes the user onward from that
 * screen. Each onResume calls requestContent, which fetches the profile list through the SDK user
 * manager. If the list holds a master profile with an empty name, it jumps to the create-profile
 * screen. Otherwise it refills the shared userProfiles list, appends an "Add Profile" tile while
 * under the limit, and hands the list to the adapter; failures show an error layout whose retry
 * button runs the fetch again. The manage button opens a web view whose URL carries an encoded
 * session token, and handleNavigation chooses between returning a result, opening device
 * activation from a deep link, or restarting MainActivity.
 */
package com.evberen.ott.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.adapters.ListRecyclerViewAdapter;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserProfile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ProfilesFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    public GridLayoutManager linearLayoutManager;
    public RecyclerView recyclerView;
    public ImageView errorImage;
    /**
     * Set to true only by isClickedRunnable when that runnable is run; read back through
     * isClicked().
     */
    public boolean isClicked;
    AppCompatButton manageProfiles;
    ListRecyclerViewAdapter mAdapter;
    AppBarLayout appBarLayout;
    RecyclerView.RecycledViewPool mRecycledViewPool;
    ImageView toolbarLogo;
    TextView toolbarTitle;
    Toolbar toolbar;
    Bundle mBundle;
    private String title;
    private RelativeLayout errorLayout;
    private TextView errorTitle, errorSubT, errorRetry;
    private ProgressBar mProgressBar;
    private TextView helpTv;
    private DisplayMetrics metrics;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment.
     */
    public Handler ClickHandler = new Handler();
    public Runnable isClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isClicked = true;
        }
    };
    /**
     * The same list instance backs the adapter from onCreateView onward and is cleared and
     * refilled in place by requestContent.
     */
    private List<UserProfile> userProfiles = new ArrayList<>();
    private FragmentCallback fragmentCallback;
    private FragmentHost mFragmentHost;

    /**
     * onResume hides the app bar when this path contains "PlayerTab".
     */
    private String navFromPath = "";
    private String navigatedFromPage = "";

    public ProfilesFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are set here, so handleNavigation's first branch is skipped unless the caller
     * adds a bundle.
     */
    public static ProfilesFragment newInstance() {
        return new ProfilesFragment();
    }

    /**
     * Picks exactly one route. An argument BACK_NAVIGATION_REFERENCE other than -1 becomes the
     * activity's result code and the activity finishes. A pending deep link whose target path
     * contains "activate" opens device activation. Anything else goes to launchMainActivity.
     */
    public void handleNavigation() {
        if (getArguments() != null && getArguments().containsKey("BACK_NAVIGATION_REFERENCE") && getArguments().getInt("BACK_NAVIGATION_REFERENCE") != -1 && getActivity() != null) {
            getActivity().setResult(getArguments().getInt("BACK_NAVIGATION_REFERENCE"));
            getActivity().finish();
        } else if (ClientConfiguration.isFromDeeplink && ClientConfiguration.activateDeviceTargetPath != null && ClientConfiguration.activateDeviceTargetPath.contains("activate")) {
            CustomLog.d("activate>>", "" + ClientConfiguration.activateDeviceTargetPath);
            if (ClientConfiguration.activateDeviceTargetPath != null) {
                // The flag is cleared before launching so a later call does not route to
                // activation again.
                ClientConfiguration.isFromDeeplink = false;
                NavigationUtils.launchActivateDeviceFragment(getContext(), ClientConfiguration.activateDeviceTargetPath);
                getActivity().finish();
            }
        } else {
            launchMainActivity();
            showHideProgress(false);
        }
    }


    /**
     * Both toolbarTitle and toolbarLogo are dereferenced, so they must be assigned before this is
     * called; tapping the logo behaves like the back button.
     */
    public void handleToolbar() {
        toolbarTitle.setText(title);
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    public boolean isClicked() {
        return isClicked;
    }


    /**
     * Coming from sign-in or a details page, the activity only finishes, so the user returns to
     * the screen beneath. Otherwise MainActivity starts as the root of a new task.
     */
    public void launchMainActivity() {
        if (OTTApplication.redirectingFromSignIn || ClientConfiguration.isNavfromDetailspage) {
            getActivity().finish();
        } else {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK together with CLEAR_TASK wipes the current task, so back from
                // MainActivity cannot return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Builds a token of key===value pairs joined by "&&&", Base64-encodes it, URL-encodes it, and
     * opens siteURL + "sso/manage?ut=" + token for a result. For page "manage-profile" with device
     * id U, session S and client id D, the plain token is
     * "bi===U&&&si===S&&&ci===D&&&mp===true&&&redirect===profiles/manage-user-profile&&&theme===b".
     * Any page other than the two named ones gets only the theme pair after ci.
     */
    public void launchWebviewForUsrProfiles(String page) {
        String siteURL = "";

        if (getActivity() != null) {
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
            if (configs != null && configs.getSiteURL() != null) {
                // If configs or the site URL are missing, siteURL stays empty and the resulting
                // URL begins with "/sso/manage".
                siteURL = configs.getSiteURL();
            }
        }

        if (getActivity() != null && ApiUtils.Companion.getUtilPreferenceManager(getActivity()) != null) {
            PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(getActivity());
            String sessionId = "";
            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }
            String userId = "";
            if (preferenceManager.getDeviceUniqueId() != null) {
                userId = preferenceManager.getDeviceUniqueId();
            }
            String encodedStr = "bi" + "===" + userId
                    + "&&&si" + "===" + sessionId
                    + "&&&ci" + "===" + preferenceManager.getYuppDeviceId();
            if (page.equalsIgnoreCase("manage-profile")) {
                encodedStr = encodedStr + "&&&" + "mp===true";
            } else if (page.equalsIgnoreCase("add-profile")) {
                encodedStr = encodedStr + "&&&" + "cp===true";
            }
            if (page.equalsIgnoreCase("manage-profile")) {
                encodedStr = encodedStr + "&&&" + "redirect===profiles/manage-user-profile";
            } else if (page.equalsIgnoreCase("add-profile")) {
                encodedStr = encodedStr + "&&&" + "redirect===profiles/create-user-profile";
            }
            encodedStr = encodedStr + "&&&" + "theme===b";

            // NO_WRAP keeps the Base64 output on one line, so no newline ends up inside the query
            // value.
            encodedStr = Base64.encodeToString(encodedStr.getBytes(), Base64.NO_WRAP);
            try {
                // Base64 output can contain '+', '/' and '=', which have their own meaning in a
                // query string, so the token is percent-encoded. If the encoding fails, the
                // unencoded Base64 string is used.
                encodedStr = URLEncoder.encode(encodedStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            String siteURLFormatted = "";
            // Checks for a trailing slash so the path never gets a double slash.
            if (siteURL.endsWith("/")) {
                siteURLFormatted = siteURL + "sso/manage?ut=" + encodedStr;
            } else {
                siteURLFormatted = siteURL + "/sso/manage?ut=" + encodedStr;
            }

            NavigationUtils.onBoardWebViewNavigationForResult(getActivity(), NavigationConstants.NAV_WHOISWATCHING, siteURLFormatted, true);
        } else if (getActivity() != null) {
            // Reached only when the activity exists but no preference manager is available, so no
            // token can be built.
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    //----------------------------------------------------------------------------------------------
    // Override Methods - Parent overrides
    //----------------------------------------------------------------------------------------------
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments and display metrics are cached here; getActivity() is assumed non-null at this
        // point.
        mBundle = getArguments();
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        navigatedFromPage = "";
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement FragmentCallback; otherwise this cast throws
        // ClassCastException during attach.
        fragmentCallback = (FragmentCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_user_profiles, container, false);
        manageProfiles = view.findViewById(R.id.manage_profiles);
        recyclerView = view.findViewById(R.id.fragment_recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mProgressBar = view.findViewById(R.id.progressBar);
        errorLayout = view.findViewById(R.id.errorLayout);
        errorTitle = view.findViewById(R.id.errortitle);
        errorSubT = view.findViewById(R.id.errorsubtitle);
        errorRetry = view.findViewById(R.id.errorretry);
        errorImage = view.findViewById(R.id.imageView);
        helpTv = view.findViewById(R.id.help);

        helpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_HELP, null);
            }
        });
        // Two columns per row; despite its name, this field holds a grid layout manager.
        linearLayoutManager = new GridLayoutManager(getActivity(), 2);

        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing), getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false));
        recyclerView.setRecycledViewPool(mRecycledViewPool);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with userProfiles, which is usually empty until the first fetch
        // succeeds.
        mAdapter = new ListRecyclerViewAdapter(getActivity(), ScreenType.USER_PROFILES, userProfiles);
        recyclerView.setAdapter(mAdapter);
        // Opens the web view in manage mode; the "add-profile" mode of the same method is not
        // wired to any view here.
        manageProfiles.setOnClickListener(clickedView -> launchWebviewForUsrProfiles("manage-profile"));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity() instanceof LoadScreenActivity) {
            ((LoadScreenActivity) getActivity()).setToolbarVisibility();
        }

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            // When the host shows banner ads, the grid gets a larger bottom padding from the
            // banner dimension, while the other sides use the standard padding.
            if (getActivity() != null && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isBannerAdsVisible()) {
                recyclerView.setPadding((int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding), (int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding), (int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding), (int) getActivity().getResources().getDimension(R.dimen.banner_ad_bottom_padding_for_viewpager));
            }
        }
        // appBarLayout is only touched when it is non-null.
        if (appBarLayout != null) {
            if (navFromPath != null && navFromPath.contains("PlayerTab")) {
                appBarLayout.setVisibility(View.GONE);
            } else {
                appBarLayout.setVisibility(View.VISIBLE);
            }
        }

        // Fetches on every resume, so returning from the manage web view or the create screen
        // shows the current profiles.
        requestContent();
    }

    public void requestContent() {
        OttSDK.getInstance().getUserManager().fetchUserProfilesList(new UserManager.UserCallback<List<UserProfile>>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // Empty title and subtitle are passed, so the error text stays blank unless the
                // error code is 404.
                showErrorLayout(error, true, "", "");
            }

            @Override
            public void onSuccess(List<UserProfile> responseData) {
                // Ignores results that arrive after the fragment has left its activity, since the
                // navigation and view updates below need it.
                if (getActivity() == null) {
                    return;
                }
                if (responseData != null) {
                    // The first master profile whose name is null or empty redirects to profile
                    // creation and returns. The list, the progress bar and the adapter are then
                    // left unchanged.
                    for (UserProfile profile : responseData) {
                        if (profile.getMasterProfile()) {
                            // A master profile without a name has to be completed first
                            if (TextUtils.isEmpty(profile.getName())) {
                                Bundle bundle = new Bundle();
                                if (profile.getProfileId() != null) {
                                    // The id is added only when present; getProfileId() is unboxed
                                    // to an int here.
                                    bundle.putInt("profile_id", profile.getProfileId());
                                }
                                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.CREATE_USER_PROFILES, bundle);
                                return;
                            }
                        }
                    }
                }

                // showProgress(false) also hides the error layout and shows the grid.
                showProgress(false);
                // Clearing before addAll keeps repeated resumes from duplicating entries.
                userProfiles.clear();
                if (responseData != null) {
                    userProfiles.addAll(responseData);
                }
                // The placeholder tile is added only while there is room. With a limit of 5, four
                // fetched profiles yield five items, the last being "Add Profile", while five
                // fetched profiles yield no placeholder.
                if (userProfiles.size() < Constants.MAX_PROFILES_LIMIT) {
                    //Add Profile
                    UserProfile addProfile = new UserProfile();
                    addProfile.setName("Add Profile");
                    userProfiles.add(addProfile);
                }
                // Returns the grid to the first row before the new data is shown.
                recyclerView.scrollToPosition(0);
                mAdapter.updateData(userProfiles, ScreenType.USER_PROFILES);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Utilities Methods
    //----------------------------------------------------------------------------------------------
    public void showContentLayout(boolean showContent) {
        // Shows either the error layout or the grid, never both; each view is null-checked because
        // this can run before onCreateView.
        if (errorLayout != null) {
            errorLayout.setVisibility(showContent ? View.GONE : View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(showContent ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Title and subtitle are set first, and a 404 error then replaces them with fixed text and an
     * image. This overload leaves the retry button's visibility as it was.
     */
    public void showErrorLayout(com.evberen.ottsdk.model.Error errorObject, boolean show, String errorTitle, String errorSubTitle) {
        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        this.errorTitle.setText(errorTitle);
        this.errorSubT.setText(errorSubTitle);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error, shows the spinner, and fetches again; the spinner is
                // hidden by onSuccess, not by onFailure.
                showContentLayout(true);
                showProgress(true);
                requestContent();
            }
        });
        if (errorObject != null && errorObject.getCode() == 404) {
            errorImage.setImageResource(R.drawable.error_404_image);
            errorImage.setVisibility(View.VISIBLE);
            this.errorTitle.setText("Page Not Found");
            this.errorSubT.setText("The page you are looking for might have been removed or had its name changed or is temporarily unavailable.");
        }
    }

    /**
     * Null-safe variant of showProgress that changes only the spinner, without touching the error
     * or content layouts.
     */
    public void showHideProgress(boolean show) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showProgress(boolean show) {
        // Unlike showHideProgress, this assumes the progress bar exists and always switches back
        // to the content layout.
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        showContentLayout(true);
    }

    /**
     * Same as the error-object overload minus the 404 handling, but it also lets the caller hide
     * the retry button.
     */
    public void showErrorLayout(boolean show, String errorTitle, String errorSubTitle, boolean showRetry) {
        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        this.errorTitle.setText(errorTitle);
        this.errorSubT.setText(errorSubTitle);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        errorRetry.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContentLayout(true);
                showProgress(true);
                requestContent();
            }
        });
    }
}
