package devicesetting

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

/**
 * Loads the control info of one channel of a device
 *
 * @param deviceId device ID
 * @param channelId Channel ID
 * @param loadType method of load status
 * @param result result status
 */
class ChannelControlInfoLoader(
    private val deviceId: String,
    private val channelId: Int,
    private val loadType: Int,
    private val result: Ref.IntRef
) {
    /**
     * Loads the channel and keeps a non-zero error in [result]
     */
    operator fun invoke() {
        MethodTrace.enter(90255)
        val response =
            DeviceSettingManagerImpl.relayLoadChannelState(deviceId, channelId, loadType)
        // Only a failing channel writes result, so a later success never clears an earlier error;
        // the last failure to finish wins.
        if (response.error != 0) {
            result.element = response.error
        }
        MethodTrace.exit(90255)
    }
}
