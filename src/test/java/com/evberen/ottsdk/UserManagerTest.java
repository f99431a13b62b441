/*
 * Exercises UserManager end to end through callback-style requests. Each request is wrapped by
 * SdkTestSupport.call into a Result, whose value is read on success and whose error code is read
 * on failure. Every test starts a fresh SDK and makes its e-mail or mobile unique with
 * System.nanoTime. The tests check both the returned models and the logged-in user held by the
 * preference manager. OTP and passcode values come from the test backend, not from any response,
 * so each test must request a code, read it back, then submit it.
 */
package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.UserLinkedDevices;
import com.evberen.ottsdk.model.user.UserProfile;
import com.evberen.ottsdk.model.user.UserResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {

    @Test
    public void signUpSignInWithPasswordThenSignOut() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        UserManager users = sdk.getUserManager();
        // The nanoTime suffix keeps the address new, so the first registration succeeds and only
        // the repeat below takes the duplicate path.
        String email = "viewer" + System.nanoTime() + "@mail.example";

        SdkTestSupport.Result<User> signUp = SdkTestSupport.call(cb -> users.registerUserV2(email, "", "secret1", "secret1", "", false, cb));
        assertEquals(email, signUp.value.getEmail());
        // Registration alone stores the logged-in user, with no separate login.
        assertEquals(email, sdk.getPreferenceManager().getLoggedUser().getEmail());

        SdkTestSupport.Result<User> again = SdkTestSupport.call(cb -> users.registerUserV2(email, "", "secret1", "secret1", "", false, cb));
        assertEquals(Integer.valueOf(-4), again.error.getCode());

        SdkTestSupport.<String>call(cb -> users.logout(cb));
        assertNull(sdk.getPreferenceManager().getLoggedUser());

        SdkTestSupport.Result<User> wrong = SdkTestSupport.call(cb -> users.login(email, "wrong-password", false, cb));
        assertEquals(Integer.valueOf(-1), wrong.error.getCode());
        // The failed login, with code -1, must leave no user stored after the logout above.
        assertNull(sdk.getPreferenceManager().getLoggedUser());

        SdkTestSupport.Result<User> signIn = SdkTestSupport.call(cb -> users.loginEnc(email, "secret1", cb));
        // The account is matched by user id, not by e-mail.
        assertEquals(signUp.value.getUserId(), signIn.value.getUserId());
        SdkTestSupport.Result<User> info = SdkTestSupport.call(cb -> users.getUserInfo(cb));
        assertEquals(email, info.value.getEmail());
        // getSubscriptionPackages answers synchronously with a JSON string; a new account has an
        // empty array.
        assertEquals("{\"packages\":[]}", users.getSubscriptionPackages());
    }

    @Test
    public void mobileSignUpIsValidatedByTheOtpSentToIt() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        UserManager users = sdk.getUserManager();
        // Builds a ten-digit number starting with 9. The remainder lies in 0..899999998, so the
        // added part spans 100000000..999999998 and always has nine digits; a remainder of 5 gives
        // 9100000005.
        String mobile = "9" + (100000000L + System.nanoTime() % 899999999L);
        JSONObject details = new JSONObject().put("mobile", mobile).put("password", "secret1").put("name", "Asha");

        SdkTestSupport.Result<UserResponse> validate = SdkTestSupport.call(cb -> users.signupValidate(details, cb));
        String referenceKey = validate.value.getValidateUserDetails().getReferenceKey();
        int otp = Integer.parseInt(SdkTestSupport.backend().latestOtp(mobile));

        // otp + 1 always differs from the real code, and 999999 maps to 111111 so the wrong code
        // never grows to seven digits. For example, otp 123456 sends 123457, which must fail with
        // -3.
        JSONObject wrongCode = jsonOf("reference_key", referenceKey, "otp", otp == 999999 ? 111111 : otp + 1);
        SdkTestSupport.Result<UserResponse> wrong = SdkTestSupport.call(cb -> users.signupComplete(wrongCode, cb));
        assertEquals(Integer.valueOf(-3), wrong.error.getCode());

        JSONObject rightCode = jsonOf("reference_key", referenceKey, "otp", otp);
        SdkTestSupport.Result<UserResponse> complete = SdkTestSupport.call(cb -> users.signupCompleteEnc(rightCode, cb));
        assertTrue(complete.value.isSuccess());
        assertEquals(mobile, sdk.getPreferenceManager().getLoggedUser().getPhoneNumber());
    }

    @Test
    public void signInWithAnOtpUsesOnlyTheNewestCodeOnce() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        UserManager users = sdk.getUserManager();
        String email = "otp" + System.nanoTime() + "@mail.example";
        SdkTestSupport.<User>call(cb -> users.registerUserV2(email, "", "secret1", "secret1", "", false, cb));
        SdkTestSupport.<String>call(cb -> users.logout(cb));

        SdkTestSupport.Result<OTP> first = SdkTestSupport.call(cb -> users.generateOTP(email, "login", cb));
        int firstCode = Integer.parseInt(SdkTestSupport.backend().latestOtp(email));
        SdkTestSupport.<String>call(cb -> users.resendOTP(first.value.getReferenceId(), cb));
        int resent = Integer.parseInt(SdkTestSupport.backend().latestOtp(email));
        // A resend may repeat the first code, so the older code can only be checked as rejected
        // when the two differ.
        if (resent != firstCode) {
            SdkTestSupport.Result<User> stale = SdkTestSupport.call(cb -> users.loginWithOTP(email, firstCode, false, cb));
            assertEquals(Integer.valueOf(-3), stale.error.getCode());
        }
        SdkTestSupport.Result<User> signIn = SdkTestSupport.call(cb -> users.loginWithOTPEnc(email, resent, false, cb));
        assertEquals(email, signIn.value.getEmail());
        // Using the same code a second time must fail with -3, so each code works only once.
        SdkTestSupport.Result<User> reused = SdkTestSupport.call(cb -> users.loginWithOTP(email, resent, false, cb));
        assertEquals(Integer.valueOf(-3), reused.error.getCode());
    }

    @Test
    public void profilesWithPinsAndLinkedDevices() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        UserManager users = sdk.getUserManager();
        SdkTestSupport.<User>call(cb -> users.registerUserV2("family" + System.nanoTime() + "@mail.example", "", "secret1",
                "secret1", "", false, cb));
        JSONObject kid = jsonOf("name", "Kid", "pin", "1234", "isChildren", true);
        SdkTestSupport.<String>call(cb -> users.createUserProfile(kid, cb));
        List<UserProfile> profiles = SdkTestSupport.<List<UserProfile>>call(cb -> users.fetchUserProfilesList(cb)).value;
        // The account's own profile plus the new Kid profile; index 1 is taken to be Kid.
        assertEquals(2, profiles.size());
        int kidId = profiles.get(1).getProfileId();

        // Both the PIN check and activation reject the wrong PIN 0000 with -1.
        assertEquals(Integer.valueOf(-1), SdkTestSupport.<String>call(cb -> users.validateUserProfilePin(kidId, "0000", cb)).error.getCode());
        assertEquals("PIN verified", SdkTestSupport.<String>call(cb -> users.validateUserProfilePin(kidId, "1234", cb)).value);
        assertEquals(Integer.valueOf(-1), SdkTestSupport.<String>call(cb -> users.activateUserProfile(kidId, "0000", cb)).error.getCode());
        SdkTestSupport.<String>call(cb -> users.activateUserProfile(kidId, "1234", cb));
        // Activation switches the stored user's profile id to the kid profile.
        assertEquals(Integer.valueOf(kidId), sdk.getPreferenceManager().getLoggedUser().getProfileId());

        // a second device (a TV) is activated with the code it shows, then removed
        String code = SdkTestSupport.backend().newPasscode("tv-box");
        // An unknown passcode fails with -3 before the issued one is used.
        assertEquals(Integer.valueOf(-3), SdkTestSupport.<String>call(cb -> users.validatePasscode("000000", cb)).error.getCode());
        SdkTestSupport.<String>call(cb -> users.validatePasscode(code, cb));
        List<UserLinkedDevices> devices = SdkTestSupport.<List<UserLinkedDevices>>call(cb -> users.getUserLinkedDevices(cb)).value;
        assertEquals(2, devices.size());
        SdkTestSupport.<String>call(cb -> users.delinkUserDevice("tv-box", "tv-box", cb));
        assertEquals(1, SdkTestSupport.<List<UserLinkedDevices>>call(cb -> users.getUserLinkedDevices(cb)).value.size());
    }

    /**
     * Builds a JSONObject from alternating keys and values; jsonOf("otp", 5) gives {"otp":5}. A
     * key that is not a String throws ClassCastException, an odd argument count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its later value.
     */
    private static JSONObject jsonOf(Object... pairs) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json;
    }
}
