/*
 * Single host activity for onboarding, account and payment fragments; it picks the first screen
 * from intent extras through NavigationUtils. Hosted screens also reach shared state and helpers
 * through it: the toolbar views, refresh flags, a tap guard, keyboard hiding, back-stack handling
 * and sign-out from social providers. Only a fresh start routes to a screen; on recreation the
 * fragment manager restores what was shown.
 */
package com.evberen.ott.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the onboarding, account and payment screens in R.id.layout_frame: the list screen of the
 * LIST_TYPE extra when "listType" is set, else the screen of the SCREEN_TYPE extra. The other
 * extras become the screen's arguments.
 */
public class LoadScreenActivity extends BaseActivity implements FragmentCallback {

    /** Set by a screen when the details page the user came from must reload on return. */
    public static boolean isRefreshDetailsPage = false;

    /** Where the user came from (NAV_FROM extra); never null. */
    public String navigatedFrom = "";
    public boolean isUserRefresh = false;
    public boolean isActivePlansNeedToRefresh = false;
    /**
     * The caller's active packages in the list flow; stays null when the intent carries none.
     */
    public List activePackagesResponse;

    /**
     * Found in onCreate, so it is null before then.
     */
    public Toolbar toolbar;
    public View toolbar_selectall;
    public View client_logo_layout;

    /**
     * Click guard of the screens: a screen clears isClicked on a tap and posts isClickedRunnable on
     * ClickHandler, which lets taps through again.
     */
    public boolean isClicked = true;
    /**
     * Created along with the activity on the main thread, so posted runnables run on the main
     * thread.
     */
    public Handler ClickHandler = new Handler();
    /**
     * Only ever reopens the guard; closing it is up to the screens.
     */
    public Runnable isClickedRunnable = () -> isClicked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_screen);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_selectall = findViewById(R.id.toolbar_selectall);
        client_logo_layout = findViewById(R.id.client_logo_layout);

        // Read on every creation, including recreation; a missing extra becomes "".
        String navFrom = getIntent().getStringExtra(NavigationConstants.NAV_FROM);
        navigatedFrom = navFrom == null ? "" : navFrom;
        if (savedInstanceState == null) {
            // getExtras returns a copy, so keys added below reach the screens but not the intent
            // itself.
            Bundle extras = getIntent().getExtras();
            if (getIntent().getBooleanExtra("listType", false)) {
                activePackagesResponse = getIntent().getParcelableArrayListExtra("activePackagesResponse");
                // The field stays null here; only the bundle gets the empty list.
                if (activePackagesResponse == null) {
                    // The list screens read the caller's active packages: none when it sent none.
                    extras.putParcelableArrayList("activePackagesResponse", new ArrayList<>());
                }
                NavigationUtils.onBoardListNavigation(this,
                        (ListType) getIntent().getSerializableExtra(NavigationConstants.LIST_TYPE), extras);
            } else {
                ScreenType type = (ScreenType) getIntent().getSerializableExtra(NavigationConstants.SCREEN_TYPE);
                NavigationUtils.onBoardNavigation(this, type, extras);
                // Any transaction the first router committed is applied now, so the check below
                // sees its fragment. Otherwise the frame would still look empty and the second
                // router would run as well.
                getSupportFragmentManager().executePendingTransactions();
                // The screens that router lacks (SIGNUP2, FORGOT_PASSWORD, ...) are in the other one.
                if (getSupportFragmentManager().findFragmentById(R.id.layout_frame) == null) {
                    NavigationUtils.onBoardNavigation(this, extras, type);
                }
            }
        }
    }

    /** A screen's title goes in the toolbar. */
    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    /** Back goes to the previous screen of this activity, and leaves it from the first. */
    @Override
    public void onBackPressed() {
        // With one entry left, popping would leave an empty frame, so the activity closes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void popBack() {
        // Pops without the one-entry check that onBackPressed makes.
        getSupportFragmentManager().popBackStack();
    }

    /** The profile screens draw their own header: the activity's toolbar is hidden under them. */
    public void setToolbarVisibility() {
        toolbar.setVisibility(View.GONE);
    }

    public void hideKeyBoard() {
        View focus = getCurrentFocus();
        // Uses the focused view's window token; when nothing has focus a new view is created, so
        // the call below always gets a view.
        hideKeyBoard(focus != null ? focus : new View(this));
    }

    public void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Signs out of Facebook and Google, with which the user may have signed in. */
    public void signoutSocialLogins() {
        // Facebook logout runs every time, whichever provider the user signed in with.
        LoginManager.getInstance().logOut();
        GoogleApiClient client = OTTApplication.getInstance().getGoogleApiClient();
        // Only a connected client is signed out; a missing or disconnected one is left as it is.
        if (client != null && client.isConnected()) {
            Auth.GoogleSignInApi.signOut(client);
            client.disconnect();
            // Clearing the app's reference means later code finds no client rather than a
            // disconnected one.
            OTTApplication.getInstance().setGoogleApiClient(null);
        }
    }
}
