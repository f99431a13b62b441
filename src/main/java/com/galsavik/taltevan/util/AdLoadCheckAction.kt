/*
 * Runs as a callback that marks key as requested in AdRequestTracker and dispatches it. Dispatch
 * happens either at once or only when the tracker's done count catches up with its expected count.
 * When initialFlag is null, or it is false while fallbackFlag is not false and no count is
 * positive, nothing happens.
 */
package com.galsavik.taltevan.util

import android.content.Context
import kotlin.jvm.internal.Ref

class AdLoadCheckAction(
    private val context: Context,
    private val initialFlag: Boolean?,
    private val fallbackFlag: Boolean?,
    private val key: String,
    private val pendingCount: Ref.ObjectRef<Int?>,
    private val activeCount: Ref.ObjectRef<Int?>
) : () -> Unit {
    override fun invoke() {
        // A null count counts as zero. Example: flags true and null with pendingCount 2 take this
        // branch; with expectedCount 3 and doneCount 1, doneCount becomes 2 and nothing is
        // dispatched yet.
        if (initialFlag == false && fallbackFlag == false || (pendingCount.element ?: 0) > 0 || (activeCount.element ?: 0) > 0 || AdRequestTracker.waitingCount > 0) {
            AdRequestTracker.requestStatus[key] = true
            if (AdRequestTracker.expectedCount == 0 && AdRequestTracker.doneCount == 0) {
                AdRequestTracker.dispatch(context, key)
            } else {
                AdRequestTracker.doneCount++
                if (AdRequestTracker.expectedCount == AdRequestTracker.doneCount) {
                    AdRequestTracker.dispatch(context, key)
                }
            }
        } else if (initialFlag == true) {
            AdRequestTracker.requestStatus[key] = true
            AdRequestTracker.dispatch(context, key)
        }
    }
}
