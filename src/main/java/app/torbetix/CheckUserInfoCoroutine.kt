/*
 * Asks the device-info play service to check user info for one channel of a play ID and returns
 * its integer result unchanged.
 */
package app.torbetix

import app.playback.ServiceLocator
import tracelog.MethodTrace

suspend fun BaseTorbeTixViewModel.checkUserInfoCoroutine(playId: String, channelID: Int): Int {
    MethodTrace.enter(12914)
    val intValue = ServiceLocator.getDeviceInfoForPlayService().checkUserInfo(playId, channelID)
    MethodTrace.exit(12914)
    return intValue
}
