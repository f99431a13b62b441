/*
 * Runs the one-time-code step of onboarding inside LoadScreenActivity. It sends a code to a mobile
 * number or an email, lets the user type the code or fills it in from an SMS, checks it with the
 * server and then moves the host activity on. onAttach copies the arguments into fields, onCreate
 * builds the masked header note and the resend countdown length, and onCreateView wires the views
 * and then either only starts the countdown or asks the server for a code. The generate, resend,
 * verify, sign-in and signup-completion calls all go through the SDK user manager, and each picks
 * an encrypted or plain variant from a feature flag. They share inputString, otpContext,
 * mReferenceKey and referenceID, so the id returned when a code is generated is what a later
 * resend sends back. A retriever receiver, registered in onResume and removed in onPause, hands a
 * read code to otpReceived, which verifies it at once; a success ends in actionAfterVerify or in
 * the reset-password screen.
 */
package com.evberen.ott.fragments.onboarding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.messaging.interfaces.OTPListener;
import com.evberen.ott.messaging.messagingutils.MessagingUtils;
import com.evberen.ott.messaging.receiver.OTPReceiver;
import com.evberen.ott.messaging.receiver.SMSBroadCastReceiver;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.UtilsBase;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.user.UserResponse;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OTPListener so the SMS receiver can hand a read code straight to otpReceived. The
 * host must be a LoadScreenActivity that also implements FragmentCallback, because onAttach and
 * onCreateView cast it to each of these.
 */
public class OTPVerificationFragment extends Fragment implements OTPListener {

    /**
     * Bundle key for the typed mobile number or email; newInstance writes it and onAttach reads it
     * back into inputString.
     */
    private static final String GIVEN_INPUT = "given_input";
    private static final String CONTEXT_TYPE = "context_type";
    private static final String SCREEN_TITLE = "screenTitle";
    private static final String MOBILE_STATUS = "ismobile";
    private static final String TAG = OTPVerificationFragment.class.getSimpleName();
    /**
     * Shared fragment handed out by getInstance and created on the first call; unlike the
     * fragments from newInstance, it gets no arguments bundle.
     */
    public static OTPVerificationFragment instance;
    /**
     * The identifier that codes are sent to and checked against. For a mobile number getOTPFromAPI
     * removes every '-' and '+' from it, so the resend, verify and sign-in calls that follow send
     * the stripped digits, while onCreate built the header note from the original text.
     */
    private String inputString;
    private String screenTitle;
    private TextView headerTitle;
    private TextView headerNoteTV;
    private ProgressBar progressBar;
    private View otpVerificationFragmentView;
    private FragmentCallback fragmentCallback;
    private Activity mActivity;
    /**
     * Kind of flow, read from the arguments. It picks the title in onAttach, the extra request in
     * getOTPFromAPI and the verify branch in verifyOTP, and it is the last fallback for
     * otpContext.
     */
    public OTPType otpType;
    OttSDK ottsdk;
    private TextInputLayout otpTextInputLayout;
    private EditText otp_enterEditText;
    private EditText otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four;
    private TextView editMobileNumber;
    private TextView otpResend;
    private AppCompatButton otpVoiceCall;
    private AppCompatButton otpVerify;
    private Resources resources;
    /**
     * Set only in onCreate, from the normalised input. It stays false for an email or a missing
     * input, which sends verifyOTP down its email branch and gives the edit link the email label.
     */
    private boolean isMobile;
    /**
     * Origin label from the arguments, compared ignoring case against fixed labels such as "Forgot
     * Password", "Change Mobile", "signup" and "signin". It decides whether onCreateView requests
     * a code, how the edit link reads and where the user lands after verifying or pressing back. A
     * successful plain mobile signup completion rewrites it to "signup".
     */
    private String navFrom = "";
    private String packageId = "";
    private PaymentsFragment.PurchaseItem purchaseItem;
    /**
     * Item from the arguments. When it is non-null, a verified user finishes the host with
     * RESULT_OK, and a skippable back press opens the payments screen with this fragment's
     * arguments.
     */
    private HashMap map;
    /**
     * Kept as the text "true" or "false". signin compares it ignoring case to get a boolean, while
     * validateSignUp sends the text itself.
     */
    private String isOptedForPromotions = "false";
    /**
     * Context name sent with generate and verify. It comes from the arguments when present.
     * Otherwise getOTPFromAPI, verifyOTP or signin fills it the first time: a reference key of
     * "login" gives the LOGIN_OTP value, any other non-blank key the SIGNUP_OTP value, and no key
     * the otpType value. Once set, it is not derived again.
     */
    private String otpContext;

    private String navFromPath = "";
    /**
     * Reference key from the arguments or from a signup validation. In verifyOTP the value "login"
     * (any case) routes to signin, any other non-blank value completes a signup with it, and null
     * or blank uses the plain verify call.
     */
    public String mReferenceKey = null;
    public String mOTPReferenceKey = null;
    /**
     * Server id of the generated code. It is set from the arguments, replaced by each successful
     * generate or validate response and sent by resendOTPAPI; it is also passed on to the
     * reset-password screen.
     */
    public Integer referenceID;
    /**
     * Extra identifier added to the verify body under the NEW_IDENTIFIER key whenever it is
     * non-null, even when it is empty.
     */
    public String newIdentifier = null;
    private TextView timer_otp;
    LinearLayout header_ll;
    ImageView clientLogo;
    /**
     * The most recent countdown; stopTimer cancels only the one held here.
     */
    CountDownTimer countDownTimer;
    /**
     * When true, back counts as skipping verification and routes the user onward rather than back;
     * the flag comes from the arguments.
     */
    public boolean otpSkippable = false;
    boolean isResendTimerExpired = false;
    private int resendOTPCount = 0;
    private int resendOTPMaxCount = 9;
    /**
     * Countdown before the resend link returns, 15 s by default. onCreate overwrites it from the
     * feature config or UiUtils, and startTimer shows no countdown at all when it is below 1000
     * ms.
     */
    private long resendOTPTimerInMilliSecs = 15 * 1000;
    /**
     * Set when a resend fails with error code -203 and cleared by a successful resend.
     */
    private boolean isExceedMaxOTPLimit = false;
    AnalyticsManager analyticsManager;
    private String headerNote;
    private String pagePath = "";
    private boolean isTransactionalPack = false;
    private boolean isUserLoginWithOTP = true;
    /**
     * Path of the header image; initFragment loads it through Glide only when it is non-empty.
     */
    private String headerImagePreviewURL;

    private AppCompatImageView signInSignUpHeaderImage;
    //OTP Listeners
    private String[] senderIds;
    /**
     * Created once by initBroadCast and reused after that; onResume registers this instance and
     * onPause unregisters it.
     */
    private SMSBroadCastReceiver smsBroadcastReceiver = null;
    /**
     * Rebuilt on every initBroadCast call; it matches only the SMS retriever's result action.
     */
    private IntentFilter intentFilter = null;

