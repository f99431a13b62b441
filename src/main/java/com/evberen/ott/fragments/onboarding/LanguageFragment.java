/*
 * Shows the content languages from the app manager in a two-column grid and preselects the ones
 * found in the logged user's profile or in stored preferences. The user can then save, clear or
 * cancel. Saving joins the selected codes into a comma-separated string and sends it to the user
 * service. It also stores that string and its first code as local preferences, then refreshes user
 * info before leaving. The fromIntro and fromSignup flags, read in onAttach, decide whether
 * MainActivity starts in a fresh task or the host activity finishes with RESULT_OK. While a
 * request runs, the window ignores touches and the progress bar is visible.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.ListRecyclerViewAdapter;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ItemClickListener so the grid adapter reports taps back here; the host activity must
 * also implement FragmentCallback.
 */
public class LanguageFragment extends Fragment implements ItemClickListener {

    private ListRecyclerViewAdapter mlistAdapter;
    private RecyclerView recyclerView;
    private ProgressBar mProgressBar;
    private Activity mactivity;
    private TextView headerTitle, subTitle, selectAll;
    private RelativeLayout lang_RelativeLayout;
    private OttSDK ottSDK;
    private Resources resources;
    private FragmentCallback fragmentCallback;
    private String selectedLang;
    /**
     * Starts as an empty list so the adapter always gets a non-null list when the app manager has
     * no languages; selection flags are set directly on these ContentLanguage items.
     */
    private List<ContentLanguage> languageList = new ArrayList<>();
    /**
     * Together with fromIntro, picks the exit path in processLaunchActivity and the cancel
     * behaviour.
     */
    private boolean fromSignup;
    private boolean fromIntro;
    private AppCompatButton saveButton, clearButton, cancelButton;
    private ArrayList<ContentLanguage> languagesArrayList;

    public LanguageFragment() {
    }

    /**
     * One handler serves the save, cancel and clear buttons, dispatching on the view id.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.saveButton:
                    // Empty when nothing is selected, otherwise e.g. "en,hi" for two selected
                    // items, so the toast branch blocks saving an empty choice.
                    String prefarenceMultiLanguges = getSavedLanguages();
                    if (prefarenceMultiLanguges.isEmpty()) {
                        Toast.makeText(mactivity, R.string.select_one_lang, Toast.LENGTH_LONG).show();
                    }else{
                        AnalyticsUtils.getInstance().trackEventForCleverTap("profile_language", AnalyticsManager.getInstance().generateProfileNameWithLanguageMap(prefarenceMultiLanguges));
                        requestUpdateLanguages(prefarenceMultiLanguges);
                    }
                    break;
                case R.id.cancelButton:
                    // After signup, cancelling still refreshes user info and continues to
                    // MainActivity instead of going back.
                    if (fromSignup) {
                        callUserInfoAPI();
                    } else {
                        getActivity().onBackPressed();
                    }
                    break;
                case R.id.clearButton:
                    clearAllLanguages();
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mactivity = getActivity();
        this.ottSDK = OttSDK.getInstance();
        resources = context.getResources();
        // Throws ClassCastException if the host does not implement FragmentCallback.
        fragmentCallback = (FragmentCallback) context;
        // Without arguments both flags stay false, so every exit finishes the host activity with
        // RESULT_OK.
        if (getArguments() != null) {
            ScreenType screenType = (ScreenType) getArguments().getSerializable(NavigationConstants.SCREEN_TYPE);
            if (getArguments().getBoolean(NavigationConstants.FROM_SIGNUP)) {
                fromSignup = true;
            } else {
                fromSignup = false;
            }
            if (getArguments().getBoolean(NavigationConstants.FROM_INTRO)) {
                fromIntro = true;
            } else {
                fromIntro = false;
            }
        }
    }

    /**
     * Public so the host can route its back press here; it takes the same refresh-then-leave path
     * as cancel after signup.
     */
    public void onBackPressed() {
        callUserInfoAPI();
    }

    /**
     * The result of getUserInfo is not used: failure and success both proceed to
     * processLaunchActivity, and each returns early if the fragment has lost its activity
     * meanwhile.
     */
    private void callUserInfoAPI() {
        mProgressBar.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ottSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (getActivity() == null) return;
                processLaunchActivity();
            }

