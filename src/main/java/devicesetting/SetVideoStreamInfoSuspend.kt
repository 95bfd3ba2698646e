/*
 * Stores a video info bean in the setting manager's main, sub or third stream slot, chosen by
 * stream type.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

// 0: main stream, 1: sub stream, 2: third stream
internal fun setVideoStreamInfoSuspend(videoStreamType:Int, info: DeviceVideoInfoBean) {
    // Types other than 0, 1 or 2 match no branch and are ignored.
    when(videoStreamType) {
        0 -> SettingManagerContext.setMainVideoInfo(info)
        1 -> SettingManagerContext.setSubVideoInfo(info)
        2 -> SettingManagerContext.setThirdVideoInfo(info)
    }
}
