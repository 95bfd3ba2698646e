/*
 * Reports an upgrade failure to the listener with the fixed code -6.
 */
package devicesetting

import tracelog.MethodTrace

fun notifyUpgradeFailed(listener: SettingStateListener)= MethodTrace.trace(91119){
    listener.onFailure(-6)
}
