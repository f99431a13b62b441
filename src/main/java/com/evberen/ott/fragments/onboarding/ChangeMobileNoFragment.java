/*
 * Checks a typed mobile number, then hands it with the country code, from
 * UiUtils.countryMobileNumber, to verifyNewContact, which ChangeEmailFragment also uses for
 * emails. verifyNewContact asks the user manager for an OTP of the given OTPType. On success it
 * opens the OTP screen with a bundle of the reference id, the new identifier and the OTP context.
 * On failure the server message lands on the field's layout. The fragment's arguments only supply
 * the NAV_FROM_PATH passed along.
 */
package com.evberen.ott.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evberen.ottsdk.model.OTP;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Changes the signed-in user's mobile number (with the country code, as the sign-in sends it): the
 * new number gets an OTP, and verifying it there ("Change Mobile") makes it the account's number.
 */
public class ChangeMobileNoFragment extends Fragment {

    public static ChangeMobileNoFragment newInstance(ScreenType type, Bundle bundle) {
        ChangeMobileNoFragment fragment = new ChangeMobileNoFragment();
        // The bundle becomes the arguments unchanged and may be null; verifyNewContact reads
        // NAV_FROM_PATH from it.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_contact, container, false);
        TextInputLayout layout = view.findViewById(R.id.newContactLayout);
        TextInputEditText field = view.findViewById(R.id.newContactEditText);
        layout.setHint(getString(R.string.mobile_number));
        // The country list is only requested when OTTApplication.countries is empty, with a
        // callback that does nothing; the click handler does not wait for it.
        if (OTTApplication.countries.isEmpty()) {
            UiUtils.countryCodeList(() -> { });
        }
        view.findViewById(R.id.continueButton).setOnClickListener(v -> {
            String mobile = field.getText() == null ? "" : field.getText().toString().trim();
            // The number is checked as typed and trimmed; the country code is added only after it
            // passes.
            if (!ValidationUtils.isValidMobileNo(mobile)) {
                layout.setError(getString(R.string.errorWrongMobileField));
                return;
            }
            layout.setError(null);
            verifyNewContact(this, layout, UiUtils.countryMobileNumber(mobile), OTPType.VERIFY_MOBILE, "Change Mobile");
        });
        return view;
    }

    /**
     * Sends an OTP to the new email or mobile number, then opens the OTP screen with its reference
     * (for Resend); the contact becomes the account's once verified. A refusal shows on the field.
     */
    static void verifyNewContact(Fragment fragment, TextInputLayout layout, String contact, OTPType type, String navFrom) {
        OttSDK.getInstance().getUserManager().generateOTP(contact, type.getValue(), new UserManager.UserCallback<OTP>() {
            @Override
            public void onSuccess(OTP response) {
                // The OTP request is asynchronous, so the fragment may have left its activity by
                // now; then there is no toast and no navigation.
                if (fragment.getActivity() == null) {
                    return;
                }
                Bundle otp = new Bundle();
                // Example: a reply with reference id 42 for a new email puts 42 under
                // "reference_id", the email under "new_identifier" and the OTPType's value under
                // "context".
                otp.putInt("reference_id", response.getReferenceId());
                otp.putString("new_identifier", contact);
                otp.putString("context", type.getValue());
                Bundle args = fragment.getArguments();
                Toast.makeText(fragment.getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                NavigationUtils.onBoardOTPNavigation(fragment.getActivity(), contact, type, navFrom,
                        args == null ? "" : args.getString(NavigationConstants.NAV_FROM_PATH, ""), "", false, otp);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                layout.setError(error.getMessage());
            }
        });
    }
}
