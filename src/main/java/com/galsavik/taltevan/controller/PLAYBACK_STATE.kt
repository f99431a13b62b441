package com.galsavik.taltevan.controller

/**
 * Whether the ad player is paused or playing again.
 */
enum class PLAYBACK_STATE { PAUSED, RESUMED }
