/*
 * Lazily creates one OttSDK instance and caches it in companion-object fields, along with the
 * managers, configurations and features taken from it, so every later caller gets the same
 * objects. Each getter checks its field and, on first use, walks back along the chain:
 * configurations come from the application manager, and the managers come from getOTTSdkInstance.
 * Features come through the preference manager. A null at any step leaves the field null, so the
 * next call tries again. The Context matters only while a field is still empty.
 */
package com.evberen.ott.utils

import android.content.Context
import android.text.TextUtils
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.Application.AppManager
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager
import com.evberen.ottsdk.managers.Preferences.PreferenceManager
import com.evberen.ottsdk.model.systemfeatures.Features
import com.evberen.ottsdk.model.user.Configs
import java.lang.ref.WeakReference

/**
 * A new utility class created to reserve all util objects used in for api calls and responses
 */
class ApiUtils {
    companion object {

        /**
         * Set by the first call and shared by every getter below; nothing here ever clears it.
         */
        private var OTT_SDK_INSTANCE: OttSDK? = null

        public fun getOTTSdkInstance(context: Context): OttSDK? {
            if (OTT_SDK_INSTANCE == null) {
                // The SDK is built with the first caller's Context and the constant device ID;
                // contexts passed on later calls are ignored.
                OTT_SDK_INSTANCE = OttSDK.getNewInstance(WeakReference(context).get(), Constants.DEVICE_ID)
            }
            return OTT_SDK_INSTANCE
        }

        private var mApplicationManager: AppManager? = null
        fun getUtilApplicationManager(context: Context): AppManager? {
            if (mApplicationManager == null) {
                val ottSDK = getOTTSdkInstance(context)
                if (ottSDK != null) {
                    mApplicationManager = ottSDK.getApplicationManager()
                }
            }
            return mApplicationManager
        }

        private var mApplicationConfigurations: Configs? = null
        fun getUtilApplicationConfigs(context: Context): Configs? {
            if (mApplicationConfigurations == null) {
                val applicationManager = getUtilApplicationManager(context)
                if (applicationManager != null) {
                    // Stored after the first non-null manager is found. Later calls return this
                    // cached object without asking the manager again.
                    mApplicationConfigurations = applicationManager.getAppConfigurations()
                }
            }
            return mApplicationConfigurations
        }

        private var mMediaCatalogManager: MediaCatalogManager? = null
        fun getUtilMediaCatalogManager(context: Context): MediaCatalogManager? {
            if (mMediaCatalogManager == null) {
                val ottSDK = getOTTSdkInstance(context)
                if (ottSDK != null) {
                    mMediaCatalogManager = ottSDK.getMediaManager()
                }
            }
            return mMediaCatalogManager
        }

        /**
         * Resolves imageUrl through the media catalog manager. If the manager is unavailable, or
         * returns null or empty text, the input URL is returned unchanged.
         */
        fun getAbsoluteImagePath(context: Context, imageUrl: String): String? {
            var resultUrl: String? = null
            val mediaCatalogManager = getUtilMediaCatalogManager(context)
            if (mediaCatalogManager != null) {
                resultUrl = mediaCatalogManager.getImageAbsolutePath(imageUrl)
            }
            if (!TextUtils.isEmpty(resultUrl)) {
                return resultUrl!!
            } else {
                return imageUrl
            }
        }

        private var mPreferenceManager: PreferenceManager? = null
        fun getUtilPreferenceManager(context: Context?): PreferenceManager? {
            // A null context only skips creation. The call still returns a manager cached by an
            // earlier call, or null if there is none.
            if (mPreferenceManager == null && context != null) {
                val ottSDK = getOTTSdkInstance(context)
                if (ottSDK != null) {
                    mPreferenceManager = ottSDK.getPreferenceManager()
                }
            }
            return mPreferenceManager
        }

        private var mFeatures: Features? = null
        fun getUtilFeatures(context: Context): Features? {
            if (mFeatures == null) {
                // If the preference manager or its features data is missing, the safe calls leave
                // mFeatures null, so the lookup is repeated on the next call.
                val systemFeaturesData = getUtilPreferenceManager(context)?.getSystemFeaturesData()
                mFeatures = systemFeaturesData?.systemFeatures
            }
            return mFeatures
        }
    }
}
