/*
 * Turns a device authentication result code into UI state changes and playback events on the view
 * model. Success sets the device group flag to true and emits auth state 0. Failure sets the flag
 * to false and then branches on the code: -40401 emits auth state 1, and -69601 on a
 * wake-up-enabled device starts a wake-up whose callback retries authentication. Any other code
 * pauses playback for doorbell or lock errors, or otherwise shows a toast. Loading is dismissed at
 * once on every path except wake-up, where AuthCallback dismisses it when the result arrives.
 */
package playback2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.devicehelper.AppUtils
import app.event.Callback2
import app.motor.ServiceRegistry
import tracelog.MethodTrace

internal class DevAuthenticateAction(
    private val errorCode: Int,
    private val viewModel: PlaybackEventListViewModel,
    private val deviceId: String,
    private val channelIndex: Int,
    private val channel: Int,
    private val authDeviceId: String
) {
    class AuthCallback(private val viewModel: PlaybackEventListViewModel, private val deviceId: String) :
        Callback2 {
        /**
         * Receives the wake-up result and either retries authentication on 0 or shows the error
         * message for the code.
         */
        override fun onResult(errorCode: Int) {
            MethodTrace.begin(68929)
            viewModel.updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                viewModel.authenticateDevice(deviceId)
            } else {
                viewModel.updateBaseUIState(
                    toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                )
            }
            MethodTrace.end(68929)
        }

    }

    suspend fun invokeSuspend() {
        MethodTrace.begin(68990)
        if (errorCode == 0) {
            viewModel.updateBaseUIState(dismissLoading = true)
            ServiceRegistry.deviceSettingService.setDeviceGroupFlag(
                true, deviceId
            )
            viewModel.getEventFlow().emit(PlaybackAction2.VideoAuthState(0))
        } else {
            ServiceRegistry.deviceSettingService.setDeviceGroupFlag(false, deviceId)
            if (-40401 == errorCode) {
                viewModel.updateBaseUIState(dismissLoading = true)
                viewModel.getEventFlow().emit(PlaybackAction2.VideoAuthState(1))
            } else if (-69601 == errorCode && viewModel.deviceInfo.isDeviceWakeUpEnable) {
                val deviceForSetting =
                    ServiceRegistry.deviceSettingService
                        .getDeviceForSetting(deviceId, channelIndex, channel)
                // The callback gets authDeviceId rather than deviceId, so the retry authenticates
                // that id.
                viewModel.wakeUpDevice(
                    deviceForSetting,
                    channel,
                    false,
                    callback = AuthCallback(viewModel, authDeviceId)
                )
            } else {
                viewModel.updateBaseUIState(dismissLoading = true)
                if (AppUtils.isDoorbellOrLockError(errorCode, viewModel.deviceInfo.subType)) {
                    viewModel.getEventFlow().emit(PlaybackAction2.Pause)
                } else {
                    viewModel.updateBaseUIState(
                        toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                    )
                }
            }
        }
        MethodTrace.end(68990)
    }
}
