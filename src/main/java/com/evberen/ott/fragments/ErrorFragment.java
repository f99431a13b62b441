/*
 * Shows an error screen through BaseFragment's layouts, using a message taken from the arguments.
 * When NAV_FROM is "CountryRestriction", it shows the content-not-found layout instead of the base
 * error layout. The host activity is kept as a FragmentHost when it implements that interface.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.NavigationConstants;

public class ErrorFragment extends BaseFragment {

    private String message = "";

    private FragmentHost fragmentHost;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity is not a FragmentHost, the cast fails and fragmentHost stays null.
            fragmentHost = (FragmentHost) activity;

        } catch (ClassCastException e) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.error_fragment, container, false);

        initBasicViews(view);

        // Arguments must be set before the view is created. Without ERROR_MESSAGE, message stays
        // "".
        if (getArguments().containsKey(NavigationConstants.ERROR_MESSAGE)) {
            message = getArguments().getString(NavigationConstants.ERROR_MESSAGE);
        }
        if(getArguments().containsKey(NavigationConstants.NAV_FROM)) {
            String nav_from = getArguments().getString(NavigationConstants.NAV_FROM);
            // The match ignores case; any other NAV_FROM value falls back to the base error
            // layout.
            if (nav_from.equalsIgnoreCase("CountryRestriction")) {
                showContentNotFoundLayout("", true, message, null, null);
            }
            else
                updateErrorMessage(message);
        }
        else  {
            updateErrorMessage(message);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Public so the shown message can be replaced after the view exists.
     */
    public void updateErrorMessage(String msg) {
        showBaseErrorLayout(true, msg, "", null);
    }

}
