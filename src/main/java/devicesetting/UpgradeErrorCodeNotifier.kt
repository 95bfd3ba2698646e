/*
 * Forwards the given upgrade error code unchanged to the listener's onFailure.
 */
package devicesetting

import tracelog.MethodTrace

fun notifyUpgradeErrorCode(listener: SettingStateListener, errorCode: Int)= MethodTrace.trace(91148){
    listener.onFailure(errorCode)
}
