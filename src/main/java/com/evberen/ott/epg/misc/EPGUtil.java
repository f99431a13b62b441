/*
 * Stateless static helpers: one formats guide times, the other starts an image load into a
 * caller's target.
 */
package com.evberen.ott.epg.misc;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BaseTarget;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.Locale;

/**
 * Helpers of the guide grid: its time labels and its channel images.
 */
public class EPGUtil {

    /**
     * A time bar label, such as "09:30 PM". The grid's times already carry the time zone offset
     * (see EPGView.getEventStartTime), so they are printed as they are, without a second shift.
     */
    public static String getShortTime(long timeMillis) {
        // Printed as a UTC clock in 12-hour form. For example, 34,200,000 ms (9.5 hours) gives
        // "09:30 AM". Locale.US keeps AM and PM in English on any device.
        return new DateTime(timeMillis, DateTimeZone.UTC).toString("hh:mm a", Locale.US);
    }

    /** Loads the image at url, scaled to width by height, into the grid's target. */
    public static void loadImageInto(Context context, String url, int width, int height, BaseTarget<Bitmap> target) {
        // override sets the decoded size in pixels. The bitmap arrives later, in the target, not
        // when this method returns.
        Glide.with(context).asBitmap().load(url).override(width, height).into(target);
    }
}
