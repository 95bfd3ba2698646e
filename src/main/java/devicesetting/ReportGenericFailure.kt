/*
 * Reports a failure with code -1, inside method tracing.
 */
package devicesetting

import tracelog.MethodTrace

fun SettingStateListener.reportGenericFailure() {
    MethodTrace.enter(91238)
    onFailure(-1)
    MethodTrace.exit(91238)
}
