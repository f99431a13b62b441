/*
 * Keeps one shared set of values describing a content selection: origin source, tab name, tracking
 * id, target path, and carousel and item positions and titles. Callers write them through the
 * setters and read them back through the getters on the instance from getInstance; nothing here
 * resets or validates them, so each value stays until it is overwritten.
 */
package com.evberen.ott.analytics;

import com.evberen.ottsdk.OttSDK;

public class MyRecoManager {

    private String ORIGIN_SOURCE = "";
    private String ORIGIN_SOURCE_DEFAULT = "App Open";
    /**
     * Positions start at -1 and the strings start empty, and each getter returns that starting
     * value until its setter is called.
     */
    private int CAROUSEL_POSITION = -1;
    private String CAROUSEL_TITLE = "";
    private int CONTENT_POSITION = -1;
    private String CONTENT_TITLE = "";
    private String TARGET_PATH = "";
    private String TRACKING_ID = "";
    private String TAB_NAME = "";


    private static MyRecoManager __instance = null;
    private OttSDK ottSDK;
    /**
     * The constructor is public, so new MyRecoManager() gives a separate object whose values are
     * not shared with the one from getInstance.
     */
    public MyRecoManager() {
        if (ottSDK == null)
            ottSDK = OttSDK.getInstance();
    }

    public static MyRecoManager getInstance() {
        // Creates the shared instance on first use only; later calls return it unchanged.
        if (__instance == null) {
            __instance = new MyRecoManager();
        }
        return __instance;
    }

    public int getCarouselPosition() {
        return CAROUSEL_POSITION;
    }

    public String getCarouselTitle() {
        return CAROUSEL_TITLE;
    }

    public int getContentPosition() {
        return CONTENT_POSITION;
    }

    public String getContentTitle() {
        return CONTENT_TITLE;
    }

    public String getOriginSource() {
        return ORIGIN_SOURCE;
    }

    public String getTAB_NAME() {
        return TAB_NAME;
    }

    public String getTRACKING_ID() {
        return TRACKING_ID;
    }

    public String getTargetPath() {
        return TARGET_PATH;
    }

    public void setCarouselPosition(int carouselPosition) {
        CAROUSEL_POSITION = carouselPosition;
    }

    public void setCarouselTitle(String carouselTitle) {
        CAROUSEL_TITLE = carouselTitle;
    }

    public void setContentPosition(int contentPosition) {
        CONTENT_POSITION = contentPosition;
    }

    public void setContentTitle(String contentTitle) {
        CONTENT_TITLE = contentTitle;
    }

    public void setOriginSource(String originSource) {
        ORIGIN_SOURCE = originSource;
    }

    public void setTAB_NAME(String TAB_NAME) {
        this.TAB_NAME = TAB_NAME;
    }

    public void setTRACKING_ID(String TRACKING_ID) {
        this.TRACKING_ID = TRACKING_ID;
    }

    public void setTargetPath(String TARGET_PATH) {
        this.TARGET_PATH = TARGET_PATH;
    }
}
