/*
 * Drives the account package and transaction lists against the backend for a new user. The lists
 * are empty before any purchase. After an order is opened through the SDK and marked paid on the
 * backend, the package shows with a renewal or expiry line, and the transactions list shows its
 * purchase date.
 */
package com.evberen.ott.fragments.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountFragmentTest {

    /**
     * Waits until either the list has a row or the empty text is visible, then reads the given
     * field of the first row. In the empty case getChildAt(0) is null and the test fails there.
     */
    private static String firstRow(AppCompatActivity activity, int id) throws InterruptedException {
        LinearLayout list = activity.findViewById(R.id.packagesList);
        AccountTestSupport.idleUntil(() -> list.getChildCount() > 0
                || activity.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidPackageIsListedWithItsRenewalAndPurchaseDates() throws Exception {
        OttSDK sdk = AccountTestSupport.initSdk();
        // A nanoTime-based email keeps each run's account new on the shared backend.
        AccountTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2("account" + System.nanoTime() + "@mail.example",
                "", "secret1", "secret1", "", false, cb));

        // The new user has bought nothing yet, so the empty text must show and the list must stay
        // without rows.
        AppCompatActivity none = AccountTestSupport.show(AccountFragment.newInstance(ScreenType.ACTIVE_PACKAGES, null));
        AccountTestSupport.idleUntil(() -> none.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        assertEquals(0, ((LinearLayout) none.findViewById(R.id.packagesList)).getChildCount());

        // Opens an order for package 11 through the SDK. The backend then marks that order paid,
        // so later screens load it as an active purchase.
        JSONObject order = new JSONObject().put("package_id", "11").put("gateway", "card");
        OrderIdResponse opened = AccountTestSupport.<OrderIdResponse>call(cb -> sdk.getPaymentManager().getOrderId(order, cb)).value;
        SdkTestSupport.backend().pay(opened.getOrderId());

        // A new screen is shown so the list loads again after the payment, rather than reusing the
        // empty one.
        AppCompatActivity active = AccountTestSupport.show(AccountFragment.newInstance(ScreenType.ACTIVE_PACKAGES, null));
        assertEquals("Premium Monthly", firstRow(active, R.id.packageName));
        String renewal = firstRow(active, R.id.packageDetails);
        // Either prefix is accepted, because the line depends on whether the package renews.
        assertTrue(renewal, renewal.startsWith("Renews on ") || renewal.startsWith("Expires on "));

        AppCompatActivity transactions = AccountTestSupport.show(AccountFragment.newInstance(ScreenType.TRANSACTIONS, null));
        assertTrue(firstRow(transactions, R.id.packageDetails).startsWith("Purchased on "));
    }
}
