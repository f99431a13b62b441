/*
 * Fragment that lets the user pick the app display language from a two-column grid and then
 * replaces itself with IntroFragment in into_frame. Display names come from the app_lang array,
 * and the codes sent to the SDK come from app_lang_sub at the same index, so the two arrays must
 * line up. The fragment and its RadioAdapter share mSelectedItem: a tap on a row updates it and
 * rebinds all rows. The continue button then reads it to store the language locally, send it to
 * the server and switch the app locale. The title and button text follow the selected display
 * name.
 */
package com.evberen.ott.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.User.UserManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AppLanguageFragment extends Fragment {

    /**
     * Index in mItems of the chosen language; it starts at 0, so the first entry is preselected,
     * and the continue button treats -1 as no selection.
     */
    public int mSelectedItem = 0;
    private RecyclerView appLangRV;
    private AppCompatButton continueButton;
    private RadioAdapter adapter;
    public List<String> mItems;
    /**
     * Language codes parallel to mItems; the continue handler recognizes ENG, POT and FRE.
     */
    private List<String> mSubItems;
    private Context mContext;
    private TextView title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is cached here, and both onCreateView and the adapter rely on it being set.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.app_lang_layout, null);
        appLangRV = root.findViewById(R.id.app_lang_rv);
        continueButton = root.findViewById(R.id.app_lang_button);
        title = root.findViewById(R.id.title);

        // Both arrays are reloaded each time the view is created, so their order decides which
        // index maps to which code.
        mItems = Arrays.asList(mContext.getResources().getStringArray(R.array.app_lang));
        mSubItems = Arrays.asList(mContext.getResources().getStringArray(R.array.app_lang_sub));

        appLangRV.setHasFixedSize(true);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 2);
        // Grid spacing uses separate side and top dimensions; the false flag is passed unchanged
        // to GridSpacingItemDecoration.
        appLangRV.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing),
                getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false));
        adapter = new RadioAdapter();
        appLangRV.setAdapter(adapter);
        appLangRV.setLayoutManager(mGridLayoutManager);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the SDK is not created yet, it is built from the cached context; without a
                // context the click is ignored.
                if (SplashScreenActivity.mOttSDK == null) {
                    if (mContext == null)
                        return;

                    SplashScreenActivity.mOttSDK = ApiUtils.Companion.getOTTSdkInstance(mContext);
                }
                if (mSelectedItem != -1) {

                    // Finds the entry whose index equals mSelectedItem, acts on it and breaks. An
                    // index past the end of the list applies nothing, but the navigation below
                    // still happens.
                    for (int i = 0; i < mItems.size(); i++) {
                        if (mSelectedItem == i) {
                            if (SplashScreenActivity.mOttSDK != null && SplashScreenActivity.mOttSDK.getPreferenceManager() != null) {
                                // The local preference is set before the server call, so the
                                // choice stays on the device even if the update fails.
                                SplashScreenActivity.mOttSDK.getPreferenceManager().setDisplayLanguage(mSubItems.get(i));

                                SplashScreenActivity.mOttSDK.getUserManager().updateUserDisplayPreference(mSubItems.get(i), new UserManager.UserCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        // After the server accepts the language, configuration
                                        // data is fetched again; its result is not used here.
                                        SplashScreenActivity.mOttSDK.getApplicationManager().getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
                                            @Override
                                            public void onSuccess(JSONObject data) {

                                            }

                                            @Override
                                            public void onFailure(com.evberen.ottsdk.model.Error error) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {

                                    }
                                });
                                // The locale switch depends on the code, not the display name; any
                                // code other than these three leaves the locale unchanged.
                                if (mSubItems.get(i).equalsIgnoreCase("ENG")) {
                                    OTTApplication application = (OTTApplication)
                                            getActivity().getApplication();
                                    application.setLocaleEnglish(mContext);
                                } else if (mSubItems.get(i).equalsIgnoreCase("POT")) {
                                    OTTApplication application = (OTTApplication)
                                            getActivity().getApplication();
                                    application.setLocalePortuguese(mContext);
                                } else if (mSubItems.get(i).equalsIgnoreCase("FRE")) {
                                    OTTApplication application = (OTTApplication)
                                            getActivity().getApplication();
                                    application.setLocaleFrench(mContext);
                                }
                            }

                            break;
                        }
                    }

                    // Navigation happens at once without waiting for the server callbacks;
                    // commitAllowingStateLoss lets the replace go through even after the state has
                    // been saved.
                    IntroFragment introFragment = new IntroFragment();
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(R.id.into_frame, introFragment).commitAllowingStateLoss();

                } else {
                    Toast.makeText(mContext, R.string.select_one_app_lang, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Sets the title and button text for the initially selected language; a
        // NullPointerException here is swallowed so that the view is still returned.
        try {
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_DISPlAY_LANGUAGE + mItems.get(mSelectedItem));
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_DISPlAY_LANGUAGE + mItems.get(mSelectedItem));
            if (mItems.get(mSelectedItem).equalsIgnoreCase(getString(R.string.brazil))) {
                continueButton.setText("Continuar");
                title.setText(getResources().getString(R.string.select_app_lang_pot));
            } else if (mItems.get(mSelectedItem).equalsIgnoreCase("french")) {
                continueButton.setText("Continuer");
                title.setText(getResources().getString(R.string.select_app_lang_fre));
            } else {
                continueButton.setText("Continue");
                title.setText(getResources().getString(R.string.select_app_lang));
            }
        } catch (NullPointerException ex) {

        }
        return root;

    }

    /**
     * Inner, not static, so that it reads and writes the fragment's mItems, mSelectedItem, title
     * and continueButton directly.
     */
    public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.AppLangViewHolder> {

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onBindViewHolder(AppLangViewHolder holder, int position) {
            holder.mText.setText(mItems.get(position));
            if (holder.subText != null) {
                holder.subText.setText(mItems.get(position));
            }
            // Only the selected row shows a visible, checked box and the on-focus background;
            // every other row gets the off-focus background and a hidden box.
            holder.mRadio.setChecked(position == mSelectedItem);
            holder.lang_btn_layout.setBackground(mContext.getResources().getDrawable(position == mSelectedItem ? R.drawable.lang_rect_selector_onfocus : R.drawable.lang_rect_selector_offfocus));
            holder.mRadio.setVisibility(position == mSelectedItem ? View.VISIBLE : View.GONE);
        }

        @Override
        public AppLangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.app_lang_item, parent, false);
            return new AppLangViewHolder(view);
        }

        class AppLangViewHolder extends RecyclerView.ViewHolder {
            public TextView mText, subText;
            public AppCompatCheckBox mRadio;
            public RelativeLayout lang_btn_layout;

            public AppLangViewHolder(View itemView) {
                super(itemView);
                lang_btn_layout = itemView.findViewById(R.id.lang_btn_layout);
                mText = itemView.findViewById(R.id.app_lang_tv);
                mRadio = itemView.findViewById(R.id.app_lang_rb);

                mText.setTypeface(ResourcesCompat.getFont(mContext, R.font.poppins_bold));
                // One listener serves both the row and its checkbox, so tapping either one selects
                // the language.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the title and button language before the selection changes,
                        // matching on the tapped row's display name.
                        try {
                            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_DISPlAY_LANGUAGE + mItems.get(getAdapterPosition()));
                            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_DISPlAY_LANGUAGE + mItems.get(getAdapterPosition()));
                            if (mItems.get(getAdapterPosition()).equalsIgnoreCase("portuguese")) {
                                continueButton.setText("Continuar");
                                title.setText(getResources().getString(R.string.select_app_lang_pot));
                            } else if (mItems.get(getAdapterPosition()).equalsIgnoreCase("french")) {
                                continueButton.setText("Continuer");
                                title.setText(getResources().getString(R.string.select_app_lang_fre));
                            } else {
                                continueButton.setText("Continue");
                                title.setText(getResources().getString(R.string.select_app_lang));
                            }
                        } catch (NullPointerException ex) {

                        }
                        // getAdapterPosition is read at click time, so a recycled holder reports
                        // the row it currently shows.
                        mSelectedItem = getAdapterPosition();
                        // Rebinds every row because the previously selected index is not kept, and
                        // that row must lose its highlight.
                        notifyItemRangeChanged(0, mItems.size());
                    }
                };
                itemView.setOnClickListener(clickListener);
                mRadio.setOnClickListener(clickListener);
            }
        }
    }
}
