/*
 * bindListener keeps a listener and sender ids in static fields shared by every instance, and it
 * must run before the SMS arrives. onReceive then forwards the full body of each message part from
 * a matching sender, leaving code extraction to the listener.
 */
package com.evberen.ott.messaging.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.evberen.ott.messaging.interfaces.OTPListener;

/**
 * Receives incoming SMS and hands the text of those from the bound sender ids to the bound
 * listener.
 */
public class OTPReceiver extends BroadcastReceiver {

    private static OTPListener otpListener;
    private static String[] senderIds;

    public static void bindListener(OTPListener listener, String[] senders) {
        otpListener = listener;
        senderIds = senders;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (otpListener == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        // A long SMS arrives as several parts, and each matching part is forwarded on its own.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            if (isFromSender(message.getDisplayOriginatingAddress())) {
                otpListener.otpReceived(message.getMessageBody());
            }
        }
    }

    private static boolean isFromSender(String address) {
        if (senderIds == null || address == null) {
            return false;
        }
        for (String sender : senderIds) {
            // A case-insensitive substring match: the id "otp" matches the address "XY-OTP"; null
            // ids are skipped.
            if (sender != null && address.toUpperCase().contains(sender.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
}
