/*
 * Reports progress under code 113, capped, so 120 is sent as 100.
 */
package devicesetting

import tracelog.MethodTrace

fun notifyUpgradeProgress(listener: SettingStateListener, successPercent: Int)= MethodTrace.trace(91128){
    listener.onProgress(113, successPercent.coerceAtMost(100))
}
