/*
 * Wraps one Play Billing client for the app and carries a purchase from the store to the server
 * check and back. startDataSourceConnections connects, and once setup succeeds the owned but
 * unacknowledged purchases are fetched. launchBillingFlow starts a purchase and onPurchasesUpdated
 * receives it. handOnForVerification then keeps the purchase and asks the listener to verify it.
 * The verdict comes back through validateAndAcknowledge or validateAndConsume, which use the kept
 * purchase and report the end through onPaymentFinished.
 */
package com.evberen.ott.billing.billingrepo

import android.app.Activity
import android.app.Application
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.evberen.ott.enums.InAppType
import com.evberen.ott.interfaces.InAppStatusListener

/**
 * The app's one link to the store's billing. A purchase the store reports is not taken as paid
 * here: it goes to the listener to be verified with the server, and only then does the view model
 * ask to acknowledge or consume it. An unverified purchase is left unacknowledged.
 */
class BillingRepository private constructor(private val application: Application) :
    PurchasesUpdatedListener, BillingClientStateListener {

    private val LOG_TAG = "BillingRepository"
    private var playStoreBillingClient: BillingClient? = null
    /**
     * The listener from the last launchBillingFlow call. Every later result goes to it, including
     * purchases found by queryPurchasesAsync, and results are dropped while it is null.
     */
    private var statusListener: InAppStatusListener? = null

    /** The purchase the listener is verifying, until it is acknowledged or consumed. */
    private var purchaseToVerify: Purchase? = null

    companion object {
        /**
         * Volatile together with the second null check under the lock makes getInstance create
         * only one repository, even when several threads call it at once.
         */
        @Volatile
        private var INSTANCE: BillingRepository? = null

        fun getInstance(application: Application): BillingRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(application).also { INSTANCE = it }
            }
    }

    fun startDataSourceConnections() {
        Log.d(LOG_TAG, "startDataSourceConnections")
        if (playStoreBillingClient == null) {
            // The library requires enablePendingPurchases before build. Pending purchases are
            // still not handed on until they are purchased.
            playStoreBillingClient = BillingClient.newBuilder(application.applicationContext)
                .enablePendingPurchases()
                .setListener(this)
                .build()
        }
        // Calling again while connected does nothing; after a disconnect it connects again.
        if (!playStoreBillingClient!!.isReady) {
            playStoreBillingClient!!.startConnection(this)
        }
    }

    fun endDataSourceConnections() {
        playStoreBillingClient?.endConnection()
        Log.d(LOG_TAG, "endDataSourceConnections")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(LOG_TAG, "onBillingSetupFinished " + billingResult.responseCode)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Purchases made while the app was away are picked up as soon as the connection is
            // ready.
            queryPurchasesAsync()
        }
    }

    override fun onBillingServiceDisconnected() {
        // Only logged; nothing reconnects until startDataSourceConnections is called again.
        Log.d(LOG_TAG, "onBillingServiceDisconnected")
    }

    /**
     * Purchases made earlier that were never acknowledged go to the listener for verification.
     */
    fun queryPurchasesAsync() {
        val client = playStoreBillingClient ?: return
        // Subscriptions and one-time products are separate queries, and each is answered on its
        // own.
        for (type in listOf(BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP)) {
            client.queryPurchasesAsync(type) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Purchases already acknowledged are finished, so they are skipped.
                    purchases.filter { !it.isAcknowledged }.forEach { handOnForVerification(it) }
                }
            }
        }
    }

    /**
     * Looks the sku up in the store and starts its purchase flow. A sku the store does not list,
     * or a flow the store refuses, ends the payment unsuccessfully. The only caller passes an
     * empty old purchase token, so no subscription is replaced.
     */
    fun launchBillingFlow(activity: Activity, listener: InAppStatusListener, sku: String, skuType: String,
                          billingType: Int, subscription_type: String, oldPurchaseToken: String) {
        // Stored first, so the purchase result, which arrives later in onPurchasesUpdated, reaches
        // this listener.
        statusListener = listener
        val client = playStoreBillingClient
        if (client == null || !client.isReady) {
            listener.onPaymentFinished(false)
            return
        }
        Log.d(LOG_TAG, "launchBillingFlow $sku $skuType $billingType $subscription_type")
        // Any sku type other than the subscription value is bought as a one-time product.
        val storeType = if (skuType == InAppType.SUBSCRIPTION.value) BillingClient.SkuType.SUBS else BillingClient.SkuType.INAPP
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(storeType).build()
        client.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            val skuDetails = skuDetailsList?.firstOrNull { it.sku == sku }
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || skuDetails == null) {
                Log.d(LOG_TAG, "sku not listed: " + billingResult.debugMessage)
                listener.onPaymentFinished(false)
            } else {
                val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                val flowResult = client.launchBillingFlow(activity, flowParams)
                // An OK result only means the store's screen opened. The purchase itself arrives
                // in onPurchasesUpdated.
                if (flowResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    listener.onPaymentFinished(false)
                }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.d(LOG_TAG, "onPurchasesUpdated " + billingResult.responseCode)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { handOnForVerification(it) }
            // The store says the item is already owned. A requery hands it on if it was never
            // acknowledged; if it was, no result follows.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchasesAsync()
            else -> statusListener?.onPaymentFinished(false)
        }
    }

    private fun handOnForVerification(purchase: Purchase) {
        // Pending and unknown states are not handed on, so no verification or payment result
        // follows for them here.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        // Only one purchase is held. Handing on another before the verdict replaces it, and the
        // verdict then applies to the newer one.
        purchaseToVerify = purchase
        statusListener?.verifyPayment(purchase, purchase.purchaseState)
    }

    /**
     * A subscription or non-consumable the server verified is acknowledged with the store; one it
     * did not verify is not, and the payment ends unsuccessfully.
     */
    fun validateAndAcknowledge(verificationSuccess: Boolean, skuType: String) {
        // With no purchase held or no client, this returns without telling the listener.
        val purchase = purchaseToVerify ?: return
        val client = playStoreBillingClient ?: return
        Log.d(LOG_TAG, "validateAndAcknowledge $verificationSuccess $skuType")
        // Cleared before the store call, so a repeated verdict for the same purchase returns at
        // once.
        purchaseToVerify = null
        if (!verificationSuccess) {
            statusListener?.onPaymentFinished(false)
            return
        }
        // A purchase already acknowledged counts as success without a store call.
        if (purchase.isAcknowledged) {
            statusListener?.onPaymentFinished(true)
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        client.acknowledgePurchase(params) { billingResult ->
            statusListener?.onPaymentFinished(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
        }
    }

    /**
     * A consumable the server verified is consumed, so it can be bought again; one it did not
     * verify is not, and the payment ends unsuccessfully.
     */
    fun validateAndConsume(verificationSuccess: Boolean) {
        val purchase = purchaseToVerify ?: return
        val client = playStoreBillingClient ?: return
        purchaseToVerify = null
        if (!verificationSuccess) {
            statusListener?.onPaymentFinished(false)
            return
        }
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // Consuming also acknowledges the purchase with the store.
        client.consumeAsync(params) { billingResult, _ ->
            statusListener?.onPaymentFinished(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
        }
    }
}
