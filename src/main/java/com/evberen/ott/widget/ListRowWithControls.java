/*
 * Holder for one row, with a constructor for each kind of row: tag, header and items for a pane;
 * header and items for the banner row; type and object for an ad row. Fields a constructor leaves
 * out keep Java defaults, so getType is 0 and getTag is null except where they were given, and
 * adType and isads are set only afterwards through their setters.
 */
package com.evberen.ott.widget;

import java.util.List;

/**
 * One row of a page: a section or content pane (its pane type as tag, its header and items), the
 * banner row (its header and banners), or an ad row (type 1 and the loaded ad).
 */
public class ListRowWithControls {
    private int type;
    private Object mObject;
    private String adType;
    private boolean isads;
    private String tag;
    private HeaderItemWithControls headerItem;
    /**
     * A raw List, because a row holds cards or banners depending on its kind, so callers cast the
     * items.
     */
    private List data;
    private int selectedIndex;

    public ListRowWithControls(String tag, HeaderItemWithControls headerItem, List data) {
        this.tag = tag;
        this.headerItem = headerItem;
        this.data = data;
    }

    public ListRowWithControls(HeaderItemWithControls headerItem, List data) {
        this.headerItem = headerItem;
        this.data = data;
    }

    public ListRowWithControls(int type, Object object) {
        this.type = type;
        this.mObject = object;
    }

    public int getType() {
        return type;
    }

    public Object getmObject() {
        return mObject;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public boolean isIsads() {
        return isads;
    }

    public void setIsads(boolean isads) {
        this.isads = isads;
    }

    public String getTag() {
        return tag;
    }

    public HeaderItemWithControls getHeaderItem() {
        return headerItem;
    }

    public List getData() {
        return data;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
