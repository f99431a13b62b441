/*
 * Wraps the account endpoints of UserService and OtpService, plus ReferrerService for install
 * referrers, as asynchronous calls that answer through a UserCallback. Each public method builds a
 * JSON body with body(...), gets a new service from the RestAdapter's client and passes the Call
 * to send, sendForText or signIn. send maps the response with the shared Gson. signIn first stores
 * the raw response JSON as the logged-in user in PreferenceManager. That stored JSON is the shared
 * state: sign-ins, getUserInfo, profile activation and signupComplete write it, logout empties it,
 * and getSubscriptionPackages reads it back synchronously.
 */
package com.evberen.ottsdk.managers.User;

import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.model.user.UserAuthentication;
import com.evberen.ottsdk.model.user.UserLinkedDevices;
import com.evberen.ottsdk.model.user.UserProfile;
import com.evberen.ottsdk.model.user.UserResponse;
import com.evberen.ottsdk.model.user.UserSubscriptionOffer;
import com.evberen.ottsdk.rest.network.OtpService;
import com.evberen.ottsdk.rest.network.ReferrerService;
import com.evberen.ottsdk.rest.network.ResponseHandler;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.rest.network.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The user's account: sign-up, sign-in (password, OTP, social), OTPs, profiles, preferences,
 * linked devices and stream sessions. A sign-in keeps the user in the PreferenceManager, sign-out
 * clears it. The *Enc twins send the same request as their plain twins.
 */
public class UserManager {
    /**
     * Content type of every request body built by body(...).
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final RestAdapter restAdapter;
    private final PreferenceManager preferenceManager;
    /**
     * One Gson instance maps every response in send and signIn and serializes the user details in
     * signupComplete.
     */
    private final Gson gson = new Gson();

    /**
     * Each handler here calls onSuccess or onFailure for a request; onSuccess gets the response
     * already mapped to T.
     */
    public interface UserCallback<T> {
        void onSuccess(T response);

        void onFailure(Error error);
    }

    public UserManager(RestAdapter restAdapter, PreferenceManager preferenceManager) {
        this.restAdapter = restAdapter;
        this.preferenceManager = preferenceManager;
    }

    /**
     * A new service is created from the API client on each call; OTP calls go through a separate
     * client in otps().
     */
    private UserService users() {
        return restAdapter.getApiClient().create(UserService.class);
    }

    private OtpService otps() {
        return restAdapter.getOTPClient().create(OtpService.class);
    }

    /** A JSON body from name, value pairs. */
    private static RequestBody body(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException, such as for a null name or a non-finite number, becomes unchecked,
            // so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        return body(json);
    }

    private static RequestBody body(JSONObject json) {
        // Sends the object's text exactly as the caller built it; no field is added or removed.
        return RequestBody.create(json.toString(), JSON);
    }

    /** Sends the request and answers with its response mapped to the given type. */
    private <T> void send(Call<ResponseBody> call, final Type type, final UserCallback<T> callback) {
        ResponseHandler.enqueue(call, new ResponseHandler() {
            @Override
            protected void onResult(JsonElement response) {
                T result = gson.fromJson(response, type);
                callback.onSuccess(result);
            }

            @Override
            protected void onError(Error error) {
                callback.onFailure(error);
            }
        });
    }

    private void sendForText(Call<ResponseBody> call, UserCallback<String> callback) {
        // The response element is mapped to a String by Gson, for endpoints whose result callers
        // only show or ignore.
        send(call, String.class, callback);
    }

    /** Sends a sign-in kind of request: the user it answers with is kept as the signed-in user. */
    private void signIn(Call<ResponseBody> call, final UserCallback<User> callback) {
        ResponseHandler.enqueue(call, new ResponseHandler() {
            @Override
            protected void onResult(JsonElement response) {
                // The raw server JSON is stored before mapping, so fields that User does not
                // declare, such as "packages" read by getSubscriptionPackages, are kept.
                preferenceManager.setLoggedInUser(response.toString());
                callback.onSuccess(gson.fromJson(response, User.class));
            }

            @Override
            protected void onError(Error error) {
                callback.onFailure(error);
            }
        });
    }

    public void getUserInfo(UserCallback<User> callback) {
        // Goes through signIn, so refreshing the user's info also replaces the stored user.
        signIn(users().getUserInfo(), callback);
    }

