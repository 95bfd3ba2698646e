/*
 * Reports failure code -112 to the listener, wrapped in method tracing.
 */
package devicesetting

import tracelog.MethodTrace

fun SettingStateListener.reportFailureMinus112() {
    MethodTrace.enter(91218)
    onFailure(-112)
    MethodTrace.exit(91218)
}
