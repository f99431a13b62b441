/*
 * Exposes appendExceptionMessage as a static Java method. It passes the exception, builder and
 * parameter name through and returns that call's result.
 */
package com.galsavik.taltevan.adinterfaces

import com.galsavik.taltevan.util.Utility

/**
 * Builds a log message from a text and an exception; callers pass the Utility object along.
 */
object ExceptionMessageBuilder {
    @JvmStatic
    fun build(utility: Utility, e: Exception, builder: StringBuilder, paramName: String): String =
        appendExceptionMessage(e, builder, paramName)
}
