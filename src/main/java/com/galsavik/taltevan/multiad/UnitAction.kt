/*
 * A fun interface, so Kotlin and Java callers can pass a lambda wherever it is expected.
 */
package com.galsavik.taltevan.multiad

/** An action of the multi-ad code that takes and gives nothing; UnitActionLambda hands it on as a Kotlin function. */
internal fun interface UnitAction {
    fun invoke()
}
