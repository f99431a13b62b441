package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordResetTest {

    @Test
    public void aForgottenPasswordIsResetOnlyAfterItsOtpIsVerified() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        UserManager users = sdk.getUserManager();
        String email = "forgot" + System.nanoTime() + "@mail.example";
        SdkTestSupport.<User>call(cb -> users.registerUserV2(email, "", "secret1", "secret1", "", false, cb));
        SdkTestSupport.<String>call(cb -> users.logout(cb));

        SdkTestSupport.<OTP>call(cb -> users.generateOTP(email, "forgot_password", cb));
        int code = Integer.parseInt(SdkTestSupport.backend().latestOtp(email));
        assertEquals(Integer.valueOf(-3), SdkTestSupport.<String>call(cb -> users.resetPassword(email, code, "secret2", cb)).error.getCode());

        SdkTestSupport.<String>call(cb -> users.verifyOTP(email, code, true, cb));
        assertEquals(Integer.valueOf(-3), SdkTestSupport.<String>call(cb -> users.resetPassword(email, code + 1, "secret2", cb)).error.getCode());
        assertEquals("Password reset", SdkTestSupport.<String>call(cb -> users.resetPassword(email, code, "secret2", cb)).value);
        assertEquals(Integer.valueOf(-3), SdkTestSupport.<String>call(cb -> users.resetPassword(email, code, "secret3", cb)).error.getCode());

        assertEquals(Integer.valueOf(-1), SdkTestSupport.<User>call(cb -> users.login(email, "secret1", false, cb)).error.getCode());
        assertEquals(email, SdkTestSupport.<User>call(cb -> users.login(email, "secret2", false, cb)).value.getEmail());
    }
}
