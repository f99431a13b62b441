/*
 * Selects the Live TV tab, finds the "Evening News" programme card and drives its record button
 * through the confirmation dialog. After the dialog's positive button, a toast confirms the
 * recording and the button's text changes to what UiUtils.getRecordButtonTexts returns for 41.
 */
package com.evberen.ott.utils;

import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ottsdk.SdkTestSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** A programme card's record button on the Live TV page. */
@RunWith(RobolectricTestRunner.class)
public class UiUtilsRecordTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    private static void idle() throws InterruptedException {
        // StartApp.settle with 8 lets the tab and its programme cards load before the checks.
        StartApp.settle(8);
    }

    @Test
    public void theRecordButtonAsksThenRecordsTheProgrammeAndTurnsToStop() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        idle();
        View card = withText(activity.findViewById(R.id.contentframe), "Evening News");
        // Climbs from the view showing the title to the first ancestor holding a marker_record
        // view, which is taken as the card.
        while (card.findViewById(R.id.marker_record) == null) {
            card = (View) card.getParent();
        }
        TextView record = card.findViewById(R.id.marker_record);
        assertEquals("Record", record.getText().toString());
        record.performClick();
        idle();
        // The confirmation is a DialogFragment tagged "recording".
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("recording");
        ask.getDialog().findViewById(R.id.dialog_button_positive).performClick();
        idle();
        assertEquals("Recording saved", ShadowToast.getTextOfLatestToast());
        // Compared with what UiUtils returns for 41, not with a literal text.
        assertEquals(UiUtils.getRecordButtonTexts(41), record.getText().toString());
    }
}