            @Override
            public void onSuccess(User result) {
                if (getActivity() == null) return;
                processLaunchActivity();
            }
        });
    }

    private void launchMainActivity() {
        // Touch must be restored before leaving, because the untouchable flag was set while the
        // request ran.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("fromSignup", fromSignup);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, so back cannot
        // return to onboarding; fromSignup is passed on as an extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Flags go into the argument bundle so they survive fragment recreation; onAttach reads them
     * back.
     */
    public static LanguageFragment newInstance(ScreenType type, boolean fromSignup, boolean fromIntro) {
        LanguageFragment fragment = new LanguageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NavigationConstants.SCREEN_TYPE, type);
        bundle.putBoolean(NavigationConstants.FROM_SIGNUP, fromSignup);
        bundle.putBoolean(NavigationConstants.FROM_INTRO, fromIntro);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void processLaunchActivity() {
        // Decision: fromIntro or fromSignup launches MainActivity; only when both are false does
        // the host finish with RESULT_OK, e.g. opening from settings with false, false.
        if (fromIntro) {
            launchMainActivity();
        } else {
            if (!fromSignup) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                launchMainActivity();
            }
        }
    }

    private void requestUpdateLanguages(String pref_multiLanguges) {

        // Sends the analytics event before blocking the UI and starting the request.
        if (pref_multiLanguges == null) return;
        trackEvent(pref_multiLanguges);

        mProgressBar.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // the first selected language is stored as the single preferred language
        String pref_languges = pref_multiLanguges;
        // For "hi,en,ta" the single preferred language becomes "hi"; a string without a comma is
        // kept whole.
        if (pref_languges.contains(",")) {
            String[] plist = pref_languges.split(",");
            if (plist != null && plist.length > 0) {
                pref_languges = plist[0];
            }
        }
        CustomLog.e("Lang","set pref lang langfra3");
        if (ottSDK != null && ottSDK.getUserManager() != null) {
            // Effectively final copy so the anonymous callback can capture it.
            String finalPref_languges = pref_languges;
            ottSDK.getUserManager().updateUserPreferences(pref_multiLanguges, new UserManager.UserCallback<String>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // On failure the choice is still stored locally and touch is restored; the
                    // screen stays open with the error shown in a toast.
                    if (getActivity() == null) return;
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CustomLog.e("Lang","set pref lang langfra2");
                    ottSDK.getPreferenceManager().setPreferedLanguages(finalPref_languges);
                    ottSDK.getPreferenceManager().setPreferedMultiLanguages(pref_multiLanguges);
                    mProgressBar.setVisibility(View.GONE);
                    if (getActivity() == null) return;
                    Toast.makeText(mactivity,error.getMessage(),Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(String result) {

                    // On success both preferences are stored and user info is refreshed, which
                    // then leaves the screen.
                    if (getActivity() == null) return;
                    CustomLog.e("Lang","set pref lang langfra");
                    ottSDK.getPreferenceManager().setPreferedLanguages(finalPref_languges);
                    ottSDK.getPreferenceManager().setPreferedMultiLanguages(pref_multiLanguges);
                    callUserInfoAPI();
                }
            });
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.lang_fragment, null);
        lang_RelativeLayout = rootView.findViewById(R.id.lang_RelativeLayout);
        headerTitle = rootView.findViewById(R.id.headerTitle);
        subTitle = rootView.findViewById(R.id.subTitleTV);
        saveButton = rootView.findViewById(R.id.saveButton);
        clearButton = rootView.findViewById(R.id.clearButton);
        cancelButton = rootView.findViewById(R.id.cancelButton);
        recyclerView = rootView.findViewById(R.id.VIEW_LANGUAGES);
        mProgressBar = rootView.findViewById(R.id.progressBar);

        // The toolbar's select-all view exists only in MainActivity; elsewhere selectAll stays
        // null, hence the check before wiring its listener.
        if (getActivity() instanceof MainActivity) {
            selectAll = getActivity().findViewById(R.id.toolbar_selectall);
            selectAll.setVisibility(View.GONE);
        }

        recyclerView.setHasFixedSize(true);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing), getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false));
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        AppManager appManager = ApiUtils.Companion.getUtilApplicationManager(
                mactivity);

        // Keeps the empty list when there is no app manager or it has no languages.
        if (appManager != null && appManager.getContentLanguages() != null)
            languageList = appManager.getContentLanguages();

        // Must run before the adapter is built so the initial selection flags are already on the
        // items it shows.
        updateLanguageSelectStatus();

        mlistAdapter = new ListRecyclerViewAdapter(getActivity(), ScreenType.VIEW_LANGUAGES, languageList);
        recyclerView.setAdapter(mlistAdapter);
        mlistAdapter.setItemClickListener(this);
        saveButton.setOnClickListener(onclick);
        clearButton.setOnClickListener(onclick);
        cancelButton.setOnClickListener(onclick);
        if (selectAll != null) {
            selectAll.setOnClickListener(onclick);
        }

        return rootView;

    }

    private void selectAllLanguages() {
        mlistAdapter.selectAllLanguages();
    }

    /**
     * A NullPointerException from analytics is swallowed so tracking can never stop the save.
     */
    private void trackEvent(String language) {
        try {
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put(AnalyticsV2.ATTRIBUTE_LANGUAGE, language);
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_LANGUAGE, valueMap);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Source of the stored choice, in order: with profiles supported, the langs of the
     * parental-details entry matching the current profile id (the last match wins); otherwise the
     * logged user's languages. With no logged user it falls back to the multi-language preference,
     * then to the single one.
     */
    private void updateLanguageSelectStatus() {

        if (languageList != null) {

            PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(getActivity());
            String prefMultilang = "";

            if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
                if (Constants.IS_USER_PROFILES_SUPPORTED) {
                    User user = preferenceManager.getLoggedUser();
                    if (user.getProfileParentalDetails() != null && user.getProfileId() != null) {
                        int currentProfileId = user.getProfileId();
                        for (User.ProfileParentalDetails pp : user.getProfileParentalDetails()) {
                            if (pp.getProfileId() == currentProfileId) {
                                prefMultilang = pp.getLangs();
                            }
                        }
                    }
                } else {
                    prefMultilang = preferenceManager.getLoggedUser().getLanguages();
                }

            } else {
                prefMultilang = preferenceManager.getPreferedMultiLanguages();

                if (prefMultilang == null || prefMultilang.trim().length() == 0) {
                    prefMultilang = preferenceManager.getPreferedeLanguages();
                }
            }

            String[] plist = null;
            // Splits only when a comma is present; a single code such as "en" is compared whole in
            // the else branch below.
            if (prefMultilang != null && prefMultilang.length() > 0 && prefMultilang.contains(",")) {
                plist = prefMultilang.split(",");
            }
            boolean recordfound = false;

            // set selected langs
            for (int i = 0; i < languageList.size(); i++) {
                ContentLanguage item = languageList.get(i);

                // Only sets flags to true and never clears them, so items already selected stay
                // selected.
                if (plist != null) { // multilan

                    for (int j = 0; j < plist.length; j++) {
                        String lang = plist[j];
                        if (item.getCode().equalsIgnoreCase(lang)) {
                            recordfound = true;
                            item.setIsSelected(true);

                        }
                    }

                } else {
                    if (item.getCode().equalsIgnoreCase(prefMultilang)) {
                        recordfound = true;
                        item.setIsSelected(true);
                    }
                }
            }

            // no stored preference matched: select every language
            if (!recordfound) {
                for (int i = 0; i < languageList.size(); i++) {
                    languageList.get(i).setIsSelected(true);
                }
            }
        }

    }

    /**
     * Clearing is done by the adapter; nothing is saved until the save button is pressed.
     */
    void clearAllLanguages() {
        CustomLog.e("clear All languages", "+++++++");
        mlistAdapter.getClearLanguages();
    }


    @Override
    public void onClick(int position, Object data) {
        // Redraws the whole grid after a tap and keeps the tapped item's name.
        mlistAdapter.notifyDataSetChanged();
        selectedLang = ((ContentLanguage) data).getName();
    }

    @Override
    public void onClickAction(int position, Object tag) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title comes back when returning from another screen.
        fragmentCallback.setTitle(resources.getString(R.string.update_languages));


    }


    @Override
    public void onStop() {
        if (getActivity() != null) {
            // Shows the action bar again when leaving; the cast assumes an AppCompatActivity host.
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            }
        }
        super.onStop();
    }

    /**
     * Same matching as updateLanguageSelectStatus, but from stored preferences only, with a
     * case-insensitive comparison. For example, with a stored value of "EN,hi", an item with code
     * "en" gives true. A null or empty preference gives false.
     */
    public boolean getCheckStatus(ContentLanguage item) {

        String pref_mutiLans = OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages();

        if (pref_mutiLans == null || pref_mutiLans.trim().length() == 0) {
            pref_mutiLans = OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages();
        }

        String[] lans = null;
        if (pref_mutiLans != null && pref_mutiLans.length() > 0) {

            if (pref_mutiLans.contains(",")) {
                lans = pref_mutiLans.split(",");
            }

            if (lans != null) { // multilan
                for (int i = 0; i < lans.length; i++) {
                    String lang = lans[i];
                    if (item.getCode().equalsIgnoreCase(lang)) {
                        return true;
                    }
                }
            } else {
                if (item.getCode().equalsIgnoreCase(pref_mutiLans)) {
                    return true;
                }
            }

        }

        return false;
    }


    /**
     * Reads the selection from the adapter's view holder list rather than languageList. Selecting
     * en and ta builds "en,ta,", and the trailing comma is trimmed to "en,ta". It returns "" when
     * the holder or its list is null.
     */
    public String getSavedLanguages() {

        String preferMuliptlLangjs = "";
        if (mlistAdapter.getLanguageViewHolder() != null) {
            ArrayList<ContentLanguage> languageList = new ArrayList<>();
            if (mlistAdapter.getLanguageViewHolder() != null && mlistAdapter.getLanguageViewHolder().getLanguagesList() != null) {
                languageList.addAll(mlistAdapter.getLanguageViewHolder().getLanguagesList());
                for (int i = 0; i < languageList.size(); i++) {
                    if (languageList.get(i).getIsSelected()) {
                        preferMuliptlLangjs += languageList.get(i).getCode() + ",";
                    }
                }
            }
            if (preferMuliptlLangjs != null && preferMuliptlLangjs.endsWith(",")) {
                preferMuliptlLangjs = preferMuliptlLangjs.substring(0, preferMuliptlLangjs.length() - 1);
            }
        }
        CustomLog.e("savedLanguges : ", "+++++++++++" + preferMuliptlLangjs);
        return preferMuliptlLangjs;
    }
}
