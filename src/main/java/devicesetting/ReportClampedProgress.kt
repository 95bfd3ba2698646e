/*
 * Forwards progress under code 113, capped at 100, so 130 is sent as 100.
 */
package devicesetting

import kotlin.math.min
import tracelog.MethodTrace

fun SettingStateListener.reportClampedProgress(progress: Int) {
    MethodTrace.enter(91212)
    onProgress(113, min(progress, 100))
    MethodTrace.exit(91212)
}
