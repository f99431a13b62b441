/*
 * Checks that the content-partner filter screen shows, and then saves, the subscribed partners
 * kept in the app's preferences. The subscribed list is seeded with one partner key before the
 * fragment is shown, so the screen must open with that partner ticked and the other one not.
 * Swapping the ticks and saving must then leave only the other partner's key stored.
 */
package com.evberen.ott.fragments.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evberen.ott.R;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewContentFilterFragmentTest {

    @Test
    public void theTickedPartnersAreSavedAsTheSubscribedOnes() throws Exception {
        AccountTestSupport.initSdk();
        Preferences preferences = Preferences.instance(RuntimeEnvironment.getApplication());
        preferences.setStringPreference(Constants.SUBSCRIBED_CONTENT_PARTNERS, "reel_partners");

        AppCompatActivity activity = AccountTestSupport.show(new NewContentFilterFragment());
        LinearLayout partners = activity.findViewById(R.id.partnersLayout);
        // Two partners are offered, one check box each, and the second is the seeded
        // reel_partners.
        assertEquals(2, partners.getChildCount());
        CheckBox originals = (CheckBox) partners.getChildAt(0);
        CheckBox reel = (CheckBox) partners.getChildAt(1);
        assertEquals("Evberen Originals", originals.getText().toString());
        assertFalse(originals.isChecked());
        assertTrue(reel.isChecked());

        originals.setChecked(true);
        reel.setChecked(false);
        activity.findViewById(R.id.saveButton).performClick();
        // Only the newly ticked partner's key remains stored; reel_partners is dropped.
        assertEquals("evberen_originals", preferences.getStringPreference(Constants.SUBSCRIBED_CONTENT_PARTNERS));
    }
}
