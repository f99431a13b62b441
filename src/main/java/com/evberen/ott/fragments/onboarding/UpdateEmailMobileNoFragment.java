/*
 * The social account bundle from newInstance is used as the arguments. Its "email" pre-fills the
 * email field, and its "login_type", "id" and "name" go with the typed values to
 * registerWithSocialLogin. register() checks both fields together, then calls the user manager
 * once. Success finishes the activity with RESULT_OK; failure shows the server message under the
 * mobile field. The views are members so register() and the callback can share them.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Completes a social sign-up the server does not know yet: the email (as the provider gave it, if
 * it did) and a mobile number, then the account is registered with the social id and the user is
 * signed in (result OK).
 */
public class UpdateEmailMobileNoFragment extends Fragment {

    private TextInputEditText emailText, mobileText;
    private TextInputLayout emailLayout, mobileLayout;
    private ProgressBar progressBar;

    public static UpdateEmailMobileNoFragment newInstance(ScreenType type, Bundle socialAccount) {
        UpdateEmailMobileNoFragment fragment = new UpdateEmailMobileNoFragment();
        fragment.setArguments(socialAccount);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_email_mobile, container, false);
        emailText = view.findViewById(R.id.userEmailEditText);
        emailLayout = view.findViewById(R.id.userEmailLayout);
        mobileText = view.findViewById(R.id.userMobileEditText);
        mobileLayout = view.findViewById(R.id.userMobileLayout);
        progressBar = view.findViewById(R.id.progressBar);
        // A missing "email" sets null text, which leaves the field empty; the user can edit
        // whatever the provider gave.
        emailText.setText(requireArguments().getString("email"));
        view.findViewById(R.id.continueButton).setOnClickListener(v -> register());
        // Requested only when OTTApplication.countries is empty, with a callback that does
        // nothing; register() does not wait for it.
        if (OTTApplication.countries.isEmpty()) {
            UiUtils.countryCodeList(() -> { });
        }
        return view;
    }

    private void register() {
        String email = emailText.getText() == null ? "" : emailText.getText().toString().trim();
        String mobile = mobileText.getText() == null ? "" : mobileText.getText().toString().trim();
        // Email is optional: an empty field passes, and only non-empty text must be a valid email,
        // while the mobile number below is always required.
        emailLayout.setError(email.isEmpty() || ValidationUtils.isValidEmail(email) ? null : getString(R.string.errorWrongEmailField));
        mobileLayout.setError(ValidationUtils.isValidMobileNo(mobile) ? null : getString(R.string.errorWrongMobileField));
        // Both errors were set before this check, so one tap shows every invalid field.
        if (emailLayout.getError() != null || mobileLayout.getError() != null) {
            return;
        }
        Bundle account = requireArguments();
        progressBar.setVisibility(View.VISIBLE);
        // The country code is added only here, after the typed digits passed validation; the two
        // empty strings are passed as they are.
        OttSDK.getInstance().getUserManager().registerWithSocialLogin(account.getString("login_type"), email,
                UiUtils.countryMobileNumber(mobile), account.getString("id"), account.getString("name"), "", "",
                new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        progressBar.setVisibility(View.GONE);
                        // The reply can come after the fragment has left its activity; nothing is
                        // finished then.
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        progressBar.setVisibility(View.GONE);
                        mobileLayout.setError(error.getMessage());
                    }
                });
    }
}
