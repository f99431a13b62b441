/*
 * Builds one of three Material bottom-sheet dialogs, chosen by a static dialog type: a player
 * information sheet, a content action sheet drawn from server bottom templates, and a voucher
 * entry sheet. newInstance stores the type, an input map, an item and a
 * BottomButtonsActionListener in static fields, and onCreateDialog and the builders read them. The
 * content sheet finds a BottomTemplate by code, then requests BottomTemplateInfo for the target
 * path. It fills titles, ratings and availability, and adds button rows whose listeners report to
 * the listener, toggle favourites, share, deep link or load a second-level form. The progress bar
 * shows while requests run, and hidShowProgress hides it when they end.
 */
package com.evberen.ott.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.models.RecordModel;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.BottomForm;
import com.evberen.ottsdk.model.BottomTemplate;
import androidx.fragment.app.FragmentManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Static, so every instance shares it. newInstance sets it, and onDismiss calls its onDismiss
     * and then clears it. A listener therefore hears of dismissal at most once, and code that runs
     * after dismissal finds it null.
     */
    static BottomButtonsActionListener mListener;
    /**
     * Static like the other inputs. onCreateDialog switches on it and returns null when it is null
     * or names a type with no builder here.
     */
    private static DialogType dialogType;
    /**
     * Raw map of dialog inputs, shared statically. The builders read string keys such as
     * dialog_key_target_path, dialog_template_code, navigation_fragment and the Constants dialog
     * keys. Each value is cast to String or CharSequence, so a value of another type under those
     * keys throws ClassCastException wherever the cast is not inside a try.
     */
    static HashMap inputHashMap;
    private static Object mItemObject;
    LinearLayout imdbRatingsLayout;
    TextView imdbRatingsText;
    LinearLayout ageRatingsLayout;
    TextView ageRatingsText;
    private LinearLayout buttns_horizontal_linear_layout_1;
    private LinearLayout buttns_horizontal_LL_sub_2;
    private LinearLayout upgrade_vertical_LL_3;
    private LinearLayout radiogroup_vertical_LL_4;
    private LinearLayout bottom_horizontal_LL_5;
    LinearLayout mCastLayout;
    LinearLayout alert_availablesoon_desc_layout;
    RadioGroup mRadioGroup;
    RadioButton mRadioButton;
    TextView alert_marker;
    TextView mCastCrewTextView;
    TextView alert_cast_title;
    ImageView imageView_close;
    ImageView imageView_icon;
    ImageView partner_icon;
    TextView alert_availablesoon_desc;
    FragmentActivity mActivity;
    BottomSheetBehavior mBottomBehavior;
    BottomSheetDialog mBottomSheetDialog;
    /**
     * Favourite state of the shown content. For signed-in users drawDialog sets it from the
     * template's isFavourite string, and the add and remove callbacks flip it on success. Click
     * handlers read it to choose between adding and removing, and to pick which analytics action
     * to record.
     */
    boolean isfavorite = false;
    /**
     * Caps the buttons per row and the radio buttons per group. The entry at index MAX_BUTTONS -
     * 1, the third, gets the upgrade layout params. In the first button row that entry goes to
     * upgrade_vertical_LL_3 instead.
     */
    private static final int MAX_BUTTONS = 3;
    NestedScrollView overAllLayoutScrollView;
    /**
     * Latest TemplateInfo received in drawDialog. The favourite callbacks write a new isFavourite
     * string back into it.
     */
    BottomTemplateInfo.TemplateInfo bottomDataModel;
    private EditText couponEditText;
    private TextView errorTextView;
    /**
     * Voucher code length: 8, unless the voucherMaxLen entry of the configured voucher parameters
     * replaces it. It is both the InputFilter cap and the minimum length checked on apply, so only
     * codes of exactly this many characters are accepted.
     */
    int maxlength = 8;
    TextView availableTv, availableLableTv;
    ImageView imdbIv;
    RelativeLayout resumeBtnLayout;

    /**
     * Shared watcher for couponEditText. Once the apply check has shown the error, the next edit
     * restores the dotted border and hides the error text. While no error shows, it does nothing.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int count, int before) {
            if (errorTextView.getVisibility() == View.VISIBLE) {
                couponEditText.setBackground(getResources().getDrawable(R.drawable.dotted_border));
                errorTextView.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * Both start as empty strings and go to NavigationUtils.startNewActivity in the watch-now deep
     * link branch.
     */
    String contentCode = "", contentType = "";

    private String appPackage = "";
    String partnerCode = "";
    /**
     * Starts at 0 and goes to both startNewActivity calls.
     */
    int networkId = 0;
    /**
     * Set in the availability step when a template network's title equals a subscription package
     * title.
     */
    Networks network;
    /**
     * Title of the network whose package code matched the availability text. The favourite
     * analytics call sends "-1" while it is null.
     */
    String show_name;

    public ActionBottomSheetDialogFragment() {
    }

    /**
     * Stores every input in static fields rather than in the returned instance. The fragment
     * returned here and any other instance therefore read the same values, and a later call
     * replaces them for all of them. Show the returned fragment before newInstance is called
     * again.
     */
    public static ActionBottomSheetDialogFragment newInstance(DialogType dialogType, HashMap inputData, Object item, BottomButtonsActionListener listener) {
        Fragment fragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.DIALOG_TYPE, dialogType);
        inputHashMap = inputData;
        mListener = listener;
        mItemObject = item;
        ActionBottomSheetDialogFragment.dialogType = dialogType;
        fragment.setArguments(args);
        return new ActionBottomSheetDialogFragment();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Captured here and used by every builder for inflation, resources and Glide.
        // onCreateDialog runs after onAttach, so it is set by the time the dialogs are built.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog made by super is not used; each case below creates and returns its own
        // BottomSheetDialog.
        super.onCreateDialog(savedInstanceState);
        if (dialogType == null) {
            return null;
        }
        // Any type without a case here reaches the final return null.
        switch (dialogType) {
            case DIALOG_PLAYER_BOTTOM_RENDERING:
                return playerBottomDialog();
            case DIALOG_BOTTOM_RENDERING:
                return guideBottomDialog();

            case DIALOG_VOUCHER_BOTTOM_RENDERING:
                return voucherApplyDialog();

        }


        return null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The listener is nulled after it has been told, so a second dismissal does not notify it
        // again.
        if (mListener != null) {
            mListener.onDismiss();
            mListener = null;
        }
    }

    /**
     * Player sheet. With no template code, it shows only values from the input map, and only when
     * navigation_player_info is "true". With a code, it shows the image and title, then fetches
     * the form for that code and target path through fromDataAPIBottomPlayer, which may replace
     * the image. The sheet opens expanded with a peek height of half the screen.
     */
    private Dialog playerBottomDialog() {
        mBottomSheetDialog = new BottomSheetDialog(mActivity);
        // The decor root is passed only so the inflated root gets layout params for that parent.
        // attachToRoot is false, and setContentView then places the view in the sheet.
        View sheetView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bottom_player_rendering, (ViewGroup) mActivity.getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(sheetView);
        String fragment = "";
        overAllLayoutScrollView = mBottomSheetDialog.findViewById(R.id.alert_message_dialog_layout);
        buttns_horizontal_linear_layout_1 = mBottomSheetDialog.findViewById(R.id.player_horizontal_LL_1);
        LinearLayout buttns_horizontal_LL_2 = mBottomSheetDialog.findViewById(R.id.player_horizontal_LL_2);

        final TextView bitRate = mBottomSheetDialog.findViewById(R.id.bitrate_message);
        // Hidden until the information branch finds a streamBitRateValue entry.
        bitRate.setVisibility(View.GONE);
        final TextView alert_message = mBottomSheetDialog.findViewById(R.id.alert_message);
        TextView alert_description = mBottomSheetDialog.findViewById(R.id.alert_description);

        final ProgressBar progressBar = mBottomSheetDialog.findViewById(R.id.progressBar);
        imageView_icon = mBottomSheetDialog.findViewById(R.id.imageView_icon);
        imageView_close = mBottomSheetDialog.findViewById(R.id.btn_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Shown while loading. The information branch hides it at once; in the template branch the
        // form request callbacks or the catch below hide it.
        progressBar.setVisibility(View.VISIBLE);
        final TextView alert_subtitle = mBottomSheetDialog.findViewById(R.id.alert_subTitle);
        final TextView alert_subtitle_1 = mBottomSheetDialog.findViewById(R.id.alert_subTitle1);
        final AppCompatTextView fragmentTitle = mBottomSheetDialog.findViewById(R.id.errorTitle);
        // sheetView's parent is the sheet container only after setContentView, so this lookup has
        // to stay after that call. The behaviour then forces the expanded state.
        mBottomBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        mBottomBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        String target_path = null;
        String show_code = null;
        String imagePath = null;
        // Each key falls back to an empty string when absent. When the map itself is null, all
        // four values stay null.
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path"))
                target_path = (String) inputHashMap.get("dialog_key_target_path");
            else target_path = "";
            if (inputHashMap.containsKey("dialog_template_code"))
                show_code = (String) inputHashMap.get("dialog_template_code");
            else show_code = "";
            if (inputHashMap.containsKey("navigation_fragment"))
                fragment = (String) inputHashMap.get("navigation_fragment");
            else
                fragment = "";
            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH))
                imagePath = (String) inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);
            else
                imagePath = "";
        }

        // No template code selects the information mode; any other code selects the template mode,
        // which requests form data.
        if (show_code == null || show_code.equalsIgnoreCase("")) {
            // The flag has to be the String "true", compared ignoring case. With any other value
            // nothing is filled and nothing hides the progress bar.
            if (inputHashMap.containsKey("navigation_player_info") && ((String) inputHashMap.get("navigation_player_info")).equalsIgnoreCase("true")) {
                try {
                    if (inputHashMap.containsKey("streamBitRateValue")) {
                        bitRate.setText(inputHashMap.get("streamBitRateValue").toString());
                        bitRate.setVisibility(View.VISIBLE);
                    }

                    // This mode makes no request, so the spinner is hidden before the views are
                    // filled.
                    hidShowProgress(false, progressBar);
                    if (fragmentTitle != null)
                        fragmentTitle.setVisibility(View.GONE);
                    if (inputHashMap.containsKey(Constants.DIALOG_TITLE)) {
                        alert_message.setText((String) inputHashMap.get(Constants.DIALOG_TITLE));
                        alert_message.setVisibility(View.VISIBLE);
                    }
                    if (inputHashMap.containsKey(Constants.DIALOG_SUBTITLE)) {
                        alert_subtitle.setText((String) inputHashMap.get(Constants.DIALOG_SUBTITLE));
                        alert_subtitle.setVisibility(View.VISIBLE);
                    }
                    // Only a value that is not blank after trimming is shown, drawn at text alpha
                    // 80 of 255.
                    if (inputHashMap.containsKey(Constants.DIALOG_SUBTITLE1) && inputHashMap.get(Constants.DIALOG_SUBTITLE1).toString().trim().length() > 0) {
                        alert_subtitle_1.setText((String) inputHashMap.get(Constants.DIALOG_SUBTITLE1));
                        alert_subtitle_1.setTextColor(alert_subtitle_1.getTextColors().withAlpha(80));
                        alert_subtitle_1.setVisibility(View.VISIBLE);
                    }
                    if (inputHashMap.containsKey(Constants.DIALOG_MSG)) {
                        alert_description.setText((String) inputHashMap.get(Constants.DIALOG_MSG));
                        alert_description.setVisibility(View.VISIBLE);
                    }
                    buttns_horizontal_linear_layout_1.setVisibility(View.VISIBLE);
                    // Glide runs only while the activity is alive. ApiUtils makes the path
                    // absolute, and the default banner shows while loading or on error.
                    if (getActivity() != null && !getActivity().isFinishing())
                        Glide.with(mActivity).load(ApiUtils.Companion.getAbsoluteImagePath(mActivity, imagePath)).placeholder(R.drawable.ic_banner_default).error(R.drawable.ic_banner_default).into(imageView_icon);
                    imageView_icon.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    if (fragmentTitle != null)
                        fragmentTitle.setVisibility(View.VISIBLE);
                }
            }
        } else {
            final String finalTarget_path = target_path;

            {
                try {
                    // A one-slot array holds the manager so the slot can be refilled below.
                    MediaCatalogManager[] mediaCatalogManagers = new MediaCatalogManager[1];
                    mediaCatalogManagers[0] = ApiUtils.Companion.getUtilMediaCatalogManager(mActivity);

                    // The REST cache flag is switched off before the form request, as before each
                    // request in this class.
                    RestAdapter.enableCache(false);
                    Resources resources = mActivity.getResources();
                    // Three button sizes, all action_button_height tall with a 20 px end margin:
                    // first-level width action_width, sub-level margin_default_150 and upgrade
                    // margin_default_180.
                    LinearLayout.LayoutParams firstButtonParams = new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.action_width), (int) resources.getDimension(R.dimen.action_button_height));
                    firstButtonParams.setMargins(0, 0, 20, 0);
                    LinearLayout.LayoutParams subButtonParams = new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.margin_default_150), (int) resources.getDimension(R.dimen.action_button_height));
                    subButtonParams.setMargins(0, 0, 20, 0);
                    LinearLayout.LayoutParams upgradeButtonParams = new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.margin_default_180), (int) resources.getDimension(R.dimen.action_button_height));
                    upgradeButtonParams.setMargins(0, 0, 20, 0);
                    int widthOfBtn = (int) resources.getDimension(R.dimen.margin_default_200);

                    int heightOfLayout = (int) resources.getDimension(R.dimen.margin_default_40);

                    int widthOfEditText = (int) resources.getDimension(R.dimen.action_button_height);
                    if (inputHashMap.containsKey(Constants.DIALOG_MSG)) {
                        String msg = (String) inputHashMap.get(Constants.DIALOG_MSG);
                    }
                    // Template titles are drawn at 16 sp.
                    alert_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 16.0);
                    if (mediaCatalogManagers[0] == null)
                        mediaCatalogManagers[0] = ApiUtils.Companion.getUtilMediaCatalogManager(mActivity);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Glide.with(mActivity).load(ApiUtils.Companion.getAbsoluteImagePath(mActivity, imagePath)).placeholder(R.drawable.ic_banner_default).error(R.drawable.ic_banner_default).into(imageView_icon);
                        imageView_icon.setVisibility(View.VISIBLE);
                    }
                    // Optional title from dialog_key_message_title. A value that is not a
                    // CharSequence is dropped by the empty catch.
                    try {
                        if (inputHashMap.containsKey("dialog_key_message_title"))
                            alert_message.setText((CharSequence) inputHashMap.get("dialog_key_message_title"));
                    } catch (Exception e) {
                    }
                    // Buttons created later take the action-button style through this wrapper.
                    final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mActivity, R.style.style_action_button);
                    LinearLayout.LayoutParams radioButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins for radio buttons: 10 px top, 20 px end and 30 px bottom.
                    radioButtonParams.setMargins(0, 10, 20, 30);
                    final LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, heightOfLayout);
                    titleLayoutParams.setMargins((int) resources.getDimension(R.dimen.card_images_marginStart), 0, (int) resources.getDimension(R.dimen.card_images_marginStart), 0);

                    // The template code is passed in the imageUrlPath slot, so
                    // fromDataAPIBottomPlayer asks getFormData for the form of that code and this
                    // target path.
                    fromDataAPIBottomPlayer(buttns_horizontal_linear_layout_1, buttns_horizontal_LL_2, alert_message, null, alert_subtitle, imageView_icon, progressBar, resources, mediaCatalogManagers[0], finalTarget_path, firstButtonParams, contextThemeWrapper, radioButtonParams, titleLayoutParams, R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background, fragmentTitle, show_code, fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                    hidShowProgress(false, progressBar);
                }
            }
        }
        // Peek height is half the screen height in pixels; for example, 1920 px gives 960 px.
        if (getResources() != null) {
            mBottomBehavior.setPeekHeight((int) (getResources().getDisplayMetrics().heightPixels / 2));
        }
        return mBottomSheetDialog;
    }

    /**
     * Voucher sheet. It shows a title and subtitle from the map and an input limited to maxlength
     * characters, and requests the keyboard shortly after creation. Its apply button either flags
     * the code as invalid or hands it to the listener. Touches outside the sheet do not cancel it.
     */
    private Dialog voucherApplyDialog() {
        mBottomSheetDialog = new BottomSheetDialog(mActivity);
        View sheetView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bottom_apply_voucher, (ViewGroup) mActivity.getWindow().getDecorView().getRootView(), false);
        String title = "";
        String subtitle = "";
        // Title and subtitle stay empty when the map or the keys are missing.
        if (inputHashMap != null) {
            if (inputHashMap.containsKey(Constants.DIALOG_TITLE))
                title = (String) inputHashMap.get(Constants.DIALOG_TITLE);
            if (inputHashMap.containsKey(Constants.DIALOG_SUBTITLE))
                subtitle = (String) inputHashMap.get(Constants.DIALOG_SUBTITLE);

        }
        // The content view has to be set before the findViewById lookups below, which search the
        // dialog's content.
        mBottomSheetDialog.setContentView(sheetView);
        ((TextView) mBottomSheetDialog.findViewById(R.id.title)).setText(title);
        ((TextView) mBottomSheetDialog.findViewById(R.id.subTitle)).setText(subtitle);
        errorTextView = mBottomSheetDialog.findViewById(R.id.voucherCodeErrorText);
        ImageView imageView = (ImageView) mBottomSheetDialog.findViewById(R.id.btn_close);
        imageView.setOnClickListener(v -> dismiss());

        couponEditText = mBottomSheetDialog.findViewById(R.id.couponEditText);
        couponEditText.addTextChangedListener(textWatcher);
        InputFilter[] filterArray = new InputFilter[1];
        Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
        if (configs != null) {
            // Config example: a voucherCodeParams string whose voucherMaxLen entry is "10" sets
            // maxlength to 10. Blank or missing parameters keep 8, and a JSONException is printed
            // with maxlength unchanged.
            if (configs.getVoucherCodeParams() != null && !configs.getVoucherCodeParams().trim().isEmpty()) {
                try {
                    JSONObject obj = new JSONObject(configs.getVoucherCodeParams());
                    maxlength = Integer.parseInt(obj.getString("voucherMaxLen"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The filter stops typing past maxlength. With the apply check below, the accepted length
        // is therefore exactly maxlength.
        filterArray[0] = new InputFilter.LengthFilter(maxlength);
        couponEditText.setFilters(filterArray);
        // Posts a request for the soft keyboard on the field, 100 ms later, to the looper of the
        // thread building the dialog.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) couponEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(couponEditText, 0);
            }
        }, 100);
        AppCompatButton button = (AppCompatButton) mBottomSheetDialog.findViewById(R.id.action_apply);

        button.setOnClickListener(v -> {

            // Rejects a blank code or one shorter than maxlength. With maxlength 8, "ABC123" fails
            // and "ABCD1234" passes. The length test runs on the untrimmed text, so spaces count
            // toward the eight.
            if (couponEditText.getText().toString().trim().isEmpty() || couponEditText.getText().toString().length() < maxlength) {

                // On rejection the border switches to the error style, the error text shows and
                // the keyboard closes. The watcher undoes this on the next edit.
                couponEditText.setBackground(getResources().getDrawable(R.drawable.voucher_dotted_border_error));
                errorTextView.setVisibility(View.VISIBLE);
                hideSoftKeyboard();
            } else {
                // A valid code goes to the listener with ButtonType.NONE and the sheet stays open.
                // Nothing is sent when the listener is null.
                if (mListener != null) {
                    mListener.onButtonClicked(button, couponEditText.getText().toString(), ButtonType.NONE);
                }
            }

        });
        // Tapping outside the sheet leaves it open; the close icon or the listener's handling ends
        // it.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);

        return mBottomSheetDialog;
    }

    /**
     * Content action sheet. Two template codes keep the older layout, and every other code uses
     * the newer card layout. The method binds all views into fields and locals and hands them to
     * drawDialog, which looks up the template and fills the sheet.
     */
    private Dialog guideBottomDialog() {
        mBottomSheetDialog = new BottomSheetDialog(mActivity);
        // A null map also selects the older layout, because this branch needs a non-null map.
        if (inputHashMap != null && !inputHashMap.get("dialog_template_code").equals("tvguide-popup-sample") &&
                !inputHashMap.get("dialog_template_code").equals("tvshow_episode_continue_watching_popup")) {
            mBottomSheetDialog.setContentView(R.layout.bottom_rendering_layout_new);
            CardView cardView = mBottomSheetDialog.findViewById(R.id.card_view);
            if (cardView != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                int bottomMargin = (int) getResources().getDimension(R.dimen.margin_default_17);
                // The card's bottom margin is set to minus margin_default_17, which moves its
                // bottom edge that far below the sheet's.
                layoutParams.setMargins(0, 0, 0, bottomMargin * -1);
            }
        } else
            mBottomSheetDialog.setContentView(R.layout.bottom_rendering_layout);
        // design_bottom_sheet is the Material sheet container. Making it transparent lets the
        // layout's own background show, and its behaviour is set to expanded.
        FrameLayout frame = mBottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        frame.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior bhvr = BottomSheetBehavior.from(frame);
        bhvr.setState(BottomSheetBehavior.STATE_EXPANDED);
        buttns_horizontal_linear_layout_1 = mBottomSheetDialog.findViewById(R.id.buttns_horizontal_linear_layout_1);
        buttns_horizontal_LL_sub_2 = mBottomSheetDialog.findViewById(R.id.buttns_horizontal_LL_sub_2);
        upgrade_vertical_LL_3 = mBottomSheetDialog.findViewById(R.id.upgrade_vertical_LL_3);
        radiogroup_vertical_LL_4 = mBottomSheetDialog.findViewById(R.id.radiogroup_vertical_LL_4);
        bottom_horizontal_LL_5 = mBottomSheetDialog.findViewById(R.id.bottom_horizontal_LL_5);
        alert_marker = mBottomSheetDialog.findViewById(R.id.bottom_marker);
        alert_availablesoon_desc_layout = mBottomSheetDialog.findViewById(R.id.alert_availablesoon_desc_layout);

        alert_availablesoon_desc = mBottomSheetDialog.findViewById(R.id.alert_availablesoon_desc);

        // INVISIBLE keeps the marker's space in the layout.
        alert_marker.setVisibility(View.INVISIBLE);
        mCastLayout = mBottomSheetDialog.findViewById(R.id.cast_layout);
        mCastCrewTextView = mBottomSheetDialog.findViewById(R.id.alert_cast);
        alert_cast_title = mBottomSheetDialog.findViewById(R.id.alert_cast_title);
        imageView_close = mBottomSheetDialog.findViewById(R.id.btn_close);
        imageView_icon = mBottomSheetDialog.findViewById(R.id.imageView_icon);
        partner_icon = mBottomSheetDialog.findViewById(R.id.partner_icon);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView alert_message = mBottomSheetDialog.findViewById(R.id.alert_message);
        final TextView alert_description = mBottomSheetDialog.findViewById(R.id.alert_description);
        final ProgressBar progressBar = mBottomSheetDialog.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        final TextView alert_subtitle = mBottomSheetDialog.findViewById(R.id.alert_subTitle);
        final TextView alert_subtitle_1 = mBottomSheetDialog.findViewById(R.id.alert_subTitle1);
        final TextView alert_subtitle_2 = mBottomSheetDialog.findViewById(R.id.alert_subTitle2);
        final AppCompatTextView fragmentTitle = mBottomSheetDialog.findViewById(R.id.errorTitle);

        LinearLayout llWatchList = (LinearLayout) mBottomSheetDialog.findViewById(R.id.llWatchList);
        ImageView ivFav = (ImageView) mBottomSheetDialog.findViewById(R.id.ivFav);
        TextView tvFavBottomSheet = (TextView) mBottomSheetDialog.findViewById(R.id.tvFavBottomSheet);

        LinearLayout llShare = (LinearLayout) mBottomSheetDialog.findViewById(R.id.llShare);
        ImageView ivShare = (ImageView) mBottomSheetDialog.findViewById(R.id.ivShare);
        TextView tvShareBottomSheet = (TextView) mBottomSheetDialog.findViewById(R.id.tvShareBottomSheet);
        View dividerView = mBottomSheetDialog.findViewById(R.id.watchListShareDivider);
        // Rating, availability and age views are kept in fields because the template callback
        // fills or hides them later.
        imdbIv = mBottomSheetDialog.findViewById(R.id.imdb_iv);
        imdbRatingsText = (TextView) mBottomSheetDialog.findViewById(R.id.imdbRatingsTv);
        imdbRatingsLayout = (LinearLayout) mBottomSheetDialog.findViewById(R.id.imbdLayout);
        availableTv = (TextView) mBottomSheetDialog.findViewById(R.id.available_tv);
        availableLableTv = (TextView) mBottomSheetDialog.findViewById(R.id.availableLabel_tv);

        ageRatingsLayout = (LinearLayout) mBottomSheetDialog.findViewById(R.id.ageRatingsLayout);
        ageRatingsText = (TextView) mBottomSheetDialog.findViewById(R.id.ageRatingsTv);
        // Every view is passed on explicitly because drawDialog can run a second time from its
        // delayed retry and needs the same views.
        drawDialog(alert_message, alert_description, alert_availablesoon_desc, imageView_icon, partner_icon, buttns_horizontal_linear_layout_1, buttns_horizontal_LL_sub_2, upgrade_vertical_LL_3, radiogroup_vertical_LL_4, bottom_horizontal_LL_5, progressBar, alert_subtitle, alert_subtitle_1, alert_subtitle_2, fragmentTitle, llWatchList, llShare, ivFav, ivShare, tvFavBottomSheet, tvShareBottomSheet, dividerView);
        return mBottomSheetDialog;
    }

    /**
     * Does nothing when the voucher field was never created, as in the other dialog types.
     */
    private void hideSoftKeyboard() {
        if (couponEditText != null) {
            InputMethodManager imm = (InputMethodManager) couponEditText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(couponEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Finds the BottomTemplate for the template code, then requests BottomTemplateInfo for the
     * code and target path and fills the sheet in the callback. Without cached templates it starts
     * a fetch and retries once after a second. A missing template, a template without rows or a
     * failed request shows errorTitle and hides the spinner.
     */
    final void drawDialog(final TextView alert_message, final TextView alert_description, final TextView alert_availablesoon_desc,
                    final ImageView imageview, ImageView partnerIcon, final LinearLayout buttns_horizontal_linear_layout_1,
                    final LinearLayout buttns_horizontal_LL_sub_2,
                    final LinearLayout upgrade_vertical_LL_3, final LinearLayout radiogroup_vertical_LL_4,
                    final LinearLayout bottom_horizontal_LL_5, final ProgressBar progressBar, TextView alert_subtitle, final TextView alert_subtitle_1,
                    final TextView alert_subtitle_2, final AppCompatTextView fragmentTitle,
                    LinearLayout llWatchList, LinearLayout llShare, ImageView ivFav, ImageView ivShare, TextView tvFavBottomSheet, TextView tvShareBottomSheet, View dividerView) {
        String target_path = null;
        String show_code = null;

        String fragment = null;
        String imagePath = "";
        // target_path, show_code and fragment default to empty strings when their keys are absent,
        // and stay null when the map is null.
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path"))
                target_path = (String) inputHashMap.get("dialog_key_target_path");
            else target_path = "";
            if (inputHashMap.containsKey("dialog_template_code"))
                show_code = (String) inputHashMap.get("dialog_template_code");
            else show_code = "";
            if (inputHashMap.containsKey("navigation_fragment"))
                fragment = (String) inputHashMap.get("navigation_fragment");
            else
                fragment = "";
            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH))
                imagePath = (String) inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);
        }
        // Final copies for the click handlers built in the template callback below.
        final String finalTarget_path = target_path;
        final String finalKey_code = show_code;
        final String finalnavigation_fragment = fragment;

        // A single-slot array so the delayed Runnable can store the template it finds.
        final BottomTemplate[] template = new BottomTemplate[]{null};
        try {
            final String finalTemplateCode = show_code;
            // Template codes are matched ignoring case, and the first match wins.
            if (UiUtils.commonBottomTemplates != null && UiUtils.commonBottomTemplates.size() > 0) {
                for (BottomTemplate bottomTemplate : UiUtils.commonBottomTemplates) {
                    if (bottomTemplate.getCode() != null && bottomTemplate.getCode().equalsIgnoreCase(finalTemplateCode)) {
                        template[0] = bottomTemplate;
                        break;
                    }
                }
            } else {
                // fetchTemplate only starts the load. The rescan below runs after 1000 ms and
                // iterates UiUtils.commonBottomTemplates again. The check after this try waits
                // for it: a found template draws the sheet anew, else the error title is shown.
                NavigationUtils.fetchTemplate(OttSDK.getInstance());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A list that is still null leaves the template unset, which leads to the
                        // error title.
                        if (UiUtils.commonBottomTemplates != null)
                            for (BottomTemplate bottomTemplate : UiUtils.commonBottomTemplates) {
                                if (bottomTemplate.getCode() != null && bottomTemplate.getCode().equalsIgnoreCase(finalTemplateCode)) {
                                    template[0] = bottomTemplate;
                                    break;
                                }
                            }
                        if (template[0] != null) {
                            // On a hit the whole method runs again. The cache is then non-empty,
                            // so the second pass takes the scan branch and goes on to the request.
                            drawDialog(alert_message, alert_description, alert_availablesoon_desc, imageview, partnerIcon, buttns_horizontal_linear_layout_1, buttns_horizontal_LL_sub_2, upgrade_vertical_LL_3, radiogroup_vertical_LL_4, bottom_horizontal_LL_5, progressBar, alert_subtitle, alert_subtitle_1, alert_subtitle_2, fragmentTitle, llWatchList, llShare, ivFav, ivShare, tvFavBottomSheet, tvShareBottomSheet, dividerView);
                        } else {
                            if (fragmentTitle != null)
                                fragmentTitle.setVisibility(View.VISIBLE);
                            hidShowProgress(false, progressBar);
                        }
                    }
                }, 1000);
                // Returning here keeps the checks below from seeing the unset template on this
                // first pass.
                return;
            }
        } catch (Exception e) {
            // A failure during the scan is only logged; the check below then works with whatever
            // was found.
            Log.e("TAG", "crash#templateCode :: " + e.getMessage());
        }

        // A template counts only when it has at least one row; otherwise the error title shows.
        if (template[0] != null && template[0].getRows() != null && template[0].getRows().size() > 0) {
            try {
                MediaCatalogManager[] mediaCatalogManagers = new MediaCatalogManager[1];
                mediaCatalogManagers[0] = ApiUtils.Companion.getUtilMediaCatalogManager(mActivity);
                RestAdapter.enableCache(false);

                // Sends the template code and target path. onSuccess fills the sheet and onFailure
                // marks it failed.
                mediaCatalogManagers[0].getBottomTemplateInfo(show_code, target_path, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                    @Override
                    public void onSuccess(BottomTemplateInfo mData) {
                        // Click handlers of the sheet's watchlist and share entries and of its template buttons.
                        class FavouriteToggleClickListener
                          implements View.OnClickListener
                        {
                          /**
                           * The template data may be null. Each analytics field taken from it
                           * falls back to "-1" when null or blank.
                           */
                          final BottomTemplateInfo.TemplateInfo data;
                          final String finalTarget1;

                          FavouriteToggleClickListener(BottomTemplateInfo.TemplateInfo data, String finalTarget1)
                          {
                            this.data = data;
                            this.finalTarget1 = finalTarget1;
                          }

                          @Override
                          public void onClick(View view)
                          {
                            // Partner and media type are set on the AnalyticsManager singleton
                            // first, because the CTA map below reads them back through
                            // getPartnerName and getMediaType.
                            if (this.data != null)
                            {
                              if (this.data.getNetworkName() != null) {
                                AnalyticsManager.getInstance().setPartnerName(this.data.getNetworkName());
                              }
                              if (this.data.getMediaContentType() != null) {
                                AnalyticsManager.getInstance().setMediaType((this.data.getMediaContentType() != null) && (this.data.getMediaContentType().trim().length() > 0) ? this.data.getMediaContentType() : "-1");
                              }
                            }
                            // Favourite event: the sheet's current title text, plus network, media
                            // type, genre, episode and season from the data, each "-1" when
                            // missing, and a last field of "-1".
                            AnalyticsUtils.getInstance().trackEventForCleverTap("Favorite", 
                              AnalyticsManager.getInstance().generateFavouriteMap(alert_message.getText().toString(), (this.data != null) && (this.data.getNetworkName() != null) && (this.data.getNetworkName().trim().length() > 0) ? this.data.getNetworkName() : "-1", (this.data != null) && (this.data.getMediaContentType() != null) && (this.data.getMediaContentType().trim().length() > 0) ? this.data.getMediaContentType() : "-1", (this.data != null) && (this.data.getGenre() != null) && (this.data.getGenre().trim().length() > 0) ? this.data.getGenre() : "-1", (this.data != null) && (this.data.getEpisodeSeqNo() != null) && (this.data.getEpisodeSeqNo().trim().length() > 0) ? this.data.getEpisodeSeqNo() : "-1", (this.data != null) && (this.data.getSeasonSeqNo() != null) && (this.data.getSeasonSeqNo().trim().length() > 0) ? this.data.getSeasonSeqNo() : "-1", "-1"));
                            // The action records the change about to happen: content that is not
                            // yet a favourite records "Added to Favorites".
                            if (!isfavorite) {
                              AnalyticsManager.getInstance().setAction("Added to Favorites");
                            } else {
                              AnalyticsManager.getInstance().setAction("Removed from Favorites");
                            }
                            AnalyticsUtils.getInstance().trackEventForAppsflyer("Favourites_CTA", AnalyticsManager.getInstance().generateFavCTA(AnalyticsManager.getInstance().getSource(), AnalyticsManager.getInstance().getPartnerName(), show_name == null ? "-1" : show_name, AnalyticsManager.getInstance().getMediaType(), AnalyticsManager.getInstance().getAction()));
                            // updateFavUnFav reads isfavorite itself to choose add or remove, and
                            // sends the sheet's target path.
                            updateFavUnFav(alert_message, alert_description, alert_availablesoon_desc, imageview, partnerIcon, buttns_horizontal_linear_layout_1, buttns_horizontal_LL_sub_2, upgrade_vertical_LL_3, radiogroup_vertical_LL_4, bottom_horizontal_LL_5, progressBar, alert_subtitle, alert_subtitle_1, alert_subtitle_2, fragmentTitle, llWatchList, llShare, ivFav, ivShare, tvFavBottomSheet, tvShareBottomSheet, dividerView, isfavorite, this.finalTarget1);
                          }
                        }

                        class ShareTextClickListener
                          implements View.OnClickListener
                        {
                          final BottomTemplateInfo.TemplateInfo data;

                          ShareTextClickListener(BottomTemplateInfo.TemplateInfo data)
                          {
                            this.data = data;
                          }

                          @Override
                          public void onClick(View view)
                          {
                            if (this.data != null)
                            {
                              if (this.data.getNetworkName() != null) {
                                AnalyticsManager.getInstance().setPartnerName(this.data.getNetworkName());
                              }
                              if (this.data.getMediaContentType() != null) {
                                AnalyticsManager.getInstance().setMediaType((this.data.getMediaContentType() != null) && (this.data.getMediaContentType().trim().length() > 0) ? this.data.getMediaContentType() : "-1");
                              }
                            }
                            AnalyticsUtils.getInstance().trackEventForCleverTap("Share", 
                              AnalyticsManager.getInstance().generateShareMap(alert_message.getText().toString(), (this.data != null) && (this.data.getNetworkName() != null) && (this.data.getNetworkName().trim().length() > 0) ? this.data.getNetworkName() : "-1", (this.data != null) && (this.data.getMediaContentType() != null) && (this.data.getMediaContentType().trim().length() > 0) ? this.data.getMediaContentType() : "-1", (this.data != null) && (this.data.getGenre() != null) && (this.data.getGenre().trim().length() > 0) ? this.data.getGenre() : "-1", (this.data != null) && (this.data.getEpisodeSeqNo() != null) && (this.data.getEpisodeSeqNo().trim().length() > 0) ? this.data.getEpisodeSeqNo() : "-1", (this.data != null) && (this.data.getSeasonSeqNo() != null) && (this.data.getSeasonSeqNo().trim().length() > 0) ? this.data.getSeasonSeqNo() : "-1", "-1"));
                            // siteUrl stays empty when there is no activity, no config or no site
                            // URL.
                            String siteUrl = "";
                            if (mActivity != null)
                            {
                              Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mActivity);
                              if (configs != null)
                              {
                                if (configs.getSiteURL() != null) {
                                  siteUrl = configs.getSiteURL();
                                }
                              }
                            }
                            if (siteUrl != null)
                            {
                              String separator;
                              // Builds site + separator + target path. A site URL ending in "/"
                              // adds nothing and any other adds "/", so "site/" and "site" with
                              // path "movie/1" both give "site/movie/1". A site URL of length 0 or
                              // 1 leaves the share URL empty, and only the text is shared.
                              if (siteUrl.endsWith("/")) {
                                separator = "";
                              } else {
                                separator = "/";
                              }
                              String shareUrl = "";
                              if (siteUrl.length() > 1) {
                                shareUrl = siteUrl + separator + finalTarget_path;
                              }
                              CustomLog.e("targetPathShareUrl", siteUrl);
                              // The shared text is the share name, a blank line, the share
                              // description, a blank line and the URL, sent without an image.
                              String shareText = this.data.getShareName() + " \n \n " + this.data.getShareDescription();
                              UiUtils.prepareShareIntent(getContext(), null, shareText + " \n \n " + shareUrl);
                            }
                          }
                        }

                        class ShareImageClickListener
                          implements View.OnClickListener
                        {
                          /**
                           * Same analytics and URL steps as ShareTextClickListener, but the text
                           * goes through share(), which attaches the share image when it loads.
                           */
                          final BottomTemplateInfo.TemplateInfo data;

                          ShareImageClickListener(BottomTemplateInfo.TemplateInfo data)
                          {
                            this.data = data;
                          }

                          @Override
                          public void onClick(View view)
                          {
                            if (this.data != null)
                            {
                              if (this.data.getNetworkName() != null) {
                                AnalyticsManager.getInstance().setPartnerName(this.data.getNetworkName());
                              }
                              if (this.data.getMediaContentType() != null) {
                                AnalyticsManager.getInstance().setMediaType((this.data.getMediaContentType() != null) && (this.data.getMediaContentType().trim().length() > 0) ? this.data.getMediaContentType() : "-1");
                              }
                            }
                            AnalyticsUtils.getInstance().trackEventForCleverTap("Share", 
                              AnalyticsManager.getInstance().generateShareMap(alert_message.getText().toString(), (this.data != null) && (this.data.getNetworkName() != null) && (this.data.getNetworkName().trim().length() > 0) ? this.data.getNetworkName() : "-1", (this.data != null) && (this.data.getMediaContentType() != null) && (this.data.getMediaContentType().trim().length() > 0) ? this.data.getMediaContentType() : "-1", (this.data != null) && (this.data.getGenre() != null) && (this.data.getGenre().trim().length() > 0) ? this.data.getGenre() : "-1", (this.data != null) && (this.data.getEpisodeSeqNo() != null) && (this.data.getEpisodeSeqNo().trim().length() > 0) ? this.data.getEpisodeSeqNo() : "-1", (this.data != null) && (this.data.getSeasonSeqNo() != null) && (this.data.getSeasonSeqNo().trim().length() > 0) ? this.data.getSeasonSeqNo() : "-1", "-1"));
                            String siteUrl = "";
                            if (mActivity != null)
                            {
                              Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mActivity);
                              if (configs != null)
                              {
                                if (configs.getSiteURL() != null) {
                                  siteUrl = configs.getSiteURL();
                                }
                              }
                            }
                            if (siteUrl != null)
                            {
                              String separator;
                              if (siteUrl.endsWith("/")) {
                                separator = "";
                              } else {
                                separator = "/";
                              }
                              String shareUrl = "";
                              if (siteUrl.length() > 1) {
                                shareUrl = siteUrl + separator + finalTarget_path;
                              }
                              CustomLog.e("targetPathShareUrl", siteUrl);
                              String shareText = this.data.getShareName() + " \n \n " + this.data.getShareDescription();
                              share(view.getContext(), this.data.getShareImageUrl(), shareText, shareUrl);
                            }
                          }
                        }

                        // Listener for each template button. onClick picks the action by element
                        // subtype: signin, cancel, share, form-field, favourite or favorite, and
                        // everything else. The favourite and sign-in callbacks are declared inside
                        // this class, so they reach its dynamicButton.
                        class TemplateButtonClickListener implements View.OnClickListener {
                            final String elementSubtype;
                        final AppCompatButton dynamicButton;
                                    final Resources resources;
                        final String target;
                        final LinearLayout.LayoutParams layoutParams;
                        final ContextThemeWrapper wrapper;
                        final LinearLayout.LayoutParams subLayoutParams;
                                    final LinearLayout.LayoutParams radioLayoutParams;
                        final BottomTemplateInfo.TemplateInfo data;

                        final String finalTarget;
                        final String elementCode;
                        final ButtonType buttonType;
                        final BottomTemplateInfo bottomTemplateInfo;




                        /**
                         * Both call sites pass the same tarPath as finalTarget and target.
                         * bottomTemplateInfo is the full response and data is its template info.
                         */
                        TemplateButtonClickListener(String elementSubtype, AppCompatButton dynamicButton, String finalTarget, Resources resources, LinearLayout.LayoutParams layoutParams, ContextThemeWrapper wrapper, LinearLayout.LayoutParams subLayoutParams, LinearLayout.LayoutParams radioLayoutParams, BottomTemplateInfo.TemplateInfo data, String elementCode, BottomTemplateInfo bottomTemplateInfo, ButtonType buttonType, String target) {
                              this.elementSubtype = elementSubtype;
                              this.dynamicButton = dynamicButton;
                              this.finalTarget = finalTarget;
                              this.resources = resources;
                              this.layoutParams = layoutParams;
                              this.wrapper = wrapper;
                              this.subLayoutParams = subLayoutParams;
                              this.radioLayoutParams = radioLayoutParams;
                              this.data = data;
                              this.elementCode = elementCode;
                              this.bottomTemplateInfo = bottomTemplateInfo;
                              this.buttonType = buttonType;
                              this.target = target;

                        }

                           @Override
                           public void onClick(View view) {
                        String shareText;
                        Configs configs;
                        if(this.elementSubtype.equalsIgnoreCase("signin")) {
                              // The sign-in source is recorded as "bottom_overlay". The listener
                              // gets an empty data string and the sheet closes, unless a
                              // second-level layout is visible, in which case nothing happens.
                              AnalyticsManager.getInstance().setSignInScreenCTA("bottom_overlay");
                              onLevelOneButtonClicked(this.dynamicButton, "", ButtonType.SIGNIN, true);
                              } else if(this.elementSubtype.equalsIgnoreCase("cancel")) {
                              dismiss();
                              } else if(!this.elementSubtype.equalsIgnoreCase("favourite") && !this.elementSubtype.equalsIgnoreCase("favorite")) {
                              String shareUrl;
                              // Share as a template button: the same analytics and URL as the
                              // share entry, sent as text only.
                              if(this.elementSubtype.equalsIgnoreCase("share")) {
                              if(this.data != null) {
                                 if(this.data.getNetworkName() != null) {
                                 AnalyticsManager.getInstance().setPartnerName(this.data.getNetworkName());
                                 }

                                 if(this.data.getMediaContentType() != null) {
                                 AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
                                 String mediaType;
                                 if(this.data.getMediaContentType() != null && this.data.getMediaContentType().trim().length() > 0) {
                                    mediaType = this.data.getMediaContentType();
                                 } else {
                                    mediaType = "-1";
                                 }

                                 analyticsManager.setMediaType(mediaType);
                                 }
                              }

                              AnalyticsUtils analyticsUtils = AnalyticsUtils.getInstance();
                              AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
                              shareText = alert_message.getText().toString();
                              String networkName;
                              if(this.data != null && this.data.getNetworkName() != null && this.data.getNetworkName().trim().length() > 0) {
                                 networkName = this.data.getNetworkName();
                              } else {
                                 networkName = "-1";
                              }

                              String contentType;
                              if(this.data != null && this.data.getMediaContentType() != null && this.data.getMediaContentType().trim().length() > 0) {
                                 contentType = this.data.getMediaContentType();
                              } else {
                                 contentType = "-1";
                              }

                              String genre;
                              if(this.data != null && this.data.getGenre() != null && this.data.getGenre().trim().length() > 0) {
                                 genre = this.data.getGenre();
                              } else {
                                 genre = "-1";
                              }

                              String episodeSeqNo;
                              if(this.data != null && this.data.getEpisodeSeqNo() != null && this.data.getEpisodeSeqNo().trim().length() > 0) {
                                 episodeSeqNo = this.data.getEpisodeSeqNo();
                              } else {
                                 episodeSeqNo = "-1";
                              }

                              String seasonSeqNo;
                              if(this.data != null && this.data.getSeasonSeqNo() != null && this.data.getSeasonSeqNo().trim().length() > 0) {
                                 seasonSeqNo = this.data.getSeasonSeqNo();
                              } else {
                                 seasonSeqNo = "-1";
                              }

                              analyticsUtils.trackEventForCleverTap("Share", analyticsManager.generateShareMap(shareText, networkName, contentType, genre, episodeSeqNo, seasonSeqNo, "-1"));
                              String siteUrl = "";
                              shareUrl = "";
                              if(mActivity != null) {
                                 configs = ApiUtils.Companion.getUtilApplicationConfigs(mActivity);
                                 if(configs != null && configs.getSiteURL() != null) {
                                 siteUrl = configs.getSiteURL();
                                 }
                              }

                              if(siteUrl != null) {
                                 // shareText is reused: it held the title for analytics, now holds
                                 // the "/" separator, and next holds the share text.
                                 shareText = "";
                                 if(!siteUrl.endsWith("/")) {
                                 shareText = "/";
                                 }

                                 if(siteUrl.length() > 1) {
                                 shareUrl = siteUrl + shareText + finalTarget_path;
                                 }

                                 CustomLog.e("targetPathShareUrl", siteUrl);
                                 shareText = this.data.getShareName() + " \n \n " + this.data.getShareDescription();
                                 UiUtils.prepareShareIntent(getContext(), (String)null, shareText + " \n \n " + shareUrl);
                              }
                              } else if(this.elementSubtype.equalsIgnoreCase("form-field")) {
                              // Only these five element codes act; any other form-field button
                              // does nothing on click.
                              if(!this.elementCode.equalsIgnoreCase("delete_record") && !this.elementCode.equalsIgnoreCase("record") && !this.elementCode.equalsIgnoreCase("record_upgrade") && !this.elementCode.equalsIgnoreCase("stop_record") && !this.elementCode.equalsIgnoreCase("expiry")) {
                                 return;
                              }

                              // Ignored while any second-level layout is visible.
                              if(isBottomSecondLayoutVisible()) {
                                 return;
                              }

                              // expiry skips showing the spinner. fromDataAPI hides the spinner
                              // when it finishes either way.
                              if(!this.elementCode.equalsIgnoreCase("expiry")) {
                                 hidShowProgress(true, progressBar);
                              }

                              // fromDataAPI asks for the form named by this button's tag, which
                              // getAppCompatButton set to the record title. It then fills the
                              // second-level layouts.
                              fromDataAPI(this.dynamicButton, buttns_horizontal_linear_layout_1, buttns_horizontal_LL_sub_2, upgrade_vertical_LL_3, radiogroup_vertical_LL_4, bottom_horizontal_LL_5, alert_message, alert_description, alert_subtitle, alert_subtitle_1, alert_subtitle_2, imageview, partnerIcon, progressBar, this.resources, mediaCatalogManagers[0], finalTarget_path, this.layoutParams, this.wrapper, this.subLayoutParams, this.radioLayoutParams, R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background, fragmentTitle, finalKey_code, finalnavigation_fragment);
                              return;
                              } else {
                              // With partner deep linking on, a button whose isDeeplinking_<code>
                              // entry is "true" resolves its target through fetchDeepLinkInfo.
                              // Other buttons go to the listener, with the target only for
                              // browse-episodes and rent, and the sheet closes.
                              if(ClientConfiguration.isPartnerDeeplinkingEnabled) {
                                 shareText = getDeeplinkingPath(this.bottomTemplateInfo, this.elementCode);
                                 if(shareText != null) {
                                 fetchDeepLinkInfo(shareText, this.finalTarget);
                                 } else if(this.buttonType.equals(ButtonType.BROWSE_EPISODES)) {
                                 onLevelOneButtonClicked(this.dynamicButton, this.target, this.buttonType, true);
                                 } else if(this.buttonType.equals(ButtonType.RENT)) {
                                 onLevelOneButtonClicked(this.dynamicButton, this.target, this.buttonType, true);
                                 } else {
                                 onLevelOneButtonClicked(this.dynamicButton, (String)null, this.buttonType, true);
                                 }

                                 // Runs after the branch above, for the watch_latest_episode and
                                 // watchnow subtypes only; the break skips it for every other
                                 // subtype.
                                 label172: {
                                 if(!this.elementSubtype.equalsIgnoreCase("watch_latest_episode")) {
                                    if(!this.elementSubtype.equalsIgnoreCase("watchnow")) {
                                       break label172;
                                    }
                                 }

                                 // A target of "deeplink", in any case, starts the content
                                 // activity from the contentCode, contentType, networkId and
                                 // partnerCode fields, then dismisses the sheet.
                                 if(this.finalTarget != null) {
                                    if(this.finalTarget.equalsIgnoreCase("deeplink")) {
                                    setNetworkInfoDetails(this.data.getDeeplink_info());
                                    OttLog.error("TAG DeepLink ", " contentCode :: " + contentCode);
                                    NavigationUtils.startNewActivity(getContext(), contentCode, contentType, networkId, this.finalTarget, partnerCode);
                                    dismiss();
                                    }
                                 }
                                 }
                              } else if(this.buttonType.equals(ButtonType.BROWSE_EPISODES)) {
                                 onLevelOneButtonClicked(this.dynamicButton, this.target, this.buttonType, true);
                              } else {
                                 onLevelOneButtonClicked(this.dynamicButton, (String)null, this.buttonType, true);
                              }
                              }
                              } else if(isBottomSecondLayoutVisible()) {
                              return;
                              } else {
                              OttSDK ottSdk = OttSDK.getInstance();
                              // Signed in means a logged user with a user id. Without one, the
                              // sign-in prompt shows instead.
                              if(ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context).getLoggedUser() != null && ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context).getLoggedUser().getUserId() != null) {
                                 // The fragment in contentframe is captured now so the callback
                                 // can refresh it after the change.
                                 Fragment currentFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
                                 if(isfavorite) {
                                 // Removal sends this button's target, while addition sends the
                                 // sheet's target path.
                                 ottSdk.getUserManager().removeUserFavourite(this.finalTarget, new RemoveFavouriteCallback(currentFragment));
                                 } else {
                                 ottSdk.getUserManager().addUserFavourite(finalTarget_path, new AddFavouriteCallback(currentFragment));
                                 }

                                 // The form load for this button starts alongside the favourite
                                 // request.
                                 hidShowProgress(true, progressBar);
                                 fromDataAPI(this.dynamicButton, buttns_horizontal_linear_layout_1, buttns_horizontal_LL_sub_2, upgrade_vertical_LL_3, radiogroup_vertical_LL_4, bottom_horizontal_LL_5, alert_message, alert_description, alert_subtitle, alert_subtitle_1, alert_subtitle_2, imageview, partnerIcon, progressBar, this.resources, mediaCatalogManagers[0], finalTarget_path, this.layoutParams, this.wrapper, this.subLayoutParams, this.radioLayoutParams, R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background, fragmentTitle, finalKey_code, finalnavigation_fragment);
                              } else if(getActivity() != null && !getActivity().isFinishing()) {
                                 HashMap map = new HashMap<>();
                                 map.put("msg1", getActivity().getResources().getString(R.string.player_signin_popup_title));
                                 map.put("msg2", getActivity().getResources().getString(R.string.player_signin_popup_subtitle));
                                 NavigationUtils.showDialog(getActivity(), DialogType.SIGNIN_SIGNUP_INFO_DIALOG, map, new SignInPromptListener());
                              }

                              }
                        }

                        /**
                         * On success: state false, the stored model marked "false", the button
                         * relabelled, a toast, a refresh of a HomeFragment or GridFragment host,
                         * and the application-wide updateFavorites flag raised. On failure it only
                         * logs and shows a toast.
                         */
                        class RemoveFavouriteCallback
                          implements UserManager.UserCallback<String>
                        {
                          final Fragment currentFragment;

                          RemoveFavouriteCallback(Fragment currentFragment)
                          {
                            this.currentFragment = currentFragment;
                          }

                          /**
                           * The error is logged in every case; the toast needs a live activity.
                           */
                          @Override
                          public void onFailure(com.evberen.ottsdk.model.Error error)
                          {
                            CustomLog.e("Content not available", error.getMessage());
                            if ((getActivity() != null) && (!getActivity().isFinishing())) {
                              Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                          }

                          @Override
                          public void onSuccess(String result)
                          {
                            isfavorite = false;
                            AnalyticsManager.getInstance().setAction("Removed from Favourites");
                            if (bottomDataModel != null) {
                              bottomDataModel.setIsFavourite("false");
                            }
                            // dynamicButton is the field of the enclosing
                            // TemplateButtonClickListener, which is the tapped button.
                            dynamicButton.setText("Add to Favorite");
                            if ((getActivity() != null) && (!getActivity().isFinishing())) {
                              Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourite_removed_success), Toast.LENGTH_LONG).show();
                            }
                            if (this.currentFragment != null)
                            {
                              if ((this.currentFragment instanceof HomeFragment)) {
                                ((HomeFragment)this.currentFragment).refreshData(true);
                              } else if ((this.currentFragment instanceof GridFragment)) {
                                ((GridFragment)this.currentFragment).requestContent(false);
                              }
                            }
                            OTTApplication.updateFavorites = true;
                          }
                        }

                        /**
                         * Mirror of RemoveFavouriteCallback for addition: state true, model
                         * "true", label "Remove Favorite", then the same toast, refresh and flag.
                         */
                        class AddFavouriteCallback
                          implements UserManager.UserCallback<String>
                        {
                          final Fragment currentFragment;

                          AddFavouriteCallback(Fragment currentFragment)
                          {
                            this.currentFragment = currentFragment;
                          }

                          @Override
                          public void onFailure(com.evberen.ottsdk.model.Error error)
                          {
                            CustomLog.e("Content not available", error.getMessage());
                            if ((getActivity() != null) && (!getActivity().isFinishing())) {
                              Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                          }

                          @Override
                          public void onSuccess(String result)
                          {
                            isfavorite = true;
                            AnalyticsManager.getInstance().setAction("Added to Favourites");
                            if (bottomDataModel != null) {
                              bottomDataModel.setIsFavourite("true");
                            }
                            if ((getActivity() != null) && (!getActivity().isFinishing())) {
                              Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourite_add_success), Toast.LENGTH_LONG).show();
                            }
                            dynamicButton.setText("Remove Favorite");
                            if (this.currentFragment != null)
                            {
                              if ((this.currentFragment instanceof HomeFragment)) {
                                ((HomeFragment)this.currentFragment).refreshData(true);
                              } else if ((this.currentFragment instanceof GridFragment)) {
                                ((GridFragment)this.currentFragment).requestContent(false);
                              }
                            }
                            OTTApplication.updateFavorites = true;
                          }
                        }

                        /**
                         * Handles the sign-in prompt. Both callbacks clear MainActivity's
                         * signinPopupVisible flag, so the host activity has to be a MainActivity.
                         * Choice 1 opens sign-in and choice 2 opens sign-up, both for result with
                         * request code 20 and the sheet's target path, and then the sheet closes.
                         */
                        class SignInPromptListener
                          implements DialogListener
                        {

                          SignInPromptListener()
                          {
                          }

                          @Override
                          public void itemClicked(boolean flag, int which, int value)
                          {
                            ((MainActivity)getActivity()).signinPopupVisible = false;
                          }

                          @Override
                          public void itemClicked(boolean flag, int which, HashMap map)
                          {
                            ((MainActivity)getActivity()).signinPopupVisible = false;
                            if (which == 1)
                            {
                              NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_DETAILS, finalTarget_path, 20, false, false);
                              if (mBottomSheetDialog != null) {
                                mBottomSheetDialog.dismiss();
                              }
                            }
                            if (which == 2)
                            {
                              NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_DETAILS, finalTarget_path, 20, false, false);
                              if (mBottomSheetDialog != null) {
                                mBottomSheetDialog.dismiss();
                              }
                            }
                          }
                        }
                        }
                        // The body of onSuccess starts here, after the listener classes. The
                        // spinner hides, and the three button sizes are rebuilt as in
                        // playerBottomDialog.
                        hidShowProgress(false, progressBar);
                        Resources resources = mActivity.getResources();
                        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mActivity, R.style.style_action_button);
                        LinearLayout.LayoutParams firstButtonParams = new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.action_width), (int) resources.getDimension(R.dimen.action_button_height));
                        firstButtonParams.setMargins(0, 0, 20, 0);
                        LinearLayout.LayoutParams subButtonParams = new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.margin_default_150), (int) resources.getDimension(R.dimen.action_button_height));
                        subButtonParams.setMargins(0, 0, 20, 0);
                        LinearLayout.LayoutParams upgradeButtonParams = new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.margin_default_180), (int) resources.getDimension(R.dimen.action_button_height));
                        upgradeButtonParams.setMargins(0, 0, 20, 0);
                        // Holds the layout whose buttons are highlighted or reset at the end. Each
                        // step that adds buttons or shows a layout updates it.
                        final LinearLayout[] buttonsLL = new LinearLayout[]{buttns_horizontal_linear_layout_1};
                        if (mData != null && mData.getTemplateInfo() != null) {
                            BottomTemplateInfo.TemplateInfo bottomTemplateInfo = mData.getTemplateInfo();
                            // The first button's deep-link flag is forced on in the received model
                            // before the model is stored.
                            bottomTemplateInfo.isDeeplinking_btn_1 = true;
                            // Kept so the favourite callbacks can write the new state into it.
                            bottomDataModel = bottomTemplateInfo;

                            // Either flag shows both the watchlist and the share entries; the
                            // divider shows only when both flags are set.
                            if (bottomTemplateInfo.isWatchList_show() || bottomTemplateInfo.isShare_show()) {
                                llWatchList.setVisibility(View.VISIBLE);
                                llShare.setVisibility(View.VISIBLE);
                                llWatchList.setOnClickListener(new FavouriteToggleClickListener(bottomTemplateInfo, finalTarget_path));
                                // A non-empty share image URL selects the image share; otherwise
                                // the share is text only.
                                llShare.setOnClickListener(bottomTemplateInfo.getShareImageUrl() != null && !bottomTemplateInfo.getShareImageUrl().isEmpty()
                                                ? new ShareImageClickListener(bottomTemplateInfo) : new ShareTextClickListener(bottomTemplateInfo));

                                // The share label comes from the template's share info, else from
                                // the string resource.
                                if (bottomTemplateInfo.getShareInfo() != null && bottomTemplateInfo.getShareInfo().getShare_text() != null) {
                                    tvShareBottomSheet.setText(bottomTemplateInfo.getShareInfo().getShare_text());
                                } else {
                                    tvShareBottomSheet.setText(getResources().getString(R.string.share));
                                }

                                // signed-in user: show the current favourite state
                                if (ApiUtils.Companion.getUtilPreferenceManager(mActivity).getLoggedUser() != null && ApiUtils.Companion.getUtilPreferenceManager(mActivity).getLoggedUser().getUserId() != null) {
                                    // Only the string "true", ignoring case, counts as a
                                    // favourite, and the heart icon and label follow it.
                                    // Signed-out users keep the previous state.
                                    if (bottomTemplateInfo.getIsFavourite() != null && bottomTemplateInfo.getIsFavourite().equalsIgnoreCase("true")) {
                                        isfavorite = true;
                                    } else isfavorite = false;
                                    if (isfavorite) {
                                        ivFav.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.heart_selected));
                                        tvFavBottomSheet.setText(mActivity.getResources().getString(R.string.favourited));
                                    } else {
                                        ivFav.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.heart));
                                        tvFavBottomSheet.setText(mActivity.getResources().getString(R.string.favourite));
                                    }
                                }
                            }
                            if (bottomTemplateInfo.isWatchList_show() && bottomTemplateInfo.isShare_show()) {
                                dividerView.setVisibility(View.VISIBLE);
                            } else {
                                dividerView.setVisibility(View.GONE);
                            }
                            // The image is either a plain string under "img" or an object whose
                            // avatar_60x60 entry is used. Any other form leaves an empty URL, and
                            // Glide shows the default banner.
                            if (bottomTemplateInfo.getTemplateResponseJson() != null) {
                                if (bottomTemplateInfo.getTemplateResponseJson().has("img")) {
                                    String url = "";
                                    try {
                                        if (bottomTemplateInfo.getTemplateResponseJson().get("img") instanceof String)
                                            url = bottomTemplateInfo.getTemplateResponseJson().getString("img");
                                        else if (bottomTemplateInfo.getTemplateResponseJson().get("img") instanceof JSONObject && ((JSONObject) bottomTemplateInfo.getTemplateResponseJson().get("img")).has("avatar_60x60"))
                                            url = ((JSONObject) (bottomTemplateInfo.getTemplateResponseJson().get("img"))).getString("avatar_60x60");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (url != null) {
                                        url = ApiUtils.Companion.getAbsoluteImagePath(mActivity, url);
                                    }
                                    Glide.with(mActivity).load(url).placeholder(R.drawable.ic_banner_default).error(R.drawable.ic_banner_default).into(imageview);
                                }
                            }

                            // Cleared so a redraw does not keep radio groups from an earlier
                            // response.
                            radiogroup_vertical_LL_4.removeAllViewsInLayout();

                            //Textual and Networkdetails
                            if (bottomTemplateInfo.isTextual()) {
                                //strings for populating message,description,title and titile1
                                String title = getDynamicValue(bottomTemplateInfo.getTitle(), bottomTemplateInfo.getTemplateResponseJson(), false);
                                // getDynamicValue replaces a "key:<name>" value with that entry of
                                // the response JSON.
                                String desc = getDynamicValue(bottomTemplateInfo.getDescription(), bottomTemplateInfo.getTemplateResponseJson(), false);
                                String title1 = getDynamicValue(bottomTemplateInfo.getTitle1(), bottomTemplateInfo.getTemplateResponseJson(), false);

                                alert_message.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
                                // The rating layout shows only for a non-empty getIMDBNumber
                                // value.
                                if (bottomTemplateInfo.getIMDBNumber() != null && !bottomTemplateInfo.getIMDBNumber().isEmpty()) {
                                    imdbIv.setVisibility(View.VISIBLE);
                                    imdbRatingsLayout.setVisibility(View.VISIBLE);
                                    imdbRatingsText.setText(bottomTemplateInfo.getIMDBNumber());
                                } else {
                                    imdbIv.setVisibility(View.GONE);
                                    imdbRatingsLayout.setVisibility(View.GONE);

                                }
                                // An all-digit age value gets a "+": "16" shows as "16+", while
                                // "U/A" shows unchanged. Without a "value" entry the layout hides.
                                if (bottomTemplateInfo.getAgeRatingJson() != null && bottomTemplateInfo.getAgeRatingJson().has("value")) {
                                    ageRatingsLayout.setVisibility(View.VISIBLE);
                                    String ratings = "";
                                    if (bottomTemplateInfo.getAgeRatingJson().optString("value").matches("\\d+"))
                                        ratings = bottomTemplateInfo.getAgeRatingJson().optString("value") + "+";
                                    else
                                        ratings = bottomTemplateInfo.getAgeRatingJson().optString("value");
                                    ageRatingsText.setText(ratings);
                                } else {
                                    ageRatingsLayout.setVisibility(View.GONE);
                                }

                                // The watchlist entry's tag holds the target_item_watchlist value.
                                // Without that entry the watchlist hides, and the share entry's
                                // parent layout also hides when tvShareBottomSheet has no tag.
                                if (bottomTemplateInfo.getTemplateResponseJson().has("target_item_watchlist")) {
                                    llWatchList.setTag(bottomTemplateInfo.getTemplateResponseJson().optString("target_item_watchlist"));
                                    llWatchList.setVisibility(View.VISIBLE);
                                } else {
                                    llWatchList.setVisibility(View.GONE);
                                    if (tvShareBottomSheet.getTag() == null)
                                        ((LinearLayout) tvShareBottomSheet.getParent()).setVisibility(View.GONE);
                                }


                                // In this branch title1 fills alert_subtitle. An empty title1
                                // hides the subtitle, and an empty description hides the
                                // description.
                                if (!title1.equalsIgnoreCase("")) {
                                    alert_subtitle.setText(Html.fromHtml(title1, Html.FROM_HTML_MODE_COMPACT));
                                } else
                                    alert_subtitle.setVisibility(View.GONE);
                                if (!desc.equalsIgnoreCase(""))
                                    alert_description.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
                                else
                                    alert_description.setVisibility(View.GONE);
                                buttonsLL[0] = buttns_horizontal_linear_layout_1;
                                // Select list: up to three records become radio buttons in a new
                                // RadioGroup inside radiogroup_vertical_LL_4. The first one shown
                                // is checked, and the third gets the upgrade params.
                                if (bottomTemplateInfo.getForm_1List() != null && bottomTemplateInfo.getForm_1List().getForm_1_select_list() != null && bottomTemplateInfo.getForm_1List().getForm_1_select_list().size() > 0) {
                                    mRadioGroup = new RadioGroup(mActivity);
                                    int index = 0;
                                    for (RecordModel recordModel : bottomTemplateInfo.getForm_1List().getForm_1_select_list()) {
                                        if (index >= MAX_BUTTONS)
                                            break;
                                        String buttonName = "";
                                        // default element code = 'btn_1:text_1'
                                        if (recordModel.getElementCode() != null && recordModel.getElementCode().contains(":"))
                                            buttonName = recordModel.getElementCode().split(":")[1];
                                        else
                                            buttonName = getButtonText(bottomTemplateInfo, recordModel.getElementCode());
                                        // Name rule shared with the other loops. An element code
                                        // with ":" uses the text after it as is, so "btn_1:text_1"
                                        // gives "text_1". A code without ":" passes through
                                        // getButtonText unchanged. An empty name falls back to the
                                        // record's hint, and an empty hint leaves the name null.
                                        if (!(buttonName != null && !buttonName.equalsIgnoreCase(""))) {
                                            recordModel.setTitle(recordModel.getHint());
                                            buttonName = recordModel.getTitle();
                                        }
                                        if (!(buttonName != null && !buttonName.equalsIgnoreCase("") && buttonName.length() > 0)) {
                                            buttonName = null;
                                        }

                                        // Target path: first the response entry
                                        // "target_<elementCode>", for example target_btn_1. The
                                        // record's own target path replaces it when non-empty.
                                        String tarPath = "";
                                        if (bottomTemplateInfo != null && bottomTemplateInfo.getTemplateResponseJson() != null && bottomTemplateInfo.getTemplateResponseJson().has("target_" + recordModel.getElementCode())) {
                                            try {
                                                tarPath = "" + bottomTemplateInfo.getTemplateResponseJson().get("target_" + recordModel.getElementCode());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (recordModel.getTargetPath() != null && !recordModel.getTargetPath().equalsIgnoreCase("")) {
                                            tarPath = recordModel.getTargetPath();
                                        }
                                        // Only a record with both a name and a target becomes a
                                        // visible radio button, and only those count toward the
                                        // cap. The others are added to the group as hidden
                                        // buttons.
                                        if (buttonName != null && !tarPath.equalsIgnoreCase("")) {
                                            recordModel.setTargetPath(tarPath);
                                            recordModel.setUrl(tarPath);
                                            RadioButton button = getAppCompatRadioButton(recordModel, firstButtonParams, R.drawable.bg_tv_action_radio_btn_background, contextThemeWrapper, getActivity(), resources);
                                            button.setText(buttonName);
                                            if (index == 0)
                                                button.setChecked(true);
                                            // The third visible radio button takes the upgrade
                                            // size.
                                            if (index == MAX_BUTTONS - 1)
                                                button.setLayoutParams(upgradeButtonParams);
                                            mRadioGroup.addView(button);
                                            index++;
                                        } else {
                                            recordModel.setTitle("");
                                            Button button = getAppCompatButtonWithDrawable(recordModel, upgradeButtonParams, R.drawable.bg_tv_action_radio_btn_background, contextThemeWrapper, getActivity().getResources());
                                            button.setVisibility(View.GONE);
                                            mRadioGroup.addView(button);
                                        }
                                    }
                                    if (getActivity() != null)
                                        mRadioGroup.setPadding((int) resources.getDimension(R.dimen.margin_default_10), 0, (int) resources.getDimension(R.dimen.margin_default_10), 0);
                                    if (getActivity() != null)
                                        mRadioGroup.setBackground(getResources().getDrawable(R.drawable.bg_tv_action_radio_background));
                                    // From here on, the radio layout is the one highlighted or
                                    // reset at the end.
                                    radiogroup_vertical_LL_4.addView(mRadioGroup);
                                    buttonsLL[0] = radiogroup_vertical_LL_4;
                                }
                                // Button list: the first two visible buttons go into the first row
                                // and the third into upgrade_vertical_LL_3. Records missing a name
                                // or a target are skipped without using up the cap. Here a code
                                // without ":" is used as the name directly.
                                if (bottomTemplateInfo.getForm_1List() != null && bottomTemplateInfo.getForm_1List().getForm_1_button_list() != null && bottomTemplateInfo.getForm_1List().getForm_1_button_list().size() > 0) {

                                    int index = 0;
                                    for (RecordModel recordModel : bottomTemplateInfo.getForm_1List().getForm_1_button_list()) {
                                        if (index >= MAX_BUTTONS)
                                            break;
                                        String buttonName = "";
                                        // default element code = 'btn_1:text_1'
                                        if (recordModel.getElementCode() != null && recordModel.getElementCode().contains(":"))
                                            buttonName = recordModel.getElementCode().split(":")[1];
                                        else
                                            buttonName = recordModel.getElementCode();
                                        if (!(buttonName != null && !buttonName.equalsIgnoreCase(""))) {
                                            recordModel.setTitle(recordModel.getHint());
                                            buttonName = recordModel.getTitle();
                                        }

                                        if (!(buttonName != null && !buttonName.equalsIgnoreCase("") && buttonName.length() > 0)) {
                                            buttonName = null;
                                        }

                                        String tarPath = "";
                                        if (bottomTemplateInfo != null && bottomTemplateInfo.getTemplateResponseJson() != null && bottomTemplateInfo.getTemplateResponseJson().has("target_" + recordModel.getElementCode())) {
                                            try {
                                                tarPath = "" + bottomTemplateInfo.getTemplateResponseJson().get("target_" + recordModel.getElementCode());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (recordModel.getTargetPath() != null && !recordModel.getTargetPath().equalsIgnoreCase("")) {
                                            tarPath = recordModel.getTargetPath();
                                        }
                                        if (buttonName != null && !tarPath.equalsIgnoreCase("")) {
                                            recordModel.setTargetPath(tarPath);
                                            recordModel.setUrl(tarPath);
                                            AppCompatButton button = getAppCompatButton(buttonName, recordModel.getTitle(), recordModel.getId(), firstButtonParams, R.drawable.bg_tv_action_button_background, contextThemeWrapper);
                                            // Each button's listener gets its subtype, its code,
                                            // its target and the button type from getButtonType.
                                            button.setOnClickListener(new TemplateButtonClickListener(recordModel.getElementSubtype(), button, tarPath, resources, firstButtonParams, contextThemeWrapper, subButtonParams, upgradeButtonParams, bottomTemplateInfo, recordModel.getElementCode(), mData, getButtonType(recordModel.getElementSubtype(), recordModel.getElementCode()), tarPath));
                                            if (index == MAX_BUTTONS - 1) {
                                                button.setLayoutParams(upgradeButtonParams);
                                                upgrade_vertical_LL_3.addView(button);
                                                buttonsLL[0] = upgrade_vertical_LL_3;
                                            } else {
                                                buttns_horizontal_linear_layout_1.addView(button);
                                                buttonsLL[0] = buttns_horizontal_linear_layout_1;
                                            }
                                            index++;
                                        }
                                    }
                                }

                                // second level actions for each button in first layer
                                if (bottomTemplateInfo.getForm_1List() != null && bottomTemplateInfo.getForm_1List().getForm_1_button_list() != null && bottomTemplateInfo.getForm_2List() != null && bottomTemplateInfo.getForm_2List().getForm_2_multi_list() != null && bottomTemplateInfo.getForm_2List().getForm_2_multi_list().size() > 0) {
                                    // The loop runs over the form_1 button list size, capped at
                                    // three and at the form_2 list size, and reads the form_2 entry
                                    // at the same position. Each first-level button thus pairs
                                    // with the second-level record at its index.
                                    for (int buttonIndex = 0; buttonIndex < bottomTemplateInfo.getForm_1List().getForm_1_button_list().size() && buttonIndex < bottomTemplateInfo.getForm_2List().getForm_2_multi_list().size(); buttonIndex++) {
                                        if (buttonIndex >= MAX_BUTTONS)
                                            break;
                                        RecordModel record = bottomTemplateInfo.getForm_2List().getForm_2_multi_list().get(buttonIndex);
                                        // A record without nested records adds nothing. Each
                                        // nested record with a name and a target becomes a sub
                                        // button.
                                        if (record != null && record.getRecords() != null && record.getRecords().size() > 0) {
                                            int index = 0;
                                            for (RecordModel recordModel : record.getRecords()) {
                                                if (index >= MAX_BUTTONS)
                                                    break;
                                                String buttonName = "";
                                                // default element code = 'btn_1:text_1'
                                                if (recordModel.getElementCode() != null && recordModel.getElementCode().contains(":"))
                                                    buttonName = recordModel.getElementCode().split(":")[1];
                                                else
                                                    buttonName = getButtonText(bottomTemplateInfo, recordModel.getElementCode());
                                                // Same name rule as above, without the hint
                                                // fallback.
                                                if (!(buttonName != null && !buttonName.equalsIgnoreCase("") && buttonName.length() > 0)) {
                                                    buttonName = null;
                                                }
                                                String tarPath = "";
                                                if (bottomTemplateInfo != null && bottomTemplateInfo.getTemplateResponseJson() != null && bottomTemplateInfo.getTemplateResponseJson().has("target_" + recordModel.getElementCode())) {
                                                    try {
                                                        tarPath = "" + bottomTemplateInfo.getTemplateResponseJson().get("target_" + recordModel.getElementCode());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (recordModel.getTargetPath() != null && !recordModel.getTargetPath().equalsIgnoreCase("")) {
                                                    tarPath = recordModel.getTargetPath();
                                                }
                                                if (buttonName != null && !tarPath.equalsIgnoreCase("")) {
                                                    recordModel.setTargetPath(tarPath);
                                                    recordModel.setUrl(tarPath);
                                                    AppCompatButton button = getAppCompatButton(buttonName, recordModel.getTitle(), recordModel.getId(), subButtonParams, R.drawable.bg_tv_action_button_background, contextThemeWrapper);
                                                    button.setOnClickListener(new TemplateButtonClickListener(recordModel.getElementSubtype(), button, tarPath, resources, firstButtonParams, contextThemeWrapper, subButtonParams, upgradeButtonParams, bottomTemplateInfo, recordModel.getElementCode(), mData, getButtonType(recordModel.getElementSubtype(), recordModel.getElementCode()), tarPath));
                                                    if (index == MAX_BUTTONS - 1) {
                                                        button.setLayoutParams(upgradeButtonParams);
                                                    }
                                                    // Sub buttons from every first-level entry share
                                                    // this one row. The count restarts for each entry,
                                                    // so two entries with three nested records each add
                                                    // six buttons.
                                                    buttns_horizontal_LL_sub_2.addView(button);
                                                    buttonsLL[0] = buttns_horizontal_LL_sub_2;
                                                    index++;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Without a form_2 list, only a log line is written.
                                    Log.e("TAG", "crash#buttns_horizontal_LL_sub_2 :: ");
                                }
                                // highlight the first button of each level
                                if (buttns_horizontal_linear_layout_1.getChildCount() > 1) {
                                    AppCompatButton bt = (AppCompatButton) buttns_horizontal_linear_layout_1.getChildAt(0);
                                    if (bt != null)
                                        updateButtonBackgrounds(buttns_horizontal_linear_layout_1, bt);
                                }
                                // With a single child nothing changes, since child 0 is never
                                // recoloured.
                                if (buttns_horizontal_LL_sub_2 != null && buttns_horizontal_LL_sub_2.getChildCount() > 0) {
                                    AppCompatButton bt = (AppCompatButton) buttns_horizontal_LL_sub_2.getChildAt(0);
                                    if (bt != null)
                                        updateButtonBackgrounds(buttns_horizontal_LL_sub_2, bt);
                                }
                            } else {//network type contents
                                // strings for populating message,description,title,title1 and title2
                                String message = getDynamicValue(bottomTemplateInfo.getMessage(), bottomTemplateInfo.getTemplateResponseJson(), false);
                                // Network contents: message is the title, description fills
                                // alert_subtitle, title1 fills alert_subtitle_1 at alpha 80 and
                                // title2 fills alert_subtitle_2. Empty ones hide.
                                String description = getDynamicValue(bottomTemplateInfo.getDescription(), bottomTemplateInfo.getTemplateResponseJson(), false);
                                String title1 = getDynamicValue(bottomTemplateInfo.getTitle1(), bottomTemplateInfo.getTemplateResponseJson(), false);
                                String title2 = getDynamicValue(bottomTemplateInfo.getTitle2(), bottomTemplateInfo.getTemplateResponseJson(), false);

                                // The title is limited to one line here.
                                alert_message.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
                                alert_message.setMaxLines(1);

                                if (bottomTemplateInfo.getIMDBNumber() != null && !bottomTemplateInfo.getIMDBNumber().isEmpty()) {
                                    imdbIv.setVisibility(View.VISIBLE);
                                    imdbRatingsLayout.setVisibility(View.VISIBLE);
                                    imdbRatingsText.setText(bottomTemplateInfo.getIMDBNumber());
                                } else {
                                    imdbIv.setVisibility(View.GONE);
                                    imdbRatingsLayout.setVisibility(View.GONE);
                                }

                                if (bottomTemplateInfo.getAgeRatingJson() != null && bottomTemplateInfo.getAgeRatingJson().has("value")) {
                                    ageRatingsLayout.setVisibility(View.VISIBLE);
                                    String ratings = "";
                                    if (bottomTemplateInfo.getAgeRatingJson().optString("value").matches("\\d+"))
                                        ratings = bottomTemplateInfo.getAgeRatingJson().optString("value") + "+";
                                    else
                                        ratings = bottomTemplateInfo.getAgeRatingJson().optString("value");
                                    ageRatingsText.setText(ratings);
                                } else {
                                    ageRatingsLayout.setVisibility(View.GONE);
                                }

                                if (description != null && !description.equalsIgnoreCase("")) {
                                    alert_subtitle.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
                                } else
                                    alert_subtitle.setVisibility(View.GONE);
                                if (title1 != null && !title1.equalsIgnoreCase("")) {
                                    alert_subtitle_1.setText(Html.fromHtml(title1, Html.FROM_HTML_MODE_COMPACT));
                                    alert_subtitle_1.setTextColor(alert_subtitle_1.getTextColors().withAlpha(80));
                                } else
                                    alert_subtitle_1.setVisibility(View.GONE);
                                if (title2 != null && !title2.equalsIgnoreCase("")) {
                                    alert_subtitle_2.setText(Html.fromHtml(title2, Html.FROM_HTML_MODE_COMPACT));
                                } else
                                    alert_subtitle_2.setVisibility(View.GONE);

                                //AVAILABLE ON
                                String addOnText = "";
                                String quality = "";
                                // The availability text comes from the user's subscription
                                // packages: a JSON string with a "packages" array whose objects
                                // carry "packageTitle".
                                String packages = OttSDK.getInstance().getUserManager().getSubscriptionPackages();
                                try {
                                    JSONObject jsonObject = new JSONObject(packages);
                                    JSONArray jsonArray = jsonObject.getJSONArray("packages");
                                    int addOnsMax = 0;

                                    if (bottomTemplateInfo != null) {

                                        boolean networkYes = false;
                                        if (bottomTemplateInfo.getNetworks() != null && bottomTemplateInfo.getNetworks().size() > 0) {
                                            // A single network gives its own title. With several,
                                            // only the first network is compared with the package
                                            // titles, because the outer loop breaks after one
                                            // pass; for example, networks [A, B] and packages [B]
                                            // give no match.
                                            if (bottomTemplateInfo.getNetworks().size() == 1) {
                                                addOnText = bottomTemplateInfo.getNetworks().get(0).getTitle() + "  •  ";
                                                if (bottomTemplateInfo.getNetworks().get(0).getQuality() != null)
                                                    quality = bottomTemplateInfo.getNetworks().get(0).getQuality();
                                                addOnsMax = 0;
                                                networkYes = true;
                                            } else {
                                                for (Networks networks : bottomTemplateInfo.getNetworks()) {
                                                    for (int index = 0; index < jsonArray.length(); index++) {
                                                        JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                                                        String addOnName = jsonObject1.getString("packageTitle");
                                                        if (networks.getTitle().equals(addOnName)) {
                                                            addOnText = addOnName + "  •  ";
                                                            if (networks.getQuality() != null)
                                                                quality = networks.getQuality();
                                                            addOnsMax = index;
                                                            network = networks;
                                                            networkYes = true;
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        // Without a match, the first package's title is used
                                        // (addOnsMax is still 0) with the first network's quality.
                                        // An empty packages array throws here, and the catch below
                                        // keeps the text as it was.
                                        if (!networkYes){
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(addOnsMax);
                                            if (jsonObject1.has("packageTitle"))
                                                addOnText = jsonObject1.getString("packageTitle") + "  •  ";
                                            if (bottomTemplateInfo.getNetworks() != null && bottomTemplateInfo.getNetworks().size() > 0 && bottomTemplateInfo.getNetworks().get(0).getQuality() != null)
                                                quality = bottomTemplateInfo.getNetworks().get(0).getQuality();
                                        }

                                        // A network whose package code equals the current
                                        // addOnText, including its "  •  " suffix, has its title
                                        // appended and stored in show_name.
                                        for (int indexNetwork = 0; indexNetwork < bottomTemplateInfo.getNetworks().size(); indexNetwork++) {
                                            if (bottomTemplateInfo.getNetworks().get(indexNetwork) != null && bottomTemplateInfo.getNetworks().get(indexNetwork).getPackageCode() != null
                                                    && bottomTemplateInfo.getNetworks().get(indexNetwork).getPackageCode().equals(addOnText)) {
                                                show_name = bottomTemplateInfo.getNetworks().get(indexNetwork).getTitle();
                                                addOnText = addOnText + bottomTemplateInfo.getNetworks().get(indexNetwork).getTitle() + "  •  ";
                                            }
                                        }
                                    } else
                                        addOnText = title2;
                                } catch (Exception e) {

                                }
                                // A failure above leaves addOnText as far as it got, and it
                                // replaces title2 either way; an unparsable packages string leaves
                                // it empty.
                                title2 = addOnText;

                                // Availability reads like "Gold  •  HD" for a package titled Gold
                                // with quality HD.
                                availableTv.setText(Html.fromHtml(title2 + quality, Html.FROM_HTML_MODE_COMPACT));
                                FragmentActivity activity = (FragmentActivity) mActivity;
                                // The availability label shows only when the content frame holds a
                                // DetailsFragment.
                                Fragment myFragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
                                if (myFragment instanceof DetailsFragment) {
                                    availableLableTv.setVisibility(View.VISIBLE);
                                }

                                // A message that starts with an upper-case letter switches to the
                                // second-level view. Layout 5 shows, then the upgrade layout if
                                // the message contains "subscription to watch" ignoring case, else
                                // the radio layout. The first row hides and the chosen layout's
                                // first button is marked. Any other message keeps the first row
                                // and highlights it by its first child.
                                if (!message.isEmpty() && Character.isUpperCase(message.charAt(0))) {
                                    bottom_horizontal_LL_5.setVisibility(View.VISIBLE);

                                    String textToCompareWith = message;
                                    if (textToCompareWith != null) {
                                        if (textToCompareWith.toLowerCase().contains("subscription to watch")) {
                                            upgrade_vertical_LL_3.setVisibility(View.VISIBLE);
                                            buttonsLL[0] = upgrade_vertical_LL_3;
                                        } else {
                                            radiogroup_vertical_LL_4.setVisibility(View.VISIBLE);
                                            buttonsLL[0] = radiogroup_vertical_LL_4;
                                        }
                                    } else {
                                        radiogroup_vertical_LL_4.setVisibility(View.VISIBLE);
                                        buttonsLL[0] = radiogroup_vertical_LL_4;
                                    }
                                    buttns_horizontal_linear_layout_1.setVisibility(View.GONE);
                                    resetButtonBackgrounds(buttonsLL[0]);
                                } else {
                                    buttns_horizontal_linear_layout_1.setVisibility(View.VISIBLE);
                                    buttonsLL[0] = buttns_horizontal_linear_layout_1;
                                    updateButtonBackgrounds(buttonsLL[0], (AppCompatButton) buttonsLL[0].getChildAt(0));
                                }
                            }
                            // Programs hide availability and age rating, make the rating layout
                            // invisible but still sized, and keep the subtitle to one line.
                            if (bottomTemplateInfo != null && bottomTemplateInfo.getApplicable() != null && bottomTemplateInfo.getApplicable().get(0) != null && bottomTemplateInfo.getApplicable().get(0).getCode() != null && bottomTemplateInfo.getApplicable().get(0).getCode().equalsIgnoreCase("program")) {
                                availableTv.setVisibility(View.GONE);
                                availableLableTv.setVisibility(View.GONE);

                                imdbIv.setVisibility(View.INVISIBLE);
                                imdbRatingsLayout.setVisibility(View.INVISIBLE);

                                ageRatingsLayout.setVisibility(View.GONE);
                                alert_subtitle.setMaxLines(1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final com.evberen.ottsdk.model.Error e) {
                        if (e.getMessage() != null) {
                            CustomLog.e("Error", e.getMessage());
                        }
                        if (fragmentTitle != null) {
                            fragmentTitle.setVisibility(View.VISIBLE);
                        }
                        llWatchList.setVisibility(View.GONE);
                        llShare.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                        hidShowProgress(false, progressBar);
                    }
                });
            } catch (Exception e) {
                // A failure while setting up the request only stops the spinner; no error title
                // shows.
                e.printStackTrace();
                hidShowProgress(false, progressBar);
            }
        } else {
            // Reached when no template with rows was found.
            if (fragmentTitle != null)
                fragmentTitle.setVisibility(View.VISIBLE);
            hidShowProgress(false, progressBar);
        }
    }

    /**
     * Shares text plus target path, with an image when one is given and it loads. An empty or null
     * image path shares at once without an image. Otherwise Glide loads the absolute path as a
     * bitmap with full disk caching. A loaded bitmap is attached; a failed or cleared load shares
     * text only.
     */
    final void share(final Context context, String imagePAth, final String shareString, final String targetPath) {

        if ((imagePAth == null || imagePAth.equalsIgnoreCase("")) || (imagePAth.length() <= 0)) {
            UiUtils.prepareShareIntent(getActivity(), null, shareString + "\n\n" + targetPath);
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(ApiUtils.Companion.getAbsoluteImagePath(context, imagePAth))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                            super Bitmap> transition) {
                        // The bitmap goes to prepareShareIntent with the text and path separated
                        // by a blank line.
                        UiUtils.prepareShareIntent(getActivity(), resource, shareString + "\n\n" + targetPath);
                    }

                    @Override
                    public void onLoadFailed(@Nullable
                                                     Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        UiUtils.prepareShareIntent(getActivity(), null, shareString + "\n\n" + targetPath);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // A cleared load also starts a text-only share.
                        UiUtils.prepareShareIntent(getActivity(), null, shareString + "\n\n" + targetPath);
                    }
                });
    }


    // update watch list
    final void updateFavUnFav(TextView alert_message, TextView alert_description, TextView alert_availablesoon_desc,
                        ImageView imageview, ImageView partnerIcon, LinearLayout buttns_horizontal_linear_layout_1,
                        LinearLayout buttns_horizontal_LL_sub_2,
                        LinearLayout upgrade_vertical_LL_3, LinearLayout radiogroup_vertical_LL_4,
                        LinearLayout bottom_horizontal_LL_5, ProgressBar progressBar, TextView alert_subtitle, TextView alert_subtitle_1,
                        TextView alert_subtitle_2, AppCompatTextView fragmentTitle, LinearLayout llWatchList, LinearLayout llShare,
                        ImageView ivFav, ImageView ivShare, TextView tvFavBottomSheet, TextView tvShareBottomSheet, View dividerView,
                        boolean fav, String targetPath) {

        // Adds or removes the favourite through the SDK, based on isfavorite. On success it
        // updates the heart icon, the label, a toast, the host HomeFragment or GridFragment and
        // the updateFavorites flag. Signed-out users get the sign-in or sign-up prompt, which
        // opens the chosen screen for result with request code 20 and the given target path.
        OttSDK sdk = OttSDK.getInstance();

        // Signed in needs a logged user with a user id.
        if (ApiUtils.Companion.getUtilPreferenceManager(mActivity).getLoggedUser() != null
                && ApiUtils.Companion.getUtilPreferenceManager(mActivity).getLoggedUser().getUserId() != null) {
            // signed in: add or remove the favourite for the target path
            Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.contentframe);


            // A null SDK instance leaves everything unchanged.
            if (sdk != null)
                if (isfavorite) {
                    sdk.getUserManager().removeUserFavourite(targetPath,new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // isfavorite changes only on success, so a failed call leaves the next
                            // tap trying the same action again.
                            isfavorite = false;
                            AnalyticsManager.getInstance().setAction("Removed from Favourites");

                            if(bottomDataModel != null){
                                bottomDataModel.setIsFavourite("true");
                            }
                            // The icon and label reset only while the views and the activity
                            // exist.
                            if (ivFav != null && mActivity!=null) {
                                ivFav.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.heart));
                            }
                            if (tvFavBottomSheet != null && mActivity!=null) {
                                tvFavBottomSheet.setText(mActivity.getResources().getString(R.string.favourite));

                            }
                            if (getActivity() != null && !getActivity().isFinishing()){
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourite_removed_success), Toast.LENGTH_LONG).show();
                            }
                            // The fragment captured before the request is refreshed, whatever is
                            // showing by then.
                            if (fragment != null) {
                                if (fragment instanceof HomeFragment) {
                                    ((HomeFragment) fragment).refreshData(true);
                                } else if (fragment instanceof GridFragment) {
                                    ((GridFragment) fragment).requestContent(false);
                                }
                            }
                            OTTApplication.updateFavorites = true;
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            CustomLog.e("Content not available", error.getMessage());
                            if (getActivity() != null && !getActivity().isFinishing())
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {

                    sdk.getUserManager().addUserFavourite(targetPath, new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // Turns true only on success; a failure keeps the earlier state.
                            isfavorite = true;
                            AnalyticsManager.getInstance().setAction("Added to Favourites");
                            if(bottomDataModel != null) {
                                bottomDataModel.setIsFavourite("false");
                            }

                            if (ivFav != null && mActivity!=null) {
                                ivFav.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.heart_selected));
                            }
                            if (tvFavBottomSheet != null && mActivity!=null) {
                                tvFavBottomSheet.setText(mActivity.getResources().getString(R.string.favourited));
                            }
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourite_add_success), Toast.LENGTH_LONG).show();
                            }
                            if (fragment != null) {
                                if (fragment instanceof HomeFragment) {
                                    ((HomeFragment) fragment).refreshData(true);
                                } else if (fragment instanceof GridFragment) {
                                    ((GridFragment) fragment).requestContent(false);
                                }
                            }
                            OTTApplication.updateFavorites = true;
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            CustomLog.e("Content not available", error.getMessage());
                            if (getActivity() != null && !getActivity().isFinishing())
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
        } else {
            // The prompt opens only while the activity is alive, and its listener expects a
            // MainActivity host.
            if (getActivity() != null && !getActivity().isFinishing()) {
                HashMap<String, String> inputhashMap = new HashMap<>();
                inputhashMap.put("msg1", getActivity().getResources().getString(R.string.player_signin_popup_title));
                inputhashMap.put("msg2", getActivity().getResources().getString(R.string.player_signin_popup_subtitle));
                NavigationUtils.showDialog(getActivity(), DialogType.SIGNIN_SIGNUP_INFO_DIALOG, inputhashMap, new DialogListener() {
                    @Override
                    public void itemClicked(boolean isPositiveClicked, int screenNumber, HashMap hashMap) {
                        ((MainActivity) getActivity()).signinPopupVisible = false;
                        if (screenNumber == 1) {
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_DETAILS, targetPath, 20, false, false);
                            if (mBottomSheetDialog != null)
                                mBottomSheetDialog.dismiss();
                        }
                        if (screenNumber == 2) {
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_DETAILS, targetPath, 20, false, false);
                            if (mBottomSheetDialog != null)
                                mBottomSheetDialog.dismiss();
                        }
                    }

                    @Override
                    public void itemClicked(boolean isPositiveClicked, int screenNumber, int applicationID) {
                        ((MainActivity) getActivity()).signinPopupVisible = false;
                    }
                });
            }
        }

    }

    /**
     * Loads a second-level form and shows it. Records 0 to 3 fill the text slots, and sub records
     * coded radio_1 become radio groups in radiogroup_vertical_LL_4. While the radio layout is
     * visible, it returns at once and only stops the spinner.
     */
    @SuppressLint("RestrictedApi")
    final void fromDataAPI(final AppCompatButton previousButton, final LinearLayout buttns_horizontal_linear_layout_1,
                     final LinearLayout buttns_horizontal_LL_sub_2,
                     final LinearLayout upgrade_vertical_LL_3, final LinearLayout radiogroup_vertical_LL_4,
                     final LinearLayout bottom_horizontal_LL_5, final TextView alert_message, final TextView alert_description,
                     final TextView alert_subtitle, final TextView alert_subtitle_1, final TextView alert_subtitle_2, final ImageView imageview,
                     final ImageView partnerIcon, final ProgressBar progressBar, final Resources resources, final MediaCatalogManager mediaCatalogManager,
                     final String target_path, final LinearLayout.LayoutParams firstButtonParams, final ContextThemeWrapper contextThemeWrapper,
                     final LinearLayout.LayoutParams subButtonParams, final LinearLayout.LayoutParams etMsgParams, final int buttonBackgroundResource,
                     final int radioButtonBackgroundResource, final AppCompatTextView fragmentTitle, final String imageUrlPath, final String fragmentName) {

        if (radiogroup_vertical_LL_4 != null && radiogroup_vertical_LL_4.getVisibility() == View.VISIBLE) {
            hidShowProgress(false, progressBar);
            return;
        }
        try {
            // Clears the upgrade, bottom and radio layouts before the request. Failures are
            // printed and the request still goes out.
            upgrade_vertical_LL_3.removeAllViewsInLayout();
            bottom_horizontal_LL_5.removeAllViewsInLayout();
            radiogroup_vertical_LL_4.removeAllViewsInLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RestAdapter.enableCache(false);

        // The form code is the tapped button's tag when a button is given, else imageUrlPath,
        // which callers fill with the template code. A tag that is not a String throws
        // ClassCastException here.
        mediaCatalogManager.getFormData(previousButton != null ? (String) previousButton.getTag() : imageUrlPath, target_path, new MediaCatalogManager.MediaCatalogCallback<BottomForm>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(BottomForm bottomForm) {

                final LinearLayout[] buttonsLL2 = new LinearLayout[]{null};
                if (bottomForm != null && bottomForm.getRecords() != null && bottomForm.getRecords().size() > 0) {
                    // The first four records fill the subtitle, title and description slots; a
                    // slot with no record of its own keeps its text.
                    RecordModel alert_subtitleRecord = bottomForm.getRecords().get(0);
                    RecordModel alert_subtitle1Record = bottomForm.getRecords().size() > 1 ? bottomForm.getRecords().get(1) : null;
                    RecordModel alert_subtitle2Record = bottomForm.getRecords().size() > 2 ? bottomForm.getRecords().get(2) : null;
                    RecordModel alert_subtitle3Record = bottomForm.getRecords().size() > 3 ? bottomForm.getRecords().get(3) : null;


                    int index = 0;
                    if (alert_subtitleRecord != null) {
                        // Record 0 styles alert_subtitle_1 as a chip: white_80 text,
                        // button_bg_color background, action_button_height tall and
                        // margin_default_110 wide. The layout params have to be LinearLayout
                        // params, and a failure partway leaves the styling partial.
                        alert_subtitle_1.setText(Html.fromHtml(alert_subtitleRecord.getValue()));

                        alert_subtitle_1.setTextColor(alert_subtitle_1.getTextColors().withAlpha(80));
                        try {
                            // This colour replaces the alpha-80 colour set just above.
                            alert_subtitle_1.setTextColor(resources.getColor(R.color.white_80));
                            alert_subtitle_1.setBackgroundColor(mActivity.getResources().getColor(R.color.button_bg_color));
                            android.widget.LinearLayout.LayoutParams layoutParams_subTitle_1 = (android.widget.LinearLayout.LayoutParams) alert_subtitle_1.getLayoutParams();
                            layoutParams_subTitle_1.height = (int) resources.getDimension(R.dimen.action_button_height);
                            layoutParams_subTitle_1.width = (int) resources.getDimension(R.dimen.margin_default_110);
                            layoutParams_subTitle_1.setMargins((int) resources.getDimension(R.dimen.card_images_marginStart), 0, (int) resources.getDimension(R.dimen.margin_default_90), 0);
                            alert_subtitle_1.setLayoutParams(layoutParams_subTitle_1);
                            alert_subtitle_1.setPadding((int) resources.getDimension(R.dimen.margin_default_20), 0, (int) resources.getDimension(R.dimen.margin_default_20), 0);

                        } catch (Exception e) {

                        }
                    }
                    // Record 1 is set as plain text, while records 2 and 3 are read as HTML; the
                    // title is limited to one line and the description to two.
                    if (alert_subtitle1Record != null) {
                        alert_subtitle.setText(alert_subtitle1Record.getValue());
                    }
                    if (alert_subtitle2Record != null) {
                        alert_message.setText(Html.fromHtml(alert_subtitle2Record.getValue(), Html.FROM_HTML_MODE_COMPACT));
                        alert_message.setMaxLines(1);

                    }
                    if (alert_subtitle3Record != null) {
                        alert_description.setText(Html.fromHtml(alert_subtitle3Record.getValue(), Html.FROM_HTML_MODE_COMPACT));
                        alert_description.setMaxLines(2);
                    }

                    if (bottomForm.getRecords().size() > 0) {

                        if (bottomForm != null && bottomForm.getRecords() != null && bottomForm.getRecords().size() > 0) {
                            for (RecordModel record : bottomForm.getRecords()) {
                                // Only sub records whose element code contains "radio_1" are used.
                                // The radio count runs across all groups: a new group starts only
                                // while fewer than three radio buttons exist, but a group adds all
                                // of its records. A first group of four therefore gives four
                                // buttons and no further group.
                                if (record.getSubRecordsList() != null && record.getSubRecordsList().size() > 0) {
                                    for (RecordModel regoRecord : record.getSubRecordsList()) {

                                        if (regoRecord.getElementCode().contains("radio_1")) {
                                            if (index >= 3)
                                                break;
                                            mRadioGroup = new RadioGroup(mActivity);

                                            for (RecordModel recordModel : regoRecord.getRecords()) {
                                                try {
                                                    // A record without a title takes its hint as the
                                                    // title.
                                                    if (!(recordModel.getTitle() != null && !recordModel.getTitle().equalsIgnoreCase(""))) {
                                                        recordModel.setTitle(recordModel.getHint());
                                                    }
                                                    RadioButton button = getAppCompatRadioButton(recordModel, firstButtonParams, R.drawable.bg_tv_action_radio_btn_background, contextThemeWrapper, getActivity(), resources);
                                                    // The third radio button takes subButtonParams,
                                                    // which callers fill with their sub-button size.
                                                    if (index == 3 - 1)
                                                        button.setLayoutParams(subButtonParams);
                                                    // A record with id 0 starts checked.
                                                    if (recordModel.getId() == 0)
                                                        button.setChecked(true);
                                                    if (index == 3 - 1) {
                                                        button.setLayoutParams(subButtonParams);
                                                    }

                                                    mRadioGroup.addView(button);
                                                    index++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Each group gets the radio background and is appended
                                            // to the radio layout.
                                            mRadioGroup.setBackground(getResources().getDrawable(R.drawable.bg_tv_action_radio_background));
                                            radiogroup_vertical_LL_4.addView(mRadioGroup);
                                            buttonsLL2[0] = radiogroup_vertical_LL_4;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // The spinner stops after any success, even an empty form.
                hidShowProgress(false, progressBar);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error e) {

                if (e.getMessage() != null) {
                    CustomLog.e("Error", e.getMessage());
                }
                if (fragmentTitle != null) {
                    fragmentTitle.setVisibility(View.VISIBLE);
                }
                hidShowProgress(false, progressBar);
            }
        });
    }

    /**
     * Player sheet form request. On success it clears the sub row and shows the scroll view. Any
     * record whose first sub record has an element code starting with "img", in any case, loads
     * that sub record's target path as the image, and later matches replace earlier ones. A
     * failure shows errorTitle, and the spinner stops either way.
     */
    private void fromDataAPIBottomPlayer(final LinearLayout buttns_horizontal_linear_layout_1,
                                         final LinearLayout buttns_horizontal_LL_sub_2, final TextView alert_message, final TextView alert_description,
                                         final TextView alert_subtitle, final ImageView imageview,
                                         final ProgressBar progressBar, final Resources resources, final MediaCatalogManager mediaCatalogManager,
                                         final String target_path, final LinearLayout.LayoutParams firstButtonParams, final ContextThemeWrapper contextThemeWrapper,
                                         final LinearLayout.LayoutParams subButtonParams, final LinearLayout.LayoutParams etMsgParams, final int buttonBackgroundResource,
                                         final int radioButtonBackgroundResource, final AppCompatTextView fragmentTitle, final String imageUrlPath, final String fragmentName) {


        RestAdapter.enableCache(false);

        mediaCatalogManager.getFormData(imageUrlPath, target_path, new MediaCatalogManager.MediaCatalogCallback<BottomForm>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(final BottomForm bottomForm) {
                // The sub row is cleared only when a form arrives; this method adds nothing to it.
                if (bottomForm != null) {
                    buttns_horizontal_LL_sub_2.removeAllViewsInLayout();
                }
                try {
                    String ImageURL = null;
                    overAllLayoutScrollView.setVisibility(View.VISIBLE);
                    if (bottomForm != null && bottomForm.getRecords() != null && bottomForm.getRecords().size() > 0) {
                        for (final RecordModel record : bottomForm.getRecords()) {
                            try {
                                // Errors in a single record are swallowed, so later records are
                                // still read.
                                if (record != null && record.getSubRecordsList() != null && record.getSubRecordsList().size() > 0)
                                    if (record.getSubRecordsList().get(0).getElementCode().toLowerCase().startsWith("img")) {
                                        try {
                                            ImageURL = ApiUtils.Companion.getAbsoluteImagePath(mActivity, record.getSubRecordsList().get(0).getTargetPath());
                                            if (getActivity() != null && !getActivity().isFinishing())
                                                Glide.with(mActivity).load(ImageURL).placeholder(R.drawable.ic_banner_default).error(R.drawable.ic_banner_default).into(imageview);
                                            imageview.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                }
                hidShowProgress(false, progressBar);

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error e) {

                if (e.getMessage() != null) {
                    CustomLog.e("Error", e.getMessage());
                }
                if (fragmentTitle != null) {
                    fragmentTitle.setVisibility(View.VISIBLE);
                }
                hidShowProgress(false, progressBar);
            }
        });
    }

    /**
     * A disabled entry has its text drawn at alpha 120 of 255.
     */
    final AppCompatTextView getAppCompatTextView(String title, int viewId, LinearLayout.LayoutParams param, ContextThemeWrapper cntTemp, boolean enabled) {
        // Plain text without a background that does not take focus.
        AppCompatTextView msgTV = new AppCompatTextView(cntTemp);
        msgTV.setText(title);
        msgTV.setBackground(null);
        msgTV.setLayoutParams(param);
        msgTV.setId(viewId);
        msgTV.setFocusable(false);

        if (!enabled) {
            msgTV.setTextColor(msgTV.getTextColors().withAlpha(120));
        }

        return msgTV;
    }

    // select the first button in the linear layout and reset the others
    private void resetButtonBackgrounds(LinearLayout linearLayout) {
        // Child 0 is selected and coloured errorcolor1. Other button children are unselected and
        // coloured button_offFocus_color. Indexes count every child, so a non-button at index 0
        // leaves no button selected.
        if (linearLayout != null) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                if (linearLayout.getChildAt(i) != null && (linearLayout.getChildAt(i) instanceof AppCompatButton)) {
                    if (i == 0) {
                        ((AppCompatButton) (linearLayout.getChildAt(i))).setSelected(true);
                        ((AppCompatButton) (linearLayout.getChildAt(i))).setBackgroundColor(mActivity.getResources().getColor(R.color.errorcolor1));
                    } else {
                        ((AppCompatButton) (linearLayout.getChildAt(i))).setSelected(false);
                        ((AppCompatButton) (linearLayout.getChildAt(i))).setBackgroundColor(mActivity.getResources().getColor(R.color.button_offFocus_color));
                    }
                }
            }
        }
    }

    // to show the progress bar in all apis
    final void hidShowProgress(boolean value, ProgressBar progressBar) {
        // A null progress bar is ignored.
        if (progressBar != null) {
            if (value) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    // hide the second level layouts and reset the first level buttons
    final void hideSecondBottomLayout() {
        // Hides each second-level layout that is visible, then resets the first row's highlight
        // while that row is visible. Once they are hidden, isBottomSecondLayoutVisible lets
        // level-one clicks through again.
        if (buttns_horizontal_LL_sub_2 != null && buttns_horizontal_LL_sub_2.getVisibility() == View.VISIBLE) {
            buttns_horizontal_LL_sub_2.setVisibility(View.GONE);
        }
        if (upgrade_vertical_LL_3 != null && upgrade_vertical_LL_3.getVisibility() == View.VISIBLE) {
            upgrade_vertical_LL_3.setVisibility(View.GONE);
        }
        if (radiogroup_vertical_LL_4 != null && radiogroup_vertical_LL_4.getVisibility() == View.VISIBLE) {
            radiogroup_vertical_LL_4.setVisibility(View.GONE);
        }
        if (bottom_horizontal_LL_5 != null && bottom_horizontal_LL_5.getVisibility() == View.VISIBLE) {
            bottom_horizontal_LL_5.setVisibility(View.GONE);
        }
        if (buttns_horizontal_linear_layout_1 != null && buttns_horizontal_linear_layout_1.getVisibility() == View.VISIBLE) {
            resetButtonBackgrounds(buttns_horizontal_linear_layout_1);
        }
    }

    //update current state button in linear layout which is selected
    private void updateButtonBackgrounds(LinearLayout linearLayout, AppCompatButton button) {
        // Child 0 keeps its background. With more than one child, a null button makes getId throw,
        // and the empty catch leaves the colours as they are.
        try {
            if (linearLayout != null) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    if (i != 0) {
                        if (linearLayout.getChildAt(i) != null && (linearLayout.getChildAt(i) instanceof AppCompatButton)) {
                            if (((AppCompatButton) (linearLayout.getChildAt(i))).getId() == button.getId()) {
                                ((AppCompatButton) (linearLayout.getChildAt(i))).setBackgroundColor(mActivity.getResources().getColor(R.color.button_bg_color));
                            } else {
                                ((AppCompatButton) (linearLayout.getChildAt(i))).setBackgroundColor(mActivity.getResources().getColor(R.color.button_offFocus_color));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // true when any of the second level layouts is visible
    final boolean isBottomSecondLayoutVisible() {
        // buttns_horizontal_LL_sub_2 is not part of this test, so visible sub buttons do not block
        // level-one clicks.
        return (upgrade_vertical_LL_3 != null && upgrade_vertical_LL_3.getVisibility() == View.VISIBLE) || (radiogroup_vertical_LL_4 != null && radiogroup_vertical_LL_4.getVisibility() == View.VISIBLE) || (bottom_horizontal_LL_5 != null && bottom_horizontal_LL_5.getVisibility() == View.VISIBLE);
    }

    // What BottomTemplateCallback (the template callback of the sheet's button rows) reads and calls.
    boolean isStreamAvailable;
    final ArrayList<String> bottomUpdateApiArraylist = new ArrayList<>();
    final ArrayList<String> datesList = new ArrayList<>();
    final HashSet<String> mediaRecordingHashSet = new HashSet<>();
    final ArrayList<String> tabEpisodesList = new ArrayList<>();

    /** Takes away the choices a previous button opened. */
    void clearRadioChanges() {
        // Hiding the radio layout also lets fromDataAPI run again; it returns early while that
        // layout is visible.
        if (radiogroup_vertical_LL_4 != null) {
            radiogroup_vertical_LL_4.removeAllViews();
            radiogroup_vertical_LL_4.setVisibility(View.GONE);
        }
    }

    /** Removes the content from the favourites when it is one (isFavourite), else adds it. */
    void updateFavouriteApi(String id, boolean isFavourite) {
        // The state flips only on success; for example, isFavourite true makes isfavorite false.
        // On failure a short toast shows and the state stays.
        UserManager.UserCallback<String> callback = new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {
                isfavorite = !isFavourite;
                OTTApplication.updateFavorites = true;
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        if (isFavourite) {
            OttSDK.getInstance().getUserManager().removeUserFavourite(id, callback);
        } else {
            OttSDK.getInstance().getUserManager().addUserFavourite(id, callback);
        }
    }

    /** A resume or restart button: the listener plays the content. */
    void startMediaFromDataAPI(AppCompatButton button, BottomTemplate template, MediaCatalogManager manager,
                               Object record, int recordIndex, View view, Object stream, int position,
                               Object tag, boolean streamAvailable, Object keyCode) {
        // Reports RESUME with the tag as data and dismisses, through onLevelOneButtonClicked.
        onLevelOneButtonClicked(button, tag, ButtonType.RESUME, true);
    }

    /** Any other template button: the listener acts on its type, given the target to browse or rent. */
    void doCurrentButtonAction(AppCompatButton button, String target, LinearLayout.LayoutParams radioParams,
                               int background, ContextThemeWrapper wrapper, LinearLayout.LayoutParams layoutParams,
                               Resources resources, MediaCatalogManager manager, String targetPath,
                               LinearLayout.LayoutParams dividerParams, int radioBackground, AppCompatTextView errorTitle,
                               ArrayList<String> updateApis, FragmentManager fragmentManager, ArrayList<String> dates,
                               HashSet<String> recordings, ArrayList<String> episodes, BottomTemplateInfo info,
                               ButtonType buttonType, String buttonTarget, boolean streamAvailable, String keyCode) {
        // Both this method and startMediaFromDataAPI do nothing while a second-level layout is
        // visible.
        onLevelOneButtonClicked(button, buttonType == ButtonType.BROWSE_EPISODES || buttonType == ButtonType.RENT
                ? target : null, buttonType, true);
    }

    /**
     * Reports a first-level click and optionally dismisses. The listener is called before
     * dismiss(), whose onDismiss clears the static listener.
     */
    final void onLevelOneButtonClicked(AppCompatButton button, Object data, ButtonType buttonType, boolean dismissDialog) {
        if (isBottomSecondLayoutVisible()) {
            return;
        }
        // A null listener skips the report, but the sheet still closes when dismissDialog is true.
        if (mListener != null) {
            mListener.onButtonClicked(button, data, buttonType);
        }
        if (dismissDialog) {
            dismiss();
        }
    }


    //Creating the list item and add as button
    final AppCompatButton getAppCompatButton(String title, String tag, int viewId, LinearLayout.LayoutParams param, int background, ContextThemeWrapper conTemp) {
        // The tag holds the given tag; callers pass the record title, which fromDataAPI later
        // sends as the form code. Text is 14 sp on one line, ellipsized in the middle.
        AppCompatButton msgTV = new AppCompatButton(conTemp);
        msgTV.setText(title);
        msgTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 14.0);
        msgTV.setBackgroundResource(background);
        msgTV.setLayoutParams(param);
        msgTV.setId(viewId);
        msgTV.setSingleLine(true);
        msgTV.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        msgTV.setTag(tag);
        // Id 0 marks the button selected.
        if (viewId == 0) {
            msgTV.setSelected(true);
        }
        return msgTV;
    }

    /**
     * Inflates the resume button layout and stores it in resumeBtnLayout, replacing any earlier
     * one. The progress comes from a fraction string: "0.35" gives 35. A non-numeric string throws
     * NumberFormatException, and null leaves the progress unset.
     */
    final RelativeLayout getResumeProgressButton(String title, String tag, String progress, int viewId, LinearLayout.LayoutParams param, ContextThemeWrapper conTemp) {
        resumeBtnLayout = (RelativeLayout) View.inflate(mActivity, R.layout.resume_btn, null);
        AppCompatButton resumeButton = resumeBtnLayout.findViewById(R.id.resumeButton);
        ProgressBar markerSeek = resumeBtnLayout.findViewById(R.id.marker_seek);
        markerSeek.setProgressDrawable(getResources().getDrawable(R.drawable.bottomsheet_dialog_progress_bar_horizontal));
        resumeButton.setText(title);
        if (progress != null) {
            markerSeek.setProgress((int) (Double.parseDouble(progress) * 100.0));
        }
        resumeBtnLayout.setLayoutParams(param);
        resumeBtnLayout.setId(viewId);
        resumeBtnLayout.setTag(tag);
        resumeBtnLayout.setFocusable(false);
        if (viewId == 0) {
            resumeButton.setSelected(true);
        }
        return resumeBtnLayout;
    }

    /**
     * A small sub button, margin_default_95 by margin_default_20 with 10 px side margins, text at
     * alpha 100, that does not take focus.
     */
    private AppCompatButton getSubAppCompatButton(String title, int viewId, Resources resources, int background) {
        AppCompatButton msgTV = new AppCompatButton(new ContextThemeWrapper(mActivity, R.style.style_custom_bottom_rendering_button));
        msgTV.setText(title);
        int width = (int) resources.getDimension(R.dimen.margin_default_95);
        int height = (int) resources.getDimension(R.dimen.margin_default_20);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        param.setMargins(10, 0, 10, 0);
        msgTV.setLayoutParams(param);
        msgTV.setBackgroundResource(background);
        msgTV.setGravity(Gravity.FILL_VERTICAL);
        msgTV.setId(viewId);
        msgTV.setTextColor(msgTV.getTextColors().withAlpha(100));
        msgTV.setFocusable(false);
        return msgTV;
    }

    /**
     * Button for a record: text from its title, id from its id, the record itself as the tag, and
     * the radio drawable on the left. Id 0 requests focus.
     */
    private AppCompatButton getAppCompatButtonWithDrawable(final RecordModel recordModel, LinearLayout.LayoutParams param, int backgroundRes, ContextThemeWrapper conTemp, Resources resources) {
        AppCompatButton msgTV = new AppCompatButton(conTemp);
        msgTV.setText(recordModel.getTitle());
        msgTV.setBackgroundResource(backgroundRes);
        msgTV.setLayoutParams(param);
        msgTV.setCompoundDrawablePadding((int) resources.getDimension(R.dimen.margin_default_0));
        msgTV.setPadding((int) resources.getDimension(R.dimen.margin_default_20), 0, 0, 0);
        msgTV.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.bg_tv_action_radio_btn_background), null, null, null);
        msgTV.setId(recordModel.getId());
        msgTV.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        msgTV.setTag(recordModel);

        if (recordModel.getId() == 0) {
            msgTV.requestFocus();
        }


        return msgTV;
    }

    /**
     * Inflates bottom_radio_button, whose root has to be a RadioButton, and stores it in
     * mRadioButton, so that field holds the last radio button made. Id and tag come from the
     * record, and text is white_90 with margin_default_10 side padding.
     */
    final RadioButton getAppCompatRadioButton(final RecordModel recordModel, LinearLayout.LayoutParams param, int backgroundRes, ContextThemeWrapper conTemp, final Context mainContext, Resources resources) {
        View view = View.inflate(mActivity, R.layout.bottom_radio_button, null);
        mRadioButton = (RadioButton) view;
        mRadioButton.setText(recordModel.getTitle());
        mRadioButton.setBackgroundResource(backgroundRes);
        mRadioButton.setLayoutParams(param);
        mRadioButton.setId(recordModel.getId());
        mRadioButton.setTag(recordModel);
        mRadioButton.setTextColor(resources.getColor(R.color.white_90));
        ColorStateList selector = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled},
                },
                new int[]{
                        resources.getColor(R.color.rm_theme_color),
                        resources.getColor(R.color.white_50)
                }
        );

        mRadioButton.setPadding((int) resources.getDimension(R.dimen.margin_default_10), 0, (int) resources.getDimension(R.dimen.margin_default_10), 0);

        return mRadioButton;
    }


    //Detect margins and layout parameters and alter the value on runtime!
    private void setMargins(View v, int l, int t, int r, int b) {
        // Views whose params are not margin params are left unchanged.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Parses the object's JSON text with Gson. Any failure returns null, and callers cast the
     * Object result.
     */
    public <T> Object getDataFromJSONObject(JSONObject jsonObject, final Class<T> clazz) {
        try {
            return new Gson().fromJson(jsonObject.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the content page for the record's target path and tracks a favourite event.
     * "add_favourite" counts as added and "remove_favourite" as removed; other codes track
     * nothing, and failures are ignored.
     */
    final void getContentPage(final RecordModel recordBean) {
        MediaCatalogManager manager = ApiUtils.Companion.getUtilMediaCatalogManager(mActivity);
        manager.getPageContent(recordBean.getTargetPath(), new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage contentPage) {
                if (recordBean.getElementCode().equalsIgnoreCase("add_favourite")) {
                    trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 1, contentPage);
                } else if (recordBean.getElementCode().equalsIgnoreCase("remove_favourite")) {
                    trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 0, contentPage);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {

            }
        });
    }

    private void trackEvents(String eventName, int actionType, ContentPage contentPage) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // An action type of 0 means removed; anything else means added.
            map.put(AnalyticsUtils.ATTRIBUTE_ACTIONS, (actionType == 0) ? AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED : AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : " + actionType);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.BOTTOM_OVERLAY, null, contentPage, null, eventName, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_BOTTOM_OVERLAY, map);
        } catch (NullPointerException exception) {
            // No specific action on exception
            return;
        }

    }

    /**
     * Worked example: key "btn_1" with response entries isDeeplinking_btn_1 = "true" and
     * target_btn_1 = "a/b" returns "a/b". The flag has to be a JSON string. A boolean true, a
     * missing target or a blank key returns null.
     */
    final String getDeeplinkingPath(BottomTemplateInfo bottomTemplateInfo, String btnKey) {
        CustomLog.e("bottomTemplateInfo", btnKey + " " + bottomTemplateInfo.getTemplateResponseJson().toString());
        if (btnKey != null && btnKey.trim().length() > 0 && bottomTemplateInfo.getTemplateResponseJson() != null && bottomTemplateInfo.getTemplateResponseJson().has("isDeeplinking_" + btnKey)) {
            try {
                Object obj = bottomTemplateInfo.getTemplateResponseJson().get("isDeeplinking_" + btnKey);
                if (obj != null && obj instanceof String && ((String) obj).equalsIgnoreCase("true")) {
                    if (bottomTemplateInfo.getTemplateResponseJson().has("target_" + btnKey)) {
                        return "" + bottomTemplateInfo.getTemplateResponseJson().get("target_" + btnKey);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the target_<key> entry only when it is a JSON string; numbers and other types give
     * null.
     */
    private String getButtonTargetPath(BottomTemplateInfo bottomTemplateInfo, String btnKey) {
        if (btnKey != null && btnKey.trim().length() > 0 && bottomTemplateInfo != null && bottomTemplateInfo.getTemplateResponseJson() != null && bottomTemplateInfo.getTemplateResponseJson().has("target_" + btnKey)) {
            try {
                Object obj = bottomTemplateInfo.getTemplateResponseJson().get("target_" + btnKey);
                if (obj != null && obj instanceof String) {
                    return "" + bottomTemplateInfo.getTemplateResponseJson().get("target_" + btnKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * With a key like "btn_1:text_1", the part after ":" names a response entry. text_1 = "Watch"
     * gives "Watch", text_1 = 5 gives "5", and a missing entry or another type gives "text_1". A
     * key without ":", or "btn_1:", whose split has one part, comes back unchanged.
     */
    private String getButtonText(BottomTemplateInfo.TemplateInfo bottomTemplateInfo, String btnKey) {
        if (btnKey != null && btnKey.contains(":")) {
            String[] keyParts = btnKey.split(":");
            if (keyParts.length > 1) {
                // default element code = 'btn_1:text_1'
                btnKey = keyParts[1];
                if (btnKey != null && btnKey.trim().length() > 0 && bottomTemplateInfo != null && bottomTemplateInfo.getTemplateResponseJson() != null && bottomTemplateInfo.getTemplateResponseJson().has(btnKey)) {
                    try {
                        Object obj = bottomTemplateInfo.getTemplateResponseJson().get(btnKey);
                        if (obj != null && obj instanceof String) {
                            return (String) obj;
                        }
                        if (obj != null && obj instanceof Integer) {
                            return obj + "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return btnKey;
    }

    /**
     * Resolves a deep link url. When the content code and partner code are both present, it sends
     * a reco event with value "1", starts the content activity with networkId, the target path and
     * the returned url, and dismisses the sheet. Incomplete info does nothing, and failures are
     * logged.
     */
    public void fetchDeepLinkInfo(final String url, final String targetPath) {
        MediaCatalogManager catalogManager = OttSDK.getInstance().getMediaManager();
        catalogManager.getDeeplinkInfo(url, new MediaCatalogManager.MediaCatalogCallback<DeeplinkInfo>() {
            @Override
            public void onSuccess(final DeeplinkInfo deeplinkInfo) {
                if (deeplinkInfo != null && deeplinkInfo.getContentCode() != null && deeplinkInfo.getPartnerCode() != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("value", "1");
                    // The cast expects the host activity to be a MainActivity.
                    NavigationUtils.sendRecoEvents((MainActivity) mActivity, map);
                    NavigationUtils.startNewActivity(getContext(), deeplinkInfo.getContentCode(), deeplinkInfo.getContentType(), networkId, targetPath, deeplinkInfo.getPartnerCode(),deeplinkInfo.getUrl());
                    if (mBottomSheetDialog != null)
                        mBottomSheetDialog.dismiss();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (error != null) {
                    CustomLog.e("detailsFragmentDeepLinkError", " " + error.getMessage());
                }
            }
        });
    }

    final String getDynamicValue(String paramValue, JSONObject bottomTemplateInfo, boolean isBoolean) {
        String modifiedValue = paramValue != null ? paramValue : "";
        // Only the text between the first "key:" and any later "key:" becomes the key, so "Title
        // key:name" reads the entry name.
        if (paramValue != null && paramValue.contains("key:")) {
            String key = paramValue.split("key:")[1];
            if (key != null && key.length() > 0) {
                try {
                    // A missing entry or a JSONException yields an empty string.
                    if (bottomTemplateInfo.has(key)) {
                        modifiedValue = bottomTemplateInfo.getString(key);
                    } else
                        modifiedValue = "";
                } catch (JSONException e) {
                    Log.e("TAG", "getDynamicValue: " + e.toString());
                    modifiedValue = "";
                }
            }

        }
        // Worked example: with paramValue "key:title" and JSON {"title":"Hi"}, the result is "Hi".
        // With "key:missing" the result is "", which becomes "false" when isBoolean is true. A
        // value without "key:" is returned as is, apart from that same "" to "false" rule. A null
        // value counts as "".
        if (modifiedValue.equals("") && isBoolean) {
            modifiedValue = "false";
        }

        return modifiedValue;
    }

    /**
     * Maps subtype and element code to a ButtonType, ignoring case: ("watchnow", any) gives
     * WATCH_NOW, ("form-field", "record") gives RECORD, ("form-field", "expiry") gives
     * EXTEND_EXPIRY, and ("plans/list", any) gives SUBSCRIBE. Unknown names, a null or empty name,
     * and form-field with an unknown code give NONE.
     */
    final ButtonType getButtonType(String name, String action) {
        ButtonType buttonType = ButtonType.NONE;
        if (name != null && name.length() > 0) {
            if (name.equalsIgnoreCase("watchlive") || name.equalsIgnoreCase("watchnow")) {
                buttonType = ButtonType.WATCH_NOW;
            } else if (name.equalsIgnoreCase("startover")) {
                buttonType = ButtonType.START_OVER;
            } else if (name.equalsIgnoreCase("trailer")) {
                buttonType = ButtonType.TRAILER;
            } else if (name.equalsIgnoreCase("browse_episode") || name.equalsIgnoreCase("browse_episodes")) {
                buttonType = ButtonType.BROWSE_EPISODES;
            } else if (name.equalsIgnoreCase("watch_latest_episode")) {
                buttonType = ButtonType.WATCH_EPISODE;
            } else if (name.equalsIgnoreCase("signin")) {
                buttonType = ButtonType.SIGNIN;
            } else if (name.equalsIgnoreCase("form-field")) {
                // Under form-field the element code decides; record_upgrade shares UPGRADE with
                // the "upgrade" subtype.
                if (action.equalsIgnoreCase("record")) {
                    buttonType = ButtonType.RECORD;
                } else if (action.equalsIgnoreCase("stop_record")) {
                    buttonType = ButtonType.STOP_RECORDING;
                } else if (action.equalsIgnoreCase("record_upgrade")) {
                    buttonType = ButtonType.UPGRADE;
                } else if (action.equalsIgnoreCase("delete_record")) {
                    buttonType = ButtonType.DELETE_RECORD;
                } else if (action.equalsIgnoreCase("expiry")) {
                    buttonType = ButtonType.EXTEND_EXPIRY;
                }
            } else if (name.equalsIgnoreCase("resume")) {
                buttonType = ButtonType.RESUME;
            } else if (name.equalsIgnoreCase("upgrade")) {
                buttonType = ButtonType.UPGRADE;
            } else if (name.equalsIgnoreCase("subscribe") || name.equalsIgnoreCase("buy") || name.equalsIgnoreCase("addonsubscribe") || name.equalsIgnoreCase("packages") || name.equalsIgnoreCase("plans") || name.equalsIgnoreCase("plans/list")) {
                buttonType = ButtonType.SUBSCRIBE;
            } else if (name.equalsIgnoreCase("rent")) {
                buttonType = ButtonType.RENT;
            }
        }
        return buttonType;
    }

    final void setNetworkInfoDetails(String streamPackageName) {
    }

}
