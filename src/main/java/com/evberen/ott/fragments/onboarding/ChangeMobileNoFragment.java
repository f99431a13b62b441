package com.evberen.ott.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Changes the signed-in user's mobile number: the new number gets an OTP, and verifying it there
 * ("Change Mobile") makes it the account's number.
 */
public class ChangeMobileNoFragment extends Fragment {

    public static ChangeMobileNoFragment newInstance(ScreenType type, Bundle bundle) {
        ChangeMobileNoFragment fragment = new ChangeMobileNoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_contact, container, false);
        TextInputLayout layout = view.findViewById(R.id.newContactLayout);
        TextInputEditText field = view.findViewById(R.id.newContactEditText);
        layout.setHint(getString(R.string.mobile_number));
        view.findViewById(R.id.continueButton).setOnClickListener(v -> {
            String mobile = field.getText() == null ? "" : field.getText().toString().trim();
            if (!ValidationUtils.isValidMobileNo(mobile)) {
                layout.setError(getString(R.string.errorWrongMobileField));
                return;
            }
            layout.setError(null);
            verifyNewContact(this, ValidationUtils.checkNumber(mobile), OTPType.VERIFY_MOBILE, "Change Mobile");
        });
        return view;
    }

    /** Opens the OTP screen for the new email or mobile number, which becomes the account's once verified. */
    static void verifyNewContact(Fragment fragment, String contact, OTPType type, String navFrom) {
        Bundle otp = new Bundle();
        otp.putString("new_identifier", contact);
        otp.putString("context", type.getValue());
        Bundle args = fragment.getArguments();
        NavigationUtils.onBoardOTPNavigation(fragment.requireActivity(), contact, type, navFrom,
                args == null ? "" : args.getString(NavigationConstants.NAV_FROM_PATH, ""), "", false, otp);
    }
}
