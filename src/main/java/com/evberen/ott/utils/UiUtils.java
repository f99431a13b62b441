package com.evberen.ott.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.evberen.ottsdk.model.Card;

/**
 * Helpers the screens share for showing server data.
 */
public class UiUtils {

    /**
     * Shows a marker on its view: the marker's value as text, in its colours where the server
     * gives them (hex without the leading '#', as "FF0000").
     */
    public static void setMarker(Card.Marker marker, TextView view, Context context) {
        view.setText(marker.getValue());
        if (!TextUtils.isEmpty(marker.getBgColor())) {
            view.setBackgroundColor(Color.parseColor("#" + marker.getBgColor()));
        }
        if (!TextUtils.isEmpty(marker.getTextColor())) {
            view.setTextColor(Color.parseColor("#" + marker.getTextColor()));
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a record or stop-record marker of the card at path. Its value is the request URL, then
     * after a comma the label to show.
     */
    public static void setMarker(Card.Marker marker, TextView view, String path, Context context) {
        setMarker(marker, view, context);
        String value = marker.getValue();
        if (value != null && value.contains(",")) {
            view.setText(value.substring(value.indexOf(',') + 1).trim());
        }
    }

    /** The analytics key the app is built with. */
    public static String getak() {
        return Constants.ak;
    }

    /** A time in milliseconds as the day it falls on, as "25/12/2026". */
    public static String getDateFormat(Long millis) {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(millis));
    }
}
