/*
 * Requests re-authentication for a play ID and channel through the device setting service, passing
 * dialogDevicePath and a fixed false flag, and returns the service's integer result.
 */
package app.torbetix

import app.playback.ServiceLocator
import tracelog.MethodTrace

suspend fun BaseTorbeTixViewModel.reqAuthenticateCoroutine(playId: String, channelID: Int, reAuthType: Int) : Int {
    MethodTrace.enter(12995)
    val intValue = ServiceLocator.getDeviceSettingService().reqAuthenticate(playId, channelID, reAuthType, dialogDevicePath, false)
    MethodTrace.exit(12995)
    return intValue
}
