/*
 * Applies a PTZ status response to the cached region settings: on error 0 it parses a PtzBean and,
 * when the channel lacks PTZ region support, copies pan, tilt and zoom into the smart-detection
 * and line-crossing regions. Errors go to the callback; the success path never invokes it.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PtzBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

fun syncPtzPositions(
    resp: DevResponse,
    channelId: Int,
    subType: Int,
    callback: DevResponseCallback
) {
    if (resp.error == 0) {
        val ptzBean = TPGson.fromJson(resp.data, PtzBean::class.java)
        // Regions are overwritten only for channels without PTZ region support; a null parse
        // result skips the copy.
        if (!SettingUtil.isPtzRegionSupported(channelId, subType) && ptzBean != null) {
            val status = ptzBean.ptz?.status
            if (status != null) {
                // Copy the current PTZ position into every cached detection region
                SettingManagerContext.getSmartDetRegions()?.let {
                    for (region in it) {
                        region.positionPan = status.positionPan
                        region.positionTilt = status.positionTilt
                        region.positionZoom = status.positionZoom
                    }
                }
                // Line-crossing regions take the same three values through setters.
                SettingManagerContext.getLineCrossingRegions()?.let {
                    for (region in it) {
                        region.setPositionPan(status.positionPan)
                        region.setPositionTilt(status.positionTilt)
                        region.setPositionZoom(status.positionZoom)
                    }
                }
            }
        }
    } else {
        callback.onResponse(resp)
    }
}
