/*
 * Shows the message from its arguments. On "Done" it picks a path by the origin stored under FROM:
 * "forgot_pin" closes the activity with RESULT_OK. Any other origin, including
 * ResetPasswordFragment's "forgot_password" or none at all, opens sign-in with no arguments.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.NavigationUtils;

/**
 * Tells the user that a password or PIN was reset. "Done" hands the PIN reset back to the screen
 * that asked for it (result OK); after a password reset it opens sign-in.
 */
public class SuccessResetPasswordFragment extends Fragment {

    private static final String MESSAGE = "message";
    private static final String FROM = "from";

    public static SuccessResetPasswordFragment newInstance(ScreenType type, String message, int onBoardingRegId,
                                                           boolean isUserVerification, Integer resendCount, String from) {
        SuccessResetPasswordFragment fragment = new SuccessResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        args.putString(FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.success_reset_password, container, false);
        // requireArguments throws when there are no arguments, and only newInstance sets them
        // here.
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.successMessage)).setText(args.getString(MESSAGE));
        view.findViewById(R.id.doneButton).setOnClickListener(v -> {
            // Calling equals on the literal keeps a null origin on the sign-in branch instead of
            // throwing.
            if ("forgot_pin".equals(args.getString(FROM))) {
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            } else {
                // Passing null gives the sign-in screen none of this flow's bundle.
                NavigationUtils.onBoardNavigation(requireActivity(), null, ScreenType.SIGNIN);
            }
        });
        return view;
    }
}
