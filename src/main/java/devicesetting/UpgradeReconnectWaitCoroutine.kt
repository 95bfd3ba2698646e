/*
 * Reports progress during a reconnect wait, then clears DeviceSettingManagerImpl's cache, passing
 * text with the retry count and percent.
 */
package devicesetting

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

fun waitForUpgradeReconnect(
    listener: SettingStateListener,
    reconnectTime: Ref.IntRef,
    successPercent: Ref.IntRef
)= MethodTrace.trace(91159){
    // The cap here is 99, so a held 100 is sent as 99.
    listener.onProgress(
        113,
        successPercent.element.coerceAtMost(99)
    )
    DeviceSettingManagerImpl.clearCache("reconnect: wait, retry count = ${reconnectTime.element}, progress = ${successPercent.element}")
}
