/*
 * Holds one media file's attributes and URL as raw nullable strings.
 */
package com.galsavik.taltevan.instreamads.vastparser.model

/**
 * Bitrates, width, height, scalable and maintainAspectRatio stay strings, so callers must parse
 * them and handle null or malformed text before comparing sizes or rates.
 */
data class MediaFiles (var delivery : String? = null,
                       var bitrate : String? = null,
                       var minbitrate : String? = null,
                       var maxbitrate : String? = null,
                       var width : String? = null,
                       var height : String? = null,
                       var type : String? = null,
                       var scalable : String? = null,
                       var maintainAspectRatio : String? = null,
                       var url : String? = null) {

}
