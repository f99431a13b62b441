/*
 * Shows the payment result screen alone in a plain activity, built from the arguments the payment
 * flow passes. It checks that a failure shows its second message and finishes with
 * RESULT_CANCELED, while a success hides a blank second message and finishes with RESULT_OK.
 */
package com.evberen.ott.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.utils.NavigationConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentSuccessFragmentTest {

    /**
     * Builds arguments the way the payment flow does, with the success flag, two messages and the
     * player as origin. commitNow attaches the fragment synchronously, so its views exist as soon
     * as this returns.
     */
    private static FragmentActivity show(boolean success, String message2) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putBoolean("IS_PAYMENT_SUCCESS", success);
        arguments.putString("PAYMENT_SUCCESS_MESSAGE1", success ? "Success" : "Your payment is unsuccessful");
        arguments.putString("PAYMENT_SUCCESS_MESSAGE2", message2);
        arguments.putString(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_PLAYER);
        PaymentSuccessFragment fragment = new PaymentSuccessFragment();
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void doneEndsThePaymentScreenPaidOnlyAfterASuccess() {
        FragmentActivity failed = show(false, "Please try again");
        assertEquals("Please try again", ((TextView) failed.findViewById(R.id.payment_message2)).getText().toString());
        failed.findViewById(R.id.payment_done_button).performClick();
        assertTrue(failed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());

        // A second message of a single space counts as blank, so its view must be GONE and not
        // show an empty line.
        FragmentActivity paid = show(true, " ");
        assertEquals(View.GONE, paid.findViewById(R.id.payment_message2).getVisibility());
        paid.findViewById(R.id.payment_done_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
    }
}
