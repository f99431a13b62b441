package com.evberen.ott.fragments

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.android.billingclient.api.Purchase
import com.clevertap.android.sdk.CTWebInterface
import com.clevertap.android.sdk.CleverTapAPI
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evberen.ott.BuildConfig
import com.evberen.ott.MainActivity
import com.evberen.ott.R
import com.evberen.ott.billing.viewmodels.BillingViewModel
import com.evberen.ott.enums.InAppType
import com.evberen.ott.interfaces.InAppStatusListener
import com.evberen.ott.models.IapPurchaseData
import com.evberen.ott.utils.Constants
import com.evberen.ott.utils.CustomLog
import com.evberen.ott.utils.NavigationConstants
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.Payment.PaymentManager
import com.evberen.ottsdk.model.Error
import com.evberen.ottsdk.model.payments.OrderIdResponse
import com.evberen.ottsdk.model.payments.OrderStatusResponse
import com.evberen.ottsdk.model.payments.PackageInfo.Package
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse
import com.evberen.ottsdk.model.user.Configs
import com.evberen.ottsdk.utils.OttLog

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject


/**
 * Implements `InAppStatusListener` so the billing view model can report back through
 * `verifyPayment` and `onPaymentFinished`; `this` is passed to `makePurchase` as that listener.
 */
class FragmentWebPage : BaseFragment(), InAppStatusListener {
    /**
     * Assigned in `initiateWebView`; any method that reads `webView.context` before
     * `onViewCreated` runs would throw because the property is lateinit.
     */
    lateinit var webView: WebView
    /**
     * Taken from the `WEB_URL` argument; a missing argument becomes the text "null" because
     * `toString()` is called on a nullable value.
     */
    lateinit var webUrl: String
    /**
     * Set to the matched package's title when a purchase is started from the package list.
     */
    var packaName = ""
    /**
     * Decides the site-URL handling in `shouldOverrideUrlLoading`; compared against the account,
     * who-is-watching and anonymous-user navigation constants.
     */
    var load_fragment: String? = null

    /**
     * Google in-app product code taken from the `_gid` query parameter; cleared at the start of
     * every intercepted navigation, so only the latest purchase link is matched.
     */
    var gid: String = ""
    /**
     * Order id currently being polled; also shown as the transaction id on the success page.
     */
    var orderId: String? = ""
    /**
     * Package chosen for purchase; `fetchSku`, `fetchSkuType` and `verifyInAppPaymentWithOrderId`
     * all read it.
     */
    var mSelectedPackItem: Package? = null
    /**
     * Stops the status poll when true; set by a final "S" or "F" status, a timeout, or detachment.
     */
    var isTransactionDone = false

    /**
     * Milliseconds of polling used so far, grown by 10 000 per tick and compared with
     * `TIME_OUT_DURATION`.
     */
    private var transactionStatuCheckDuration: Long = 0
    private var packageCount = 0

    lateinit var navigationFrom: String

    /**
     * Raw server package groups from the last package fetch; cleared and refilled on each
     * successful response.
     */
    private var packageResponse: MutableList<PackageResponse> = ArrayList()
    /**
     * Flattened list of every package in every group, one `PurchaseItem` per package; its indices
     * are what `makePurchase` receives.
     */
    var mPackageList: MutableList<PaymentsFragment.PurchaseItem> = ArrayList()
    /**
     * Messages from the order-status target params, shown on the success page; empty strings make
     * the success page use default texts.
     */
    var messag1 = ""
    var messag2 = ""
    /**
     * Payment gateway of the current purchase; set to the in-app type when a package matches
     * `gid`, and this decides whether a final status goes to billing or is handled here.
     */
    var gateWay: String? = null
    /**
     * One minute: 1 × 60 × 1000 = 60 000 ms of status polling before giving up.
     */
    private val TIME_OUT_DURATION = (1 * 60 * 1000).toLong()
    /**
     * While true, the back key walks the WebView history; set to false once the success page is
     * shown so the key passes on to the activity.
     */
    var goBackEnabled = true
    /**
     * Set to true by the URL handler when a decoded `ut` value mentions rent on one build flavor.
     */
    var rentMovie = false
    /**
     * Activity-scoped view model, so other fragments of the same activity get the same billing
     * instance.
     */
    var billingViewModel: BillingViewModel? = null

    companion object {
        /**
         * Inside the companion object `javaClass` is the companion's own class, so the tag is that
         * class name.
         */
        val TAG = javaClass.name
    }

