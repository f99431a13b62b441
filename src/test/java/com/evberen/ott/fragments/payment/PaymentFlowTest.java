/*
 * Walks the whole purchase path of the payments screen: package list, summary, gateway list and
 * checkout. The gateway page is never run; instead the test calls the checkout fragment's result
 * handler directly. That first return must show a pending status and no success fragment. Only
 * after the test backend marks the order paid does "check again" show success, and the done button
 * must then set RESULT_OK. Every step waits with idleUntil for the next fragment's view, because
 * each transition depends on an asynchronous call.
 */
package com.evberen.ott.fragments.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentFlowTest {

    /**
     * Reads a TextView's text as a String; it throws if the id is missing or the view is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPackageBoughtThroughItsGatewayIsShownPaidOnlyOnceTheBackendSaysSo() throws Exception {
        // A new user, unique by nanoTime, is registered so the payments screen has an account to
        // buy for.
        OttSDK sdk = AccountTestSupport.initSdk();
        AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2("pay" + System.nanoTime() + "@mail.example",
                "", "secret1", "secret1", "", false, cb));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadScreenActivity.class)
                .putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.PAYMENTS)
                .putExtra(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
        ActivityController<LoadScreenActivity> controller = Robolectric.buildActivity(LoadScreenActivity.class, intent);
        // The theme is set on the activity before setup(), so views inflated during onCreate find
        // a Material Components theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        LoadScreenActivity activity = controller.setup().get();

        RecyclerView packages = activity.findViewById(R.id.packages_recycler_view);
        AccountTestSupport.idleUntil(() -> packages.getAdapter().getItemCount() > 0);
        assertEquals(2, packages.getAdapter().getItemCount());
        // A RecyclerView creates item views only during layout, so it is measured and laid out at
        // 1080x1920 by hand. Without this, getChildAt(0) would return null.
        packages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        packages.layout(0, 0, 1080, 1920);
        // Tapping the first package card must open a summary whose text names the package chosen.
        packages.getChildAt(0).performClick();
        AccountTestSupport.idleUntil(() -> activity.findViewById(R.id.summary_pay) != null);
        assertTrue(text(activity, R.id.summary_text).contains("Premium Monthly"));

        activity.findViewById(R.id.summary_pay).performClick();
        AccountTestSupport.idleUntil(() -> activity.findViewById(R.id.gateways_list) != null);
        ViewGroup gateways = activity.findViewById(R.id.gateways_list);
        assertEquals("Card", ((TextView) gateways.getChildAt(0)).getText().toString());
        gateways.getChildAt(0).performClick();
        AccountTestSupport.idleUntil(() -> activity.findViewById(R.id.checkout_pay) != null);
        // The checkout fragment is captured here because its result handler is called directly
        // once the gateway intent has been fired.
        CheckoutFragment checkout = (CheckoutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_frame);
        activity.findViewById(R.id.checkout_pay).performClick();
        // The started intent is only recorded, not run. Its ORDERID extra names the order that the
        // test later marks as paid.
        AccountTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String orderId = shadowOf(activity).getNextStartedActivity().getStringExtra(NavigationConstants.ORDERID);

        // back from the gateway's page, which took no payment: the order is pending, not paid
        checkout.onActivityResult(CheckoutFragment.GATEWAY_PAGE, Activity.RESULT_OK, null);
        AccountTestSupport.idleUntil(() -> activity.findViewById(R.id.status_message) != null
                && text(activity, R.id.status_message).equals("Payment pending"));
        // While the order is unpaid, no fragment tagged paymentSuccess may exist.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("paymentSuccess"));

        // Marks the order paid on the backend, so the status request triggered by the next tap
        // reports success.
        SdkTestSupport.backend().pay(orderId);
        activity.findViewById(R.id.status_check_again).performClick();
        AccountTestSupport.idleUntil(() -> activity.findViewById(R.id.payment_message1) != null);
        assertEquals("Payment successful", text(activity, R.id.payment_message1));
        activity.findViewById(R.id.payment_done_button).performClick();
        // The activity's result must be RESULT_OK once the done button is tapped.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
