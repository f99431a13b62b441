/*
 * One input takes either kind of contact: an "@" in the trimmed text makes it an email, anything
 * else a mobile number that gets the country code. signup() checks the contact, then the password,
 * and stops at the first problem. It then packs the contact, the password and the first page's
 * details from the arguments into a JSON object for signupValidate. On success the OTP screen
 * opens with the contact, the server's reference key and the same arguments bundle; on failure a
 * toast shows the message. The sign-in link passes the arguments on unchanged.
 */
package com.evberen.ott.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.user.UserResponse;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-up form (the screen SIGNUP2 opens): an email or mobile number and a password, with the
 * name, date of birth and gender of SignupFragment's first page when it came from there. The
 * details are validated by the server, which sends an OTP; OTPVerificationFragment completes the
 * sign-up with it.
 */
public class SignupFragmentStep2 extends Fragment {

    private TextInputEditText emailMobileText, passwordText;
    private TextInputLayout emailMobileLayout, passwordLayout;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signup_fragment_step2, container, false);
        emailMobileText = view.findViewById(R.id.userEmailMobileEdittext);
        emailMobileLayout = view.findViewById(R.id.userEmailMobileLayout);
        passwordText = view.findViewById(R.id.passwordEditText);
        passwordLayout = view.findViewById(R.id.passwordSupportLayout);
        progressBar = view.findViewById(R.id.progressBar);
        view.findViewById(R.id.sign_up_button).setOnClickListener(v -> signup());
        view.findViewById(R.id.goToSignin).setOnClickListener(v ->
                NavigationUtils.onBoardNavigation(getActivity(), getArguments(), ScreenType.SIGNIN));
        // Requested only when OTTApplication.countries is empty, with a callback that does
        // nothing; signup() does not wait for it.
        if (OTTApplication.countries.isEmpty()) {
            UiUtils.countryCodeList(() -> { });
        }
        return view;
    }

    private void signup() {
        String input = emailMobileText.getText() == null ? "" : emailMobileText.getText().toString().trim();
        String password = passwordText.getText() == null ? "" : passwordText.getText().toString();
        boolean isEmail = input.contains("@");
        // Both errors are cleared first because only the first failing check sets one before
        // returning.
        emailMobileLayout.setError(null);
        passwordLayout.setError(null);
        if (isEmail ? !ValidationUtils.isValidEmail(input) : !ValidationUtils.isValidMobileNo(input)) {
            emailMobileLayout.setError(getString(isEmail ? R.string.errorWrongEmailField : R.string.errorWrongMobileField));
            return;
        }
        if (!ValidationUtils.isValidPassword(password)) {
            passwordLayout.setError(getString(R.string.errorPassworinvalid));
            return;
        }
        String contact = isEmail ? input : UiUtils.countryMobileNumber(input);
        // Without arguments an empty bundle is used, so every detail below falls back to an empty
        // string.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        JSONObject details = new JSONObject();
        try {
            details.put(isEmail ? "email" : "mobile", contact);
            details.put("password", password);
            // Example: firstName "Ann" and no lastName give "Ann " trimmed to "Ann"; with neither,
            // the name is empty.
            details.put("name", (args.getString("firstName", "") + " " + args.getString("lastName", "")).trim());
            details.put("dob", args.getString("dob", ""));
            details.put("gender", args.getString("gender", ""));
        } catch (JSONException ignored) {
        }
        progressBar.setVisibility(View.VISIBLE);
        OttSDK.getInstance().getUserManager().signupValidate(details, new UserManager.UserCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null) {
                    return;
                }
                // A reply with no validation details gives an empty reference key instead of a
                // null dereference.
                String referenceKey = response.getValidateUserDetails() == null ? "" : response.getValidateUserDetails().getReferenceKey();
                // args is the bundle the details were read from, so the OTP screen gets the first
                // page's fields as well.
                NavigationUtils.onBoardOTPNavigation(getActivity(), contact, OTPType.SIGNUP_OTP, "signup",
                        args.getString(NavigationConstants.NAV_FROM_PATH, ""), referenceKey, false, args);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