    /**
     * Runs before onResume in the lifecycle, so the receiver and filter exist by the time onResume
     * registers them. The analytics manager stored here is later used by the failure path in
     * signin.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBroadCast();
        analyticsManager = AnalyticsManager.getInstance();

    }

    /**
     * Runs before onCreate, so inputString, otpType and the other argument fields are in place
     * when onCreate builds the header note and when onCreateView decides whether to request a
     * code.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        resources = context.getResources();
        ottsdk = OttSDK.getInstance();

        // The host must implement FragmentCallback; any other host fails here with a
        // ClassCastException.
        fragmentCallback = (FragmentCallback) context;
        resources = mActivity.getResources();

        // Each key is optional and read only when present, so an absent key keeps the field's
        // initial value, for instance an empty pagePath or packageId and a null referenceID.
        if (getArguments() != null) {
            otpType = (OTPType) getArguments().getSerializable(NavigationConstants.SCREEN_TYPE);
            inputString = getArguments().getString(GIVEN_INPUT);
            navFrom = getArguments().getString(NavigationConstants.NAV_FROM);
            if (getArguments().containsKey(NavigationConstants.NAV_FROM_PATH)) {
                navFromPath = getArguments().getString(NavigationConstants.NAV_FROM_PATH);
            }
            if (getArguments().containsKey(NavigationConstants.REFERENCE_KEY)) {
                mReferenceKey = getArguments().getString(NavigationConstants.REFERENCE_KEY);
            }
            if (getArguments().containsKey((NavigationConstants.REFERENCE_VAL_ID))) {
                // getInt yields a primitive, which is boxed into the Integer field. The key is
                // read only when it exists, so referenceID stays null for the two shorter
                // newInstance variants, which do not write it.
                referenceID = getArguments().getInt((NavigationConstants.REFERENCE_VAL_ID));
            }
            if (getArguments().containsKey((NavigationConstants.OTP_SKIPPABLE))) {
                otpSkippable = getArguments().getBoolean((NavigationConstants.OTP_SKIPPABLE));
            }
            if (getArguments() != null && getArguments().containsKey(NavigationConstants.TRANSACTIONALPACK)) {
                isTransactionalPack = getArguments().getBoolean(NavigationConstants.TRANSACTIONALPACK);
            } else {
                isTransactionalPack = false;
            }
            if (getArguments() != null && getArguments().containsKey(NavigationConstants.PAGEPATH)) {
                pagePath = getArguments().getString(NavigationConstants.PAGEPATH);
            } else {
                pagePath = "";
            }
            if (getArguments() != null && getArguments().containsKey("purchaseItem")) {
                purchaseItem = getArguments().getParcelable("purchaseItem");
            }
            if (getArguments().containsKey((NavigationConstants.NEW_IDENTIFIER))) {
                newIdentifier = getArguments().getString((NavigationConstants.NEW_IDENTIFIER));
            }
            // The longest newInstance writes this key as "" when it gets no purchase bundle.
            // otpContext then holds an empty string rather than null, and the derivation from the
            // reference key is skipped.
            if (getArguments().containsKey(NavigationConstants.CONTEXT)) {
                otpContext = getArguments().getString(NavigationConstants.CONTEXT);
            }
            // Read only when the stored serializable is non-null; every newInstance variant writes
            // this key, even with a null value.
            if (getArguments() != null && getArguments().getSerializable(NavigationConstants.ITEM) != null) {
                map = (HashMap) getArguments().getSerializable(NavigationConstants.ITEM);
            }
            if (getArguments() != null && getArguments().containsKey(NavigationConstants.PURCHASE_IDS)) {
                packageId = getArguments().getString(NavigationConstants.PURCHASE_IDS);
            } else {
                packageId = "";
            }
            if (getArguments() != null && getArguments().containsKey(NavigationConstants.IS_OPTED_FOR_PROMOTIONS)) {
                isOptedForPromotions = getArguments().getString(NavigationConstants.IS_OPTED_FOR_PROMOTIONS);
            }
            if (getArguments() != null && getArguments().containsKey(NavigationConstants.HEADER_IMAGE_PREVIEW_URL)) {
                headerImagePreviewURL = getArguments().getString(NavigationConstants.HEADER_IMAGE_PREVIEW_URL);
            }
        }
        Log.e("otpType","+++++++"+otpType);
        // Chooses screenTitle from otpType; SIGNUP_OTP and any type without a case leave it null.
        // otpType must be present in the arguments, because switching on a null enum throws a
        // NullPointerException.
        switch (otpType) {

            case SIGNUP_OTP:
                break;
            case FORGOT_PWD:
                screenTitle = resources.getString(R.string.forgt_pwd);
                break;
            case VERIFY_MOBILE:
                screenTitle = resources.getString(R.string.otp_verify);
                break;
            case VERIFY_EMAIL:
                screenTitle = resources.getString(R.string.update_email);
                break;
            case SIGNIN_OTP:
                screenTitle = resources.getString(R.string.sign_in);
                break;
            case NEW_MOBILE:
                screenTitle = resources.getString(R.string.update_mobile);
                break;
            case CHANGE_EMAIL:
                screenTitle = resources.getString(R.string.otp_verify);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Upper bound on resends, copied from UiUtils each time the fragment is created.
        resendOTPMaxCount = UiUtils.resendOtpCount;
        if (ottsdk == null) {
            ottsdk = OttSDK.getInstance();
        }
        Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
        // The feature value is whole seconds in text form; for example "30" becomes 30 * 1000 =
        // 30000 ms. A missing or blank value falls back to UiUtils.resendOtpTimerInSecs,
        // multiplied as a long.
        if (features != null && features.getOtpAuthentication() != null && features.getOtpAuthentication().getFields() != null && features.getOtpAuthentication().getFields().getOtpResendTime() != null && !features.getOtpAuthentication().getFields().getOtpResendTime().trim().isEmpty()) {
            resendOTPTimerInMilliSecs = Integer.parseInt(features.getOtpAuthentication().getFields().getOtpResendTime()) * 1000;
        } else {
            resendOTPTimerInMilliSecs = UiUtils.resendOtpTimerInSecs * 1000L;
        }
        // The resend count restarts at zero each time the fragment is created.
        resendOTPCount = 0;
        // Keeps the last four characters visible. For "9876543210" the note ends in "******3210".
        // For an input of four characters or fewer, maskLength becomes its length, the length is
        // not greater than maskLength, and the whole input is shown.
        int maskLength = 4;
        if (inputString != null) {
            if (inputString.length() >= maskLength) {
            } else {
                maskLength = inputString.length();
            }
            // isMobile is decided once here, after ValidationUtils.checkNumber normalises the input.
            // Later steps, such as stripping '-' and '+' and choosing the signup or verify branch,
            // depend on this flag.
            boolean isMobile = ValidationUtils.isNumber(ValidationUtils.checkNumber(inputString));
            if (isMobile) {
                this.isMobile = true;
                headerNote = resources.getString(R.string.opt_dynamic_sub_text) + " " + (inputString.length() > maskLength ? ("******" + inputString.substring(inputString.length() - maskLength)) : inputString);
            } else {
                // An email is shown unmasked, followed by a space.
                headerNote = resources.getString(R.string.otpHeaderDynamicSubTextEmail) + " " + inputString + " ";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomLog.e(TAG, "onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        otpVerificationFragmentView = inflater.inflate(R.layout.signup_fragment_step_3_otp_verification, container, false);

        // Must run before startTimer or getOTPFromAPI, which use timer_otp, otpResend and
        // progressBar found there.
        initFragment();
        if (getActivity() != null) {
            ((LoadScreenActivity) getActivity()).hideKeyBoard();
        }
        // These three origins only start the countdown, and this screen sends no generate request
        // on entry. Every other origin, including an empty label, requests a code through
        // getOTPFromAPI.
        if (navFrom.equalsIgnoreCase("Forgot Password") || navFrom.equalsIgnoreCase("Change Mobile") || navFrom.equalsIgnoreCase("Change Email")) {
            startTimer();
        } else {
            getOTPFromAPI();
        }
        return otpVerificationFragmentView;
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while the host is still attached, before the view hierarchy is torn
        // down.
        if (getActivity() != null) {
            ((LoadScreenActivity) getActivity()).hideKeyBoard();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();


        // The receiver accepts only broadcasts from senders holding SmsRetriever.SEND_PERMISSION.
        // From Android 13 the call also takes an export flag; the receiver is exported because the
        // retriever result is sent by Play services, outside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            requireActivity().registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        }
        ((LoadScreenActivity) getActivity()).client_logo_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps each registration made in onResume matched, so returning to the screen does not
        // stack a second registration of the same receiver.
        try {
            getActivity().unregisterReceiver(smsBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Initialize the fragment
     */
    private void initFragment() {
        // Looks up every view the later steps touch. The timer, resend link, verify button and
        // progress bar must exist before any request or countdown starts.
        headerTitle = otpVerificationFragmentView.findViewById(R.id.headerTitle);
        headerNoteTV = otpVerificationFragmentView.findViewById(R.id.headerNote);
        progressBar = otpVerificationFragmentView.findViewById(R.id.progressBar);
        otpTextInputLayout = otpVerificationFragmentView.findViewById(R.id.otpTextInputLayout);
        editMobileNumber = otpVerificationFragmentView.findViewById(R.id.editMobileNumber);
        timer_otp = otpVerificationFragmentView.findViewById(R.id.timer_otp);
        header_ll = otpVerificationFragmentView.findViewById(R.id.header_ll);
        clientLogo = otpVerificationFragmentView.findViewById(R.id.signInClientLogoIv);
        signInSignUpHeaderImage = otpVerificationFragmentView.findViewById(R.id.signInSignUpHeaderImage);
        //Underline the 'Edit Mobile Number' Text
        editMobileNumber.getPaint().setUnderlineText(true);
        // The client logo inside this layout stays hidden; onResume shows the host's own logo
        // layout instead.
        clientLogo.setVisibility(View.GONE);
        editMobileNumber.setTextColor(getResources().getColor(R.color.rm_theme_color));
        progressBar.setVisibility(View.INVISIBLE);

        // Shows the note prepared in onCreate; the note stays null when no input was passed, and
        // the TextView then shows no text.
        headerNoteTV.setText(headerNote);

        // Coming from the player hides the link for changing the number or email.
        if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
            editMobileNumber.setVisibility(View.GONE);
        }

