/*
 * Inflates nothing but a loader layout. The work starts in onViewCreated, which reads the path and
 * the screen source from the required arguments and fetches that path's page. On success, the
 * page, its page type and code, the tapped path and the source go to
 * NavigationUtils.performPageNavigation. On failure, the error message goes to
 * performErrorPageNavigation. Both callbacks do nothing once the fragment has no activity, so a
 * reply that comes after the user has left starts no navigation.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;

/**
 * The overlay shown while a tapped path's page loads: a progress over the screen, then the page
 * opens in the screen its page type names (which removes this overlay), or the error page does.
 */
public class NavigationFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.loader_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment has no arguments, so whoever adds this
        // fragment has to set MENU_ITEM_CODE and SCREENSOURCE.
        String path = requireArguments().getString(NavigationConstants.MENU_ITEM_CODE);
        String screenSource = requireArguments().getString(NavigationConstants.SCREENSOURCE);
        ApiUtils.Companion.getUtilMediaCatalogManager(requireContext()).getPageContent(path,
                new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                    @Override
                    public void onSuccess(ContentPage page) {
                        if (getActivity() != null) {
                            // The tapped path is passed alongside the page's own code, because the
                            // two are separate values.
                            NavigationUtils.performPageNavigation(getActivity(), page, page.getPageInfo().getPageType(),
                                    page.getPageInfo().getCode(), path, screenSource);
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (getActivity() != null) {
                            NavigationUtils.performErrorPageNavigation(getActivity(), error.getMessage());
                        }
                    }
                });
    }
}
