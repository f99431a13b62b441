package com.galsavik.taltevan.utils

/**
 * One downloaded media file: the key it was asked under and its data (bytes, or the cached
 * file's path for video and audio), null when nothing could be read.
 */
class UnitAction(val key: String, val data: Any?)