    /**
     * Only inflates the layout; all setup waits for `onViewCreated`, where the views exist.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.webview_fragment_layout, container, false)

        return view
    }

    /**
     * Reads the navigation arguments first, because `initiateWebView` uses `navigationFrom` to
     * size the bottom margin.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-enabled on every view creation, because a previous success page may have turned it
        // off.
        goBackEnabled = true

        CustomLog.e(TAG, "arguments : " + arguments)
        // The WebView loads this string even when the argument is absent.
        webUrl = getArguments()?.getString(NavigationConstants.WEB_URL).toString()
        // An empty `NAV_FROM` maps to an empty string; anything else, including a missing value
        // (which becomes "null"), is copied as text.
        if (arguments?.getString(NavigationConstants.NAV_FROM).toString()
                .equals("", true)
        ) navigationFrom = ""
        else navigationFrom =
            arguments?.getString(NavigationConstants.NAV_FROM).toString()
        // The value is kept as text; a missing argument gives "null", which matches none of the
        // navigation constants checked later.
        load_fragment = arguments?.getString("load_fragment").toString()


        initiateWebView(view)
    }

    /**
     * Configures the WebView fully (layout margin, settings, JavaScript bridge, clients, back key,
     * alert dialogs) and starts loading `webUrl`.
     */
    private fun initiateWebView(view: View) {
        // Clears the global plans-navigation flag each time this page is built.
        Constants.NAVIGATE_TO_PLANS_FRAGMENT = false

        mProgressBar = view.findViewById(R.id.progressBar)
        webView = view.findViewById(R.id.webView)
        val params: ViewGroup.MarginLayoutParams =
            webView.getLayoutParams() as ViewGroup.MarginLayoutParams
        // The bottom margin starts at the zero-margin dimension and is raised to the tab height
        // only when the page was opened from the plans screen.
        params.bottomMargin = resources.getDimension(com.evberen.ott.R.dimen.margin_default_0)
            .toInt() //setting bottom margin
        // From plans, the WebView leaves a bottom gap equal to `tab_height`.
        if (navigationFrom == NavigationConstants.NAV_PLANS)
            params.bottomMargin = resources.getDimension(com.evberen.ott.R.dimen.tab_height)
                .toInt() //setting bottom margin
        webView.setLayoutParams(params)
        // The cast requires the fragment's context to be a `FragmentActivity`; the view model is
        // shared at activity scope.
        billingViewModel = ViewModelProviders.of(context as FragmentActivity)
            .get(BillingViewModel::class.java)
        // Enable Javascript
        webView.settings.javaScriptEnabled = true
        // DOM storage is enabled together with JavaScript so pages that keep state in local
        // storage work inside the WebView.
        webView.settings.domStorageEnabled = true
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.setBackgroundColor(Color.parseColor("#000000"))
        // Exposes CleverTap to page scripts under the JavaScript name "CleverTap".
        val ctWebInterface = CTWebInterface(CleverTapAPI.getDefaultInstance(webView.context))
        webView.addJavascriptInterface(ctWebInterface, "CleverTap") // CleverTap
        // `MyWebViewClient` intercepts navigations; it must be set before `loadUrl` so the first
        // redirects are seen too.
        webView.webViewClient = MyWebViewClient()

        // Load web page
        webView.loadUrl(webUrl)
        webView.canGoBack()


        // Consumes only the back key's ACTION_UP, and only while there is history and
        // `goBackEnabled` is true; every other key, and back with no history, returns false so the
        // activity handles it.
        webView.setOnKeyListener(View.OnKeyListener setOnKeyListener@{ v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && webView.canGoBack() && goBackEnabled) {
                webView.goBack()
                return@setOnKeyListener true
            }
            false
        })

