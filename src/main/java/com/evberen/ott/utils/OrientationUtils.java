/*
 * Locks and releases screen orientation for an activity's full-screen and portrait modes.
 * goFullScreen and shrinkToPotraitMode request an orientation, and on devices where
 * OTTApplication.IS_MOBILE is false they also set a target state and enable one shared
 * OrientationEventListener, which is created on first use. The listener moves through two steps:
 * first it waits until the device physically reaches the requested orientation, then, when the
 * user turns it back, it sets the orientation to unspecified and disables itself.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.evberen.ott.OTTApplication;

public class OrientationUtils {

    OrientationEventListener sensorEvent;
    private SensorStateChangeActions mSensorStateChanges;
    Activity activity;

    public OrientationUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * The system auto-rotate setting is read with a default of 0, so a missing setting counts as
     * off and the orientation is left unchanged.
     */
    public void checkAutoRotation() {
        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * When handleVod is false, the requested orientation stays as it is, and only the sensor watch
     * (on non-mobile devices) is set up.
     */
    public void goFullScreen(boolean handleVod) {
        if (handleVod)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        //  If device was in stand mode, user want to see in landscape mode then.
        if (!OTTApplication.IS_MOBILE) {
            // The target is set before the listener is enabled so the first reading is checked
            // against the new mode.
            mSensorStateChanges = SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES;
            if (sensorEvent == null) {
                initialiseSensor(true);
            } else {
                sensorEvent.enable();
            }
        }
    }

    public void shrinkToPotraitMode() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //  If device was in stand mode.
        if (!OTTApplication.IS_MOBILE) {
            mSensorStateChanges = SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES;
            if (sensorEvent == null) {
                initialiseSensor(true);
            } else {
                sensorEvent.enable();
            }
        }
    }

    /**
     * Creates the listener once; later calls reuse it through enable(). Readings are degrees from
     * 0 to 359.
     */
    private void initialiseSensor(final boolean isOrientationOn) {

        this.sensorEvent = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Once the activity is closing there is nothing left to watch.
                if (activity.isFinishing()) {
                    // Clearing the state also stops the branches below from acting on any reading
                    // that is still queued.
                    mSensorStateChanges = null;
                    sensorEvent.disable();
                    return;
                }
                // While system auto-rotate is off, readings are ignored and the current state is
                // kept, so the watch carries on when it is turned back on.
                if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0)
                    return;
                // First landscape step: a reading within 30 degrees of 90 or 270, for example 95,
                // confirms the device is held sideways.
                if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES &&
                        ((orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300))) {
                    mSensorStateChanges = SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD;
                } else if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD &&
                        (orientation <= 40 || orientation >= 320)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    mSensorStateChanges = null;
                    sensorEvent.disable();
                }
                else if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES &&
                        ((orientation >= 300 && orientation <= 359) || (orientation >= 0 && orientation <= 45))) {

                    mSensorStateChanges = SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD;
                } else if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD &&
                        ((orientation <= 300 && orientation >= 240) || (orientation <= 130 && orientation >= 60))) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    mSensorStateChanges = null;
                    sensorEvent.disable();
                }

            }
        };
        if (isOrientationOn)
            sensorEvent.enable();
    }

    private enum SensorStateChangeActions {
        WATCH_FOR_LANDSCAPE_CHANGES,
        SWITCH_FROM_LANDSCAPE_TO_STANDARD,
        WATCH_FOR_POTRAIT_CHANGES,
        SWITCH_FROM_POTRAIT_TO_STANDARD

    }
}
