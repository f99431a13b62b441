/*
 * Builds its whole view in code: a ViewPager is created, given a generated id, fed the images
 * decoded from the arguments through FullScreenImageAdapter, and moved to the requested page
 * before being returned.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evberen.ott.Assymetric.FullScreenImageAdapter;
import com.evberen.ott.models.ItemImage;
import com.google.gson.Gson;

import java.util.Arrays;

/**
 * The images of its arguments full screen, one a page, from the one at "position": "images" holds
 * them as a JSON array of ItemImage.
 */
public class FullScreenImageFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(requireContext());
        // A view made in code has no id, and a pager saves and restores its page state by view id,
        // so one is generated here.
        pager.setId(View.generateViewId());
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // A missing "images" argument falls back to "[]", which Gson decodes to an empty array, so
        // the pager ends up with no pages rather than a null list.
        ItemImage[] images = new Gson().fromJson(args.getString("images", "[]"), ItemImage[].class);
        pager.setAdapter(new FullScreenImageAdapter(requireActivity(), Arrays.asList(images)));
        // Set after the adapter so there are pages to move to; ViewPager clamps a position past
        // the last page to the last one.
        pager.setCurrentItem(args.getInt("position", 0));
        return pager;
    }
}
