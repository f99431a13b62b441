/*
 * Four independent flags, all false until set, that choose which error severities get logged.
 */
package com.galsavik.taltevan.cdnlogging

/**
 * Which errors the ad spot's config asks to be logged: all of them, or those of severities 2, 3
 * and 4 (none by default).
 */
class CdnLogContext {
    var logAll = false
    var logSev2 = false
    var logSev3 = false
    var logSev4 = false
}
