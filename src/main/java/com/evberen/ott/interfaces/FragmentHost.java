package com.evberen.ott.interfaces;

/**
 * The main activity as its fragments see it: the title, tool bar, bottom bar and side menu, the
 * details page, and the player's mini and full-screen states.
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
}
