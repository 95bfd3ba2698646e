/*
 * Reports failure code -111 to the listener, wrapped in method tracing.
 */
package devicesetting

import tracelog.MethodTrace

fun SettingStateListener.reportFailureMinus111() {
    MethodTrace.enter(91192)
    onFailure(-111)
    MethodTrace.exit(91192)
}
