/*
 * Lets a user add extra profiles and submit them. The add button inflates name rows into
 * profilesLayout, and each new row is allowed only when the previous name is filled and the count
 * stays under a limit. Continue gathers every row into a JSON profiles array and sends it with the
 * SDK's createUserProfile. launchHomeScreen then either returns a result code to the caller or
 * restarts MainActivity. The current-profile field is prefilled from the arguments and disabled,
 * and its text watcher controls whether continue is enabled.
 */
package com.evberen.ott.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to create user profiles
 */
public class CreateProfilesFragment extends Fragment {
    AppCompatTextView title, subTitle;
    LinearLayout profilesLayout;
    TextInputEditText currentProfileEditText;
    AppCompatTextView addProfilesBtn, profilesKidsInfo;
    AppCompatButton continueBtn;
    /**
     * The dynamic rows in the order they were added; they are the same views placed in
     * profilesLayout, and the shown code only ever adds to this list.
     */
    List<View> addProfileViews = new ArrayList<>();
    private ProgressBar mProgressBar;
    Bundle mbundle;
    /**
     * Taken from the profile_id argument; stays -1 when that argument is absent.
     */
    int profileId = -1;

    /**
     * Add profile and make profile kids info visible
     */
    private void addProfile() {
        // create dynamic views
        profilesKidsInfo.setVisibility(View.VISIBLE);
        // The kids info becomes visible even when no new row is allowed.
        if (canCreateAddProfileView()) {
            // Inflated with a null parent, so the row root's XML layout params are not applied
            // when addView adds it.
            View addProfileView = LayoutInflater.from(getActivity()).inflate(R.layout.add_profile_item, null);
            addProfileViews.add(addProfileView);
            profilesLayout.addView(addProfileView);
        }
    }

    /**
     * @return true when can add profiles
     */

