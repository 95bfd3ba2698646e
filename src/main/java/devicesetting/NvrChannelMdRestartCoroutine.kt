/*
 * Sends an NVR motion detection restart request that marks only one channel. It reads the device
 * setting for the channel count, builds a string with one flag per channel, wraps it in the motion
 * detection request objects and sends it through the device storage context.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChnMdRestartBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelMotionDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelMotionDetectionDo
import tracelog.MethodTrace

class NvrChannelMdRestartCoroutine(
    private val devId: String,
    private val channel: Int,
    private val subId: Int
) {
    fun invoke() {
        MethodTrace.enter(95506)
        val setting = DeviceSettingManagerImpl.getDeviceSettingByName(
            devId,
            channel,
            subId
        )
        // One flag per channel, only the current channel is marked for restart
        val restart = CharArray(setting.getMaxChannelNumber()) { '0' }
        // The channel is used directly as the index, so it has to be below the max channel number;
        // for example, 4 channels and channel 2 give "0010".
        restart[channel] = '1'
        val target = NVRChannelMotionDetectionDo(
            NVRChannelMotionDetectionBean(
                mdRestart = ChnMdRestartBean(channel = String(restart))
            )
        )
        TPDeviceInfoStorageContext.sendRequest(devId, channel, subId, target, false)
        MethodTrace.exit(95506)
    }
}
