/*
 * Decides television mode from the UI mode type that Utility reads; an undefined type counts as
 * not a television.
 */
package com.galsavik.taltevan.videomodule.utility

import android.content.Context
import android.content.res.Configuration
import com.galsavik.taltevan.util.Utility

object DeviceUtils {
    /**
     * Whether the device runs in television mode (a TV or set-top box).
     */
    @JvmStatic
    fun isTelevision(context: Context): Boolean =
        Utility.getCurrentUIModeType(context) == Configuration.UI_MODE_TYPE_TELEVISION
}
