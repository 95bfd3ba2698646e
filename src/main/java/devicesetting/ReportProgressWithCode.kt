/*
 * Sends progress under code 113, reading the Ref.IntRef's value at call time.
 */
package devicesetting

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

fun SettingStateListener.reportProgressWithCode(progress: Ref.IntRef) {
    MethodTrace.enter(91176)
    onProgress(113, progress.element)
    MethodTrace.exit(91176)
}
