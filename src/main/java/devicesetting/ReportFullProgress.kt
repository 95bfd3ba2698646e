/*
 * Reports progress of 100 under code 112, inside method tracing.
 */
package devicesetting

import tracelog.MethodTrace

fun SettingStateListener.reportFullProgress() {
    MethodTrace.enter(91231)
    onProgress(112, 100)
    MethodTrace.exit(91231)
}
