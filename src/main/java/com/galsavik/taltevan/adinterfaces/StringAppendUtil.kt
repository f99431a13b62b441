package com.galsavik.taltevan.adinterfaces

object StringAppendUtil {
    /**
     * Appends both parts to the builder and returns its content.
     */
    fun appendTwo(
        builder: StringBuilder,
        sb0: String?,
        sb1: String,
        paramName: String
    ): String {
        // Appends to the caller's builder, so earlier content stays in front; paramName is not used.
        builder.append(sb0)
        builder.append(sb1)
        return builder.toString()
    }
}
