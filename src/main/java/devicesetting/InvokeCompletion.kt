/*
 * Signals completion to the listener inside a matching trace enter/exit pair.
 */
package devicesetting

import tracelog.MethodTrace

fun SettingStateListener.invokeCompletion() {
    MethodTrace.enter(91204)
    onFinish()
    MethodTrace.exit(91204)
}
