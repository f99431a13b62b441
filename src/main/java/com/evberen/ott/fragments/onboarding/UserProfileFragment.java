/*
 * Requests the user info once each time the view is created, with the progress bar shown until the
 * reply. Success fills the three text views; failure writes the message into the name view.
 */
package com.evberen.ott.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;

/**
 * The signed-in user's profile information (name, email, mobile number), as the server has it.
 */
public class UserProfileFragment extends Fragment {

    private TextView name, email, mobile;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        name = view.findViewById(R.id.user_name);
        email = view.findViewById(R.id.user_email);
        mobile = view.findViewById(R.id.user_mobile);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // The request starts before the view is returned, so the member fields are assigned first
        // and the callback can use them.
        OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                progressBar.setVisibility(View.GONE);
                name.setText(user.getName());
                email.setText(user.getEmail());
                mobile.setText(user.getPhoneNumber());
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                progressBar.setVisibility(View.GONE);
                // The name view doubles as the error line, so email and mobile stay blank on
                // failure.
                name.setText(error.getMessage());
            }
        });
        return view;
    }
}
