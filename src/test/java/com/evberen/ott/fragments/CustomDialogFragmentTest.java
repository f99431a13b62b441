/*
 * Shows `CustomDialogFragment` in a bare `AppCompatActivity` with a plain `Application`, so no app
 * startup runs. The test records what the dialog reports to its listener. The `show` helper builds
 * a new activity each time, shows the dialog and idles the main looper so the fragment transaction
 * runs. The tests check that a forced update cannot be cancelled and what its negative button
 * reports. They also check that a passcode dialog hands back the typed code under `PassCode`.
 */
package com.evberen.ott.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.interfaces.DialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogFragmentTest {

    /**
     * Each map callback is recorded as "isPositive which data"; the tests compare these strings
     * exactly.
     */
    private final List<String> heard = new ArrayList<>();
    private final DialogListener listener = new DialogListener() {
        // The int-valued callback is left empty, so the tests see only the map variant.
        public void itemClicked(boolean isPositive, int which, int value) {
        }

        public void itemClicked(boolean isPositive, int which, HashMap<String, String> data) {
            heard.add(isPositive + " " + which + " " + data);
        }
    };

    private CustomDialogFragment show(DialogType type, HashMap<String, Object> params) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An AppCompat theme is set on the activity before the dialog is shown.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(type, params, listener);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // `show` only queues the transaction; idling the main looper runs it, so `getDialog()` is
        // not null afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aForcedUpdateCannotBeDismissedAndItsButtonsAnswerAsTheOpenerReadsThem() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("msg1", "Update");
        // `forceupdate` set to true makes the dialog non-cancelable, as the next assertion checks.
        params.put("forceupdate", Boolean.TRUE);
        CustomDialogFragment dialog = show(DialogType.APP_UPDATE, params);
        assertFalse(dialog.isCancelable());
        dialog.getDialog().findViewById(R.id.dialog_button_negative).performClick();
        // The negative button reports `isPositive` false, which 0 and an empty map.
        assertEquals(List.of("false 0 {}"), heard);
    }

    @Test
    public void aPasscodeDialogHandsOnTheCodeEntered() {
        CustomDialogFragment dialog = show(DialogType.USER_PROFILE_PASSCODE_DIALOG, new HashMap<>());
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_input)).setText("1234");
        dialog.getDialog().findViewById(R.id.dialog_button_positive).performClick();
        // The positive button reports true, which 1 and the typed code under `PassCode`.
        assertEquals(List.of("true 1 {PassCode=1234}"), heard);
    }
}
