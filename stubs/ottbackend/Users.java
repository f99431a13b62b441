package ottbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in backend's accounts, kept in memory: sign-up (direct, or validated by an OTP),
 * sign-in by password, OTP or social id, OTPs, password change and reset (after a verified
 * forgot-password OTP), a new email or mobile number (verified by an OTP), profiles with PINs, favourites, preferences, GDPR consent, linked devices (the sessions an account is signed in on) and recorded events.
 */
final class Users {
    static final int INVALID_CREDENTIALS = -1;
    static final int NOT_REGISTERED = -1000; // the app's Constants.ERROR_CODE_NOT_REGISTERED
    static final int INVALID_OTP = -3;
    static final int ALREADY_REGISTERED = -4;
    static final int SIGN_IN_BY_OTP = -6;
    static final int NOT_SIGNED_IN = -1000;

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
    private final Map<Integer, Otp> otps = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> pendingSignups = new ConcurrentHashMap<>();
    /** Forgot-password OTP codes already verified, by email or mobile; each allows one reset. */
    private final Map<String, String> verifiedResets = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> events = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions;
    private final Map<String, String> passcodes = new ConcurrentHashMap<>();

    Users(Map<String, Session> sessions) {
        this.sessions = sessions;
    }

    /** An activation code for a device (as a TV shows it), to be entered on a signed-in phone. */
    String newPasscode(String boxId) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        passcodes.put(code, boxId);
        return code;
    }

    static final class Session {
        final String boxId;
        volatile Integer userId;
        volatile Integer profileId;

        Session(String boxId) {
            this.boxId = boxId;
        }
    }

    private static final class Account {
        int userId;
        String email;
        String mobile;
        String password;
        String name;
        String socialId;
        boolean gdprConsent;
        final List<Profile> profiles = new CopyOnWriteArrayList<>();
        final Set<String> favourites = new LinkedHashSet<>();
        final JsonObject preferences = new JsonObject();
        final List<JsonObject> packages = new CopyOnWriteArrayList<>();
    }

    private static final class Profile {
        int profileId;
        String name;
        boolean master;
        boolean children;
        String pin;
        boolean lockActive;
    }

    private static final class Otp {
        final int referenceId;
        final String identifier;
        final String context;
        volatile String code;

        Otp(int referenceId, String identifier, String context, String code) {
            this.referenceId = referenceId;
            this.identifier = identifier;
            this.context = context;
            this.code = code;
        }
    }

    /** The code of the newest OTP sent to this email or mobile number, as the user reads it. */
    String latestOtp(String identifier) {
        Otp latest = null;
        for (Otp otp : otps.values()) {
            if (otp.identifier.equals(identifier) && (latest == null || otp.referenceId > latest.referenceId)) {
                latest = otp;
            }
        }
        return latest == null ? null : latest.code;
    }

    /** The favourite paths of the session's account; none for a guest. */
    Set<String> favourites(Session session) {
        Account account = session.userId == null ? null : accounts.get(session.userId);
        return account == null ? new LinkedHashSet<>() : account.favourites;
    }

    /** Whether the session's account holds a package now; a guest holds none. */
    boolean hasActivePackage(Session session) {
        Account account = session.userId == null ? null : accounts.get(session.userId);
        return account != null && !account.packages.isEmpty();
    }

    /** The packages the session's account holds; none for a guest. */
    JsonArray packages(Session session) {
        Account account = session.userId == null ? null : accounts.get(session.userId);
        JsonArray list = new JsonArray();
        if (account != null) {
            account.packages.forEach(list::add);
        }
        return list;
    }

    /** Gives the account a package it paid for. */
    void grant(int userId, JsonObject pack) {
        accounts.get(userId).packages.add(pack);
    }

    /** The events of a kind ("click", "myreco", "referrer") the server has recorded. */
    List<JsonObject> recorded(String kind) {
        return events.getOrDefault(kind, new ArrayList<>());
    }

    JsonElement handle(String path, JsonObject body, Session session, Map<String, String> query) {
        switch (path) {
            case "user/signup":
                return signIn(session, register(body));
            case "user/signup/validate":
                return signupValidate(body);
            case "user/signup/complete":
                return signupComplete(body, session);
            case "user/signin":
                return signIn(session, passwordSignIn(body));
            case "user/signin/otp":
                return signIn(session, otpSignIn(body));
            case "user/signin/social":
                return signIn(session, socialSignIn(body));
            case "user/signup/social":
                return signIn(session, socialSignUp(body));
            case "otp/generate":
                return generateOtp(body);
            case "otp/verify": {
                String newIdentifier = blankToNull(stringOf(body, "new_identifier"));
                Account changing = newIdentifier == null ? null : contactChange(session, identifierOf(body), newIdentifier);
                Otp otp = checkOtp(identifierOf(body), intOf(body, "otp"));
                if ("forgot_password".equals(otp.context)) {
                    verifiedResets.put(otp.identifier, otp.code);
                }
                if (changing != null) {
                    if (newIdentifier.contains("@")) {
                        changing.email = newIdentifier;
                    } else {
                        changing.mobile = newIdentifier;
                    }
                    return new JsonPrimitive("Updated to " + newIdentifier);
                }
                return new JsonPrimitive("OTP verified");
            }
            case "user/password/reset":
                return resetPassword(body);
            case "otp/resend":
                return resendOtp(intOf(body, "reference_id"));
            case "referrer":
                record("referrer", body);
                return body;
            default:
                return handleSignedIn(path, body, session, query);
        }
    }

    private JsonElement handleSignedIn(String path, JsonObject body, Session session, Map<String, String> query) {
        Account account = session.userId == null ? null : accounts.get(session.userId);
        if (account == null) {
            throw new OttBackend.ApiError(NOT_SIGNED_IN, "Please sign in");
        }
        switch (path) {
            case "user/info":
                return userJson(account, session, "");
            case "user/signout":
                session.userId = null;
                session.profileId = null;
                return new JsonPrimitive("Signed out");
            case "user/favourites/add":
                account.favourites.add(stringOf(body, "path"));
                return new JsonPrimitive("Added to favourites");
            case "user/favourites/remove":
                // one path, or several separated by commas (a multi-select)
                if (!account.favourites.removeAll(Arrays.asList(String.valueOf(stringOf(body, "path")).split(",")))) {
                    throw new OttBackend.ApiError(404, "Not in favourites");
                }
                return new JsonPrimitive("Removed from favourites");
            case "user/profiles":
                return profiles(account);
            case "user/profiles/create":
                return createProfile(account, body);
            case "user/profiles/activate":
                return activateProfile(account, session, body);
            case "user/profiles/pin/validate": {
                Profile profile = profile(account, intOf(body, "profile_id"));
                if (profile.pin == null || !profile.pin.equals(stringOf(body, "pin"))) {
                    throw new OttBackend.ApiError(INVALID_CREDENTIALS, "Incorrect PIN");
                }
                return new JsonPrimitive("PIN verified");
            }
            case "user/profiles/lock/create":
            case "user/profiles/lock/update": {
                // named as the app sends them (HomeFragment's new PIN, ForgotPinFragment's reset)
                Profile profile = profile(account, intOf(body, "profileId"));
                profile.pin = stringOf(body, "pin");
                profile.lockActive = !body.has("isProfileLockActive") || body.get("isProfileLockActive").getAsBoolean();
                return new JsonPrimitive("Profile lock saved");
            }
            case "user/password/update":
                if (account.password == null || !account.password.equals(stringOf(body, "current_password"))) {
                    throw new OttBackend.ApiError(INVALID_CREDENTIALS, "Incorrect password");
                }
                account.password = newPassword(body);
                return new JsonPrimitive("Password updated");
            case "user/authenticate":
                if (!account.password.equals(stringOf(body, "password"))) {
                    throw new OttBackend.ApiError(INVALID_CREDENTIALS, "Incorrect password");
                }
                JsonObject auth = new JsonObject();
                auth.addProperty("token", UUID.randomUUID().toString());
                auth.addProperty("context", stringOf(body, "context"));
                return auth;
            case "user/preferences":
                for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                    account.preferences.add(entry.getKey(), entry.getValue());
                }
                if (body.has("name")) {
                    account.name = stringOf(body, "name");
                }
                return new JsonPrimitive("Preferences saved");
            case "user/devices": {
                JsonArray devices = new JsonArray();
                for (Session other : sessions.values()) {
                    if (account.userId == (other.userId == null ? -1 : other.userId)) {
                        JsonObject device = new JsonObject();
                        device.addProperty("boxId", other.boxId);
                        device.addProperty("deviceId", other.boxId);
                        device.addProperty("deviceName", other == session ? "This device" : "Device " + other.boxId);
                        devices.add(device);
                    }
                }
                return devices;
            }
            case "user/devices/delink": {
                String boxId = stringOf(body, "box_id");
                boolean found = false;
                for (Session other : sessions.values()) {
                    if (other.boxId.equals(boxId) && other.userId != null && other.userId == account.userId) {
                        other.userId = null;
                        other.profileId = null;
                        found = true;
                    }
                }
                if (!found) {
                    throw new OttBackend.ApiError(404, "Device not linked");
                }
                return new JsonPrimitive("Device removed");
            }
            case "user/passcode/validate": {
                String boxId = passcodes.remove(String.valueOf(stringOf(body, "passcode")));
                if (boxId == null) {
                    throw new OttBackend.ApiError(INVALID_OTP, "Invalid activation code");
                }
                for (Session other : sessions.values()) {
                    if (other.boxId.equals(boxId)) {
                        other.userId = account.userId;
                        other.profileId = account.profiles.get(0).profileId;
                    }
                }
                return new JsonPrimitive("Device activated");
            }
            case "user/offer": {
                if (!account.packages.isEmpty()) {
                    throw new OttBackend.ApiError(404, "No offer");
                }
                JsonObject offer = new JsonObject();
                offer.addProperty("description", "Get Premium: every movie and channel");
                offer.addProperty("imgUrl", "images/offer.png");
                offer.addProperty("targetPath", "plans/list");
                return offer;
            }
            case "user/gdpr":
                if (body != null) {
                    account.gdprConsent = true;
                    return new JsonPrimitive("Consent saved");
                }
                return new JsonPrimitive(String.valueOf(account.gdprConsent));
            case "user/feedback":
                record("feedback", body);
                return new JsonPrimitive("Thank you for your feedback");
            case "events/click":
            case "events/myreco":
                record(path.substring("events/".length()), body);
                return new JsonPrimitive("recorded");
            default:
                throw new OttBackend.ApiError(404, "Unknown path /service/api/v1/" + path);
        }
    }

    private void record(String kind, JsonObject body) {
        events.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(body);
    }

    private JsonElement signIn(Session session, Account account) {
        session.userId = account.userId;
        session.profileId = account.profiles.get(0).profileId;
        return userJson(account, session, "Signed in");
    }

    private Account register(JsonObject body) {
        String email = stringOf(body, "email");
        String mobile = stringOf(body, "mobile");
        String password = stringOf(body, "password");
        if ((email == null || email.isEmpty()) && (mobile == null || mobile.isEmpty())) {
            throw new OttBackend.ApiError(400, "Email or mobile number is required");
        }
        if (password == null || password.length() < 6) {
            throw new OttBackend.ApiError(400, "Password must have at least 6 characters");
        }
        if (body.has("confirm_password") && !password.equals(stringOf(body, "confirm_password"))) {
            throw new OttBackend.ApiError(400, "Passwords do not match");
        }
        return newAccount(email, mobile, password, stringOf(body, "name"), null);
    }

    private Account newAccount(String email, String mobile, String password, String name, String socialId) {
        email = blankToNull(email);
        mobile = blankToNull(mobile);
        if (find(email) != null || find(mobile) != null) {
            throw new OttBackend.ApiError(ALREADY_REGISTERED, "User already registered");
        }
        Account account = new Account();
        account.userId = ids.incrementAndGet();
        account.email = email;
        account.mobile = mobile;
        account.password = password;
        account.name = name == null || name.isEmpty() ? (email != null ? email : mobile) : name;
        account.socialId = socialId;
        Profile master = new Profile();
        master.profileId = ids.incrementAndGet();
        master.name = account.name;
        master.master = true;
        account.profiles.add(master);
        accounts.put(account.userId, account);
        return account;
    }

    private JsonElement signupValidate(JsonObject body) {
        String identifier = identifierOf(body);
        if (find(identifier) != null) {
            throw new OttBackend.ApiError(ALREADY_REGISTERED, "User already registered");
        }
        String referenceKey = UUID.randomUUID().toString();
        pendingSignups.put(referenceKey, body);
        Otp otp = newOtp(identifier, "signup");
        JsonObject validate = new JsonObject();
        validate.addProperty("referenceKey", referenceKey);
        validate.addProperty("otpReferenceId", String.valueOf(otp.referenceId));
        JsonObject response = new JsonObject();
        response.addProperty("isSuccess", true);
        response.addProperty("message", "OTP sent to " + identifier);
        response.add("validateUserDetails", validate);
        return response;
    }

    private JsonElement signupComplete(JsonObject body, Session session) {
        JsonObject pending = pendingSignups.get(stringOf(body, "reference_key"));
        if (pending == null) {
            throw new OttBackend.ApiError(400, "Unknown sign-up reference");
        }
        checkOtp(identifierOf(pending), intOf(body, "otp"));
        pendingSignups.remove(stringOf(body, "reference_key"));
        Account account = newAccount(stringOf(pending, "email"), stringOf(pending, "mobile"),
                stringOf(pending, "password"), stringOf(pending, "name"), null);
        JsonObject response = new JsonObject();
        response.addProperty("isSuccess", true);
        response.addProperty("userId", account.userId);
        response.addProperty("message", "Signed up");
        response.add("userDetails", signIn(session, account));
        return response;
    }

    private Account passwordSignIn(JsonObject body) {
        Account account = find(stringOf(body, "login_id"));
        if (account == null) {
            throw new OttBackend.ApiError(NOT_REGISTERED, "User not registered");
        }
        if (account.password == null) {
            // an account made by a social sign-up has no password: it signs in by an OTP
            OttBackend.ApiError otp = new OttBackend.ApiError(SIGN_IN_BY_OTP, "Sign in with the OTP sent to you");
            otp.details = new JsonObject();
            otp.details.addProperty("identifier", stringOf(body, "login_id"));
            throw otp;
        }
        if (!account.password.equals(stringOf(body, "password"))) {
            throw new OttBackend.ApiError(INVALID_CREDENTIALS, "Invalid login credentials");
        }
        return account;
    }

    private Account otpSignIn(JsonObject body) {
        String loginId = stringOf(body, "login_id");
        Account account = find(loginId);
        if (account == null) {
            throw new OttBackend.ApiError(NOT_REGISTERED, "User not registered");
        }
        checkOtp(loginId, intOf(body, "otp"));
        return account;
    }

    private Account socialSignIn(JsonObject body) {
        String socialId = stringOf(body, "social_id");
        for (Account account : accounts.values()) {
            if (socialId != null && socialId.equals(account.socialId)) {
                return account;
            }
        }
        throw new OttBackend.ApiError(NOT_REGISTERED, "User not registered");
    }

    private Account socialSignUp(JsonObject body) {
        return newAccount(stringOf(body, "email"), stringOf(body, "mobile"), null, stringOf(body, "name"),
                stringOf(body, "social_id"));
    }

    private JsonElement generateOtp(JsonObject body) {
        String identifier = identifierOf(body);
        Otp otp = newOtp(identifier, stringOf(body, "context"));
        JsonObject response = new JsonObject();
        response.addProperty("referenceId", otp.referenceId);
        response.addProperty("message", "OTP sent to " + identifier);
        response.addProperty("otpCodeMessage", "Enter the " + otp.code.length() + " digit code");
        response.addProperty("showOTPScreen", true);
        return response;
    }

    private Otp newOtp(String identifier, String context) {
        if (identifier == null || identifier.isEmpty()) {
            throw new OttBackend.ApiError(400, "Email or mobile number is required");
        }
        Otp otp = new Otp(ids.incrementAndGet(), identifier, context, code());
        otps.put(otp.referenceId, otp);
        return otp;
    }

    private JsonElement resendOtp(int referenceId) {
        Otp otp = otps.get(referenceId);
        if (otp == null) {
            throw new OttBackend.ApiError(400, "Unknown OTP reference");
        }
        otp.code = code();
        return new JsonPrimitive("OTP sent again to " + otp.identifier);
    }

    /** Accepts only the newest OTP sent to the identifier; it can be used once. */
    private Otp checkOtp(String identifier, int code) {
        Otp latest = null;
        for (Otp otp : otps.values()) {
            if (otp.identifier.equals(identifier) && (latest == null || otp.referenceId > latest.referenceId)) {
                latest = otp;
            }
        }
        if (latest == null || Integer.parseInt(latest.code) != code) {
            throw new OttBackend.ApiError(INVALID_OTP, "Invalid OTP");
        }
        otps.remove(latest.referenceId);
        return latest;
    }

    /**
     * The signed-in account whose email or mobile number becomes newIdentifier, once the OTP sent
     * to that new one is verified.
     */
    private Account contactChange(Session session, String verified, String newIdentifier) {
        Account account = session.userId == null ? null : accounts.get(session.userId);
        if (account == null) {
            throw new OttBackend.ApiError(NOT_SIGNED_IN, "Please sign in");
        }
        if (!newIdentifier.equals(verified)) {
            throw new OttBackend.ApiError(400, "Verify the new email or mobile number");
        }
        if (find(newIdentifier) != null) {
            throw new OttBackend.ApiError(ALREADY_REGISTERED, "Already registered");
        }
        return account;
    }

    /** A forgot-password reset: the account's OTP must have been verified with this code. */
    private JsonElement resetPassword(JsonObject body) {
        String identifier = identifierOf(body);
        String verified = identifier == null ? null : verifiedResets.get(identifier);
        if (verified == null || Integer.parseInt(verified) != intOf(body, "otp")) {
            throw new OttBackend.ApiError(INVALID_OTP, "Verify the OTP first");
        }
        Account account = find(identifier);
        if (account == null) {
            throw new OttBackend.ApiError(NOT_REGISTERED, "User not registered");
        }
        account.password = newPassword(body);
        verifiedResets.remove(identifier);
        return new JsonPrimitive("Password reset");
    }

    private static String newPassword(JsonObject body) {
        String password = stringOf(body, "new_password");
        if (password == null || password.length() < 6) {
            throw new OttBackend.ApiError(400, "Password must have at least 6 characters");
        }
        return password;
    }

    private String code() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private JsonElement profiles(Account account) {
        JsonArray list = new JsonArray();
        for (Profile profile : account.profiles) {
            JsonObject json = new JsonObject();
            json.addProperty("profileId", profile.profileId);
            json.addProperty("name", profile.name);
            json.addProperty("masterProfile", profile.master);
            list.add(json);
        }
        return list;
    }

    /** Creates the profile the body names, or each of its "profiles" (as the sign-up's profiles screen sends them). */
    private JsonElement createProfile(Account account, JsonObject body) {
        if (body.has("profiles")) {
            for (JsonElement profile : body.getAsJsonArray("profiles")) {
                createProfile(account, profile.getAsJsonObject());
            }
            return new JsonPrimitive("Profiles created");
        }
        String name = stringOf(body, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new OttBackend.ApiError(400, "Profile name is required");
        }
        if (account.profiles.size() >= 5) {
            throw new OttBackend.ApiError(400, "Profile limit reached");
        }
        Profile profile = new Profile();
        profile.profileId = ids.incrementAndGet();
        profile.name = name;
        profile.children = body.has("isChildren") && body.get("isChildren").getAsBoolean();
        profile.pin = blankToNull(stringOf(body, "pin"));
        profile.lockActive = profile.pin != null;
        account.profiles.add(profile);
        return new JsonPrimitive("Profile created");
    }

    private JsonElement activateProfile(Account account, Session session, JsonObject body) {
        Profile profile = profile(account, intOf(body, "profile_id"));
        if (profile.lockActive && !account.password.equals(stringOf(body, "password"))
                && (profile.pin == null || !profile.pin.equals(stringOf(body, "password")))) {
            throw new OttBackend.ApiError(INVALID_CREDENTIALS, "Incorrect PIN");
        }
        session.profileId = profile.profileId;
        return userJson(account, session, "Profile activated");
    }

    private Profile profile(Account account, int profileId) {
        for (Profile profile : account.profiles) {
            if (profile.profileId == profileId) {
                return profile;
            }
        }
        throw new OttBackend.ApiError(404, "Unknown profile");
    }

    private JsonObject userJson(Account account, Session session, String message) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", account.userId);
        user.addProperty("profileId", session.profileId);
        user.addProperty("name", account.name);
        user.addProperty("firstName", account.name);
        user.addProperty("lastName", "");
        user.addProperty("email", account.email == null ? "" : account.email);
        user.addProperty("phoneNumber", account.mobile == null ? "" : account.mobile);
        user.addProperty("isPhoneNumberVerified", account.mobile != null);
        user.addProperty("status", 1);
        user.addProperty("message", message);
        user.addProperty("authToken", UUID.nameUUIDFromBytes(("token" + account.userId).getBytes()).toString());
        user.add("languages", account.preferences.has("languages") ? account.preferences.get("languages") : new JsonPrimitive(""));
        JsonArray packages = new JsonArray();
        account.packages.forEach(packages::add);
        user.add("packages", packages);
        JsonArray profiles = new JsonArray();
        for (Profile profile : account.profiles) {
            JsonObject json = new JsonObject();
            json.addProperty("profileId", profile.profileId);
            json.addProperty("name", profile.name);
            json.addProperty("masterProfile", profile.master);
            json.addProperty("children", profile.children);
            json.addProperty("pinAvailable", profile.pin != null);
            json.addProperty("profileLockActive", profile.lockActive);
            profiles.add(json);
        }
        user.add("profileParentalDetails", profiles);
        return user;
    }

    private Account find(String identifier) {
        if (identifier == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (identifier.equalsIgnoreCase(account.email) || identifier.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private static String identifierOf(JsonObject body) {
        for (String key : new String[]{"identifier", "email", "mobile", "login_id"}) {
            String value = blankToNull(stringOf(body, key));
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    static String stringOf(JsonObject json, String key) {
        return json != null && json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static int intOf(JsonObject json, String key) {
        try {
            return Integer.parseInt(stringOf(json, key));
        } catch (NumberFormatException e) {
            throw new OttBackend.ApiError(400, key + " must be a number");
        }
    }

    private static String blankToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value;
    }
}
