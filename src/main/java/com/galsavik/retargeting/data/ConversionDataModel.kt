/*
 * Holds six nullable conversion settings as Java fields; the public constructor takes its
 * arguments in a different order and passes them to the private one.
 */
package com.galsavik.retargeting.data

data class ConversionDataModel private constructor(
    @JvmField val level: String?,
    @JvmField val value: Int?,
    @JvmField val linkedTo: String?,
    @JvmField val event: String?,
    @JvmField val timeout: Int?,
    @JvmField val unitOfTime: String?
) {
    constructor(
        value: Int?,
        timeout: Int?,
        level: String?,
        linkedTo: String?,
        event: String?,
        unitOfTime: String?
    ) : this(level, value, linkedTo, event, timeout, unitOfTime)
}
