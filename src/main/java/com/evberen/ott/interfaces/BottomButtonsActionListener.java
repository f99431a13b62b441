/*
 * A click passes the button, its data and its ButtonType, so one listener can serve every button
 * of the sheet.
 */
package com.evberen.ott.interfaces;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;

/**
 * What the bottom sheet tells its opener: one of its buttons was clicked, or it was dismissed.
 */
public interface BottomButtonsActionListener {
    void onButtonClicked(AppCompatButton button, Object data, ButtonType buttonType);

    void onDismiss();
}
