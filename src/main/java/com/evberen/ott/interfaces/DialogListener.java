/*
 * The two overloads differ only in payload: an int value or a map of strings.
 */
package com.evberen.ott.interfaces;

import java.util.HashMap;

/**
 * What a dialog tells its opener: which choice was made, with an int or with the dialog's data.
 */
public interface DialogListener {
    void itemClicked(boolean isPositive, int which, int value);

    void itemClicked(boolean isPositive, int which, HashMap<String, String> data);
}