        // alert box on javascript alert message
        webView.setWebChromeClient(object : WebChromeClient() {
            // Replaces the WebView's default alert handling with an app dialog that cannot be
            // dismissed except with OK.
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // `result.confirm()` on OK lets the page script continue; with
                // `setCancelable(false)` the page waits until OK is pressed.
                AlertDialog.Builder(webView.context)
                    .setTitle(R.string.alert)
                    .setMessage(message)
                    .setPositiveButton(
                        android.R.string.ok
                    ) { dialog, which -> result.confirm() }
                    .setCancelable(false)
                    .create()
                    .show()
                // Returning true tells the WebView the alert was handled here.
                return true
            }
        })
    }

    /**
     * Starts the order-status poll: resets the elapsed time and done flag, stores the id, and
     * schedules the first tick after one second.
     */
    fun CheckOrderStatus(orderId: String?) {
        // A null or empty id starts no poll.
        if (orderId == null || orderId.length < 1) {
            return
        }
        transactionStatuCheckDuration = 0
        isTransactionDone = false

        this.orderId = orderId
        // With later ticks every 10 s, status requests go out at about 1, 11, 21, 31, 41 and 51 s;
        // the tick at about 61 s sees 60 000 ≥ 60 000 and ends with the unsuccessful-payment
        // toast.
        handler.postDelayed(transactionAction, 1000)
    }

    /**
     * Issues one status request; the result either ends the poll ("S", "F", detach) or leaves it
     * running ("P", unknown status, failure).
     */
    private fun getOrderStatus(orderId: String) {
        showProgress(true)
        if (OttSDK.getInstance() != null && OttSDK.getInstance().paymentManager != null)
            OttSDK.getInstance().paymentManager.getOrderStatus(
                orderId,
                object : PaymentManager.PaymentCallback<OrderStatusResponse> {
                    override fun onFailure(error: Error) {
                        // When the fragment is detached the failure is dropped. Otherwise the poll
                        // is left running, so the next tick asks again until the timeout.
                        if (context == null) return
                        showProgress(false)
                        isTransactionDone = false
                        if (context == null) {
                            isTransactionDone = true
                            showProgress(false)
                            handler.removeCallbacks(transactionAction)
                        }
                    }

                    // A detached fragment ends the poll without touching the UI.
                    override fun onSuccess(orderStatusResponse: OrderStatusResponse) {
                        if (context == null) {
                            isTransactionDone = true
                            showProgress(false)
                            handler.removeCallbacks(transactionAction)
                            return
                        }
                        // Status is compared in upper case, so "s", "p" and "f" are accepted as
                        // well; any other value leaves the poll running.
                        when (orderStatusResponse.status.uppercase(Locale.getDefault())) {
                            "S" -> {
                                isTransactionDone = true
                                showProgress(false)
                                handler.removeCallbacks(transactionAction)
                                if (orderStatusResponse.targetParams != null) {
                                    messag1 =
                                        if (orderStatusResponse.targetParams.msg1 != null) orderStatusResponse.targetParams.msg1 else ""
                                    messag2 =
                                        if (orderStatusResponse.targetParams.msg2 != null) orderStatusResponse.targetParams.msg2 else ""
                                }
                                // Case-sensitive match on the in-app gateway: an in-app order must
                                // still be acknowledged or consumed in billing, while other
                                // gateways go straight to the success page.
                                if (gateWay != null && gateWay!!.equals(
                                        NavigationConstants.PAYMENT_TYPE_INAPP,
                                        false
                                    )
                                ) {
                                    // Subscriptions and non-consumables are acknowledged; any
                                    // other type is consumed; the boolean passed on carries
                                    // whether the order succeeded.
                                    val skuType: String = fetchSkuType()

                                    if (skuType == InAppType.SUBSCRIPTION.value || skuType == InAppType.NONCONSUMABLE.value)
                                        billingViewModel!!.acknowledgeNonConsumablePurchases(
                                            true,
                                            skuType
                                        )
                                    else
                                        billingViewModel!!.consumePurchases(true)
                                } else {
                                    gotoSuccessPage(false, orderId, messag1, messag2, true)
                                }
                            }
                            "P" -> {

                                // Pending keeps polling, and the toast asks the user not to press
                                // back; the progress indicator stays up.
                                isTransactionDone = false
                                Toast.makeText(
                                    webView.context,
                                    orderStatusResponse.message + " . " + webView.context.resources.getString(
                                        R.string.donotpressback
                                    ),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            "F" -> {
                                // Failure ends the poll; for in-app orders billing is still told,
                                // with false, so the purchase is acknowledged or consumed.
                                showProgress(false)
                                isTransactionDone = true
                                handler.removeCallbacks(transactionAction)
                                if (gateWay != null && gateWay!!.equals(
                                        NavigationConstants.PAYMENT_TYPE_INAPP,
                                        false
                                    )
                                ) {
                                    val skuType: String = fetchSkuType()

                                    if (skuType == InAppType.SUBSCRIPTION.value || skuType == InAppType.NONCONSUMABLE.value)
                                        billingViewModel!!.acknowledgeNonConsumablePurchases(
                                            false,
                                            skuType
                                        )
                                    else
                                        billingViewModel!!.consumePurchases(false)
                                } else {
                                    Toast.makeText(
                                        webView.context,
                                        orderStatusResponse.message,
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                            else -> {}
                        }
                    }
                }
            )
    }

    /**
     * Requests the generic package list; the result goes to `callBack`, which also starts the
     * purchase.
     */
    private fun getPackages() {
        showProgress(true)
        if (OttSDK.getInstance() != null && OttSDK.getInstance().paymentManager != null)
            OttSDK.getInstance().paymentManager.getPackagesGeneric(
                "true",
                null,
                callBack
            )
    }

    /**
     * Shared by `getPackages` and `getMoviePackageDetails`, so both sources go through the same
     * flattening and `gid` matching.
     */
    var callBack: PaymentManager.PaymentCallback<PackageGeneric> =
        object : PaymentManager.PaymentCallback<PackageGeneric> {
            override fun onFailure(error: Error) {
                if (context == null) return
                showProgress(false)
                Toast.makeText(
                    webView.context,
                    error.getMessage(),
                    Toast.LENGTH_LONG
                ).show()
            }

            // Rebuilds `packageResponse` and `mPackageList` from the response, then starts a
            // purchase for the first package whose Google in-app code equals the trimmed `gid`.
            @SuppressLint("SuspiciousIndentation")
            override fun onSuccess(packageGeneric: PackageGeneric?) {
                // A detached fragment or a null response leaves both lists as they were.
                if (context == null) return
                showProgress(false)
                if (packageGeneric == null) {
                    return
                }
                // Clearing before `addAll` keeps the response from being appended to an older one.
                if (packageResponse != null && packageResponse.size > 0) {
                    packageResponse.clear()
                }
                // `mPackageList` is rebuilt from this list on every response.
                packageResponse.addAll(packageGeneric.getPackageResponse())


                if (packageResponse != null) {
                    mPackageList.clear()
                }
                val gson = Gson()
                // Flattens group × package: two groups with three and two packages give five
                // items, indexed 0 to 4 in order.
                if (packageResponse.size > 0) {
                    for (i in packageResponse.indices) {
                        // Group-level values (master name, package type, supported gateways) are
                        // copied onto every package item of the group.
                        for (j in packageResponse[i].packageInfo.packages.indices) {
                            val item = PaymentsFragment.PurchaseItem()
                            if (packageResponse[i].packageInfo.packages[j].name != null) {
                                item.itemValue = packageResponse[i].packageInfo.packages[j].name
                            }
                            item.isSelected = false
                            item.isSubscribed = packageResponse[i].packageInfo.packages[j].isSubscribed
                            item.isSelectable = packageResponse[i].packageInfo.packages[j].getSelectable()
                            item.cardPosition = 0
                            item.packId =
                                packageResponse[i].packageInfo.packages[j].getId().toInt()
                            item.packSalePrice = packageResponse[i].packageInfo.packages[j].salePrice.toDouble()
                            item.packMasterId = packageResponse[i].getPackageInfo().getPackages()
                                .get(j).getPackageMasterId().toInt()
                            item.packTitle = packageResponse[i].getPackageInfo().getMaster().getName()
                            // Free-trial text joins the quantity and unit text with a space, for
                            // example quantity 7 and text "Days" give "7 Days"; without a free
                            // trial it is empty.
                            item.packFreeTrailText =
                                if (packageResponse[i].getPackageInfo().getPackages()
                                        .get(j).getFreeTrial() != null
                                ) packageResponse[i].getPackageInfo().getPackages()
                                    .get(j).getFreeTrial().getDurationQuantity()
                                    .toString() + " " + packageResponse[i].getPackageInfo()
                                    .getPackages().get(j).getFreeTrial().getDurationText() else ""
                            item.currency = packageResponse[i].getPackageInfo().getPackages().get(j)
                                .getCurrency()
                            item.packType = packageResponse[i].getPackageInfo().getMaster().getPackageType()
                            item.packItem = packageResponse[i].getPackageInfo().getPackages()
                                .get(j)
                            item.duration = packageResponse[i].getPackageInfo().getPackages()
                                .get(j).getDurationCode()
                            item.freeTrial = packageResponse[i].getPackageInfo().getPackages()
                                .get(j).getFreeTrial()
                            item.gateways = packageResponse[i].getSupportedGateway()
                            item.expiryDate = packageResponse[i].getPackageInfo().getPackages()
                                .get(j).getExpiryDate().toLong()
                            item.packListPrice = packageResponse[i].getPackageInfo().getPackages()
                                .get(j).getListPrice().toDouble()
                            // Package features are kept as a JSON string so the item holds only
                            // simple values.
                            item.featuresData = gson.toJson(packageResponse[i].getPackageInfo()
                                .getPackages().get(j).getFeatures())
                            mPackageList.add(item)
                        }
                    }
                    CustomLog.e(TAG, "++++++++" + mPackageList.size)
                    // An empty `gid` only refreshes the list and starts no purchase.
                    if (gid != null && gid.length > 0) {
                        for (i in mPackageList.indices) {
                            Log.e(
                                TAG,
                                "++++++++" + mPackageList.get(i).packItem?.parameters?.googleInAppPackageCode
                            );
                            val item = mPackageList.get(i)
                            Log.e(TAG, "++++++++" + item);
                            // Exact, case-sensitive comparison with the trimmed `gid`; items
                            // without parameters or an in-app code are skipped.
                            if (item.packItem != null
                                && item.packItem.parameters != null
                                && item.packItem.parameters.googleInAppPackageCode != null
                                && item.packItem.parameters.googleInAppPackageCode.equals(gid.trim().toString())
                            ) {
                                mSelectedPackItem = item.packItem
                                packaName = item.packTitle
                                gateWay = NavigationConstants.PAYMENT_TYPE_INAPP
                                // `gateWay` and `mSelectedPackItem` are set before this call
                                // because `fetchSku`, `fetchSkuType` and the later status handling
                                // read them; `i` is the item's index in `mPackageList`.
                                billingViewModel!!.makePurchase(
                                    activity!!,
                                    this@FragmentWebPage,
                                    fetchSku(),
                                    fetchSkuType(),
                                    i,
                                    "",
                                    ""
                                )
                                //found a match
                                break
                            }
                        }
                    }
                }
            }
        }


    /**
     * One poll tick; it reschedules itself every 10 s while the order is open and under the
     * timeout.
     */
    val transactionAction: Runnable = object : Runnable {
        override fun run() {
            OttLog.error("TAG", "checking order status $transactionStatuCheckDuration")
            // Detachment ends the poll without a toast.
            if (context == null) {
                isTransactionDone = true
                showProgress(false)
                handler.removeCallbacks(this)
                return
            }
            // `orderId` was set by `CheckOrderStatus` before the first tick was posted.
            if (!isTransactionDone && transactionStatuCheckDuration < TIME_OUT_DURATION) {
                getOrderStatus(orderId!!)
                // Elapsed time counts scheduled ticks, not real response time: each tick adds 10
                // 000 ms whether or not the previous request has answered.
                transactionStatuCheckDuration += 10 * 1000.toLong()
                handler.postDelayed(this, 10 * 1000.toLong())
            } else {
                // Runs when the order already finished or the time ran out; only the timeout case
                // marks it done and shows the unsuccessful toast.
                isTransactionDone = false
                handler.removeCallbacks(this)
                if (transactionStatuCheckDuration >= TIME_OUT_DURATION) {
                    isTransactionDone = true
                    showProgress(false)
                    if (webView.context != null) Toast.makeText(
                        webView.context,
                        R.string.payment_unsuccessful,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Created with the fragment; it uses the looper of the thread that constructs the fragment,
     * and both the first tick and later ticks go through it.
     */
    val handler = Handler()
    /**
     * Listener callback from billing; both outcomes show a toast and then open the success page
     * with that outcome.
     */
    override fun onPaymentFinished(success: Boolean?) {
        if (webView.context == null) {
            return
        }
        // `success` must be non-null here.
        if (success!!) {
            Toast.makeText(
                webView.context,
                webView.context.resources.getString(R.string.payment_success),
                Toast.LENGTH_LONG
            ).show()
            launchsuccesspage(success)
        } else {
            Toast.makeText(
                webView.context,
                resources.getString(R.string.payment_unsuccessful),
                Toast.LENGTH_LONG
            ).show()
            launchsuccesspage(success)
        }
    }

    /**
     * Opens the payment result page for non-in-app orders, using trimmed messages with default
     * texts and the activity type to choose the container.
     */
    private fun gotoSuccessPage(
        fromUpgrade: Boolean,
        transactionId: String,
        message1: String,
        message2: String,
        isPaymentSuccess: Boolean
    ) {
        val bundle = Bundle()
        bundle.putBoolean("IS_PAYMENT_SUCCESS", isPaymentSuccess)
        bundle.putString(
            NavigationConstants.NAV_FROM,
            if (activity is MainActivity) NavigationConstants.NAV_FROM_HOME else NavigationConstants.NAV_FROM_PLAYER
        )
        // A blank transaction id is stored as an empty string, while the third message always
        // shows the id as given.
        bundle.putString(
            "PAYMENT_TRANSACTION_ID",
            if (transactionId.trim().length > 0) transactionId else ""
        )
        // Without a server message, the first line falls back to the payment-success string
        // resource.
        bundle.putString(
            "PAYMENT_SUCCESS_MESSAGE1",
            if (message1.trim().length > 0) message1.trim() else resources.getString(R.string.payment_success)
        )
        bundle.putString(
            "PAYMENT_SUCCESS_MESSAGE2",
            if (message2.trim().length > 0) message2.trim() else ""
        )
        // With an id "123" this is "Transaction ID : 123"; with an empty id the label appears with
        // nothing after it.
        bundle.putString(
            "PAYMENT_SUCCESS_MESSAGE3",
            "Transaction ID : $transactionId"
        )
        val fragment: Fragment = PaymentSuccessFragment()
        fragment.setArguments(bundle)
        // `MainActivity` uses `contentframe`; any other host activity uses `layout_frame`.
        if (requireActivity().supportFragmentManager != null) {
            val container: Int =
                if (activity is MainActivity) R.id.contentframe else R.id.layout_frame
            // Both paths replace the current fragment; only `fromUpgrade` adds the transaction to
            // the back stack, so back can return to this page only then.
            if (fromUpgrade) requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(container, fragment, "paymentSuccess")
                .addToBackStack("paymentSuccess")
                .commitAllowingStateLoss() else requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(container, fragment, "paymentSuccess")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Chooses the Google product id for the selected package: the free-trial code when the package
     * has a free trial, otherwise the normal code.
     */
    private fun fetchSku(): String {
        var selectedSku = "notavailable"
        if (mSelectedPackItem != null && mSelectedPackItem != null) {
            try {
                // A NullPointerException while reading the parameters is caught, which keeps the
                // "notavailable" default.
                selectedSku =
                    if (mSelectedPackItem!!.freeTrial == null) mSelectedPackItem!!.parameters.googleInAppPackageCode else mSelectedPackItem!!.parameters.googleInAppFreeTrailPackageCode
                // A blank code also falls back to "notavailable".
                if (selectedSku.trim().toString().length < 1) selectedSku = "notavailable"
            } catch (e: NullPointerException) {
            }
        }
        Log.d("DEBUG", "selectedSku + $selectedSku")
        return selectedSku
    }

    /**
     * Returns the package's in-app type when the server gives a non-blank one, otherwise the
     * subscription type value.
     */
    private fun fetchSkuType(): String {
        var selectedSkuType = InAppType.SUBSCRIPTION.value
        CustomLog.e("fetchSkuType", "******************" + mSelectedPackItem)
        CustomLog.e(
            "fetchSkuType", "******************" + if (mSelectedPackItem != null && mSelectedPackItem!!.parameters != null) mSelectedPackItem!!.parameters.googleInAppPackageCode else null
        )
        CustomLog.e(
            "fetchSkuType", "******************" + if (mSelectedPackItem != null && mSelectedPackItem!!.parameters != null) mSelectedPackItem!!.parameters.googleInAppPackageType else null
        )
        // Without a selected package the subscription default is returned, so acknowledge, not
        // consume, is chosen for it in the status handling.
        if (mSelectedPackItem != null && mSelectedPackItem != null) {
            try {
                // A blank type keeps the default; only a non-blank server value replaces it.
                if (mSelectedPackItem!!.parameters != null && mSelectedPackItem!!.parameters.googleInAppPackageType != null && mSelectedPackItem!!.parameters.googleInAppPackageType.trim().toString().length != 0)
                    selectedSkuType = mSelectedPackItem!!.parameters.googleInAppPackageType
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        Log.d("DEBUG", "fetchSkuType  + $selectedSkuType")
        return selectedSkuType
    }

    /**
     * Decides for each navigation whether the app handles it (returns true) or the WebView loads
     * it (returns false).
     */
    inner class MyWebViewClient : WebViewClient() {
        @SuppressLint("SetJavaScriptEnabled")
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {


            // Cleared on every navigation, so `gid` only holds a value while a purchase link is
            // being handled.
            gid = ""
            val url = request.url.toString()

            val uri = Uri.parse(url);
            Log.e(TAG, "shouldOverrideUrlLoading fragment : " + url)
            Log.e(TAG, "shouldOverrideUrlLoading fragment : " + url)
            // `ut` is read from any navigated URL; it is URL-decoded and then Base64-decoded only
            // to look for rent requests, and a bad value is logged and ignored.
            val encodedString: String? = uri.getQueryParameter("ut");
            Log.e("load_fragment", "splitUrl encodedString BY URI :" + encodedString)
            if(encodedString != null) {
                try {

                    // Decoding may throw `IllegalArgumentException` for a malformed value; the
                    // catch below keeps the navigation going.
                    val encodedvalue: String = URLDecoder.decode(encodedString, "UTF-8");

                    // Base64 with `NO_WRAP` decoding; invalid Base64 also throws
                    // `IllegalArgumentException`.
                    val originalStr = String(android.util.Base64.decode(encodedvalue, android.util.Base64.NO_WRAP), Charset.forName("UTF-8"));
                    println("Original String: " + originalStr);
                    Log.e("load_fragment", "originalStr : " + originalStr)

                    // For rental requests on this flavor, remember that a movie is being rented
                    if (BuildConfig.FLAVOR.equals("timesplay", true) && originalStr.contains("rent")) {
                        rentMovie = true;
                    }
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace();
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace();
                }

                Log.e("load_fragment", "splitUrl : decodedString : " + url)
            }

            // A purchase link needs both the path fragment and a non-null `_gid` parameter; it is
            // never loaded in the WebView.
            if (url.contains("buy/googleinapp?_gid=") && request.url.getQueryParameter("_gid") != null) {
                Log.d("TAG", "shouldOverrideUrlLoading fragment : " + url)
                gid = request.url.getQueryParameter("_gid").toString()

                // With a page path in the arguments, packages for that content are fetched;
                // otherwise the generic package list is used; both end in `callBack`.
                if (arguments != null && getArguments()!!.containsKey(NavigationConstants.PAGEPATH)) {
                    val pagePath: String =
                        getArguments()!!.getString(NavigationConstants.PAGEPATH).toString()
                    getMoviePackageDetails(pagePath)
                } else {
                    getPackages();
                }

                // Returning true keeps the WebView on the current page while the native purchase
                // runs.
                return true;

            } else if (load_fragment.equals(
                    NavigationConstants.NAV_ACCOUNT,
                    false
                ) || load_fragment.equals(
                    NavigationConstants.NAV_WHOISWATCHING,
                    false
                ) || load_fragment.equals(NavigationConstants.NAV_ANONYMOUS_USER, false)
            ) {
                // For account, who-is-watching and anonymous screens, reaching the site's home URL
                // means the web flow is over and the app takes over.
                var siteURL = ""
                if (OttSDK.getInstance() != null) {
                    val appConfigurations: Configs? =
                        OttSDK.getInstance().getApplicationManager().getAppConfigurations();
                    if (appConfigurations != null && appConfigurations.siteURL != null) {
                        siteURL = appConfigurations.siteURL;
                        // Trailing slashes are aligned before comparing: if the URL ends with "/"
                        // the site URL gets one, otherwise one is removed, so the two strings
                        // differ only in their actual paths.
                        if (url.endsWith("/")) {
                            if (!siteURL.endsWith("/")) siteURL = "$siteURL/"
                        } else {
                            if (siteURL.endsWith("/")) siteURL =
                                siteURL.subSequence(0, siteURL.length - 1).toString();
                        }
                    }
                }
                // An exact string match is needed, so a home URL with a query string or fragment
                // is not treated as the end of the flow.
                if (url.equals(siteURL)) {

                    // Who-is-watching simply goes back and returns without finishing the activity.
                    if (load_fragment.equals(NavigationConstants.NAV_WHOISWATCHING, false)) {
                        activity!!.onBackPressed()
                        return true
                    } else if (load_fragment.equals(
                            NavigationConstants.NAV_ANONYMOUS_USER,
                            false
                        )
                    ) {
                        // The anonymous-user flow sets result code 36; the account flow sets 101
                        // unless the host is `MainActivity`, which restarts instead.
                        activity!!.setResult(36)
                    } else {
                        // Inside `MainActivity` the account flow restarts the activity and returns
                        // before any result is set.
                        if (activity is MainActivity) {
                            val im = activity as MainActivity
                            im.restartActivity()
                            return true
                        }
                        activity!!.setResult(101)
                    }
                    if (getActivity() !is MainActivity) {
                        getActivity()!!.finish()
                    }
                    return true
                }
            }
            // Phone links open the dialer; with no activity to take them, false lets the WebView
            // try to load the URL itself.
            if (url.startsWith("tel:")) {
                try {
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    startActivity(intent)
                    return true
                } catch (e: ActivityNotFoundException) {
                    // Same fallback as for phone links: the WebView gets the mail link when
                    // nothing can handle the intent.
                    return false
                }
            }
            // Mail links go to an ACTION_VIEW intent.
            if (url.startsWith("mailto:")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                    return true
                } catch (e: ActivityNotFoundException) {
                    return false
                }
            }
            // Any URL containing "/status.html" ends the page by going back.
            if (url.contains("/status.html")) {
                activity!!.onBackPressed()
                return true
            }

            if (OttSDK.getInstance() != null) {
                val appConfigurations: Configs? =
                    OttSDK.getInstance().applicationManager.appConfigurations
                if (appConfigurations != null && appConfigurations.siteURL != null) {
                    var siteURL: String = appConfigurations.siteURL
                    if (url.endsWith("/")) {
                        if (!siteURL.endsWith("/")) siteURL = "$siteURL/"
                    } else {
                        if (siteURL.endsWith("/")) siteURL =
                            siteURL.subSequence(0, siteURL.length - 1).toString()
                    }
                }
            }

            return false;
        }

    }


    /**
     * Requests packages for one content page path and hands the result to the same callback as the
     * generic list, so the same `gid` matching applies.
     */
    fun getMoviePackageDetails(pagePath: String?) {
        CustomLog.e(TAG, "getMoviePackageDetails gid :" + gid)
        // The number 2 is passed to the SDK as given.
        OttSDK.getInstance().paymentManager.getPackagesForContentV2(pagePath, 2, callBack)
    }


    /**
     * Opens the site's SSO manage page in an external browser, passing device, session and
     * optional redirect data as a Base64 token in the `ut` parameter.
     */
    fun handleExternalBrowser(str: String?) {
        if (str == null) return
        var siteurl = ""
        var configrations: Configs? = null
        if (OttSDK.getInstance() != null)
            configrations = OttSDK.getInstance().applicationManager.appConfigurations
        if (OttSDK.getInstance() != null && configrations != null && configrations.siteURL != null)
            siteurl = configrations.siteURL
        if (context != null) {
            if (OttSDK.getInstance() != null && OttSDK.getInstance().preferenceManager != null) {
                val preferenceManager = OttSDK.getInstance().preferenceManager
                var sessionId = ""

                if (preferenceManager.sessionId != null)
                    sessionId = preferenceManager.sessionId

                var deviceId = ""

                if (preferenceManager.deviceUniqueId != null)
                    deviceId = preferenceManager.deviceUniqueId

                // Fields are written as `key===value` and joined with `&&&`; an empty session or
                // device id is written as an empty value.
                var siteurlStr = "bi===${deviceId}&&&si===${sessionId}&&&ci===${preferenceManager.yuppDeviceId}&&&theme===w"

                val expirytime = System.currentTimeMillis() //add device expiry time
                var expirytimestamp = expirytime

                // The expiry timestamp is the current time in milliseconds, plus the configured
                // validity when that setting is a non-empty string.
                if (OttSDK.getInstance() != null && OttSDK.getInstance().applicationManager != null && OttSDK.getInstance().applicationManager.appConfigurations != null && OttSDK.getInstance().applicationManager.appConfigurations.externalBrowserValidityTimeInSec != null && OttSDK.getInstance().applicationManager.appConfigurations.externalBrowserValidityTimeInSec.length > 0) {
                    val validitytime = OttSDK.getInstance().applicationManager.appConfigurations.externalBrowserValidityTimeInSec

                    // A validity of "300" seconds adds 300 × 1000 = 300 000 ms to the current
                    // time.
                    expirytimestamp = expirytimestamp + validitytime.toLong() * 1000
                }
                // Redirect and validity are appended only for a non-blank `str`, so a blank one
                // sends a token with no redirect and no expiry.
                if (str.trim().length > 0)
                    siteurlStr =
                        "$siteurlStr&&&redirect===$str&&&validity===$expirytimestamp"
                // `NO_WRAP` keeps the token on one line; URL encoding then escapes "+", "/" and
                // "=" so the token survives as a query value.
                var encodedSiteUrl =
                    android.util.Base64.encodeToString(siteurlStr.toByteArray(), android.util.Base64.NO_WRAP)
                try {
                    encodedSiteUrl = URLEncoder.encode(encodedSiteUrl, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                // Adds the "/" separator only when the site URL lacks a trailing slash, so the
                // path never has a double slash.
                siteurl =
                    if (siteurl.endsWith("/")) "$siteurl" + "sso/manage?ut=$encodedSiteUrl" else "$siteurl" + "/sso/manage?ut=$encodedSiteUrl"
                launchExternalBrowser(siteurl)
            } else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW; a null URL is passed to `Uri.parse`
     * unchanged.
     */
    fun launchExternalBrowser(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }


    /**
     * Shows the result page for in-app orders on top of this page, filling empty messages with
     * default success or failure texts.
     */
    private fun launchsuccesspage(it: Boolean) {
        // Once the result page is up, the back key no longer walks the web history.
        goBackEnabled = false
        val b = Bundle()
        val isMainActivity = activity is MainActivity
        // Only success adds the transaction-id line; failure gets "Please try again" as its second
        // message when none was given.
        if (it) {
            b.putBoolean("IS_PAYMENT_SUCCESS", true)
            b.putString(
                "PAYMENT_SUCCESS_MESSAGE1",
                if (messag1 == "") "Success" else messag1
            )
            b.putString(
                "PAYMENT_SUCCESS_MESSAGE2",
                if (messag2 == "") "" else messag2
            )
            b.putString("PAYMENT_SUCCESS_MESSAGE3", "Transaction ID : $orderId")
        } else {
            b.putBoolean("IS_PAYMENT_SUCCESS", false)
            b.putString(
                "PAYMENT_SUCCESS_MESSAGE1",
                if (messag1 == "") "Your payment is unsuccessful" else messag1
            )
            b.putString("PAYMENT_SUCCESS_MESSAGE2", if (messag2 == "") "Please try again" else messag2)
        }

        // A null or blank order id is stored as an empty string.
        b.putString(
            "PAYMENT_TRANSACTION_ID",
            if (orderId != null && orderId!!.trim()
                    .isNotEmpty()
            ) orderId else ""
        )

        // Passes on the original navigation source, unlike `gotoSuccessPage`, which derives it
        // from the activity type.
        b.putString(NavigationConstants.NAV_FROM, navigationFrom)

        val selectedFragment: Fragment = PaymentSuccessFragment()
        selectedFragment.arguments = b
        val container: Int = if (isMainActivity) R.id.contentframe else R.id.layout_frame
        // `add` keeps this fragment underneath and the back-stack entry "home" lets back remove
        // the result page; the commit allows state loss so it still runs after the state has been
        // saved.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .add(container, selectedFragment, "paymentSuccess")
            .addToBackStack("home")
            .commitAllowingStateLoss()
    }

    /**
     * Only Play Billing `Purchase` objects are handled; their original JSON is parsed into
     * `IapPurchaseData` and sent to the server.
     */
    override fun verifyPayment(transactionData: Any?, purchaseState: Int) {
        Log.d("DEBUG", "verify payment called")
        OttLog.error("TAG", " verify payment called")
        // Any other or null transaction data is ignored without a message.
        if (transactionData != null && transactionData is Purchase) {
            val json = transactionData.originalJson
            val purchaseData: IapPurchaseData
            val gson = Gson()
            val type = object : TypeToken<IapPurchaseData?>() {}.type
            purchaseData = gson.fromJson(json, type)
            verifyInAppPaymentWithOrderId(purchaseData, purchaseState)
        }
    }

    /**
     * Builds the verification body from the purchase and the selected package, sends it to get a
     * server order id, and starts the status poll with that id.
     */
    fun verifyInAppPaymentWithOrderId(iapData: IapPurchaseData, purchaseState: Int) {
        Log.d("DEBUG", "verifyInAppPaymentWithOrderId " + iapData.orderId)
        Log.d(
            "DEBUG",
            "verifyInAppPaymentWithOrderId " + iapData.purchaseToken
        )
        showProgress(true)
        val jsonObject = JSONObject()
        // Requires `mSelectedPackItem` to be a non-null `Package`; the cast throws otherwise.
        val id = "" + (mSelectedPackItem as Package).id
        try {
            jsonObject.put("packages", id)
            jsonObject.put("orderId", iapData.orderId)
            jsonObject.put("packageName", iapData.packageName)
            jsonObject.put("productId", iapData.productId)
            // For subscriptions the state passed in by billing is sent; for other types the state
            // inside the purchase JSON is sent.
            if (fetchSkuType().equals(
                    InAppType.SUBSCRIPTION.value,
                    true
                )
            ) jsonObject.put("purchaseState", "" + purchaseState) else jsonObject.put(
                "purchaseState",
                "" + iapData.purchaseState
            )
            jsonObject.put("purchaseToken", iapData.purchaseToken)
            jsonObject.put("purchaseTime", "" + iapData.purchaseTime)
            // Booleans are sent as the strings "true"/"false" and only when present in the
            // purchase data.
            if (iapData.autoRenewing != null) {
                jsonObject.put("autoRenewing", if (iapData.autoRenewing!!) "true" else "false")
            }
            if (iapData.acknowledged != null) {
                jsonObject.put("acknowledged", if (iapData.acknowledged!!) "true" else "false")
            }
            jsonObject.put("gateway", NavigationConstants.PAYMENT_TYPE_INAPP)
            if (OttSDK.getInstance() != null) {
                val user = OttSDK.getInstance().preferenceManager.loggedUser
                if (user != null && user.phoneNumber != null) {
                    jsonObject.put("phone_number", user.phoneNumber)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // With no SDK or payment manager no request is made and the progress indicator stays up.
        if (OttSDK.getInstance() != null && OttSDK.getInstance().paymentManager != null) OttSDK.getInstance().paymentManager.getOrderId(
            jsonObject,
            object : PaymentManager.PaymentCallback<OrderIdResponse> {
                override fun onFailure(error: Error) {
                    showProgress(false)
                    Log.d(
                        "DEBUG",
                        "verifyInAppPaymentWithOrderId onFailure " + error.message
                    )
                    if (context == null) return
                    Toast.makeText(
                        webView.context,
                        error.getMessage(),
                        Toast.LENGTH_LONG
                    ).show()
                }

                // The progress indicator is hidden even when the fragment is detached; the UI work
                // after that is skipped.
                override fun onSuccess(orderIdResponse: OrderIdResponse?) {
                    showProgress(false)
                    Log.d(
                        "DEBUG",
                        "verifyInAppPaymentWithOrderId onSuccess $orderIdResponse"
                    )
                    if (context == null) return
                    if (orderIdResponse != null)
                        // Only a non-null response starts polling, and `CheckOrderStatus` itself
                        // ignores a null or empty id.
                        CheckOrderStatus(orderIdResponse.orderId)
                }
            })
    }

}
