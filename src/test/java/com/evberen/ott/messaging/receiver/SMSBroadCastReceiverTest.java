/*
 * Feeds the SMS receiver hand-built SMS_RETRIEVED broadcasts and collects every code it passes to
 * its listener. Only the six-digit code of a successful OTP message may arrive. A timeout, or a
 * successful message that holds no code, must add nothing.
 */
package com.evberen.ott.messaging.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SMSBroadCastReceiverTest {

    /**
     * Builds the broadcast the SMS Retriever API delivers: a Status with the given code plus the
     * message text, which may be null.
     */
    private static Intent retrieved(int statusCode, String message) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode));
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        return intent;
    }

    @Test
    public void theCodeOfARetrievedSmsFillsTheOtpAndNothingElseDoes() {
        List<String> codes = new ArrayList<>();
        SMSBroadCastReceiver receiver = new SMSBroadCastReceiver();
        // Each code handed over is appended to the list, so the list records both what was
        // delivered and how many times.
        receiver.setSMSReceiver(codes::add);
        Application app = RuntimeEnvironment.getApplication();

        receiver.onReceive(app, retrieved(CommonStatusCodes.SUCCESS, "<#> Your OTP for TeleUP is - 482913 FA+9qCX9VSu"));
        assertEquals(List.of("482913"), codes);

        receiver.onReceive(app, retrieved(CommonStatusCodes.TIMEOUT, null));
        // The timeout carries no message and this success has no digits, so neither may add to the
        // list; its size stays one and still holds the first code.
        receiver.onReceive(app, retrieved(CommonStatusCodes.SUCCESS, "Your order has shipped"));
        assertEquals(1, codes.size());
        assertTrue(codes.contains("482913"));
    }
}
