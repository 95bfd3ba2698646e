/*
 * Exposes lamp capability from PlaybackManager2 and decides from device-detail flags and that
 * capability whether night vision mode can be set.
 */
package devicedetail.preview

import app.devicedetail.PlaybackManager2
import base.BaseDeviceViewModel
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import tracelog.MethodTrace

class NightVisionViewModel : BaseDeviceViewModel() {
    /** 获取灯光能力 */
    fun getLampCapability(): LampCapabilityBean {
        MethodTrace.enter(57381)
        return PlaybackManager2.getLampCapability().also {
            MethodTrace.exit(57381)
        }
    }

    /** 是否支持夜视模式设置 */
    fun isNightVisionSupported(): Boolean {
        MethodTrace.enter(57384)
        // A doorbell qualifies only if it is a dual doorbell; camera-display and shared devices
        // never qualify, and the lamp must support at least two night vision modes.
        return ((!getDeviceDetail().isDoorbellDevice() || getDeviceDetail().isDoorbellDualDevice()) &&
                !getDeviceDetail().isCameraDisplay() &&
                getLampCapability().isSupportAtLeastTwoNightVision &&
                !getDeviceDetail().isSharedDevice()).also {
            MethodTrace.exit(57384)
        }
    }
}
