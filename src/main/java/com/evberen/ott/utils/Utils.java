/*
 * Static helpers for Play Services and Cast availability, running work on the main thread, view
 * fade animations, and a string transform. getfak joins two results of getrk, which reverses a
 * string and, for inputs shorter than 10 characters, adds the reversed length minus one in front.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class Utils {
    /**
     * Returns true only when Play Services reports SUCCESS and the shared CastContext can be
     * obtained; any exception from the Cast lookup gives false.
     */
    public static boolean checkPlayServices(Activity activity) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        try {
            CastContext.getSharedInstance(activity);
            return (resultCode == ConnectionResult.SUCCESS);

        } catch (Exception e) {
            return false;
        }

    }
    /**
     * Returns null for null input. Otherwise it puts the transform of the fixed literal in front
     * of the transform of type.
     */
    public static String getfak(String type) {
        if (type != null) {
            String head = "";
            String tail = "3yb5kbY7aRV";
            head = getrk(tail);
            String rev = head + getrk(type);
            return rev;
        }
        return type;
    }

    /**
     * Reverses str one character at a time; for example "abc" becomes "cba", and since it is
     * shorter than 10 characters the result is "2cba". Empty or whitespace-only input is returned
     * unchanged.
     */
    private static String getrk(String str) {
        String former = str;
        String latter = "";
        int len = former.length();
        for (int i = 0; i < len; i++) {
            latter = former.charAt(i) + latter;
        }
        if (latter.trim().length() > 0) {
            if (former.length() < 10) {
                // The int subtraction happens before the string concatenation, so a number is
                // placed in front, not the characters "-1".
                return latter.length() - 1 + latter;
            } else {
                return latter;
            }
        } else {
            return str;
        }
    }

    /**
     * On the main thread the action runs at once and synchronously; from any other thread it is
     * posted to the main looper and runs later.
     */
    public static void runOnUiThread(Runnable action) {
        Thread uiThread = Looper.getMainLooper().getThread();
        if (Thread.currentThread() != uiThread) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(action);
        } else {
            action.run();
        }
    }

    /**
     * A null activity skips the animation; view must be non-null.
     */
    public static void viewFadeInAnimation(FragmentActivity activity, View view) {
        if (activity != null) {
            Animation fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
            view.startAnimation(fadeIn);
        }
    }

    /**
     * Like the fade-in, this only starts the animation and does not change the view's visibility.
     */
    public static void viewFadeOutAnimation(FragmentActivity activity, View view) {
        if (activity != null) {
            Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
            view.startAnimation(fadeOut);
        }
    }
}