        // The edit link disconnects and clears the app-wide Google API client, then goes back.
        // popBackStack is queued, so the second count check still sees the count from before the
        // first pop. With two entries and Social_Signup set, both pops are queued and the flag is
        // cleared.
        editMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OTTApplication.getInstance().getGoogleApiClient() != null) {
                    OTTApplication.getInstance().getGoogleApiClient().disconnect();
                    OTTApplication.getInstance().setGoogleApiClient(null);
                }
                FragmentManager fm = getActivity().getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 1) {
                    fm.popBackStack();
                }
                if (fm.getBackStackEntryCount() > 1 && Constants.Social_Signup) {
                    Constants.Social_Signup = false;
                    fm.popBackStack();
                }
            }
        });
        otpTextInputLayout = otpVerificationFragmentView.findViewById(R.id.otpTextInputLayout);
        otp_enterEditText = otpVerificationFragmentView.findViewById(R.id.otpEditText);
        // Attaching this watcher means an error set by the verify button disappears as soon as the
        // user edits the code.
        otp_enterEditText.addTextChangedListener(otpTextChangedListener);
        otpResend = otpVerificationFragmentView.findViewById(R.id.resend_otp);
        otpVerify = otpVerificationFragmentView.findViewById(R.id.verifyButton);
        ResourcesCompat.getFont(mActivity, R.font.poppins_bold);

        otpVerify.setVisibility(View.VISIBLE);
        // Sets the click handlers of the verify button and the resend link; the resend handler
        // sets the verify handler again after each tap.
        verifyButtonClickListener();
        reSendClickListener();

        // Sets the label by input kind first. The two explicit origins below then override it, so
        // "Change Email" shows the email label even for a mobile input.
        if (!isMobile) {
            editMobileNumber.setText(resources.getString(R.string.update_email));
        } else {
            editMobileNumber.setText(resources.getString(R.string.change_mobile_number));
        }

        if (navFrom.equalsIgnoreCase("Change Email")) {
            editMobileNumber.setText(resources.getString(R.string.update_email));
        }

        if (navFrom.equalsIgnoreCase("Change Mobile")) {
            editMobileNumber.setText(resources.getString(R.string.change_mobile_number));
        }

        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        header_ll.setVisibility(View.GONE);

        // The image loads only for a non-empty path. ApiUtils turns the path into an absolute URL,
        // Constants.error_image is shown when loading fails, and the result cross-fades into the
        // header image.
        if (headerImagePreviewURL != null && !headerImagePreviewURL.equalsIgnoreCase("") && !headerImagePreviewURL.isEmpty() && headerImagePreviewURL.length() > 0) {
            Glide.with(requireActivity()).load(ApiUtils.Companion.getAbsoluteImagePath(getActivity(), headerImagePreviewURL)).error(Constants.error_image).transition(DrawableTransitionOptions.withCrossFade()).into(signInSignUpHeaderImage);
        }
    }

    /**
     * Four-box entry, where a touch sends focus to the box just after the nearest filled box
     * before the tapped one, or to box one when none is filled. Returning true consumes the touch,
     * so the tapped box does not take focus on its own. Example: box one holds a digit, boxes two
     * and three are empty, and box four is tapped; box three and box two are empty, box one is
     * filled, so box two gets focus.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void otpClickListeners() {
        View.OnTouchListener otpTouchListener = (view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int id = view.getId();
                switch (id) {
                    case R.id.otp_edit_box1:
                        otp_textbox_one.requestFocus();
                        showKeyboard(view);
                        break;
                    case R.id.otp_edit_box2:
                        if (otp_textbox_one.getText().toString().length() == 1) {
                            otp_textbox_two.requestFocus();
                            showKeyboard(view);
                        } else {
                            otp_textbox_one.requestFocus();
                            showKeyboard(otp_textbox_one);
                        }
                        break;
                    case R.id.otp_edit_box3:
                        if (otp_textbox_two.getText().toString().length() == 1) {
                            otp_textbox_three.requestFocus();
                            showKeyboard(otp_textbox_three);
                        } else if (otp_textbox_one.getText().toString().length() == 1) {
                            otp_textbox_two.requestFocus();
                            showKeyboard(otp_textbox_two);
                        } else {
                            otp_textbox_one.requestFocus();
                            showKeyboard(otp_textbox_one);
                        }
                        break;
                    case R.id.otp_edit_box4:
                        if (otp_textbox_three.getText().toString().length() == 1) {
                            otp_textbox_four.requestFocus();
                            showKeyboard(otp_textbox_four);
                        } else if (otp_textbox_two.getText().toString().length() == 1) {
                            otp_textbox_three.requestFocus();
                            showKeyboard(otp_textbox_three);
                        } else if (otp_textbox_one.getText().toString().length() == 1) {
                            otp_textbox_two.requestFocus();
                            showKeyboard(otp_textbox_two);
                        } else {
                            otp_textbox_one.requestFocus();
                            showKeyboard(otp_textbox_one);
                        }
                        break;
                }
            }
            return true;
        };
        otp_textbox_one.setOnTouchListener(otpTouchListener);
        otp_textbox_two.setOnTouchListener(otpTouchListener);
        otp_textbox_three.setOnTouchListener(otpTouchListener);
        otp_textbox_four.setOnTouchListener(otpTouchListener);
        // Only key-up of delete is handled; key-down returns false, so the field deletes its own
        // digit first. Example: box two holds a digit; key-down clears it, and on key-up its
        // length is 0, so focus moves to box one. A box still holding a digit on key-up returns
        // false, and an empty box one just consumes the key.
        View.OnKeyListener deleteOtpKey = (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                switch (v.getId()) {
                    case R.id.otp_edit_box1:
                        if (otp_textbox_one.getText().toString().length() == 1)
                        {
                            return false;
                        }
                        break;
                    case R.id.otp_edit_box2:
                        if (otp_textbox_two.getText().toString().length() == 1) {
                            return false;
                        } else if (otp_textbox_two.getText().toString().length() == 0)
                        {
                            otp_textbox_one.requestFocus();
                        }
                        break;
                    case R.id.otp_edit_box3:
                        if (otp_textbox_three.getText().toString().length() == 1) {
                            return false;
                        } else if (otp_textbox_three.getText().toString().length() == 0)
                        {
                            otp_textbox_two.requestFocus();
                        }
                        break;
                    case R.id.otp_edit_box4:
                        if (otp_textbox_four.getText().toString().length() == 1) {
                            return false;
                        } else if (otp_textbox_four.getText().toString().length() == 0)
                        {
                            otp_textbox_three.requestFocus();
                        }
                        break;
                }
                return true;
            }
            return false;
        };
        otp_textbox_one.setOnKeyListener(deleteOtpKey);
        otp_textbox_two.setOnKeyListener(deleteOtpKey);
        otp_textbox_three.setOnKeyListener(deleteOtpKey);
        otp_textbox_four.setOnKeyListener(deleteOtpKey);
    }


    /**
     * Flags 0 asks for the keyboard without forcing it; the request is made for the given view,
     * which should be the focused one.
     */
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Resends the OTP when the resend option is clicked
     */
    public void reSendClickListener() {
        // Each tap logs a resend event when there is input, asks resendOTPAPI for a new code and
        // sets the verify handler again.
        otpResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event carries at most the last ten characters. For the twelve characters
                // "919876543210" it sends "9876543210", and a shorter input goes unchanged.
                if (inputString != null && inputString.trim().length() > 0) {
                    String mobileNumber = inputString;
                    if (inputString != null) {
                        if (inputString.trim().length() > 10) {
                            mobileNumber = inputString.substring(inputString.length() - 10);

                        }
                    } else {
                        mobileNumber = "";
                    }
                    AnalyticsUtils.getInstance().trackEventForCleverTap(AnalyticsUtils.EVENT_SIGN_IN_RESEND_OTP, AnalyticsManager.getInstance().generateMapForSignInInit(mobileNumber, AnalyticsManager.EVENTS_FOR_CLEVERTAP));
                }
                // Without a usable referenceID resendOTPAPI requests a fresh OTP instead. Both
                // restart the countdown, which hides the resend link.
                resendOTPAPI();
                if (referenceID != null)
                    otpResend.setVisibility(View.INVISIBLE);

                // Sets the fade pair the host uses for the next activity transition it starts or
                // finishes.
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                verifyButtonClickListener();
            }
        });
    }

    /**
     * Voice call implement clickListener
     */
    public void voiceCallClickListener() {
        // Replaces the resend link's handler. The replacement hides the link and the voice-call
        // button, shows verify and then calls reSendClickListener, which puts the normal handler
        // back, so it runs for a single tap.
        otpResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the normal resend handler, this one logs the full input without cutting
                // it to ten characters.
                if (inputString != null && inputString.trim().length() > 0) {
                    AnalyticsUtils.getInstance().trackEventForCleverTap(AnalyticsUtils.EVENT_SIGN_IN_RESEND_OTP, AnalyticsManager.getInstance().generateMapForSignInInit(inputString, AnalyticsManager.EVENTS_FOR_CLEVERTAP));
                }
                otpResend.setVisibility(View.INVISIBLE);
                otpVoiceCall.setVisibility(View.GONE);
                otpVerify.setVisibility(View.VISIBLE);
                verifyButtonClickListener();
                reSendClickListener();
            }
        });
    }


    /*********TEXT WATCHER************/

    /**
     * TextChangeListener
     */
    private TextWatcher otpTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Turning the error off on each change hides the message set by
            // verifyButtonClickListener until the next failed check.
            otpTextInputLayout.setErrorEnabled(false);
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Enable/disable button click functionality
     */
    private void verifyButtonEnabled() {
        // Adds a second watcher to the code field. Before every change the button is disabled and
        // greyed, and after it the button is enabled only when the field holds exactly four
        // characters. Typing a fifth character disables it again, because onTextChanged then sees
        // length 5.
        otp_enterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                otpVerify.setEnabled(false);
                otpVerify.setBackgroundColor(resources.getColor(R.color.brownishGrey));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (otp_enterEditText.length() == 4) {
                    otpVerify.setEnabled(true);
                    otpVerify.setBackgroundColor(resources.getColor(R.color.rm_theme_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    public void verifyButtonClickListener() {
        otpVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ottsdk == null) {
                    ottsdk = OttSDK.getInstance();
                }
                // Six characters are allowed unless the feature config gives another whole number;
                // the value is read again on each tap.
                int otpLength = 6;
                Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
                if (features != null && features.getOtpAuthentication() != null && features.getOtpAuthentication().getFields() != null && features.getOtpAuthentication().getFields().getOtpLength() != null && !features.getOtpAuthentication().getFields().getOtpLength().trim().isEmpty()) {
                    otpLength = Integer.parseInt(features.getOtpAuthentication().getFields().getOtpLength());
                }
                // The checks run in order: no digits at all, then an empty field, then too long.
                // getOtpString drops non-digits, so "ab" fails the first check. setError with a
                // non-null message turns the error display back on after setErrorEnabled(false).
                if (getOtpString().isEmpty()) {
                    otpTextInputLayout.setErrorEnabled(false);
                    otpTextInputLayout.setError("Please enter OTP");
                } else if (otp_enterEditText.getText().toString().trim().isEmpty()) {
                    otpTextInputLayout.setErrorEnabled(false);
                    otpTextInputLayout.setError("Please fill in OTP");
                } else if (otp_enterEditText.getText().toString().trim().length() > otpLength) {
                    otpTextInputLayout.setErrorEnabled(false);
                    otpTextInputLayout.setError("Please enter valid OTP");
                } else {
                    verifyOTP();
                }
            }
        });
    }

    /**
     * Trims the text, then drops every non-digit; for example " 12-34 " becomes "1234". verifyOTP
     * parses this string, and the signup-completion calls send it.
     */
    private String getOtpString() {
        return otp_enterEditText.getText().toString().trim().replaceAll("[\\D]", "");
    }

    /********************** API ************************/

    /**
     * Generates a sign up OTP for the given input
     */
    public void getOTP() {
        // Requests a code under the fixed "signup" context and keeps the returned reference id for
        // resends. It starts no countdown and shows no progress.
        ottsdk.getUserManager().generateOTP(inputString, "signup", new UserManager.UserCallback<OTP>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(OTP otp) {
                referenceID = otp.getReferenceId();
                otpVerify.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The countdown starts before the request goes out. Each failure callback stops it and shows
     * the resend link at once; on success it shows when the timer finishes.
     */
    void getOTPFromAPI() {
        // The countdown hides the resend link before the request is sent.
        startTimer();
        progressBar.setVisibility(View.VISIBLE);
        // Gets the SDK through ApiUtils when onAttach did not set one and the host is still
        // attached.
        if (ottsdk == null && getActivity() != null) {
            ottsdk = ApiUtils.Companion.getOTTSdkInstance(getActivity());
        }
        // Only VERIFY_EMAIL sends a request inside this switch, with the otpType value as context
        // and the unstripped input. The request after the switch is still sent, so this type makes
        // two generate calls, and every other type makes only that one.
        switch (otpType) {


            case VERIFY_MOBILE:
                break;
            case VERIFY_EMAIL:
                Features features = ApiUtils.Companion.getUtilFeatures(getActivity());

                // The encrypted variant is chosen only when the getOtp flag reads "true" in any
                // case; a missing feature tree or any other value uses the plain call. Each
                // request in this class repeats this test with the flag for its own call.
                if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getGetOtp() != null && features.getEncryptApisList().getFields().getGetOtp().equalsIgnoreCase("true")){
                    ottsdk.getUserManager().generateOTPEnc(inputString, otpType.getValue(), new UserManager.UserCallback<OTP>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            progressBar.setVisibility(View.INVISIBLE);
                            if (getActivity() == null || mActivity == null) {
                                return;
                            }
                            trackEvent(AnalyticsV2.EVENT_GENERATE_OTP_FAILED, error.getMessage());
                            Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                            stopTimer();
                            otpResend.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(OTP otp) {
                            progressBar.setVisibility(View.INVISIBLE);
                            if (getActivity() == null || mActivity == null) {
                                return;
                            }
                            Toast.makeText(mActivity, otp.getMessage(), Toast.LENGTH_SHORT).show();

                            // Kept so a later resend can refer to this code.
                            referenceID = otp.getReferenceId();
                        }
                    });
                }else {
                    ottsdk.getUserManager().generateOTP(inputString, otpType.getValue(), new UserManager.UserCallback<OTP>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            progressBar.setVisibility(View.INVISIBLE);
                            if (getActivity() == null || mActivity == null) {
                                return;
                            }
                            trackEvent(AnalyticsV2.EVENT_GENERATE_OTP_FAILED, error.getMessage());
                            Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                            stopTimer();
                            otpResend.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(OTP otp) {
                            progressBar.setVisibility(View.INVISIBLE);
                            if (getActivity() == null || mActivity == null) {
                                return;
                            }
                            Toast.makeText(mActivity, otp.getMessage(), Toast.LENGTH_SHORT).show();

                            referenceID = otp.getReferenceId();
                        }
                    });
                }

                break;
            case SIGNUP_OTP:
                break;
            case FORGOT_PWD:
                break;
            case NEW_MOBILE:
                break;
            case SIGNIN_OTP:
                break;
            default:
                break;
        }

        // For example "+91-9876543210" becomes "919876543210". isMobile is true only when onCreate
        // saw a non-null input, so the first replace always has a value to work on.
        if (isMobile) {
            inputString = inputString.replace("-", "");
            if (inputString != null && inputString.contains("+")) {
                inputString = inputString.replace("+", "");
            }
            isUserLoginWithOTP = true;
        }

        // Same derivation as in verifyOTP and signin. A key of "LOGIN" gives the LOGIN_OTP value
        // and a key of "abc123" the SIGNUP_OTP value. It runs before the request because the
        // context goes out with it.
        if (otpContext == null) {
            if (mReferenceKey != null && mReferenceKey.trim().length() > 0) {
                otpContext = mReferenceKey.equalsIgnoreCase("login") ? OTPType.LOGIN_OTP.getValue() : OTPType.SIGNUP_OTP.getValue();
            } else {
                otpContext = otpType.getValue();
            }
        }

        // The retriever is started before the request, so its listening window is already open
        // when the SMS arrives.
        startSmsListener();
        initBroadCast();
        Features features = ApiUtils.Companion.getUtilFeatures(getActivity());

        if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getGetOtp() != null && features.getEncryptApisList().getFields().getGetOtp().equalsIgnoreCase("true")){
            // The encrypted and plain requests take the same identifier and context, and their
            // callbacks do the same work.
            ottsdk.getUserManager().generateOTPEnc(inputString, otpContext, new UserManager.UserCallback<OTP>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // The progress bar is hidden before the attached check, so it is hidden even
                    // after the fragment has left its activity; the rest needs the activity.
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() == null || mActivity == null) {
                        return;
                    }
                    trackEvent(AnalyticsV2.EVENT_GENERATE_OTP_FAILED, error.getMessage());

                    if (error.getCode() != null) {
                        if (error.getCode() != -4) {
                            switch (error.getCode()) {
                            }
                        }
                    }
                    // A failure leaves the screen usable for manual entry. The timer stops, the
                    // resend link shows and the server message is shown when it has one.
                    isUserLoginWithOTP = true;
                    stopTimer();
                    otpResend.setVisibility(View.VISIBLE);
                    if (error.getMessage() != null) {
                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(OTP otp) {
                    // A successful send sets up the receiver again. It stays the instance
                    // registered in onResume.
                    initBroadCast();
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() == null || mActivity == null) {
                        return;
                    }
                    Toast.makeText(mActivity, otp.getMessage(), Toast.LENGTH_SHORT).show();

                    // Replaces any earlier id with that of the newest code.
                    referenceID = otp.getReferenceId();
                }
            });
        }else {
            ottsdk.getUserManager().generateOTP(inputString, otpContext, new UserManager.UserCallback<OTP>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() == null || mActivity == null) {
                        return;
                    }
                    trackEvent(AnalyticsV2.EVENT_GENERATE_OTP_FAILED, error.getMessage());

                    if (error.getCode() != null) {
                        if (error.getCode() != -4) {
                            switch (error.getCode()) {
                            }
                        }
                    }
                    isUserLoginWithOTP = true;
                    stopTimer();
                    otpResend.setVisibility(View.VISIBLE);
                    if (error.getMessage() != null) {
                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(OTP otp) {
                    initBroadCast();
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() == null || mActivity == null) {
                        return;
                    }
                    Toast.makeText(mActivity, otp.getMessage(), Toast.LENGTH_SHORT).show();

                    referenceID = otp.getReferenceId();
                }
            });
        }


    }

    /**
     * Reloads the configuration data and then continues after verification
     */
    private void getConfigurationData() {
        // Turns off RestAdapter caching and reloads the configuration. Success and failure both
        // continue to doActionAfterVerify, so a failed reload does not hold the user on this
        // screen.
        RestAdapter.enableCache(false);
        OttSDK.getInstance().getApplicationManager().getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                progressBar.setVisibility(View.INVISIBLE);
                doActionAfterVerify();
            }

            @Override
            public void onSuccess(JSONObject response) {
                progressBar.setVisibility(View.INVISIBLE);
                doActionAfterVerify();
            }
        });
    }

    /**
     * Validates the sign up details for the given mobile number
     */
    private void validateSignUp() {
        try {
            // Builds the signup validation body. The encrypted call needs the nested objects and
            // the header flag as strings, while the plain call takes JSON objects and a boolean.
            JSONObject additionalParams = new JSONObject();
            JSONObject otherLogin = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("password", "<PASSWORD>");
            additionalParams.put("isOptedForPromotions", isOptedForPromotions);
            if (inputString != null && inputString.length() > 0) {
                // The mobile key is included only for a non-empty input.
                jsonObject.put("mobile", inputString);
            }
            jsonObject.put("referral_type", "");
            jsonObject.put("referral_id", "");
            jsonObject.put("cookie", "");
            Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
            // Nothing is sent when the SDK or its user manager is missing. Any exception,
            // including a JSONException from put, ends in the outer catch and sends nothing
            // further.
            if (ottsdk != null && ottsdk.getUserManager() != null) {
                if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getSignup() != null && features.getEncryptApisList().getFields().getSignup().equalsIgnoreCase("true")) {
                    jsonObject.put("other_login", otherLogin.toString());
                    jsonObject.put("additional_params", additionalParams.toString());
                    jsonObject.put("is_header_enrichment", "false");
                    ottsdk.getUserManager().signupValidateEnc(jsonObject, new UserManager.UserCallback<UserResponse>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            CustomLog.e("validateSignUpResponse", "response " + error.toString());
                            if (error.getMessage() != null) {
                                Toast.makeText(mActivity, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSuccess(UserResponse response) {
                            CustomLog.e("validateSignUpResponse", "response " + response.toString());
                            // A successful validation replaces both the reference key and the
                            // reference id, so a later verify completes this signup and a resend
                            // refers to its code.
                            mReferenceKey = response.getValidateUserDetails().getReferenceKey();
                            referenceID = Integer.valueOf(response.getValidateUserDetails().getOtpReferenceId());
                        }
                    });
                } else {
                    jsonObject.put("other_login", otherLogin);
                    jsonObject.put("additional_params", additionalParams);
                    jsonObject.put("is_header_enrichment", false);
                    ottsdk.getUserManager().signupValidate(jsonObject, new UserManager.UserCallback<UserResponse>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            CustomLog.e("validateSignUpResponse", "response " + error.toString());
                            if (error.getMessage() != null) {
                                Toast.makeText(mActivity, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSuccess(UserResponse response) {
                            CustomLog.e("validateSignUpResponse", "response " + response.toString());
                            mReferenceKey = response.getValidateUserDetails().getReferenceKey();
                            referenceID = Integer.valueOf(response.getValidateUserDetails().getOtpReferenceId());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Re-sented the OTP based on user action
     */
    void resendOTPAPI() {
        // A resend needs the reference id returned by an earlier generate or validate call.
        // Without one (null, or the -1 or 0 the arguments hold when none was passed, as after a
        // failed first request) a fresh OTP is requested instead.
        if (referenceID == null || referenceID < 1) {
            getOTPFromAPI();
            return;
        }
        // From here the resend path follows getOTPFromAPI: countdown first, then the progress bar,
        // then the request.
        startTimer();
        progressBar.setVisibility(View.VISIBLE);
        trackEvent(AnalyticsV2.EVENT_OTP_RESEND);

        // Each resend restarts the retriever, so a fresh listening window covers the new message.
        startSmsListener();
        Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
        if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getResendOtp() != null && features.getEncryptApisList().getFields().getResendOtp().equalsIgnoreCase("true")){
            // The SDK takes the id as a long; the check above means it is at least 1 here.
            ottsdk.getUserManager().resendOTPEnc((long) referenceID.intValue(), new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() == null)
                        return;
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    isExceedMaxOTPLimit = false;
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() == null)
                        return;
                    trackEvent(AnalyticsV2.EVENT_OTP_RESEND_FAILED, error.getMessage());
                    Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    // The countdown text is hidden and the resend link shown at once, so the user
                    // can try again without waiting.
                    if (timer_otp != null)
                        timer_otp.setVisibility(View.INVISIBLE);
                    stopTimer();
                    otpResend.setVisibility(View.VISIBLE);
                    // Only error code -203 sets the limit flag; other failures leave it as it was.
                    if (error.getCode() != null && error.getCode() == -203) {
                        isExceedMaxOTPLimit = true;
                    }
                }
            });
        }else {
            ottsdk.getUserManager().resendOTP((long) referenceID.intValue(), new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() == null)
                        return;
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    isExceedMaxOTPLimit = false;
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() == null)
                        return;
                    trackEvent(AnalyticsV2.EVENT_OTP_RESEND_FAILED, error.getMessage());
                    Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    if (timer_otp != null)
                        timer_otp.setVisibility(View.INVISIBLE);
                    stopTimer();
                    otpResend.setVisibility(View.VISIBLE);
                    if (error.getCode() != null && error.getCode() == -203) {
                        isExceedMaxOTPLimit = true;
                    }
                }
            });
        }


    }

    /**
     * Sends the entered code down one of several routes. For a mobile input or an email alike, a
     * reference key of "login" signs in, another non-blank key completes a signup, and no key uses
     * the plain verify call. After a plain verify, the flow type decides between actionAfterVerify
     * and the reset-password screen. The field must hold at least one digit when this runs.
     */
    void verifyOTP() {
        if (getActivity() != null) {
            ((LoadScreenActivity) getActivity()).hideKeyBoard(otpVerificationFragmentView);
        }
        trackEvent(AnalyticsV2.EVENT_OTP_VERIFY);
        progressBar.setVisibility(View.VISIBLE);
        // The code is parsed to an int, so leading zeros drop: "0123" becomes 123 for the verify
        // and sign-in calls, while the encrypted signup completion sends the digit string
        // unchanged.
        int otp = Integer.parseInt(getOtpString());
        if (otpContext == null) {
            if (mReferenceKey != null && mReferenceKey.trim().length() > 0) {
                otpContext = mReferenceKey.equalsIgnoreCase("login") ? OTPType.LOGIN_OTP.getValue() : OTPType.SIGNUP_OTP.getValue();
            } else {
                otpContext = otpType.getValue();
            }
        }
        CustomLog.e("isMobileCheck", isMobile + " " + mReferenceKey);
        Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
        // Mobile branch; the email branch below has the same shape but different success handlers
        // and JSON keys.
        if (isMobile) {
            if (mReferenceKey != null && mReferenceKey.trim().length() > 0) {
                if (mReferenceKey.equalsIgnoreCase("login")) {
                    signin(otp);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("reference_key", mReferenceKey);
                        if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getSignup() != null && features.getEncryptApisList().getFields().getSignup().equalsIgnoreCase("true")) {
                            // The encrypted signup completion gets the digits as a string; the
                            // plain call below gets them as a Long.
                            jsonObject.put("otp", getOtpString());
                            ottsdk.getUserManager().signupCompleteEnc(jsonObject, new UserManager.UserCallback<UserResponse>() {
                                @Override
                                public void onSuccess(UserResponse user) {
                                    HandleSignupcompleteSuccessResponse(user);
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    HandleSignupcompleteFailureResponse(error);
                                }
                            });
                        } else {
                            jsonObject.put("otp", Long.parseLong(getOtpString()));
                            CustomLog.e("isMobileCheck", isMobile + " / " + mReferenceKey + " / " + getOtpString());
                            ottsdk.getUserManager().signupComplete(jsonObject, new UserManager.UserCallback<UserResponse>() {
                                @Override
                                public void onSuccess(UserResponse user) {
                                    // Only this plain signup success rewrites navFrom. That makes
                                    // gotoUserProfilesPageOrHome take the signup route and
                                    // launchMainActivity add the fromSignup extra.
                                    navFrom = "signup";
                                    HandleSignupcompleteSuccessResponse(user);
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    HandleSignupcompleteFailureResponse(error);
                                }
                            });
                        }

                    } catch (JSONException e) {
                    }
                }
            } else {
                // For these three types a verified mobile goes to actionAfterVerify; any other
                // type goes to the reset-password screen below.
                if (otpType.equals(OTPType.VERIFY_MOBILE) || otpType.equals(OTPType.SIGNUP_OTP) || otpType.equals(OTPType.LOGIN_OTP)) {
                    // The plain call takes this body; the encrypted call takes the same fields as
                    // separate arguments.
                    JSONObject jsonObject = verifyOTP(inputString, otp, false, otpContext);
                    if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getVerifyOtp() != null && features.getEncryptApisList().getFields().getVerifyOtp().equalsIgnoreCase("true")){
                        ottsdk.getUserManager().verifyOTPEnc(inputString, otp, otpContext, new UserManager.UserCallback<String>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                progressBar.setVisibility(View.GONE);
                                if (getActivity() == null)
                                    return;
                                // With success false this names the event navFromPath plus
                                // EVENT_OTP_FAILED plus the failed suffix, and it adds the server
                                // message.
                                trackEvent(AnalyticsV2.EVENT_OTP_FAILED, false, error.getMessage());

                                Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(String msg) {
                                if (getActivity() == null)
                                    return;
                                // Only the change flows show the server message on success; the
                                // host is told to refresh the user whatever the origin.
                                if (navFrom.equalsIgnoreCase("Change Mobile") || navFrom.equalsIgnoreCase("Change Email")) {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                }
                                ((LoadScreenActivity) getActivity()).isUserRefresh = true;
                                progressBar.setVisibility(View.GONE);
                                trackEvent(AnalyticsV2.EVENT_OTP_SUCCESS);
                                actionAfterVerify();

                            }
                        });
                    } else {
                        ottsdk.getUserManager().verifyOTP(jsonObject, new UserManager.UserCallback<String>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                progressBar.setVisibility(View.GONE);
                                if (getActivity() == null)
                                    return;
                                trackEvent(AnalyticsV2.EVENT_OTP_FAILED, false, error.getMessage());

                                Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(String msg) {
                                if (getActivity() == null)
                                    return;
                                if (navFrom.equalsIgnoreCase("Change Mobile") || navFrom.equalsIgnoreCase("Change Email")) {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                }
                                ((LoadScreenActivity) getActivity()).isUserRefresh = true;
                                progressBar.setVisibility(View.GONE);
                                trackEvent(AnalyticsV2.EVENT_OTP_SUCCESS);
                                actionAfterVerify();

                            }
                        });
                    }
                } else {
                    // Any other flow type with a mobile input, FORGOT_PWD among them, verifies and
                    // then opens the reset-password screen with the code, the reference id and the
                    // origin.
                    JSONObject jsonObject = verifyOTP(inputString, otp, false, otpContext);
                    if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getVerifyOtp() != null && features.getEncryptApisList().getFields().getVerifyOtp().equalsIgnoreCase("true")){
                        ottsdk.getUserManager().verifyOTPEnc(inputString, otp, otpContext, new UserManager.UserCallback<String>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                if (getActivity() == null)
                                    return;
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(String msg) {
                                if (getActivity() == null)
                                    return;
                                progressBar.setVisibility(View.INVISIBLE);
                                // The countdown is stopped here because this route does not pass
                                // through actionAfterVerify.
                                stopTimer();
                                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.RESET_PASSWORD, inputString, false, false, otp, referenceID, navFrom);
                            }
                        });
                    } else {
                        ottsdk.getUserManager().verifyOTP(jsonObject, new UserManager.UserCallback<String>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                if (getActivity() == null)
                                    return;
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(String msg) {
                                if (getActivity() == null)
                                    return;
                                progressBar.setVisibility(View.INVISIBLE);
                                stopTimer();
                                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.RESET_PASSWORD, inputString, false, false, otp, referenceID, navFrom);
                            }
                        });
                    }
                }
            }

        } else {
            // Email branch. Its signup completion uses the HandleSignup handlers, which push the
            // profile update first and log no mobile number.
            if (mReferenceKey != null && mReferenceKey.trim().length() > 0) {
                if (mReferenceKey.equalsIgnoreCase("login")) {
                    signin(otp);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("reference_key", mReferenceKey);
                        if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getSignup() != null && features.getEncryptApisList().getFields().getSignup().equalsIgnoreCase("true")) {
                            jsonObject.put("otp", getOtpString());
                            ottsdk.getUserManager().signupCompleteEnc(jsonObject, new UserManager.UserCallback<UserResponse>() {
                                @Override
                                public void onSuccess(UserResponse user) {
                                    HandleSignupSuccessResponse(user);
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    HandleSignupFailureResponse(error);
                                }
                            });
                        } else {
                            jsonObject.put("otp", Long.parseLong(getOtpString()));
                            ottsdk.getUserManager().signupComplete(jsonObject, new UserManager.UserCallback<UserResponse>() {
                                @Override
                                public void onSuccess(UserResponse user) {
                                    HandleSignupSuccessResponse(user);
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    HandleSignupFailureResponse(error);
                                }
                            });
                        }

                    } catch (JSONException e) {
                    }
                }
            } else {
                // A forgot-password email goes to the reset-password screen; any other email flow
                // ends in actionAfterVerify.
                if (otpType.equals(OTPType.FORGOT_PWD)) {
                    // isEmail true puts the input under "email" rather than "mobile".
                    JSONObject jsonObject = verifyOTP(inputString, otp, true, otpContext);
                    if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getVerifyOtp() != null && features.getEncryptApisList().getFields().getVerifyOtp().equalsIgnoreCase("true")){
                        ottsdk.getUserManager().verifyOTPEnc(inputString, otp, otpContext, new UserManager.UserCallback<String>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                if (getActivity() == null)
                                    return;
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(String msg) {
                                if (getActivity() == null)
                                    return;
                                progressBar.setVisibility(View.INVISIBLE);
                                stopTimer();
                                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.RESET_PASSWORD, inputString, false, false, otp, referenceID, navFrom);
                            }
                        });
                    } else {
                        ottsdk.getUserManager().verifyOTP(jsonObject, new UserManager.UserCallback<String>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                if (getActivity() == null)
                                    return;
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(String msg) {
                                if (getActivity() == null)
                                    return;
                                progressBar.setVisibility(View.INVISIBLE);
                                stopTimer();
                                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.RESET_PASSWORD, inputString, false, false, otp, referenceID, navFrom);
                            }
                        });
                    }
                } else {
                    JSONObject jsonObject = verifyOTP(inputString, otp, true, otpContext);
                    if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getVerifyOtp() != null && features.getEncryptApisList().getFields().getVerifyOtp().equalsIgnoreCase("true")){
                        ottsdk.getUserManager().verifyOTPEnc(inputString, otp, otpContext, new UserManager.UserCallback<String>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                progressBar.setVisibility(View.GONE);
                                if (getActivity() == null)
                                    return;
                                // This failure uses the message overload, unlike the mobile
                                // branch's success-flag overload, so the event name gets no
                                // navFromPath prefix and no suffix.
                                trackEvent(AnalyticsV2.EVENT_OTP_FAILED, error.getMessage());
                                CustomLog.e("error", "+++++++"+error.toString());
                                Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(String msg) {
                                if (getActivity() == null)
                                    return;
                                if (navFrom.equalsIgnoreCase("Change Mobile") || navFrom.equalsIgnoreCase("Change Email")){
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                }
                                ((LoadScreenActivity)getActivity()).isUserRefresh = true;
                                progressBar.setVisibility(View.GONE);
                                trackEvent(AnalyticsV2.EVENT_OTP_SUCCESS);
                                actionAfterVerify();

                            }
                        });
                    } else {
                        ottsdk.getUserManager().verifyOTP(jsonObject, new UserManager.UserCallback<String>() {
                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                progressBar.setVisibility(View.GONE);
                                if (getActivity() == null)
                                    return;
                                trackEvent(AnalyticsV2.EVENT_OTP_FAILED, error.getMessage());
                                CustomLog.e("error", "+++++++"+error.toString());
                                Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(String msg) {
                                if (getActivity() == null)
                                    return;
                                if (navFrom.equalsIgnoreCase("Change Mobile") || navFrom.equalsIgnoreCase("Change Email")){
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                }
                                ((LoadScreenActivity)getActivity()).isUserRefresh = true;
                                progressBar.setVisibility(View.GONE);
                                trackEvent(AnalyticsV2.EVENT_OTP_SUCCESS);
                                actionAfterVerify();

                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Builds the plain verify body. For example ("9876543210", 1234, false, "login") gives
     * {"mobile":"9876543210","otp":1234,"context":"login"}, plus the NEW_IDENTIFIER key whenever
     * newIdentifier is non-null. A JSONException is only printed, and the body built up to that
     * point is returned.
     */
    public JSONObject verifyOTP(String input, int otp, boolean isEmail, String context) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isEmail) {
                jsonObject.put("email", input);
            } else {
                jsonObject.put("mobile", input);
            }
            jsonObject.put("otp", otp);
            jsonObject.put("context", context);
            if (newIdentifier != null){
                jsonObject.put(NavigationConstants.NEW_IDENTIFIER, newIdentifier);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Ends a mobile signup. It hides the progress bar even when detached, logs the signup and
     * first-registration events, stores the returned preferred languages and continues through
     * actionAfterVerify.
     */
    private void HandleSignupcompleteSuccessResponse(UserResponse userResponseData) {
        CustomLog.e("", userResponseData.toString());
        progressBar.setVisibility(View.GONE);
        if (getActivity() == null) {
            return;
        }
        trackEvent(AnalyticsV2.EVENT_OTP_SUCCESS);

        trackEvents(AnalyticsUtils.EVENT_SIGNUP_SUCCESS, true, userResponseData.getUserDetails().getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);

        if (userResponseData.getUserDetails() != null && userResponseData.getUserDetails().getLanguages() != null) {
            ottsdk.getPreferenceManager().setPreferedLanguages(userResponseData.getUserDetails().getLanguages());
        }
        String mobileNumber = "";

        AnalyticsUtils.getInstance().trackEventForAppsflyer("first_time_register", AnalyticsManager.getInstance().generateFirstTimeRegistration(AnalyticsManager.getInstance().getSignInScreenCTA(), AnalyticsManager.EVENTS_FOR_APPS_FLYER));
        // The registration event keeps at most the last ten characters. For "919876543210" it
        // sends "9876543210", and a shorter input goes unchanged.
        if (inputString != null) {
            if (inputString.trim().length() > 10) {
                mobileNumber = inputString.substring(inputString.length() - 10);

            } else {
                mobileNumber = inputString;
            }
        }
        HashMap<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("mobile_number", mobileNumber);
        AnalyticsUtils.getInstance().trackEventForCleverTap("first_time_register", eventProperties);
        actionAfterVerify();
    }

    /**
     * After a failed completion the user stays on this screen with the server message and can
     * enter the code again.
     */
    private void HandleSignupcompleteFailureResponse(com.evberen.ottsdk.model.Error error) {
        progressBar.setVisibility(View.GONE);
        if (getActivity() == null) {
            return;
        }
        trackEvent(AnalyticsV2.EVENT_OTP_FAILED, false, error.getMessage());
        trackEvents(AnalyticsUtils.EVENT_SIGNUP_FAILURE, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);

        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Ends an email signup. It pushes the profile update first, then logs the events and stores
     * the languages before actionAfterVerify.
     */
    private void HandleSignupSuccessResponse(UserResponse userResponseData) {


        progressBar.setVisibility(View.GONE);
        if (getActivity() == null) {
            return;
        }
        AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity(), null);
        trackEvent(AnalyticsV2.EVENT_OTP_SUCCESS);
        trackEvents(AnalyticsUtils.EVENT_SIGNUP_SUCCESS, true, userResponseData == null ? "" : userResponseData.getUserDetails().getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);

        AnalyticsUtils.getInstance().trackEventForCleverTap("first_time_register", AnalyticsManager.getInstance().firstTimeRegistrationEvent(AnalyticsManager.getInstance().getSignInScreenCTA(), AnalyticsManager.EVENTS_FOR_APPS_FLYER));
        if (userResponseData.getUserDetails() != null && userResponseData.getUserDetails().getLanguages() != null) {
            ottsdk.getPreferenceManager().setPreferedLanguages(userResponseData.getUserDetails().getLanguages());
        }
        actionAfterVerify();

    }

    private void HandleSignupFailureResponse(com.evberen.ottsdk.model.Error error) {
        progressBar.setVisibility(View.GONE);
        if (getActivity() == null) {
            return;
        }
        trackEvent(AnalyticsV2.EVENT_OTP_FAILED, false, error.getMessage());
        trackEvents(AnalyticsUtils.EVENT_SIGNUP_FAILURE, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);

        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Sign in with the entered OTP
     *
     * @param otp
     */
    private void signin(int otp) {
        // The progress bar stays visible until a callback answers.
        progressBar.setVisibility(View.VISIBLE);
        if (ottsdk == null) {
            ottsdk = ApiUtils.Companion.getOTTSdkInstance(getActivity());
        }
        if (otpContext == null) {
            if (mReferenceKey != null && mReferenceKey.trim().length() > 0) {
                otpContext = mReferenceKey.equalsIgnoreCase("login") ? OTPType.LOGIN_OTP.getValue() : OTPType.SIGNUP_OTP.getValue();
            } else {
                otpContext = otpType.getValue();
            }
        }

        Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
        if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getSignin() != null && features.getEncryptApisList().getFields().getSignin().equalsIgnoreCase("true")){
            // Signs in with the identifier, the int code and the promotion choice as a boolean. A
            // null user stops here with no navigation. The progress bar is hidden here only when
            // otpContext is "login" in any case, and other contexts leave it showing while
            // actionAfterVerify moves on.
            ottsdk.getUserManager().loginWithOTPEnc(inputString, otp, isOptedForPromotions.equalsIgnoreCase("true"), new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    if (getActivity() == null) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    if (user == null) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    trackEvent(AnalyticsV2.EVENT_SIGNIN, true, user.getMessage());
                    trackEvents(AnalyticsUtils.EVENT_SIGNIN_SUCCESS, true, user.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);
                    // The user's preferred languages are saved only when the response carries
                    // them.
                    if (user.getLanguages() != null) {
                        OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(user.getLanguages());
                    }

                    if (otpContext != null) {
                        if (otpContext.equalsIgnoreCase("login")) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    actionAfterVerify();
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // The sign-in failure event is sent before the attached check, using the
                    // analyticsManager set in onActivityCreated.
                    AnalyticsUtils.getInstance().trackEventForAppsflyer("Sign_in_Failure", analyticsManager.generateSignInFailure(analyticsManager.getSignInScreenCTA(), error.getMessage()));
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null) {
                        return;
                    }
                    trackEvent(AnalyticsV2.EVENT_SIGNIN, false, error.getMessage());
                    trackEvents(AnalyticsUtils.EVENT_SIGNIN_FAILURE, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            ottsdk.getUserManager().loginWithOTP(inputString, otp, isOptedForPromotions.equalsIgnoreCase("true"), new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    if (getActivity() == null) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    if (user == null) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    trackEvent(AnalyticsV2.EVENT_SIGNIN, true, user.getMessage());
                    trackEvents(AnalyticsUtils.EVENT_SIGNIN_SUCCESS, true, user.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);
                    if (user.getLanguages() != null) {
                        OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(user.getLanguages());
                    }

                    if (otpContext != null) {
                        if (otpContext.equalsIgnoreCase("login")) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    actionAfterVerify();
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    AnalyticsUtils.getInstance().trackEventForAppsflyer("Sign_in_Failure", analyticsManager.generateSignInFailure(analyticsManager.getSignInScreenCTA(), error.getMessage()));
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null) {
                        return;
                    }
                    trackEvent(AnalyticsV2.EVENT_SIGNIN, false, error.getMessage());
                    trackEvents(AnalyticsUtils.EVENT_SIGNIN_FAILURE, false, error.getMessage(), AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNIN);
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Common end of the verification paths that do not go to the reset-password screen. The
     * success event goes out each time, and the extra completed-sign-in event only when the
     * reference key is "login". The countdown stops even when the fragment is detached, while
     * navigation needs an attached host.
     */
    void actionAfterVerify() {

        AnalyticsUtils.getInstance().trackEventForAppsflyer("Sign_in_Success", AnalyticsManager.getInstance().generateSignInSuccess(AnalyticsManager.getInstance().getSignInScreenCTA()));
        if (mReferenceKey != null && mReferenceKey.equalsIgnoreCase("login")) {
            AnalyticsUtils.getInstance().trackEventForCleverTap("signin_completed", AnalyticsManager.getInstance().generateSignInSuccessCleverTap(AnalyticsManager.getInstance().getSignInScreenCTA()));
        }
        AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity(), null);

        stopTimer();
        if (getActivity() == null) {
            return;
        }
        doActionAfterVerify();
    }

    /**
     * Records the current time under USRSUB_OFFER_POPUP_SHOWTIME, then takes the first exit that
     * matches. The order is: profiles supported; host opened from payment (result code 12); a
     * non-null map (RESULT_OK); host opened from the player (result code 9); navFrom details
     * (RESULT_OK); the change flows (RESULT_OK with "nav_status" true). Anything else opens the
     * main screen.
     */
    void doActionAfterVerify() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Preferences.instance(getActivity()).setLongPreference("USRSUB_OFFER_POPUP_SHOWTIME", System.currentTimeMillis());
            OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            if (Constants.IS_USER_PROFILES_SUPPORTED) {
                gotoUserProfilesPageOrHome();
            } else {
                // The payment and player checks read the host's navigatedFrom, while the details
                // and change checks read this fragment's navFrom.
                if(getActivity() != null && (((LoadScreenActivity)getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT))) {
                    getActivity().setResult(12);
                    getActivity().finish();
                }else if (map != null) {

                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();

                } else if (((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                    if (getActivity() != null) {
                        getActivity().setResult(9);
                        getActivity().finish();
                    }
                } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }else if (navFrom.equalsIgnoreCase("Change Mobile") || navFrom.equalsIgnoreCase("Change Email")) {
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        //Sending values through Bundle
                        intent.putExtra("nav_status", true);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }

                } else {
                    launchMainActivity();
                }


            }

        }
    }

    /**
     * A "signin" origin opens the profile list with this fragment's arguments. A "signup" origin
     * with a logged-in user opens profile creation, and anything else goes to the main screen.
     */
    private void gotoUserProfilesPageOrHome() {
        if (Constants.IS_USER_PROFILES_SUPPORTED) {
            //sign in flow
            if (navFrom.equalsIgnoreCase("signin")) {
                Bundle args = getArguments();
                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.USER_PROFILES, args);
            } else if (navFrom.equalsIgnoreCase("signup")) {
                //sign up flow

                //fetches the user logged in user details
                User currentUser = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                if (currentUser != null) {
                    //navigate to profiles
                    Bundle args = getArguments();
                    // The new profile is named after the email when it is non-blank, or else after
                    // the phone number; only the phone case adds profile_id. These keys are
                    // written into this fragment's own arguments bundle, which is then passed on.
                    String emailId = currentUser.getEmail();
                    String mobNum = currentUser.getPhoneNumber();
                    if (!emailId.trim().isEmpty()) {
                        //set master profile name as email
                        Log.d("DEBUG", "otp master profile name " + emailId);
                        args.putString("profile_name", emailId);
                    } else if (!mobNum.trim().isEmpty()) {
                        //set master profile name as mobile number
                        Log.d("DEBUG", "otp master profile name " + mobNum);
                        args.putString("profile_name", mobNum);
                        args.putInt("profile_id", currentUser.getProfileId());
                    }
                    NavigationUtils.onBoardNavigation(getActivity(), ScreenType.CREATE_USER_PROFILES, args);
                } else {
                    //home page
                    launchMainActivity();
                }

            } else {
                //home page
                launchMainActivity();
            }

        } else {
            //home page
            launchMainActivity();
        }
    }

    /*********************** OTP LISTENERS *********************/
    /**
     * Init broadcast service
     */
    private void initBroadCast() {
        // The receiver is made once and kept, so the instance onResume registers is the one
        // onPause unregisters, whenever this is called again.
        intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (smsBroadcastReceiver == null)
            smsBroadcastReceiver = new SMSBroadCastReceiver();
        // Points the receiver at this fragment, so each code it reads arrives in otpReceived.
        smsBroadcastReceiver.setSMSReceiver(this);// Setting the OtpListener
    }

    /**
     * Called by the SMS receiver with a code. A code that passes UtilsBase.validateOTP fills the
     * field, puts the cursor at its end and is verified at once, without the length checks of the
     * verify button.
     */
    @Override
    public void otpReceived(String OTP) {
        /*
         * OTP Receiver received a message
         */
        if (otp_enterEditText != null && OTP != null && UtilsBase.validateOTP(OTP)) {
            otp_enterEditText.setText(OTP);
            otp_enterEditText.requestFocus();
            otp_enterEditText.setSelection(otp_enterEditText.getText().toString().length());
            verifyOTP();
        }
    }

    /**
     * OTP Message receiver binding
     */
    public void bindListener() {
        // Second hook, through OTPReceiver. A message is used only when it contains a fixed phrase
        // and a '-' and the code MessagingUtils extracts from it passes UtilsBase.validateOTP. The
        // code is then filled in and verified as in otpReceived, and senderIds goes to the
        // receiver as it stands.
        OTPReceiver.bindListener(new OTPListener() {
            @Override
            public void otpReceived(String otpText) {
                if (otp_enterEditText != null && otpText != null && otpText.contains("OTP for TeleUP") && otpText.contains("-")) {
                    String received_otp = MessagingUtils.getVerificationCode(otpText);
                    if (received_otp != null && UtilsBase.validateOTP(received_otp)) {
                        otp_enterEditText.setText(received_otp);
                        otp_enterEditText.requestFocus();
                        otp_enterEditText.setSelection(otp_enterEditText.getText().toString().length());
                        verifyOTP();
                    }


                }
            }
        }, senderIds);
    }

    /**
     * Starts the SMS retriever so the OTP can be read automatically.
     */
    private void startSmsListener() {
        // Starts a Play services SMS retriever session for this app. Both outcomes only log. On
        // success the matching SMS comes as a broadcast to the receiver set up in initBroadCast,
        // and on failure the user types the code.
        Task<Void> task = SmsRetriever.getClient(getActivity()).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started SmsRetriever
                Log.e("SMS", "smsretriver init success");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failed to start SmsRetriever, enter OTP manually.
                Log.e("SMS", "smsretriver init failed");
            }
        });
    }

    /*
     * Start the resend countdown and show the resend option when it finishes
     * */

    private void startTimer() {
        // A countdown under one second is skipped, leaving the resend link and the timer text as
        // they are.
        if (resendOTPTimerInMilliSecs < 1000) {
            return;
        }
        // While counting, the timer text takes the place of the resend link.
        timer_otp.setVisibility(View.VISIBLE);
        otpResend.setVisibility(View.INVISIBLE);

        // Ticks every 1000 ms. The text is the resend label, then " in 00:" and the seconds, with
        // a zero added below ten: 25 s left reads "in 00:25" and 7 s reads "in 00:07".
        countDownTimer = new CountDownTimer(resendOTPTimerInMilliSecs, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks after the fragment has left its activity are ignored, since the label is
                // read from the activity's resources.
                if (getActivity() == null) {
                    return;
                }
                long seconds = millisUntilFinished / 1000;
                if (seconds > 9) {
                    timer_otp.setText( getActivity().getResources().getString(R.string.otpResendCodeButton)+" in 00:" + (int) (seconds));
                } else {
                    timer_otp.setText(getActivity().getResources().getString(R.string.otpResendCodeButton)+" in 00:0" + (int) (seconds));
                }
            }

            @Override
            public void onFinish() {

                // When the countdown runs out, the resend link and the verify button show again; a
                // countdown cancelled by stopTimer does not reach this.
                timer_otp.setVisibility(View.INVISIBLE);
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                otpResend.setVisibility(View.VISIBLE);
                otpVerify.setVisibility(View.VISIBLE);
            }
        }.start();

    }

    /*
     * Stop timer service
     * */
    private void stopTimer() {

        // Does nothing before the first startTimer. The resend link is left to the caller, which
        // shows it where needed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timer_otp.setVisibility(View.INVISIBLE);
        }
    }


    public void launchMainActivity() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // The fromSignup extra is added only for a "signup" origin with a logged-in user.
        if (navFrom != null && (navFrom.equalsIgnoreCase("signup")) && ottsdk.getPreferenceManager().getLoggedUser() != null) {
            intent.putExtra("fromSignup", true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK with NEW_TASK clears the whole task first, so back from the main screen does
        // not return to onboarding; the finish below closes the host as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Handles back from the host. A skippable OTP continues as if skipped. Otherwise it either
     * asks whether to leave or routes by navFrom, going back a screen when navFrom has no route.
     */
    public void onBackPressed() {

        if (getActivity() instanceof LoadScreenActivity) {
            ((LoadScreenActivity) getActivity()).hideKeyBoard(otpVerificationFragmentView);

        }


        // A skippable code lets back continue. From payment the host gets result code 12 and
        // handles back itself, with a map the payments screen opens, and otherwise the user goes
        // to profiles or home.
        if (otpSkippable) {
            if(getActivity() != null && (((LoadScreenActivity)getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT))) {
                getActivity().setResult(12);
                ((LoadScreenActivity) getActivity()).onBackPressed();
            }else if (map != null) {
                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.PAYMENTS, getArguments());
            } else {
                gotoUserProfilesPageOrHome();
            }
        } else {
            OttSDK ottSDK = OttSDK.getInstance();
            PreferenceManager preferenceManager = ottSDK.getPreferenceManager();
            // While a reference key exists and nobody is logged in, back asks first. Button
            // position 0 stays on the screen. Any other button pops one screen, or, when one entry
            // or none is left, finishes the host with RESULT_CANCELED.
            if (mReferenceKey != null && preferenceManager != null && preferenceManager.getLoggedUser() == null) {
                HashMap map = new HashMap();
                map.put("msg2", "");
                map.put("msg1", "Are you sure you want to leave this page?");
                if (getActivity() != null) {
                    NavigationUtils.showDialog(getActivity(), DialogType.LEAVE_PAGE_DIALOG, map, new DialogListener() {
                        @Override
                        public void itemClicked(boolean isLinkClicked, int dialogBtnPosition, HashMap dialogMap) {
                            if (dialogBtnPosition == 0) {
                                return;
                            }
                            if (otpSkippable) {
                                if (getActivity() != null && (((LoadScreenActivity) getActivity()).navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT))) {
                                    getActivity().setResult(12);
                                    ((LoadScreenActivity) getActivity()).onBackPressed();
                                } else {
                                    launchMainActivity();
                                }
                            } else {
                                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                                } else {
                                    getActivity().setResult(Activity.RESULT_CANCELED);
                                    getActivity().finish();
                                }
                            }

                        }

                        @Override
                        public void itemClicked(boolean isLinkClicked, int dialogBtnPosition, int requestCode) {

                        }
                    });
                }
            } else {
                // Otherwise back stops the countdown, shows the resend link and routes by navFrom.
                // Sign-up and sign-in origins go to the main screen, and player, payment, details
                // and "my_library" close the host. Any other origin pops one screen or finishes
                // with RESULT_CANCELED.
                stopTimer();
                otpResend.setVisibility(View.VISIBLE);

                if (navFrom.equalsIgnoreCase("signup")) {
                    if (getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                    launchMainActivity();
                } else if (navFrom.equalsIgnoreCase("signin")) {
                    launchMainActivity();
                } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                    getActivity().finish();
                } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                    getActivity().finish();
                } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
                    getActivity().finish();
                } else if (navFrom.equalsIgnoreCase("my_library")) {
                    getActivity().finish();

                } else {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    } else {
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    }
                }
            }
        }


    }

    /**********************/

    public static OTPVerificationFragment getInstance() {
        // Creates the shared instance on the first call; later calls return the same object.
        if (instance == null)
            instance = new OTPVerificationFragment();
        return instance;
    }

    /**
     * Shortest factory. Each newInstance stores its values in a bundle for onAttach to read. A
     * null purchaseObj gives an empty page path, false for the transactional flag and null item
     * values.
     */
    public static OTPVerificationFragment newInstance(String inputString, OTPType otpType, String navFrom, String navFromPath, Bundle purchaseObj) {
        OTPVerificationFragment fragment = new OTPVerificationFragment();
        Bundle args = new Bundle();
        args.putString(GIVEN_INPUT, inputString);
        args.putSerializable(NavigationConstants.SCREEN_TYPE, otpType);
        args.putString(NavigationConstants.NAV_FROM, navFrom);
        args.putString(NavigationConstants.NAV_FROM_PATH, navFromPath == null ? "" : navFromPath);
        // The page path is taken from purchaseObj only when it holds a value there, cast to
        // String.
        args.putString(NavigationConstants.PAGEPATH, purchaseObj != null && purchaseObj.get(NavigationConstants.PAGEPATH) != null ? (String) purchaseObj.get(NavigationConstants.PAGEPATH) : "");
        // Bundle.getBoolean yields false when purchaseObj lacks the key.
        args.putBoolean(NavigationConstants.TRANSACTIONALPACK, purchaseObj != null ? purchaseObj.getBoolean(NavigationConstants.TRANSACTIONALPACK) : false);
        args.putParcelable("purchaseItem", purchaseObj != null ? purchaseObj.getParcelable("purchaseItem") : null);
        args.putSerializable(NavigationConstants.ITEM, purchaseObj != null ? purchaseObj.getSerializable(NavigationConstants.ITEM) : null);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the reference key and the purchase ids to the basic set. A null key is stored as such,
     * onAttach reads back null, and verification then uses the plain verify call.
     */
    public static OTPVerificationFragment newInstance(String inputString, OTPType otpType, String navFrom, String navFromPath, String referenceKey, Bundle purchaseObj) {
        OTPVerificationFragment fragment = new OTPVerificationFragment();
        Bundle args = new Bundle();
        args.putString(GIVEN_INPUT, inputString);
        args.putSerializable(NavigationConstants.SCREEN_TYPE, otpType);
        args.putString(NavigationConstants.NAV_FROM, navFrom);
        args.putString(NavigationConstants.NAV_FROM_PATH, navFromPath == null ? "" : navFromPath);
        args.putString(NavigationConstants.REFERENCE_KEY, referenceKey);
        args.putString(NavigationConstants.PAGEPATH, purchaseObj != null && purchaseObj.get(NavigationConstants.PAGEPATH) != null ? (String) purchaseObj.get(NavigationConstants.PAGEPATH) : "");
        args.putString(NavigationConstants.PURCHASE_IDS, purchaseObj != null && purchaseObj.get(NavigationConstants.PURCHASE_IDS) != null ? (String) purchaseObj.get(NavigationConstants.PURCHASE_IDS) : "");
        args.putBoolean(NavigationConstants.TRANSACTIONALPACK, purchaseObj != null ? purchaseObj.getBoolean(NavigationConstants.TRANSACTIONALPACK) : false);
        args.putParcelable("purchaseItem", purchaseObj != null ? purchaseObj.getParcelable("purchaseItem") : null);
        args.putSerializable(NavigationConstants.ITEM, purchaseObj != null ? purchaseObj.getSerializable(NavigationConstants.ITEM) : null);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The longest factory also carries the skip flag, the promotion choice, the header image, the
     * reference id, the new identifier and the context. Without purchaseObj the reference id is -1
     * and the new identifier is an empty string, so verify bodies still carry the NEW_IDENTIFIER
     * key.
     */
    public static OTPVerificationFragment newInstance(String inputString, OTPType otpType, String navFrom, String navFromPath, String referenceKey, boolean otpSkippable, Bundle purchaseObj, String isOptedForPromotions, String headerImagePreviewURL, int backNavigationReference) {
        OTPVerificationFragment fragment = new OTPVerificationFragment();
        Bundle args = new Bundle();
        args.putString(GIVEN_INPUT, inputString);
        args.putSerializable(NavigationConstants.SCREEN_TYPE, otpType);
        args.putString(NavigationConstants.NAV_FROM, navFrom);
        args.putString(NavigationConstants.IS_OPTED_FOR_PROMOTIONS, isOptedForPromotions);
        //Store the back navigation reference only when one is given
        if (backNavigationReference != -1) {
            args.putInt("BACK_NAVIGATION_REFERENCE", backNavigationReference);
        }

        args.putString(NavigationConstants.HEADER_IMAGE_PREVIEW_URL, headerImagePreviewURL);
        args.putString(NavigationConstants.NAV_FROM_PATH, navFromPath == null ? "" : navFromPath);
        args.putString(NavigationConstants.REFERENCE_KEY, referenceKey);
        args.putBoolean(NavigationConstants.OTP_SKIPPABLE, otpSkippable);
        args.putInt(NavigationConstants.REFERENCE_VAL_ID, purchaseObj != null ? purchaseObj.getInt("reference_id") : -1);
        args.putString(NavigationConstants.NEW_IDENTIFIER, purchaseObj != null ? purchaseObj.getString("new_identifier") : "");
        args.putString(NavigationConstants.CONTEXT, purchaseObj != null ? purchaseObj.getString("context") : "");
        args.putString(NavigationConstants.PAGEPATH, purchaseObj != null && purchaseObj.get(NavigationConstants.PAGEPATH) != null ? (String) purchaseObj.get(NavigationConstants.PAGEPATH) : "");
        args.putBoolean(NavigationConstants.TRANSACTIONALPACK, purchaseObj != null ? purchaseObj.getBoolean(NavigationConstants.TRANSACTIONALPACK) : false);
        args.putParcelable("purchaseItem", purchaseObj != null ? purchaseObj.getParcelable("purchaseItem") : null);
        args.putSerializable(NavigationConstants.ITEM, purchaseObj != null ? purchaseObj.getSerializable(NavigationConstants.ITEM) : null);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tracks a sign-in screen event with a user type and, for a failure, the message as the
     * reason. Every exception is caught, so a tracking problem does not reach the caller.
     */
    private void trackEvents(String eventName, boolean isSuccess, String message, String source) {
        try {
            HashMap<String, String> eventProperties = new HashMap<>();
            String userType = AnalyticsUtils.NOT_AVAILABLE;
            try {
                // With a non-blank Configurations.mobileSeriesRegex, an input matching it is
                // tagged operator and any other non-operator; a null or blank pattern gives not
                // available. If this step throws, the inner catch sends the event with neither a
                // user type nor a reason.
                userType = Configurations.mobileSeriesRegex != null && Configurations.mobileSeriesRegex.trim().length() >= 1 ? ValidationUtils.isValidOperatorMobileNo(inputString.toString(), Configurations.mobileSeriesRegex) ? AnalyticsUtils.ATTRIBUTE_VALUE_OPERATOR : AnalyticsUtils.ATTRIBUTE_VALUE_NON_OPERATOR : AnalyticsUtils.NOT_AVAILABLE;
                eventProperties.put(AnalyticsUtils.ATTRIBUTE_USER_TYPE, userType);
                CustomLog.e("TAG", "#ATTRIBUTE_USER_TYPE : " + AnalyticsUtils.ATTRIBUTE_VALUE_NON_OPERATOR);
                if (!isSuccess) {
                    eventProperties.put(AnalyticsUtils.ATTRIBUTE_REASON, message);
                }
                CustomLog.e("TAG", "#ATTRIBUTE_REASON : " + message);
            } catch (Exception e) {
            }
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNIN, null, null, null, eventName, source, eventProperties);
        } catch (Exception e) {
        }

    }

    /**
     * Shorthand for an event with no status message.
     */
    private void trackEvent(String eventName) {
        trackEvent(eventName, null);
    }

    /**
     * A non-empty message is sent as the status attribute, and null or empty sends the bare event.
     * Only a NullPointerException is caught.
     */
    private void trackEvent(String eventName, String message) {
        try {
            if (message != null && message.length() > 0) {
                HashMap<String, String> eventProperties = new HashMap<>();
                eventProperties.put(AnalyticsV2.ATTRIBUTE_STATUS_MESSAGE, message);

                AnalyticsV2.getInstance().trackEvent(eventName, eventProperties);
            } else {
                AnalyticsV2.getInstance().trackEvent(eventName);
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Adds a timestamp and the country, then names the event navFromPath + eventName + the success
     * or failed suffix; with navFromPath "" the name is eventName plus the suffix. A failure also
     * carries the message, or "" when it is null. When the IP info is missing, the
     * NullPointerException is caught and the event is dropped.
     */
    private void trackEvent(String eventName, boolean isSuccess, String message) {
        try {
            HashMap<String, String> eventProperties = new HashMap<>();
            eventProperties.put(AnalyticsV2.ATTRIBUTE_TIMESTAMP, "" + System.currentTimeMillis());
            eventProperties.put(AnalyticsV2.ATTRIBUTE_COUNTRY, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());

            if (isSuccess) {
                AnalyticsV2.getInstance().trackEvent(navFromPath + eventName + AnalyticsV2.VALUE_SUCCESS, eventProperties);
            } else {
                eventProperties.put(AnalyticsV2.ATTRIBUTE_STATUS_MESSAGE, message == null ? "" : message);
                AnalyticsV2.getInstance().trackEvent(navFromPath + eventName + AnalyticsV2.VALUE_FAILED, eventProperties);
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Watcher for one of four single-digit boxes: a box gaining a digit passes focus to the next
     * box, and a box emptied passes it back. The array must hold the boxes in order, index 0 for
     * box one through index 3 for box four, and view must be the box this watcher is attached to.
     */
    public class OtpTextWatcher implements TextWatcher {

        private View view;
        private final EditText[] editText;

        public OtpTextWatcher(View view, EditText[] editText) {
            this.editText = editText;
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Box four only moves back when emptied, because it has no next box; box one only
            // moves forward.
            switch (view.getId()) {

                case R.id.otp_edit_box1:
                    if (text.length() == 1)
                    {
                        editText[1].requestFocus();
                    }
                    break;
                case R.id.otp_edit_box2:
                    if (text.length() == 1) {
                        editText[2].requestFocus();
                    } else if (text.length() == 0) {
                        editText[0].requestFocus();
                    }
                    break;
                case R.id.otp_edit_box3:
                    if (text.length() == 1)
                    {
                        editText[3].requestFocus();
                    } else if (text.length() == 0)
                    {
                        editText[1].requestFocus();
                    }
                    break;
                case R.id.otp_edit_box4:
                    if (text.length() == 0)
                    {
                        editText[2].requestFocus();
                    }
                    break;
            }
        }
    }


}
