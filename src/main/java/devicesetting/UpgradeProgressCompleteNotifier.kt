/*
 * Reports progress under code 113 from the shared percent holder, capped at 100.
 */
package devicesetting

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

fun notifyUpgradeProgressComplete(listener: SettingStateListener, successPercent: Ref.IntRef) = MethodTrace.trace(91164){
    listener.onProgress(113, successPercent.element.coerceAtMost(100))
}