    private boolean canCreateAddProfileView() {
        // The first row is always allowed.
        if (addProfileViews.size() == 0) {
            return true;
        }

        // Rows are capped at one less than MAX_PROFILES_LIMIT; for example, if the limit were 5,
        // the fifth add attempt shows the toast and stops at four rows.
        if (addProfileViews.size() == Constants.MAX_PROFILES_LIMIT - 1) {
            Toast.makeText(getActivity(), "Profiles limit reached!", Toast.LENGTH_LONG).show();
            return false;
        }

        // get last add profile view
        View lastProfileView = addProfileViews.get(addProfileViews.size() - 1);
        if (lastProfileView != null) {
            TextInputLayout profileTextLayout = lastProfileView.findViewById(R.id.profile_text_layout);
            TextInputEditText userProfileEditText = lastProfileView.findViewById(R.id.profile_edit_text);
            // A fresh watcher is attached to the last row on every check, so repeated presses
            // stack watchers on the same field; each one clears the error once typing starts.
            userProfileEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (profileTextLayout.isErrorEnabled()) {
                        profileTextLayout.setErrorEnabled(false);
                        profileTextLayout.setError("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // A blank last name shows an inline error and blocks the new row.
            if (userProfileEditText.getText().toString().trim().isEmpty()) {
                profileTextLayout.setErrorEnabled(true);
                profileTextLayout.setError("Please enter profile name");
                return false;
            }

            return true;

        }

        return true;
    }


    /**
     * Create profiles using createUserProfile API
     */
    private void createProfiles() {

        try {

            // With no extra rows, no request is sent and navigation goes straight on.
            if (addProfileViews.size() == 0) {
                launchHomeScreen();
                return;
            }
            JSONObject profilesObject = new JSONObject();
            JSONArray profilesArray = new JSONArray();

            try {
                // Rows are read in order; one blank name aborts the whole submission with a toast,
                // and nothing is sent.
                for (int i = 0; i < addProfileViews.size(); i++) {
                    View view = addProfileViews.get(i);
                    if (view != null) {
                        TextInputLayout profileTextLayout = view.findViewById(R.id.profile_text_layout);
                        TextInputEditText userProfileEditText = view.findViewById(R.id.profile_edit_text);
                        CheckBox isChildrenCheckBox = view.findViewById(R.id.children_check_box);

                        // if name is empty shows error
                        if (userProfileEditText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(getActivity(), "Please add profiles before continuing", Toast.LENGTH_LONG).show();
                            return;
                        }

                        JSONObject newProfileObject = new JSONObject();
                        // The name is sent untrimmed, langs and image as empty strings, and
                        // isMasterProfile as false.
                        newProfileObject.put("name", userProfileEditText.getText().toString());
                        newProfileObject.put("langs", "");
                        newProfileObject.put("image", "");
                        newProfileObject.put("isChildren", isChildrenCheckBox.isChecked());
                        newProfileObject.put("isMasterProfile", false);
                        profilesArray.put(newProfileObject);
                    }

                }
                profilesObject.put("profiles", profilesArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // createUserProfile API call
            continueBtn.setEnabled(false);
            OttSDK.getInstance().getUserManager().
                    createUserProfile(profilesObject, new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            Log.d("DEBUG", "createprofile success " + response);
                            launchHomeScreen();
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            Log.d("DEBUG", "createprofile onFailure " + error.getMessage());
                            continueBtn.setEnabled(true);
                            if (getActivity() != null) {
                                // The empty-string prefix turns a null message into the text
                                // "null" instead of failing.
                                Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Create new instance of the fragment
     *
     * @return a new CreateProfilesFragment
     */
    public static CreateProfilesFragment newInstance() {
        return new CreateProfilesFragment();
    }

    /**
     * A BACK_NAVIGATION_REFERENCE argument other than -1 becomes the activity result code before
     * finishing. Otherwise MainActivity is started as a launcher entry in a new, cleared task, and
     * this activity finishes.
     */
    public void launchHomeScreen() {
        if (getArguments() != null && getArguments().containsKey("BACK_NAVIGATION_REFERENCE") && getArguments().getInt("BACK_NAVIGATION_REFERENCE") != -1) {
            if (getActivity() != null) {
                getActivity().setResult(getArguments().getInt("BACK_NAVIGATION_REFERENCE"));
                getActivity().finish();
            }
        } else {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomLog.d("crashprofile", "crashprofile");
        View view = inflater.inflate(R.layout.fragment_create_user_profiles, container, false);

        title = view.findViewById(R.id.title);
        subTitle = view.findViewById(R.id.sub_title);
        subTitle.setText(getActivity().getResources().getString(R.string.create_user_profile_subtitle));
        currentProfileEditText = view.findViewById(R.id.current_profile_edit_text);
        // The watcher uses continueBtn, which is assigned below; the prefill setText runs after
        // that assignment, and it is what enables the button when a name is supplied.
        currentProfileEditText.addTextChangedListener(editTextChanges);

        if (getActivity() != null && getActivity() instanceof LoadScreenActivity) {
            ((LoadScreenActivity) getActivity()).setToolbarVisibility();
        }

        currentProfileEditText.setEnabled(false);
        continueBtn = view.findViewById(R.id.continue_button);
        profilesLayout = view.findViewById(R.id.profiles_layout);
        profilesKidsInfo = view.findViewById(R.id.add_profiles_kids_info);
        mProgressBar = view.findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);
        Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.poppins_bold);
        title.setTypeface(typeface, Typeface.NORMAL);
        subTitle.setTypeface(typeface, Typeface.NORMAL);
        addProfilesBtn = view.findViewById(R.id.add_profiles);
        addProfilesBtn.setOnClickListener(v -> {
            addProfile();
        });
        // Assumes the host is a LoadScreenActivity; the cast is unchecked.
        continueBtn.setOnClickListener(v -> {
            // hide keyboard
            ((LoadScreenActivity) getActivity()).hideKeyBoard();
            createProfiles();
        });

        mbundle = getArguments();
        if (mbundle != null) {
            if (mbundle.containsKey("profile_name")) {
                //set initial user name as home profile name
                currentProfileEditText.setText(mbundle.getString("profile_name"));
            }
            if (mbundle.containsKey("profile_id")) {
                profileId = mbundle.getInt("profile_id");
            }
        }

        return view;
    }

    TextWatcher editTextChanges = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // At least one non-whitespace character enables continue with the banner colour;
            // otherwise it is disabled, grey, with white text.
            if ((s != null && s.toString().trim().length() >= 1)) {
                continueBtn.setEnabled(true);
                continueBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.banner_watch_now_background));
            } else {
                continueBtn.setEnabled(false);
                continueBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.brownishGrey));
                continueBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
