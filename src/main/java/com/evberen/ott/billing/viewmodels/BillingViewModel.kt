/*
 * Forwards billing actions from the UI to a shared BillingRepository and ties the repository's
 * connections to this ViewModel's lifetime. The repository comes from getInstance and is connected
 * in init, and onCleared ends those connections and cancels the coroutine scope. The purchase,
 * acknowledge and consume calls pass the caller's arguments and verification result through
 * unchanged.
 */
package com.evberen.ott.billing.viewmodels

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel

import com.evberen.ott.billing.billingrepo.BillingRepository
import com.evberen.ott.interfaces.InAppStatusListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class BillingViewModel(app: Application) : AndroidViewModel(app) {

    private val LOG_TAG = "BillingViewModel"
    private val repository: BillingRepository

    /**
     * Lives only as long as this ViewModel, because onCleared cancels its Job.
     */
    private val viewModelScope = CoroutineScope(Job() + Dispatchers.Main)


    init {
        // getInstance supplies a shared repository, so this ViewModel starts connections on an
        // object it does not own and closes them in onCleared.
        repository = BillingRepository.getInstance(app)
        repository.startDataSourceConnections()
    }

    /**
     * The caller's verification result and SKU type go to the repository unchanged, and the
     * repository decides what to do with them.
     */
    fun acknowledgeNonConsumablePurchases(verificationSucess : Boolean,skuType : String) {
        Log.d("DEBUG", "acknowledgeNonConsumablePurchases  verificationSucess: "+verificationSucess)
        Log.d("DEBUG", "acknowledgeNonConsumablePurchases  skuType: "+skuType)
        repository.validateAndAcknowledge(verificationSucess,skuType)
    }

    fun consumePurchases(verificationSucess : Boolean) {
        repository.validateAndConsume(verificationSucess)

    }




    /**
     * Calls the billing lib and launches the buy flow for the provided SKU.
     */

    fun makePurchase(activity: Activity, listener : InAppStatusListener, sku: String, skuType : String,billingType : Int,subscription_type : String,oldPurchaseToken : String) {
        Log.d("makePurchase","selectedSku "+sku)
        Log.d("makePurchase","skuType  "+skuType)

        repository.launchBillingFlow(activity, listener,sku,skuType,billingType,subscription_type,oldPurchaseToken)
    }



    override fun onCleared() {
        super.onCleared()
        Log.d(LOG_TAG, "onCleared")
        repository.endDataSourceConnections()
        viewModelScope.coroutineContext.cancel()
    }

    /**
     * Asks the repository to query the current purchases asynchronously.
     */
    fun queryPurchases() = repository.queryPurchasesAsync()

}