    public void login(String loginId, String password, boolean isOptedForPromotions, UserCallback<User> callback) {
        signIn(users().login(body("login_id", loginId, "password", password, "promotions", isOptedForPromotions)), callback);
    }

    public void loginEnc(String loginId, String password, UserCallback<User> callback) {
        // Always sends promotions as false.
        login(loginId, password, false, callback);
    }

    public void loginWithOTP(String loginId, int otp, boolean isOptedForPromotions, UserCallback<User> callback) {
        signIn(users().loginWithOTP(body("login_id", loginId, "otp", otp, "promotions", isOptedForPromotions)), callback);
    }

    public void loginWithOTPEnc(String loginId, int otp, boolean isOptedForPromotions, UserCallback<User> callback) {
        loginWithOTP(loginId, otp, isOptedForPromotions, callback);
    }

    public void doSocialLogin(String socialId, String medium, int deviceType, UserCallback<User> callback) {
        signIn(users().socialLogin(body("social_id", socialId, "medium", medium, "device", deviceType)), callback);
    }

    public void doSocialLoginEnc(String socialId, String medium, int deviceType, UserCallback<User> callback) {
        doSocialLogin(socialId, medium, deviceType, callback);
    }

    public void registerWithSocialLogin(String medium, String email, String mobile, String socialId, String name,
                                        String gender, String dob, UserCallback<User> callback) {
        signIn(users().socialSignup(body("medium", medium, "email", email, "mobile", mobile, "social_id", socialId,
                "name", name, "gender", gender, "dob", dob)), callback);
    }

    /**
     * Same request as registerWithSocialLogin.
     */
    public void registerWithSocialLoginEnc(String medium, String email, String mobile, String socialId, String name,
                                           String gender, String dob, UserCallback<User> callback) {
        registerWithSocialLogin(medium, email, mobile, socialId, name, gender, dob, callback);
    }

    public void registerUserV2(String email, String mobile, String password, String confirmPassword, String name,
                               boolean isOptedForPromotions, UserCallback<User> callback) {
        signIn(users().register(body("email", email, "mobile", mobile, "password", password,
                "confirm_password", confirmPassword, "name", name, "promotions", isOptedForPromotions)), callback);
    }

    public void registerUserEnc(String email, String mobile, String password, String confirmPassword, String name,
                                String referralCode, UserCallback<User> callback) {
        // Unlike registerUserV2, promotions is always false and referral_code is added; a null
        // referralCode drops that field from the body.
        signIn(users().register(body("email", email, "mobile", mobile, "password", password,
                "confirm_password", confirmPassword, "name", name, "promotions", false, "referral_code", referralCode)), callback);
    }

    public void signupValidate(JSONObject details, UserCallback<UserResponse> callback) {
        send(users().signupValidate(body(details)), UserResponse.class, callback);
    }

    public void signupValidateEnc(JSONObject details, UserCallback<UserResponse> callback) {
        signupValidate(details, callback);
    }

    /** The last sign-up step; the user it creates is kept as the signed-in user. */
    public void signupComplete(JSONObject details, final UserCallback<UserResponse> callback) {
        // Wraps the caller's callback so the user is stored before the caller hears of success.
        send(users().signupComplete(body(details)), UserResponse.class, new UserCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                if (response != null && response.getUserDetails() != null) {
                    // The details are written as Gson's serialization of the model rather than the
                    // raw server JSON, and only when they are present. The caller still gets
                    // onSuccess, even with a null response.
                    preferenceManager.setLoggedInUser(gson.toJson(response.getUserDetails()));
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }

    public void signupCompleteEnc(JSONObject details, UserCallback<UserResponse> callback) {
        signupComplete(details, callback);
    }

    public void generateOTP(String input, String context, UserCallback<OTP> callback) {
        send(otps().generateOTP(body("identifier", input, "context", context)), OTP.class, callback);
    }

    public void generateOTPEnc(String input, String context, UserCallback<OTP> callback) {
        generateOTP(input, context, callback);
    }

    public void verifyOTP(JSONObject details, UserCallback<String> callback) {
        sendForText(otps().verifyOTP(body(details)), callback);
    }

    /** isEmail tells whether input is an email address or a mobile number. */
    public void verifyOTP(String input, int otp, boolean isEmail, UserCallback<String> callback) {
        sendForText(otps().verifyOTP(body(isEmail ? "email" : "mobile", input, "otp", otp)), callback);
    }

    /**
     * Sends a different body from both verifyOTP overloads: identifier and context instead of
     * email or mobile.
     */
    public void verifyOTPEnc(String input, int otp, String context, UserCallback<String> callback) {
        sendForText(otps().verifyOTP(body("identifier", input, "otp", otp, "context", context)), callback);
    }

    /**
     * referenceId identifies the earlier OTP request to send again.
     */
    public void resendOTP(long referenceId, UserCallback<String> callback) {
        sendForText(otps().resendOTP(body("reference_id", referenceId)), callback);
    }

    public void resendOTPEnc(long referenceId, UserCallback<String> callback) {
        resendOTP(referenceId, callback);
    }

    /** Signs out; the kept user is cleared whatever the server answers. */
    public void logout(final UserCallback<String> callback) {
        // Both branches clear the user, so a failed logout call still leaves the app signed out
        // locally.
        sendForText(users().logout(), new UserCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The empty string is what getSubscriptionPackages treats as no signed-in user.
                preferenceManager.setLoggedInUser("");
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Error error) {
                preferenceManager.setLoggedInUser("");
                callback.onFailure(error);
            }
        });
    }

