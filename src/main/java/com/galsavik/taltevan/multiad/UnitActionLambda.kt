/*
 * Adapts a UnitAction into a no-argument Kotlin function that forwards each call.
 */
package com.galsavik.taltevan.multiad

internal class UnitActionLambda (
    private val action : UnitAction
) : () -> Unit{
    override fun invoke() {
        action.invoke()
    }
}
