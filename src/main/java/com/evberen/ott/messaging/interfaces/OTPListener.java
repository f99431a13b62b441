/*
 * OTPReceiver passes the whole SMS body here, SMSBroadCastReceiver only the extracted code.
 */
package com.evberen.ott.messaging.interfaces;

/**
 * Told of an OTP read from an incoming SMS.
 */
public interface OTPListener {
    void otpReceived(String otp);
}
