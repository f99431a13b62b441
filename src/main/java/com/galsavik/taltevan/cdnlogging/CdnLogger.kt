package com.galsavik.taltevan.cdnlogging

/**
 * The severity an ad error is reported with to the SDK's error log: HIGH for a failed request
 * or ad, LOW for a response the SDK could still fall back from.
 */
enum class CdnLogger { HIGH, LOW }
