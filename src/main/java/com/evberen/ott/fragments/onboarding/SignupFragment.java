/*
 * Runs the first step of account sign-up and also signs users in through Facebook or Google.
 * perform_signup reads first name, last name, day, month, year and gender, marks the first missing
 * field with an error, and passes the values in a Bundle to the SIGNUP2 screen. A Facebook login
 * result goes through getFbProfileDetails, and a Google result (request code 9001) comes back
 * through onActivityResult; both end in doSocialSignin. If that sign-in fails with code -1000,
 * registerWithSocialLogin creates the account instead. The response handlers read navFrom,
 * navFromPath, pagePath and isTransactionalPack to choose between OTP verification, payments, a
 * packages screen, going back, or MainActivity. The order matters: onAttach sets navFrom, onCreate
 * gets the SDK, and onCreateView reads the arguments before initFragment binds the views.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up screen hosted by LoadScreenActivity, which the click, result and back handlers cast
 * getActivity() to. It implements DialogListener to receive the country picked in the countries
 * dialog, and UiUtils.CountryCodeListener so the code field refreshes once the country list has
 * loaded.
 */
public class SignupFragment extends Fragment implements DialogListener, UiUtils.CountryCodeListener {
    /**
     * Created in initFragment and registered with the Facebook LoginManager. onActivityResult
     * forwards every request code other than 9001 to it, so it has to exist before any activity
     * result comes in.
     */
    public CallbackManager callbackManager;
    private LinearLayout orLayout, secondOrLayout;
    private AppCompatButton sign_up_button, fbButton, mGoogleSignInButton;
    private TextInputEditText userMobileCountryCodeText, userPasswordText, userEmailMobileText, userConfirmPasswordText;
    private TextInputLayout mobileCodeTextInputLayout, passwordTextInputLayout, confirmTextInputLayout, mobileEmailTextInputLayout;
    private List<Country> countryArrayList = new ArrayList<>();
    private Typeface typefacePassword;
    private String loginInput;
    private String TAG = "SignupFragment";
    private TextView showPasswordTV, showConfirmPasswordTV, sign_inTV, termAndConditionText, actionSupportText, headerTitle;
    private Resources resources;
    /**
     * Starts as an empty string so the many equalsIgnoreCase calls have a non-null receiver when
     * the arguments carry no NAV_FROM. onAttach rewrites "signin" to "signup".
     */
    private String navFrom = "";
    private ProgressBar progressBar;
    /**
     * userMobileCountryCode caches the text of the country-code field after setSpinnerValues or
     * itemClicked fills it.
     */
    private String userPassword, confirmPassword, userEmail, userMobileCountryCode;
    private Activity activity;
    private View signupView;
    private FragmentCallback fragmentCallback;
    /**
     * Index of the chosen country in the countries dialog, passed to UiUtils.getCountryText. It
     * stays -1 until the user picks one.
     */
    private int selectedCountryPosition = -1;
    private int userLogintype;
    /**
     * Prefixes every AnalyticsV2 event name. It is an empty string when the arguments lack
     * NAV_FROM_PATH, so event names then go out without a prefix.
     */
    private String navFromPath = "";
    private String pagePath = "";
    /**
     * Read from Preferences in onCreate. isValidNumberFromHeader records whether ValidationUtils
     * accepts that number.
     */
    private String headerEnrichedNumber = null;
    private boolean isValidNumberFromHeader = false;
    /**
     * Set from the TRANSACTIONALPACK argument. After a verified sign-up that started from the
     * details screen, the packages screen opens only when this is true.
     */
    private boolean isTransactionalPack = false;
    private PaymentsFragment.PurchaseItem purchaseItem;
    private Drawable bitmapDrawable;
    /**
     * ottSDK is taken from OttSDK.getInstance() in onCreate and makes the SDK login and
     * registration calls. mOttSDK is set from the same getter in initFragment.
     */
    private OttSDK ottSDK;
    private OttSDK mOttSDK;
    /**
     * Feature flags loaded in onCreateView. doSocialSignin checks their encrypted-API signin flag
     * to choose between the encrypted and the plain social login call.
     */
    private Features features;
    /**
     * Activity captured in onAttach. The -40 failure toast uses it instead of calling
     * getActivity() again.
     */
    private Activity mactivty;
    private TextInputLayout firstNameTextInputLayout, lastNameTextLayout, dateSupportLayout, monthSupportLayout, yearSuportLayout;

    private TextInputEditText firstNameEditText, lastNameEditText, dateEditText, monthEditText, yearEditText;