    /**
     * Add and remove share one endpoint; only the action path segment differs.
     */
    public void addUserFavourite(String path, UserCallback<String> callback) {
        sendForText(users().favourite("add", body("path", path)), callback);
    }

    public void removeUserFavourite(String path, UserCallback<String> callback) {
        sendForText(users().favourite("remove", body("path", path)), callback);
    }

    /** Switches to the profile; the user the server answers with (on that profile) is kept. */
    public void activateUserProfile(Integer profileId, String password, final UserCallback<String> callback) {
        // Goes through signIn, so the stored user becomes the one on the new profile. The caller
        // gets only the response's message.
        signIn(users().profile("activate", body("profile_id", profileId, "password", password)), new UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                callback.onSuccess(user.getMessage());
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }

    public void createUserProfile(JSONObject profile, UserCallback<String> callback) {
        sendForText(users().profile("create", body(profile)), callback);
    }

    public void createUserProfileLock(JSONObject lock, UserCallback<String> callback) {
        // Profile lock, PIN and create calls go to the profile endpoint under different path
        // segments.
        sendForText(users().profile("lock/create", body(lock)), callback);
    }

    public void updateUserProfileLock(JSONObject lock, UserCallback<String> callback) {
        sendForText(users().profile("lock/update", body(lock)), callback);
    }

    public void validateUserProfilePin(long profileId, String pin, UserCallback<String> callback) {
        sendForText(users().profile("pin/validate", body("profile_id", profileId, "pin", pin)), callback);
    }

    public void fetchUserProfilesList(UserCallback<List<UserProfile>> callback) {
        // The anonymous TypeToken subclass keeps the List<UserProfile> element type for Gson.
        send(users().getProfiles(), new TypeToken<List<UserProfile>>() { }.getType(), callback);
    }

    public void authenticateUser(String password, String context, UserCallback<UserAuthentication> callback) {
        send(users().authenticate(body("password", password, "context", context)), UserAuthentication.class, callback);
    }

    public void getUserLinkedDevices(UserCallback<List<UserLinkedDevices>> callback) {
        send(users().getLinkedDevices(), new TypeToken<List<UserLinkedDevices>>() { }.getType(), callback);
    }

    public void delinkUserDevice(String boxId, String deviceId, UserCallback<String> callback) {
        sendForText(users().delinkDevice(body("box_id", boxId, "device_id", deviceId)), callback);
    }

    public void doStreamPoll(String pollKey, UserCallback<String> callback) {
        sendForText(users().streamPoll(body("poll_key", pollKey)), callback);
    }

    public void removedStreamActiveSession(String pollKey, UserCallback<String> callback) {
        sendForText(users().removeStreamSession(body("poll_key", pollKey)), callback);
    }

    public void getActiveStreamSessions(String pollKey, UserCallback<List<ActiveStreamSessions>> callback) {
        send(users().getActiveStreamSessions(pollKey), new TypeToken<List<ActiveStreamSessions>>() { }.getType(), callback);
    }

    public void getGdprConsentStatus(Integer userId, UserCallback<String> callback) {
        sendForText(users().getGdprConsentStatus(userId), callback);
    }

    public void submitGdprConsent(int userId, UserCallback<String> callback) {
        // Consent is always sent as true; there is no way to withdraw it here.
        sendForText(users().submitGdprConsent(body("user_id", userId, "consent", true)), callback);
    }

    public void sendClickData(String path, UserCallback<String> callback) {
        sendForText(users().sendEvent("click", body("path", path)), callback);
    }

    public void sendMyrecoEvents(JSONObject event, UserCallback<String> callback) {
        // The caller's event object is sent as it is, under the "myreco" event path.
        sendForText(users().sendEvent("myreco", body(event)), callback);
    }

    public void submitUserFeedback(String path, int rating, String description, UserCallback<String> callback) {
        sendForText(users().submitFeedback(body("path", path, "rating", rating, "description", description)), callback);
    }

    /** Sets the display language; it is kept once the server takes it. */
    public void updateUserDisplayPreference(final String language, final UserCallback<String> callback) {
        // The language is stored only after the server accepts it, so a failure keeps the previous
        // display language.
        sendForText(users().updatePreferences(body("display_language", language)), new UserCallback<String>() {
            @Override
            public void onSuccess(String response) {
                preferenceManager.setDisplayLanguage(language);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }

    /** Changes the signed-in user's password; the current one must match. */
    public void updatePassword(String currentPassword, String newPassword, UserCallback<String> callback) {
        sendForText(users().updatePassword(body("current_password", currentPassword, "new_password", newPassword)), callback);
    }

    /**
     * Sets a new password for the account of the email or mobile number, once the forgot-password
     * OTP sent to it has been verified with that code.
     */
    public void resetPassword(String identifier, int otp, String newPassword, UserCallback<String> callback) {
        sendForText(users().resetPassword(body("identifier", identifier, "otp", otp, "new_password", newPassword)), callback);
    }

    public void updateUserPreference(String key, String value, UserCallback<String> callback) {
        // A null value removes the key in body(...), so an empty {} is sent.
        sendForText(users().updatePreferences(body(key, value)), callback);
    }

    public void updateUserPreference(JSONObject preferences, UserCallback<String> callback) {
        // The whole object is sent as given, so several preferences can be updated in one request.
        sendForText(users().updatePreferences(body(preferences)), callback);
    }

    public void updateUserPreferences(String languages, UserCallback<String> callback) {
        sendForText(users().updatePreferences(body("languages", languages)), callback);
    }

    public void validatePasscode(String passcode, UserCallback<String> callback) {
        sendForText(users().validatePasscode(body("passcode", passcode)), callback);
    }

    public void getUserSubscriptionOffer(UserCallback<UserSubscriptionOffer> callback) {
        send(users().getSubscriptionOffer(), UserSubscriptionOffer.class, callback);
    }

    public void submitInstallReferrerDetails(JSONObject details, final UserCallback<JSONObject> callback) {
        // Goes to the referrer client rather than the API client.
        ResponseHandler.enqueue(restAdapter.getReferrerClient().create(ReferrerService.class)
                .submitInstallReferrerDetails(body(details)), new ResponseHandler() {
            @Override
            protected void onResult(JsonElement response) {
                try {
                    // The Gson element is parsed again as an org.json JSONObject from its text. A
                    // response that is not a JSON object, such as an array, fails here.
                    callback.onSuccess(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    // The parse failure reaches the caller as NETWORK_ERROR with the parse
                    // message, not as a success.
                    callback.onFailure(new Error(NETWORK_ERROR, e.getMessage()));
                }
            }

            @Override
            protected void onError(Error error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * The signed-in user's packages, as {"packages": [...]} in the form the server sent them;
     * an empty list when no one is signed in.
     */
    public String getSubscriptionPackages() {
        JsonObject result = new JsonObject();
        // Runs synchronously with no request; it reads only what signIn or signupComplete stored,
        // which must be a JSON object.
        String user = preferenceManager.getLoggedUserJson();
        JsonObject json = user == null || user.isEmpty() ? null : JsonParser.parseString(user).getAsJsonObject();
        // For example, a stored {"id":1,"packages":[{"id":5}]} gives {"packages":[{"id":5}]},
        // while a stored {"id":1}, or no stored user, gives {"packages":[]}.
        result.add("packages", json != null && json.has("packages") ? json.get("packages") : new JsonArray());
        return result.toString();
    }
}
