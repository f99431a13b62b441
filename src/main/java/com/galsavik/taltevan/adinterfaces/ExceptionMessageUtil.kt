package com.galsavik.taltevan.adinterfaces

/**
 * Appends the exception message to the builder and returns its content.
 */
fun appendExceptionMessage(
    e: Exception,
    builder: StringBuilder,
    paramName: String
): String {
    // A null message is appended as the text "null"; paramName is not used.
    builder.append(e.message)
    return builder.toString()
}