    private CheckBox genderMaleCheckBox, genderFemaleCheckBox;
    private String firstName,lastName,dob,gender;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String value = s.toString().trim();
            mobileEmailTextInputLayout.setErrorEnabled(false);
            mobileCodeTextInputLayout.setErrorEnabled(false);
            if (value.matches("[0-9+]+")) {
                mobileCodeTextInputLayout.setVisibility(View.VISIBLE);
                mobileEmailTextInputLayout.setHint(getString(R.string.mobile_number));
                userMobileCountryCodeText.setText(userMobileCountryCode, TextView.BufferType.EDITABLE);
                userLogintype =1;
            } else if(value.length()!=0){
                mobileEmailTextInputLayout.setErrorEnabled(true);
                mobileEmailTextInputLayout.setError(resources.getString(R.string.errorWrongMobileField));
                userLogintype =1;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };
    /**
     * Passwords may not contain spaces. afterTextChanged removes them and shows an error. Writing
     * the cleaned text back fires this watcher again, but that second pass finds no space and does
     * nothing, so the calls do not recurse.
     */
    TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            passwordTextInputLayout.setErrorEnabled(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the plain space character is removed. For "ab c" the result is "abc", and the
            // cursor is moved to position 3, the end of the new text.
            String str = s.toString().replaceAll(" ", "");
            if (!s.toString().equals(str)) {
                userPasswordText.setText(str);
                userPasswordText.setSelection(str.length());
                passwordTextInputLayout.setErrorEnabled(true);
                passwordTextInputLayout.setError(resources.getString(R.string.errorPassworinvalid));
                mobileEmailTextInputLayout.setErrorEnabled(false);
                confirmTextInputLayout.setErrorEnabled(false);
                userPasswordText.requestFocus();
            }
        }
    };
    /**
     * Same space stripping and error display as passwordTextWatcher, applied to the
     * confirm-password field. When it fires, it clears the password and mobile/email errors.
     */
    TextWatcher confirmPasswordTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            confirmTextInputLayout.setErrorEnabled(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString().replaceAll(" ", "");
            if (!s.toString().equals(str)) {
                userConfirmPasswordText.setText(str);
                userConfirmPasswordText.setSelection(str.length());
                confirmTextInputLayout.setErrorEnabled(true);
                confirmTextInputLayout.setError(resources.getString(R.string.errorPassworinvalid));
                mobileEmailTextInputLayout.setErrorEnabled(false);
                passwordTextInputLayout.setErrorEnabled(false);
                userConfirmPasswordText.requestFocus();
            }
        }
    };

    /**
     * Each name watcher only clears its layout's error while the user types, so an error set by
     * perform_signup disappears on the first edit.
     */
    private TextWatcher firstNameTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            firstNameTextInputLayout.setErrorEnabled(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher lastNameTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastNameTextLayout.setErrorEnabled(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Clears the day error and moves focus to the month field once the trimmed text is exactly two
     * characters. Typing "0" then "07" moves focus on the second key.
     */
    private TextWatcher dateTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dateSupportLayout.setErrorEnabled(false);
            String value = s.toString().trim();
            // The test is for exactly 2, so deleting back to one character leaves focus where it
            // is.
            if(value.length()==2)
            {
                monthSupportLayout.requestFocus();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Month follows the same two-character rule as the day field and passes focus on to the year
     * field.
     */
    private TextWatcher monthTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            monthSupportLayout.setErrorEnabled(false);
            String value = s.toString().trim();
            if(value.length()==2)
            {
                yearSuportLayout.requestFocus();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The year field has no auto-advance. Its length is checked against the year_max resource only
     * when the form is submitted.
     */
    private TextWatcher yearTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            yearSuportLayout.setErrorEnabled(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Click handler with a debounce. It needs the host to be LoadScreenActivity, because the cast
     * fails otherwise. The host's isClicked flag is cleared on the first click and turned back on
     * by the host's runnable 2000 ms later. Any click in that window, on any view using this
     * listener, is ignored.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoadScreenActivity lViewReference = (LoadScreenActivity) getActivity();
            // If the flag is false, a previous click less than about two seconds ago is still
            // pending, so nothing happens.
            if (lViewReference.isClicked) {
                lViewReference.isClicked = false;
                lViewReference.ClickHandler.postDelayed(lViewReference.isClickedRunnable, 2000);
                switch (v.getId()) {
                    // Hides the keyboard and records the click before validating, so the event is
                    // logged even when validation stops the sign-up.
                    case R.id.sign_up_button:
                        if (getActivity() != null)
                            ((LoadScreenActivity) getActivity()).hideKeyBoard();
                        trackEvent(AnalyticsUtils.EVENT_SIGNUP_CLICKS);
                        perform_signup();
                        break;

                    // Pops the top back-stack entry, if there is one, before opening the sign-in
                    // screen. The same arguments are passed along, so the navigation source and
                    // paths carry over.
                    case R.id.footerActionsignupButton:
                        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                        trackEvent(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.SIGNIN, getArguments());
                        break;

                    case R.id.showPasswordSignUp:
                        if (showPasswordTV.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.hide))) {
                            showPasswordTV.setText(getActivity().getResources().getString(R.string.show));
                            userPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            userPasswordText.setTypeface(typefacePassword);
                            userPasswordText.setSelection(userPasswordText.length());
                        } else {
                            showPasswordTV.setText(getActivity().getResources().getString(R.string.hide));
                            userPasswordText.setInputType(InputType.TYPE_CLASS_TEXT);
                            userPasswordText.setTypeface(typefacePassword);
                            userPasswordText.setSelection(userPasswordText.length());
                        }
                        break;
                    case R.id.showConfirmPasswordSignUp:
                        if (showConfirmPasswordTV.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.hide))) {
                            showConfirmPasswordTV.setText(getActivity().getResources().getString(R.string.show));
                            userConfirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            userConfirmPasswordText.setTypeface(typefacePassword);
                            userConfirmPasswordText.setSelection(userConfirmPasswordText.length());
                        } else {
                            showConfirmPasswordTV.setText(getActivity().getResources().getString(R.string.hide));
                            userConfirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT);
                            userConfirmPasswordText.setTypeface(typefacePassword);
                            userConfirmPasswordText.setSelection(userConfirmPasswordText.length());
                        }
                        break;

                    // Both the layout and the code field open the countries dialog with this
                    // fragment as the listener. The chosen index comes back through
                    // itemClicked(boolean, int, HashMap).
                    case R.id.mobileCodeLayout:
                    case R.id.userCountryCodeEditText:
                        HashMap<String, String> hashMap = new HashMap<>();
                        NavigationUtils.showDialog(getActivity(), DialogType.COUNTRIES_DIALOG, hashMap, SignupFragment.this);
                        break;
                    case R.id.privacyPolicyTV:
                        trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_TERMS, null);
                        break;
                }
            }
        }
    };

    /**
     * Shows the progress bar and then signs in with the social id and medium. The encrypted call
     * is used only when every link of the features chain is present and the signin flag equals
     * "true", ignoring case; otherwise the plain call is used. userEmail and userName are not sent
     * here. They are handed to the failure handler so that registration can use them.
     */
    private void doSocialSignin(String userId, String userEmail, String userName, String medium) {
        progressBar.setVisibility(View.VISIBLE);
        if (features != null && features.getEncryptApisList() != null
                && features.getEncryptApisList().getFields() != null
                && features.getEncryptApisList().getFields().getSignin() != null
                && features.getEncryptApisList().getFields().getSignin().equalsIgnoreCase("true")
        ) {
            // Both branches pass the same arguments and the same pair of handlers, so they differ
            // only in which SDK endpoint they call.
            ottSDK.getUserManager().doSocialLoginEnc(userId, medium, 5, new UserManager.UserCallback<User>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    socialLoginFailureResponse(error, userId, userEmail, userName, medium);
                }

                @Override
                public void onSuccess(User user) {
                    socialLoginSuccessResponse(user);
                }
            });
        } else {
            ottSDK.getUserManager().doSocialLogin(userId, medium, 5, new UserManager.UserCallback<User>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    socialLoginFailureResponse(error, userId, userEmail, userName, medium);
                }

                @Override
                public void onSuccess(User user) {
                    socialLoginSuccessResponse(user);
                }
            });
        }
    }

    /**
     * Asks the Graph API for the logged-in user's profile. The response arrives asynchronously in
     * onCompleted, which extracts id, name and email and then starts doSocialSignin with medium
     * "facebook".
     */
    private void getFbProfileDetails(final LoginResult loginResult) {

        GraphRequest graphRequest = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.v("LoginActivity", response.toString());

                        // Each value defaults to an empty string. A missing key leaves its default
                        // in place. A JSONException stops the extraction at that key, so the keys
                        // after it also stay empty.
                        String email = "";
                        String id = "";
                        String name = "";
                        try {
                            if (object.has("email")) {
                                email = object.getString("email");
                            }
                            if (object.has("id")) {
                                id = object.getString("id");
                            }
                            if (object.has("name")) {
                                name = object.getString("name");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even when no id was found, so an empty id goes to the SDK in that
                        // case.
                        doSocialSignin(id, email, name, "facebook");

                    }
                });
        Bundle parameters = new Bundle();
        // Only the id, name and email of these requested fields are read in onCompleted.
        parameters.putString("fields", "id,name,email,gender,birthday");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();

    }

    /**
     * Handles a successful registration response. It hides the progress bar and returns if the
     * fragment is detached. Otherwise it records analytics, stores the user's preferred languages
     * and Crashlytics user id, and then routes on phone verification and on where the user came
     * from.
     */
    private void HandleRegisterSignupSuccessResponse(User user) {
        progressBar.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        trackEvent(AnalyticsV2.EVENT_SIGNUP, true, user == null ? "" : user.getMessage());
        AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity(), null);
        trackEvents(AnalyticsUtils.EVENT_SIGNUP_SUCCESS, false, user != null ? user.getMessage() : "", AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);
        if (user != null && user.getLanguages() != null) {

            OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(user.getLanguages());
        }


        if (user != null && user.getUserId() != null)
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(user.getUserId()));

        // A user whose phone number is not yet verified is sent to the OTP screen with the number
        // the server returned.
        if (!user.getIsPhoneNumberVerified()) {
            if (!user.getIsPhoneNumberVerified()) {
                // Player, details, sign-in, library and payment keep their navFrom so the OTP
                // screen knows where to return to. Any other source is passed as "signup".
                if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER) || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS) || navFrom.equalsIgnoreCase("signin") || navFrom.equalsIgnoreCase("my_library") || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                    NavigationUtils.onBoardOTPNavigation(getActivity(), user.getPhoneNumber(), OTPType.VERIFY_MOBILE, navFrom, navFromPath, getArguments());
                } else
                    NavigationUtils.onBoardOTPNavigation(getActivity(), user.getPhoneNumber(), OTPType.VERIFY_MOBILE, "signup", navFromPath, getArguments());
            } else {
                launchMainActivity();
            }
        } else {
            // When the host activity itself was opened from payment, it reports result code 12 and
            // goes back, and no other route applies.
            if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                getActivity().setResult(12);
                ((LoadScreenActivity) getActivity()).onBackPressed();
                return;
            }
            // An empty navFrom, "signup" and "signin" all go to MainActivity. Because onAttach
            // maps "signin" to "signup", that third branch matches only if navFrom changes later.
            if (navFrom.isEmpty()) {
                launchMainActivity();
            } else if (navFrom.equalsIgnoreCase("signup")) {
                launchMainActivity();
            } else if (navFrom.equalsIgnoreCase("signin")) {
                launchMainActivity();
            } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                ((LoadScreenActivity) getActivity()).onBackPressed();
            } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
                // From details, only a transactional pack opens the packages screen, with request
                // code 20. A non-transactional case from details navigates nowhere here.
                if (isTransactionalPack) {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PACKAGES_MAIN, NavigationConstants.NAV_FROM_DETAILS, pagePath, 20, false, isTransactionalPack);
                }
            }
        }
    }

    /**
     * Handles a failed registration response. It hides the progress bar and returns if the
     * fragment is detached or the error is null. Otherwise it branches on the error code: -40
     * leads to OTP verification, -600 to payment, -17 to a session renewal, and any other code to
     * a failure toast.
     */
    private void HandleRegisterSignupFailureResponse(com.evberen.ottsdk.model.Error error) {
        progressBar.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        if (error != null) {
            String mobileNo = null;
            Integer errID = error.getCode();
            switch (errID) {
                // -40 goes to OTP verification only when Configurations.showOTP is set; otherwise
                // it is reported as a sign-in failure with a toast.
                case -40:
                    if (Configurations.showOTP) {
                        mobileNo = loginInput;
                        String resolvedById = null;
                        // A reference id that is blank after trimming counts as absent, and the
                        // OTP screen then receives null.
                        if (error.getDetails() != null && error.getDetails().getReferenceId() != null && error.getDetails().getReferenceId().trim().length() > 0) {
                            resolvedById = error.getDetails().getReferenceId();
                        }

                        // A phone number in the error details takes the place of loginInput as the
                        // number to verify.
                        if (error.getDetails() != null && error.getDetails().getPhoneNumber() != null && error.getDetails().getPhoneNumber().trim().length() > 0) {
                            mobileNo = error.getDetails().getPhoneNumber();
                        }

                        if(navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER) ||
                                navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS) ||
                                navFrom.equalsIgnoreCase("signin") ||
                                navFrom.equalsIgnoreCase("my_library") ||
                                navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)){
                            NavigationUtils.onBoardOTPNavigation(getActivity(), mobileNo, OTPType.VERIFY_MOBILE, navFrom, navFromPath, resolvedById, getArguments());
                        }else {
                            NavigationUtils.onBoardOTPNavigation(getActivity(), mobileNo, OTPType.VERIFY_MOBILE, "signup", navFromPath, resolvedById, getArguments());
                        }
                    } else {
                        trackEvent(AnalyticsV2.EVENT_SIGNIN, true, error.getMessage());
                        Toast.makeText(mactivty, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The reference id, parsed as an int, is kept in the static
                // UiUtils.signupReferenceId for the payment screens. Users from the intro go to
                // PAYMENTS; all others go to PAYMENT_GATEWAYS.
                case -600:
                    if (error.getDetails() != null && error.getDetails().getReferenceId() != null && error.getDetails().getReferenceId().trim().length() > 0) {
                        UiUtils.signupReferenceId = Integer.parseInt(error.getDetails().getReferenceId());
                    }
                    if (navFrom.equalsIgnoreCase(NavigationConstants.FROM_INTRO)) {
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.PAYMENTS, getArguments());
                    } else {
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.PAYMENT_GATEWAYS, getArguments());
                    }
                    break;
                case -17:
                    // session expired: renew it and retry the signup
                    OttSDK.getInstance().generateNewSession(new OttSDK.OttSDKCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // The retry runs perform_signup again, so it re-reads the form fields
                            // as they are now.
                            perform_signup();
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            trackEvents(AnalyticsUtils.EVENT_SIGNUP_FAILURE, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onProgressChanged(double progress) {

                        }
                    });
                    break;
                default:
                    trackEvents(AnalyticsUtils.EVENT_SIGNUP_FAILURE, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    // callback of create profile click
    private void perform_signup() {
        // Reads the form fields and validates them in a fixed order: first name, last name, day,
        // month, year and then gender. Each of the first two stops on the first empty field.
        firstName = firstNameEditText.getText().toString();
        lastName = lastNameEditText.getText().toString();
        String day = dateEditText.getText().toString();
        String month = monthEditText.getText().toString();
        String year = yearEditText.getText().toString();

        // Parts are joined as typed, with no padding. Day "7", month "3" and year "1990" give
        // "7-3-1990".
        dob = day +"-" + month +"-" + year;

        // If both boxes are checked, male wins. If neither is checked, gender is empty and the
        // gender check below stops the submission.
        if(genderMaleCheckBox.isChecked())
        {
            gender = "Male";
        }
        else if(genderFemaleCheckBox.isChecked())
        {
            gender ="Female";
        } else {
            gender ="";
        }

        // Only length is checked, with no trim, so a first name made only of spaces passes. The
        // last-name check works the same way.
        if (firstName.length() == 0) {
            firstNameTextInputLayout.setErrorEnabled(true);
            firstNameTextInputLayout.setError(resources.getString(R.string.error_invalid_first_name));
            return;
        }

        if (lastName.length() == 0) {
            lastNameTextLayout.setErrorEnabled(true);
            lastNameTextLayout.setError(resources.getString(R.string.error_invalid_last_name));
            return;
        }
        // The date, month and year branches set an error and the check after this chain then
        // returns, so the register call below is not reached on a date error; the final else,
        // when all three parts are present, returns after forwarding to the next screen.
        if (dateEditText.getText().toString().trim().isEmpty()) {
                dateSupportLayout.setErrorEnabled(true);
                dateSupportLayout.setError(resources.getString(R.string.error_invalid_date));
        } else if (monthEditText.getText().toString().trim().isEmpty()) {
            monthSupportLayout.setErrorEnabled(true);
            monthSupportLayout.setError(resources.getString(R.string.error_invalid_month));
        } else if (yearEditText.getText().toString().trim().isEmpty() || yearEditText.getText().toString().trim().length() != resources.getInteger(R.integer.year_max)) {
            yearSuportLayout.setErrorEnabled(true);
            yearSuportLayout.setError(resources.getString(R.string.error_invalid_year));
        } else {
            // Gender is checked only after all three date parts pass, so a date error is shown
            // before this toast.
            if (gender.length() == 0) {
                Toast.makeText(getActivity(), "Please select the gender", Toast.LENGTH_LONG).show();
                return;
            }

            // Clears any leftover field errors before handing the values to the next sign-up step.
            firstNameTextInputLayout.setErrorEnabled(false);
            lastNameTextLayout.setErrorEnabled(false);
            dateSupportLayout.setErrorEnabled(false);
            monthSupportLayout.setErrorEnabled(false);
            yearSuportLayout.setErrorEnabled(false);
            // The SIGNUP2 screen receives the four values under the keys firstName, lastName, dob
            // and gender.
            Bundle bundle = new Bundle();
            bundle.putString("firstName", firstName);
            bundle.putString("lastName", lastName);
            bundle.putString("dob", dob);
            bundle.putString("gender", gender);
            NavigationUtils.onBoardNavigation(getActivity(), bundle, ScreenType.SIGNUP2);
            return;
        }

        if (dateSupportLayout.isErrorEnabled() || monthSupportLayout.isErrorEnabled() || yearSuportLayout.isErrorEnabled()) {
            return;
        }

        //Hide the soft keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        Features lfeatures = ApiUtils.Companion.getUtilFeatures(getActivity());
        UserManager.UserCallback<User> registerUserCallback = new UserManager.UserCallback<User>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                HandleRegisterSignupFailureResponse(error);

            }

            @Override
            public void onSuccess(User user) {
                HandleRegisterSignupSuccessResponse(user);

            }
        };
        String userConfirmPass = "";
        String email ="";
        if (lfeatures != null && lfeatures.getEncryptApisList() != null
                && lfeatures.getEncryptApisList().getFields() != null
                && lfeatures.getEncryptApisList().getFields().getSignup() != null
                && lfeatures.getEncryptApisList().getFields().getSignup().equalsIgnoreCase("true")
        ) {
            ottSDK.getUserManager().registerUserEnc(email, loginInput, userPassword, userConfirmPass, "", "", registerUserCallback);
        } else {
            ottSDK.getUserManager().registerUserV2(email, loginInput, userPassword, userConfirmPass, "", false, registerUserCallback);
        }

    }
    private void perform_signup1() {
        if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER) || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS) || navFrom.equalsIgnoreCase("signin") || navFrom.equalsIgnoreCase("my_library") || navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
            NavigationUtils.onBoardOTPNavigation(getActivity(), "9999999999", OTPType.VERIFY_MOBILE, navFrom, navFromPath, getArguments());
        } else {
            NavigationUtils.onBoardOTPNavigation(getActivity(), "9999999999", OTPType.VERIFY_MOBILE, "signup", navFromPath, getArguments());
        }

    }

    /**
     * Creates an account from a social login after doSocialSignin found no account (code -1000).
     * The email is required, and a null or whitespace-only email stops here with a toast.
     */
    private void registerWithSocialLogin(String SocialId, String userEmail, String userName, String mMedium) {
        if (userEmail == null || userEmail.trim().length() < 1) {
            // On both the missing-email path and the failure path, the host's social logins are
            // signed out so the provider session does not stay open for an account that was not
            // created.
            if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof LoadScreenActivity) {
                ((LoadScreenActivity) getActivity()).signoutSocialLogins();
            }
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.email_mandatory), Toast.LENGTH_LONG).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Registration always uses the encrypted endpoint, with the user's name, email, social id
        // and medium. The other arguments are passed as empty strings.
        ottSDK.getUserManager().registerWithSocialLoginEnc(userName, userEmail, "", SocialId, mMedium, "", "", new UserManager.UserCallback<User>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null)
                    return;
                if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof LoadScreenActivity) {
                    ((LoadScreenActivity) getActivity()).signoutSocialLogins();
                }
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(User user) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null)
                    return;
                if (user != null && user.getLanguages() != null) {

                    OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(user.getLanguages());
                }
                // On success the same payment rule applies as in socialLoginSuccessResponse:
                // result code 12 and back for payment, otherwise MainActivity.
                if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                    getActivity().setResult(12);
                    ((LoadScreenActivity) getActivity()).onBackPressed();
                    return;
                }
                launchMainActivity();
            }
        });
    }

    /**
     * Starts MainActivity in a new, cleared task and finishes the host, so the onboarding screens
     * do not stay on the back stack.
     */
    private void launchMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // The fromSignup extra is added only for navFrom "signup" with a logged-in user. onAttach
        // maps "signin" to "signup", so a screen opened from sign-in also gets this extra.
        if (navFrom != null
                &&
                navFrom.equalsIgnoreCase("signup")
                && ottSDK.getPreferenceManager().getLoggedUser() != null
        ) {
            intent.putExtra("fromSignup", true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Fills the code field for selectedCountryPosition, which is -1 if nothing was picked, and
     * then caches the resulting text in userMobileCountryCode.
     */
    private void setSpinnerValues() {
        UiUtils.getCountryText(getActivity(),userMobileCountryCodeText,selectedCountryPosition);
        userMobileCountryCode = userMobileCountryCodeText.getText().toString();
    }

    private void signInWithGoogle() {

        if (OTTApplication.getInstance().getGoogleApiClient() != null) {

            OTTApplication.getInstance().getGoogleApiClient().disconnect();
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        OTTApplication.getInstance().setGoogleApiClient(new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build());
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(OTTApplication.getInstance().getGoogleApiClient());

        startActivityForResult(signInIntent, 9001);
    }

    /**
     * Sends the event twice: once to AnalyticsV2 under navFromPath + attributeValue, and once to
     * AnalyticsUtils as a SIGNUP-screen event with empty extras. A NullPointerException from
     * AnalyticsV2 is caught, so the second call still runs.
     */
    private void trackEvent(String attributeValue) {
        try {
            AnalyticsV2.getInstance().trackEvent(navFromPath + attributeValue);
        } catch (NullPointerException e) {
        }
        HashMap<String, String> extra = new HashMap<>();
        CustomLog.e("SIGNUP_EVENTS", "" + attributeValue);
        AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNUP, null, null, null, attributeValue, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP, extra);
    }

    /**
     * Adds the message as the reason attribute only for failures. Every exception is caught, so
     * analytics problems never reach the sign-up flow.
     */
    private void trackEvents(String attributeValue, boolean issuccess, String message, String source) {
        try {
            HashMap<String, String> extra = new HashMap<>();
            try {
                if (!issuccess) {
                    extra.put(AnalyticsUtils.ATTRIBUTE_REASON, message);
                }
                CustomLog.e("TAG", "#ATTRIBUTE_REASON : " + message);
            } catch (Exception e) {
            }
            CustomLog.e("SIGNUP_EVENTS", attributeValue + " " + message + " " + source);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNUP, null, null, null, attributeValue, source, extra);
        } catch (Exception e) {
        }
    }

    private void updateFBVisibility() {
        if (ottSDK != null && ottSDK.getApplicationManager() != null) {
            if (ottSDK.getApplicationManager().getAppConfigurations() != null) {
                if (ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported() != null &&
                        ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported().equalsIgnoreCase("false")) {
                    fbButton.setVisibility(View.GONE);
                    orLayout.setVisibility(View.GONE);
                }
            }
        }

        if (ottSDK != null
                && ottSDK.getApplicationManager() != null
                && ottSDK.getApplicationManager().getAppConfigurations() != null &&
                ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported() != null &&
                ottSDK.getApplicationManager().getAppConfigurations().getIsFacebookLoginSupported().equalsIgnoreCase("true")) {
            fbButton.setVisibility(View.VISIBLE);
            orLayout.setVisibility(View.VISIBLE);
        } else {
            orLayout.setVisibility(View.GONE);
            fbButton.setVisibility(View.GONE);
        }
        if (OttSDK.getInstance().getApplicationManager().getAppConfigurations().getSupportGoogleLogin() != null &&
                OttSDK.getInstance().getApplicationManager().getAppConfigurations().getSupportGoogleLogin().equalsIgnoreCase("true")) {
            mGoogleSignInButton.setVisibility(View.VISIBLE);
            secondOrLayout.setVisibility(View.VISIBLE);
        } else {
            mGoogleSignInButton.setVisibility(View.GONE);
            secondOrLayout.setVisibility(View.GONE);
        }


    }

    private boolean validateEmail(String mobileEmailText) {
        boolean isEmailValidation = false;

        if (mobileEmailText == null || mobileEmailText.trim().length() == 0) {
            return isEmailValidation;
        }
        if (ValidationUtils.isValidEmail(mobileEmailText)) {
            isEmailValidation = true;
        }
        return isEmailValidation;
    }

    private boolean validateMobile(String mobileEmailText) {
        boolean isMobileNumber = false;
        if (mobileEmailText == null || mobileEmailText.trim().length() == 0) {
            return isMobileNumber;
        }
        if (mobileEmailText.length() >= 9 && ValidationUtils.isValidMobileNo(mobileEmailText)) {
            isMobileNumber = true;
        }

        return isMobileNumber;
    }


    /**
     * Called from onCreateView. It binds the views, attaches the name and date watchers, sets the
     * header title and wires the click handler to the sign-in and sign-up controls. It also builds
     * the tappable terms text and registers the Facebook login callback.
     */
    void initFragment(View view) {


        progressBar = view.findViewById(R.id.progressBar);
        termAndConditionText = view.findViewById(R.id.termAndConditionText);

        firstNameTextInputLayout = view.findViewById(R.id.firstNameTextInputLayout);
        lastNameTextLayout = view.findViewById(R.id.lastNameTextLayout);
        dateSupportLayout = view.findViewById(R.id.dateSupportLayout);
        monthSupportLayout = view.findViewById(R.id.monthSupportLayout);
        yearSuportLayout = view.findViewById(R.id.yearSupportLayout);

        firstNameEditText = view.findViewById(R.id.firstNameEditText);
        firstNameEditText.addTextChangedListener(firstNameTextWatcher);

        lastNameEditText = view.findViewById(R.id.lastNameEditText);
        lastNameEditText.addTextChangedListener(lastNameTextWatcher);

        dateEditText = view.findViewById(R.id.dateEditText);
        dateEditText.addTextChangedListener(dateTextWatcher);

        monthEditText = view.findViewById(R.id.monthEditText);
        monthEditText.addTextChangedListener(monthTextWatcher);

        yearEditText = view.findViewById(R.id.yearEditText);
        yearEditText.addTextChangedListener(yearTextWatcher);

        genderMaleCheckBox = view.findViewById(R.id.maleCheckbox);
        genderFemaleCheckBox = view.findViewById(R.id.femaleCheckbox);

        /* initializing other views */
        sign_up_button = view.findViewById(R.id.sign_up_button);

        // The progress bar starts hidden. It is shown only while an SDK sign-in or registration
        // call is running.
        progressBar.setVisibility(View.GONE);
        actionSupportText = view.findViewById(R.id.actionSupportText);
        actionSupportText.setText(getResources().getString(R.string.have_a_acct));
        sign_inTV = view.findViewById(R.id.footerActionsignupButton);
        sign_inTV.setText(getResources().getString(R.string.sign_in));

        fbButton = view.findViewById(R.id.facebookButton);
        fbButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fb_signup_btn));

        orLayout = view.findViewById(R.id.or_layout);
        secondOrLayout = view.findViewById(R.id.second_or_layout);
        mGoogleSignInButton = view.findViewById(R.id.google_sign_in_button);
        mGoogleSignInButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.google_signup_btn));
        headerTitle = view.findViewById(R.id.headerTitle);
        mOttSDK = OttSDK.getInstance();
        String title = null;
        final Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
        configs.getSigninTitle();
        title = configs.getSignupTitle();
        // A signup title from the app configs is used when it is non-blank after trimming.
        // Otherwise the bundled signupTitle string is shown.
        if (title != null && title.trim().length() > 0) {
            headerTitle.setText(title);
        } else
            headerTitle.setText(getResources().getString(R.string.signupTitle));
        sign_inTV.setOnClickListener(onclick);
        sign_up_button.setOnClickListener(onclick);

        // Links are placed by searching the localized text for the literal words "Terms" and
        // "Conditions". A translation that lacks either word gets no link for it.
        String privacyPolicyText = getResources().getString(R.string.by_signing_in_you_agree_to_client_s_t_c_and_privacy_policy);
        Spannable termsPrivacyPolicySpannable = new SpannableString(privacyPolicyText);
        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                // Opens the terms page URL from the app configs in the onboarding web view.
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS, configs.getTermsConditionsPageUrl(), "Terms");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Each span covers the first occurrence only. If "Terms" starts at index 20, the click and
        // colour spans cover characters 20 to 25.
        if (privacyPolicyText.contains("Terms")) {
            termsPrivacyPolicySpannable.setSpan(clickableSpanTerms, (termsPrivacyPolicySpannable.toString()).indexOf("Terms"), (privacyPolicyText.indexOf("Terms") + "Terms".length()), 0);
            termsPrivacyPolicySpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.privacy_policy_text_color)), (termsPrivacyPolicySpannable.toString()).indexOf("Terms"), (privacyPolicyText.indexOf("Terms") + "Terms".length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                trackEvent(AnalyticsV2.EVENT_SIGNUP_PRIVACYPOLICY);
                // Opens the privacy policy URL from the configs, but labels the web view
                // "Conditions", which matches the word this span is attached to.
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_PRIVACY, configs.getPrivacyPolicyPageUrl(), "Conditions");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        if (privacyPolicyText.contains("Conditions")) {
            termsPrivacyPolicySpannable.setSpan(clickableSpanPrivacy, (termsPrivacyPolicySpannable.toString()).indexOf("Conditions"), (privacyPolicyText.indexOf("Conditions") + "Conditions".length()), 0);
            termsPrivacyPolicySpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.privacy_policy_text_color)), (termsPrivacyPolicySpannable.toString()).indexOf("Conditions"), (privacyPolicyText.indexOf("Conditions") + "Conditions".length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        termAndConditionText.setText(termsPrivacyPolicySpannable);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans; without it the
        // links would not respond.
        termAndConditionText.setMovementMethod(LinkMovementMethod.getInstance());
        callbackManager = CallbackManager.Factory.create();
        // A successful login goes on to fetch the profile. A cancel does nothing, and an error
        // only shows its message.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getFbProfileDetails(loginResult);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Callback from the countries dialog. The int argument is the chosen country's position; it is
     * stored and used to update the code field and the cached code.
     */
    @Override
    public void itemClicked(boolean isSelectedFlag, int type, HashMap hashMap) {
        UiUtils.getCountryText(getActivity(),userMobileCountryCodeText,type);
        selectedCountryPosition = type;
        userMobileCountryCode = userMobileCountryCodeText.getText().toString();
    }

    /**
     * This overload, used by confirm-style dialogs, has nothing to do on this screen.
     */
    @Override
    public void itemClicked(boolean isSelectedFlag, int cancelpos, int confrimpos) {

    }

    /**
     * Request code 9001 is the Google sign-in result. Every other request code goes to the
     * Facebook callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9001) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A failed or cancelled Google sign-in gets no message on this screen. A success signs
            // in with the account id and email and medium "google".
            if (result.isSuccess()) {
                OTTApplication.getInstance().getGoogleApiClient();
                GoogleSignInAccount acct = result.getSignInAccount();

                String name = acct.getDisplayName();
                String firstName = acct.getGivenName();
                String lastName = acct.getFamilyName();
                String email = acct.getEmail();
                String id = acct.getId();
                doSocialSignin(id, email, name, "google");
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The host context must implement FragmentCallback, since the cast throws otherwise; onResume
     * uses it to set the title.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mactivty = getActivity();
        resources = context.getResources();
        fragmentCallback = (FragmentCallback) context;
        if (getArguments() != null && getArguments().getString(NavigationConstants.NAV_FROM) != null) {
            navFrom = getArguments().getString(NavigationConstants.NAV_FROM);
        }
        // Sign-in is treated as a sign-up origin from here on, which affects the OTP routing and
        // the fromSignup extra later.
        if (navFrom.equalsIgnoreCase("signin")){
            navFrom = "signup";
        }
    }

    /**
     * Asks for confirmation before leaving. A choice of 0 keeps the user on the screen. Any other
     * choice pops the back stack when it holds more than one entry; otherwise it finishes the host
     * with result 0.
     */
    public void onBackPressed() {

        HashMap<String, String> hashMapData;
        hashMapData = new HashMap<>();
        hashMapData.put("msg2", "");
        hashMapData.put("msg1", "Do you want to exit the App?");
        NavigationUtils.showDialog(getActivity(), DialogType.LEAVE_PAGE_DIALOG, hashMapData, new DialogListener() {
            @Override
            public void itemClicked(boolean isSelectedFlag, int which, HashMap hashMap) {
                if (which == 0)
                    return;
                if (SignupFragment.this.getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    SignupFragment.this.getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    SignupFragment.this.getActivity().setResult(0);
                    SignupFragment.this.getActivity().finish();
                }
            }

            @Override
            public void itemClicked(boolean isSelectedFlag, int i, int i1) {

            }
        });
    }

    /**
     * Runs when the country list is ready, so the code field can be filled from the current
     * selection.
     */
    @Override
    public void onCountryCodeResponseReceived() {
        setSpinnerValues();
    }

    /**
     * Gets the SDK instance before any view work, and checks the mobile number saved from the
     * request header.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ottSDK = OttSDK.getInstance();
        headerEnrichedNumber = Preferences.instance(getActivity()).getMobileNumberFromHeader();
        if(headerEnrichedNumber!=null) {
            // Numbers longer than 10 characters are checked without their first two characters.
            // For a 12-character value, only the last 10 are validated.
            if (headerEnrichedNumber.length() > 10) {
                isValidNumberFromHeader = ValidationUtils.isValidMobileNo(headerEnrichedNumber.substring(2, headerEnrichedNumber.length()));
            } else {
                isValidNumberFromHeader = ValidationUtils.isValidMobileNo(headerEnrichedNumber);
            }
        }

    }

    /**
     * Inflates the layout with no parent, then reads the optional arguments. Each missing argument
     * gets a default: an empty string, or false. The views are bound only after those fields are
     * set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        signupView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.signup_fragment_new, null);
        Bundle mBundle = getArguments();
        features = ApiUtils.Companion.getUtilFeatures(getActivity());
        if (mBundle != null && mBundle.containsKey(NavigationConstants.NAV_FROM_PATH)) {
            navFromPath = mBundle.getString(NavigationConstants.NAV_FROM_PATH);
        } else {
            navFromPath = "";
        }
        if (mBundle != null && mBundle.containsKey(NavigationConstants.TRANSACTIONALPACK)) {
            isTransactionalPack = mBundle.getBoolean(NavigationConstants.TRANSACTIONALPACK);
        } else {
            isTransactionalPack = false;
        }
        if (mBundle != null && mBundle.containsKey(NavigationConstants.PAGEPATH)) {
            pagePath = mBundle.getString(NavigationConstants.PAGEPATH);
        } else {
            pagePath = "";
        }
        if (mBundle != null && mBundle.containsKey("purchaseItem")) {
            // Only stored here; no other code on this screen reads it.
            purchaseItem = (PaymentsFragment.PurchaseItem) mBundle.getParcelable("purchaseItem");
        }
        initFragment(signupView);
        return signupView;
    }

    /**
     * Sets the host title to the sign-up string each time the screen comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        fragmentCallback.setTitle(resources.getString(R.string.sign_up));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Code -1000 from social sign-in means the account is not found, and it triggers registration
     * with the same id, email, name and medium. Any other error hides the progress bar and shows
     * the message.
     */
    public void socialLoginFailureResponse(com.evberen.ottsdk.model.Error error, String userId, String userEmail, String userName, String mMedium) {
        if (getActivity() == null)
            return;
        if (error != null && error.getCode() == -1000) {
            registerWithSocialLogin(userId, userEmail, userName, mMedium);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the progress bar and stores the user's preferred languages. It then finishes the same
     * way as registration: result code 12 and back when the host came from payment, otherwise
     * MainActivity.
     */
    public void socialLoginSuccessResponse(User user) {
        progressBar.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        if (user != null && user.getLanguages() != null) {

            OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(user.getLanguages());
        }
        if (getActivity() != null && ((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
            getActivity().setResult(12);
            ((LoadScreenActivity) getActivity()).onBackPressed();
            return;
        }
        launchMainActivity();
    }

    /**
     * Success appends VALUE_SUCCESS to the event name. Failure appends VALUE_FAILED and attaches
     * the message as the status, with an empty string for null. For example, attributeValue "x"
     * with an empty navFromPath sends "x" followed by one of these suffixes.
     */
    private void trackEvent(String attributeValue, boolean issuccess, String message) {
        try {
            HashMap<String, String> extra = new HashMap<>();
            if (issuccess) {
                AnalyticsV2.getInstance().trackEvent(navFromPath + attributeValue + AnalyticsV2.VALUE_SUCCESS);
            } else {
                extra.put(AnalyticsV2.ATTRIBUTE_STATUS_MESSAGE, message == null ? "" : message);
                AnalyticsV2.getInstance().trackEvent(navFromPath + attributeValue + AnalyticsV2.VALUE_FAILED, extra);
            }
        } catch (NullPointerException e) {
        }
    }

}
