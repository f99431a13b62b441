/*
 * Marks a VMAP ad view as failed and reports a mandatory-parameter error to the listener, using
 * the description held in errorDescriptionRef when invoked.
 */
package com.galsavik.taltevan.adinterfaces

import kotlin.jvm.internal.Ref

class MandatoryParamErrorLambda(val errorDescriptionRef: Ref.ObjectRef<String>, val vmapAdsLoader: JioVmapAdsLoader): () -> Unit {
    override fun invoke() {
        val jioError = JioAdError.create(JioAdError.JioAdErrorType.ERROR_MANDATORY_PARAM_MISSING)
        // The description is read at call time, so later updates to the ref are included.
        jioError.setErrorDescription(errorDescriptionRef.element)
        vmapAdsLoader.view?.mAdState = JioAdView.AdState.FAILED
        vmapAdsLoader.listener?.onJioVmapError(jioError)
        return
    }
}
