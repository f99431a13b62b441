/*
 * Unlike OTPReceiver, the listener belongs to one instance and receives only the extracted code. A
 * successful SMS_RETRIEVED_ACTION yields the message, which MessagingUtils reduces to its code.
 */
package com.evberen.ott.messaging.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evberen.ott.messaging.interfaces.OTPListener;
import com.evberen.ott.messaging.messagingutils.MessagingUtils;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS that the SMS Retriever hands over and passes its code to the OTP listener.
 */
public class SMSBroadCastReceiver extends BroadcastReceiver {

    private OTPListener otpListener;

    public void setSMSReceiver(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts of other actions, or any arriving before setSMSReceiver is called, are
        // dropped.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpListener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // Missing extras, or any status other than SUCCESS, deliver nothing.
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            String code = MessagingUtils.getVerificationCode(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
            // A text with no run of 4 to 8 digits is dropped rather than passed on as null.
            if (code != null) {
                otpListener.otpReceived(code);
            }
        }
    }
}
