/*
 * Reports a failed upgrade retry to the listener with the fixed code -112.
 */
package devicesetting

import tracelog.MethodTrace

fun notifyUpgradeRetryFailed(listener: SettingStateListener)= MethodTrace.trace(91168){
    listener.onFailure(-112)
}
