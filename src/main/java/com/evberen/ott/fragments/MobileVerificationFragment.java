/*
 * Collects and checks a mobile number before a purchase, then asks the payment SDK for an order ID
 * and opens the payment web view for that order. onAttach gets the SDK and the host callback, and
 * onCreateView inflates the layout, wires the clicks in initFragment and then reads the package
 * IDs and gateway from the arguments. Tapping OK validates the number and calls fetchOrderId,
 * which picks the plain or encrypted order call from the feature flags. Both calls report to the
 * same success and failure handlers. The number, package IDs and gateway are kept in fields, so
 * the request and the later navigation use the same values.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.utils.OttLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerificationFragment extends BaseFragment{
    private TextInputEditText mobileTextinputEditText;
    private TextView privacyPolicyTV,registeredMobileText;
    public AppCompatButton continuebutton;
    private AppCompatButton payForOthersButton,okButton;
    private FragmentCallback fragmentcallback;
    private ViewGroup paymentview;
    private Resources resources;
    private Context mcontext;
    private Bundle mBundle;
    private ProgressBar progressBar;
    private OttSDK mOttSdk;
    private Activity activity;
    private Bundle bundle;
    private String LOG_TAG=this.getClass().getSimpleName();
    /**
     * These start as empty strings, and onCreateView overwrites them with the argument values
     * whenever arguments are present.
     */
    private String purchaseIds = "";
    private String gateWay = "";
    private String mobileNuber = "";
    private TextInputLayout mobileTextInputLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity=getActivity();
        mOttSdk = OttSDK.getInstance();
        // When the SDK singleton is not set up yet, an instance is built from the context, but
        // only while the fragment is attached to an activity.
        if(mOttSdk == null){
            if(activity!=null){
                mOttSdk = ApiUtils.Companion.getOTTSdkInstance(context);
            }
        }
        resources = context.getResources();
        // The host must implement FragmentCallback, or this cast throws ClassCastException;
        // onResume relies on this reference to set the screen title.
        fragmentcallback = (FragmentCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so no container layout params apply. The views
        // are found and wired before the arguments are read.
        paymentview = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.pay_mobile_verification, null);
        initFragment(paymentview);
        bundle =  getArguments();
        if (bundle!=null){
            purchaseIds = bundle.getString(NavigationConstants.PURCHASE_IDS);
            gateWay = bundle.getString(NavigationConstants.PURCHASE_GATEWAY);
        }
        return paymentview;
    }

    View.OnClickListener onclick= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId())
            {
                case R.id.ok_button:
                    // The number is read from the edit field, which initFragment fills from the
                    // logged user's phone number when one is stored.
                    mobileNuber= String.valueOf(mobileTextinputEditText.getText()).trim();
                    // An empty number and a badly formed number show the same error message; in
                    // both cases no request is sent and the progress bar stays hidden.
                    if (mobileNuber.length() == 0) {
                        mobileTextInputLayout.setErrorEnabled(true);
                        mobileTextInputLayout.setError(resources.getString(R.string.error_invalid_mobile));
                        return;
                    } else if (!ValidationUtils.isValidMobileNo(mobileNuber)) {
                        mobileTextInputLayout.setErrorEnabled(true);
                        mobileTextInputLayout.setError(resources.getString(R.string.error_invalid_mobile));
                        return;
                    } else {
                        // The progress bar shown here is hidden again by whichever response
                        // handler runs.
                        progressBar.setVisibility(View.VISIBLE);
                        fetchOrderId();
                    }
                    break;
                    case R.id.payforotherbutton:
                        // The same arguments are passed on, so the gift pack screen receives the
                        // package IDs and gateway unchanged.
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.GIFTPACK_SCREEN,bundle);
                    break;

                case R.id.privacyPolicyTV:
                   NavigationUtils.onBoardWebViewNavigation(getActivity(),
                           NavigationConstants.NAV_PRIVACY_TERMS,null);
                    break;

            }
        }
    };

    private void fetchOrderId() {
        // If a put fails, the stack trace is only printed and the request still goes out with
        // whatever keys were already set.
        JSONObject paymentDetails = new JSONObject();
        try {
            paymentDetails.put("packages", purchaseIds);
            paymentDetails.put("gateway", gateWay);
            paymentDetails.put("phone_number", mobileNuber);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // Each link of the flag chain is null-checked, so a missing features object or field falls
        // back to the plain getOrderId call. Only the payment field equal to "true", in any letter
        // case, selects the encrypted call.
        Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
        // Use the encrypted order API when the payment encryption flag is enabled
        if (features != null && features.getEncryptApisList() != null
                && features.getEncryptApisList().getFields() != null
                && features.getEncryptApisList().getFields().getPayment() != null
                && features.getEncryptApisList().getFields().getPayment().equalsIgnoreCase("true")) {
            // Both branches send the same JSON body and use the same handlers, so only the API
            // that is called differs.
            OttSDK.getInstance().getPaymentManager().getOrderIdEnc(paymentDetails, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    mHandleFailureResponse(error);
                }
                @Override
                public void onSuccess(OrderIdResponse orderIdResponse) {
                    mHandleSuccessResponse(orderIdResponse);
                }
            });
        } else {
            OttSDK.getInstance().getPaymentManager().getOrderId(paymentDetails, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                @Override
                public void onSuccess(OrderIdResponse orderIdResponse) {
                    mHandleSuccessResponse(orderIdResponse);
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    mHandleFailureResponse(error);
                }
            });
        }
    }

    private void initFragment(ViewGroup paymentview) {
        progressBar=paymentview.findViewById(R.id.progressBar);
        mobileTextinputEditText = paymentview.findViewById(R.id.registermobileEditText);
        privacyPolicyTV = paymentview.findViewById(R.id.privacyPolicyTV);
        registeredMobileText = paymentview.findViewById(R.id.registeredMobileText);
        mobileTextInputLayout= paymentview.findViewById(R.id.registermobileEditTextInputLayout);
        okButton = paymentview.findViewById(R.id.ok_button);
        payForOthersButton = paymentview.findViewById(R.id.payforotherbutton);
        progressBar.setVisibility(View.GONE);
        okButton.setOnClickListener(onclick);
        payForOthersButton.setOnClickListener(onclick);
        privacyPolicyTV.setOnClickListener(onclick);
        // If the logged user has a stored phone number, it is shown in both views, the key
        // listeners are cleared and the field is disabled. The OK tap then always sends that
        // stored number.
        if (OttSDK.getInstance()!=null){
            User user=OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            if (user!=null&&user.getPhoneNumber()!=null) {
                registeredMobileText.setText(user.getPhoneNumber());
                mobileTextinputEditText.setText(user.getPhoneNumber());
                mobileTextInputLayout.setOnKeyListener(null);
                mobileTextinputEditText.setOnKeyListener(null);
                mobileTextInputLayout.setEnabled(false);
                mobileTextinputEditText.setEnabled(false);
            }
        }
    }

    private void mHandleFailureResponse(com.evberen.ottsdk.model.Error error) {
        // The spinner is hidden before the activity check, so it stops even when the fragment has
        // detached; only the toast is skipped in that case.
        progressBar.setVisibility(View.INVISIBLE);
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), error.getMessage(),
                Toast.LENGTH_LONG).show();
    }

    private void mHandleSuccessResponse(OrderIdResponse orderIdResponse) {
        progressBar.setVisibility(View.INVISIBLE);
        OttLog.error("order ID number",orderIdResponse.getOrderId());
        // After this check the host is cast to LoadScreenActivity, so this fragment must be hosted
        // there. popBack removes this screen, and then the payment web view opens for a result. It
        // receives the order ID, the redirection URL from the target params and the gateway, with
        // this fragment as the result target.
        if (getActivity() == null) {
            return;
        }
        ((LoadScreenActivity) getActivity()).popBack();
        NavigationUtils.onBoardWebViewNavigationForResult(getActivity(),orderIdResponse.getOrderId(),
                orderIdResponse.getTargetParams().getRedirectionUrl(),gateWay,this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again each time the fragment comes back to the front, for example after
        // the payment web view closes.
        fragmentcallback.setTitle(resources.getString(R.string.payment));
    }
}
