/*
 * Fragments call these methods instead of reaching into the activity, so only the activity changes
 * its bars, menu and player or launches pages. Every method returns nothing.
 */
package com.evberen.ott.interfaces;

import android.content.Intent;
import android.os.Bundle;

import com.evberen.ottsdk.model.user.Configs;

/**
 * The main activity as its fragments see it: the title, tool bar, bottom bar and side menu, the
 * details page and its header, the player's mini and full-screen states, and the sign-in, plan and
 * web pages it opens.
 */
public interface FragmentHost {
    void setTitle(String title);

    void expandToolBar(boolean expand);

    void showBottomBar(boolean show);

    void updateSliderMenu();

    void goToDetail(Object itemObject);

    void onVideoFullscreen(boolean isFullScreen);

    void onVideoCollapse();

    void exitMiniPlayer();

    void minimizePlayer();

    void updateDetailHeader(Object mHeaderObject, int index);

    void launchSigninPage(boolean isPreviousNavBarSignIn, int navBarItem);

    /**
     * Takes a whole Intent, where launchSigninPage takes the nav-bar state instead.
     */
    void launchSigninPageWithIntent(Intent getIntent);

    /**
     * Validity is passed both as a Long and as an Integer, and any extra data travels in the
     * Bundle.
     */
    void launchRentPage(String redirect, Long validity, String pageType, Integer validityInt, Bundle bundle);

    void launchTVODPage(String redirect, Long validity, String redirectURL, Integer validityInt);

    void launchUnifiedWebPage(String redirectType);

    void launchWebViewAccountsPage(String pageName, String deeplinkRedirectPage);

    void launchWebview(String url, String redirectURL);

    void launchWebviewFlexiPlansPage(Configs configs, boolean isWebsiteFirst, String navigateFrom);

    void launchWebviewPlansPage(String redirectPage, String pageName);
}
