/*
 * Static helpers for the menus and one-time-code screens: they check a code's format, send the
 * app's store page to the store app, a browser or a share sheet, and render any drawable into a
 * bitmap. The rating and share paths build their web link through storeUrl, so both point to the
 * same page.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.evberen.ott.R;

/**
 * App-wide helpers of the menus and the OTP screens.
 */
public class UtilsBase {

    /** An OTP as a message brings it: four to eight digits. */
    public static boolean validateOTP(String otp) {
        // matches needs the whole string to fit, so "1234" and "12345678" pass while "123",
        // "123456789" or "12a4" fail; a null otp throws NullPointerException.
        return otp.matches("[0-9]{4,8}");
    }

    /** Opens the app's page in the store, or on the store's web site without a store app. */
    public static void openAppRating(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // Only a store app handles the market: scheme; with none installed startActivity
            // throws ActivityNotFoundException and the https page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl(packageName))));
        }
    }

    /** Shares the app's store link through the apps the user picks. */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n" + storeUrl(activity.getPackageName()));
        // A null chooser title lets the system pick its default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    private static String storeUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /** The drawable drawn at its own size (a bitmap drawable's own bitmap). */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no size of their own, such as colour fills, report -1, so each side is
        // clamped to 1, giving a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints only inside the drawable's bounds, which start empty, so the bitmap would
        // stay blank without this; the drawable keeps these bounds afterwards.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
