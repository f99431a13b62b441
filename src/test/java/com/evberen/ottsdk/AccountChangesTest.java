/*
 * Exercises UserManager account changes against the local OttBackend through SdkTestSupport.call,
 * which waits for each callback. The first test resets a forgotten password and checks that the
 * reset works only after its OTP is verified, and only once. The second moves a user to a new
 * email and a new mobile number, each through a verified OTP, then checks the profile and a login
 * by mobile. In both tests OTP codes are read straight from the backend with latestOtp, since the
 * tests cannot receive them any other way.
 */
package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountChangesTest {

    @Test
    public void aForgottenPasswordIsResetOnlyAfterItsOtpIsVerified() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        UserManager users = sdk.getUserManager();
        // nanoTime keeps each run's account distinct, because the backend is one static instance
        // shared by every test in the JVM.
        String email = "forgot" + System.nanoTime() + "@mail.example";
        SdkTestSupport.<User>call(cb -> users.registerUserV2(email, "", "secret1", "secret1", "", false, cb));
        // Logging out after registering means the reset flow below runs without a signed-in
        // session.
        SdkTestSupport.<String>call(cb -> users.logout(cb));

        SdkTestSupport.<OTP>call(cb -> users.generateOTP(email, "forgot_password", cb));
        int code = Integer.parseInt(SdkTestSupport.backend().latestOtp(email));
        // Using the right code before verifyOTP has been called is refused with code -3.
        assertEquals(Integer.valueOf(-3), SdkTestSupport.<String>call(cb -> users.resetPassword(email, code, "secret2", cb)).error.getCode());

        // The third argument is true here; the result is not checked, and the reset calls that
        // follow show its effect.
        SdkTestSupport.<String>call(cb -> users.verifyOTP(email, code, true, cb));
        // A wrong code (code + 1) is still refused after verification, with the same -3.
        assertEquals(Integer.valueOf(-3), SdkTestSupport.<String>call(cb -> users.resetPassword(email, code + 1, "secret2", cb)).error.getCode());
        assertEquals("Password reset", SdkTestSupport.<String>call(cb -> users.resetPassword(email, code, "secret2", cb)).value);
        // Reusing the verified code for a second reset is refused, so one verification allows
        // exactly one reset.
        assertEquals(Integer.valueOf(-3), SdkTestSupport.<String>call(cb -> users.resetPassword(email, code, "secret3", cb)).error.getCode());

        // After the reset, the old password fails with -1 and the new one signs in as the same
        // email.
        assertEquals(Integer.valueOf(-1), SdkTestSupport.<User>call(cb -> users.login(email, "secret1", false, cb)).error.getCode());
        assertEquals(email, SdkTestSupport.<User>call(cb -> users.login(email, "secret2", false, cb)).value.getEmail());
    }

    @Test
    public void aNewEmailOrMobileNumberIsTakenOnlyOnceItsOtpIsVerified() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        UserManager users = sdk.getUserManager();
        // One nanoTime value n is used to build every identifier in this test, so all of them are
        // unique per run.
        long n = System.nanoTime();
        String taken = "taken" + n + "@mail.example";
        SdkTestSupport.<User>call(cb -> users.registerUserV2(taken, "", "secret1", "secret1", "", false, cb));
        SdkTestSupport.<User>call(cb -> users.registerUserV2("old" + n + "@mail.example", "", "secret1", "secret1", "", false, cb));

        String email = "new" + n + "@mail.example";
        SdkTestSupport.<OTP>call(cb -> users.generateOTP(email, "verify_email", cb));
        int code = Integer.parseInt(SdkTestSupport.backend().latestOtp(email));
        // Trying to take an address that already belongs to another account fails with 400.
        JSONObject toTaken = new JSONObject().put("email", email).put("otp", code).put("new_identifier", taken);
        assertEquals(Integer.valueOf(400), SdkTestSupport.<String>call(cb -> users.verifyOTP(toTaken, cb)).error.getCode());
        JSONObject verify = new JSONObject().put("email", email).put("otp", code).put("new_identifier", email);
        // The same OTP still works after the rejected attempt, and the reply names the new
        // address.
        assertEquals("Updated to " + email, SdkTestSupport.<String>call(cb -> users.verifyOTP(verify, cb)).value);

        // "98" followed by the first eight digits of n gives a ten-digit number; for example, n =
        // 123456789012 gives "9812345678". The substring call needs n to have at least eight
        // digits.
        String mobile = "98" + String.valueOf(n).substring(0, 8);
        SdkTestSupport.<OTP>call(cb -> users.generateOTP(mobile, "verify_mobile", cb));
        int mobileCode = Integer.parseInt(SdkTestSupport.backend().latestOtp(mobile));
        JSONObject verifyMobile = new JSONObject().put("mobile", mobile).put("otp", mobileCode).put("new_identifier", mobile);
        // The result is not checked here; the getUserInfo assertions below show that the mobile
        // number was taken.
        SdkTestSupport.<String>call(cb -> users.verifyOTP(verifyMobile, cb));
        SdkTestSupport.<String>call(cb -> users.updateUserPreference("name", "Meera Iyer", cb));

        User user = SdkTestSupport.<User>call(cb -> users.getUserInfo(cb)).value;
        assertEquals(email, user.getEmail());
        assertEquals(mobile, user.getPhoneNumber());
        assertEquals("Meera Iyer", user.getName());
        // Logging in by the new mobile number with the original password reaches the same user id
        // as the profile.
        assertEquals(user.getUserId(), SdkTestSupport.<User>call(cb -> users.login(mobile, "secret1", false, cb)).value.getUserId());
    }
}
