/*
 * Resets the shared greeter file list, then starts three async jobs on Dispatchers.Default: the
 * combined-command load, the preset load and the user-defined load. It reports a single error code
 * through callback. Codes are checked in a fixed order (combined command, then preset, then
 * user-defined), so the first non-zero code in that order wins.
 */
package devicesetting

import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 加载设备数据
 * 组合命令类型包含：控制、静音、语音、线路、播放计划
 *
 * @param callback 是否加载成功回调
 * @param channelIndex 通道id
 * @param deviceId 设备id
 * @param subType 子设备类型
 * @param useAudioLib 是否使用音频库
 */

suspend fun CoroutineScope.loadGreeterConfig(
    callback: ResponseCallback<Unit>,
    channelIndex: Int,
    deviceId: String,
    subType: Int,
    useAudioLib: Boolean
) {
    // onRequest is signalled before the list is cleared and before any request starts.
    callback.onRequest()
    GreeterConfig.getInstance().configBean.allGreeterFiles.clear()

    // Keys use a 1-based channel number: channelIndex 0 gives chn1_greeter_ctrl, and any negative
    // index is also mapped to channel 1.
    val channelId = (if (channelIndex < 0) 0 + 1 else channelIndex + 1)
    val ctrlKey = "chn${channelId}_greeter_ctrl"
    val muteKey = "chn${channelId}_greeter_mute"
    val audioKey = "chn${channelId}_greeter_audio"
    val lineKey = "chn${channelId}_greeter_line"
    val planKey = "chn${channelId}_greeter_plan"

    val combineCommandReq = async(Dispatchers.Default) {
        GreeterConfigCombineCoroutine()(
            ctrlKey,
            muteKey,
            audioKey,
            lineKey,
            planKey,
            deviceId,
            channelIndex,
            subType,
            useAudioLib
        )
    }
    val loadDevPreGreeterReq = async(Dispatchers.Default) {
        loadDevPreGreeter(
            useAudioLib,
            deviceId,
            channelIndex,
            subType
        )
    }
    val loadUsrDefGreeterReq = async(Dispatchers.Default) {
        loadUsrDefGreeter(
            useAudioLib,
            deviceId,
            channelIndex,
            subType
        )
    }

    // Returning early here does not cancel the other two jobs; they stay children of the receiver
    // scope and keep running.
    val combineCommandReqError = combineCommandReq.await()
    if (combineCommandReqError != 0) {
        callback.callback(combineCommandReqError, Unit, "")
        return
    }

    val loadDevPreGreeterReqError = loadDevPreGreeterReq.await()
    if (loadDevPreGreeterReqError != 0) {
        callback.callback(loadDevPreGreeterReqError, Unit, "")
        return
    }

    // Reached only when both earlier codes are 0, so the user-defined load's code, zero or not,
    // becomes the final result.
    callback.callback(loadUsrDefGreeterReq.await(), Unit, "")
}
