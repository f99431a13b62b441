/*
 * Inflates the intro layout and wires its one action: the continue button starts MainActivity with
 * the "splashscreen" extra set to true, then finishes the hosting activity. Because that activity
 * is finished, pressing back on the main screen does not come back to the intro.
 */
package com.evberen.ott.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;

/**
 * The first-run intro, shown in the splash screen once the display language is chosen; "continue"
 * opens the main screen as the splash would.
 */
public class IntroFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        view.findViewById(R.id.intro_continue_button).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("splashscreen", true);
            startActivity(intent);
            requireActivity().finish();
        });
        return view;
    }
}
