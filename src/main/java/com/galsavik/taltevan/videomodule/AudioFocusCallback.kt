package com.galsavik.taltevan.videomodule

/**
 * The ad player that AudioFocusHelper requests audio focus for.
 */
interface AudioFocusCallback
