/*
 * Wraps a ResponseCallback. On a successful response it parses the OSD capability JSON, takes the
 * entry for key and stores it in SettingManagerContext as a DeviceVideoOSDCapability before
 * passing the response on. Loading events pass straight through to the wrapped callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDCapability
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDCapabilityResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import config.AppConfig
import tracelog.MethodTrace

class OsdCapabilityCallback(private val callback: ResponseCallback, private val key: String) :
    ResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(89938)
        // A non-zero error skips parsing and storing, but the response is still forwarded.
        if (response.error == 0) {
            //去掉数组两侧多余的引号后再解析
            val osdCapabilityRes = TPGson.fromJson(
                response.data.decodeToUTF8().replace("\"[", "[").replace("]\"", "]"),
                OSDCapabilityResponse::class.java
            )
            // A failed parse or a missing key falls back to a default bean. labelInfoNum 0 becomes
            // 1, each flag is true only for the value 1, a null fontSize becomes an empty array,
            // and time zone support also needs the app config switch.
            val osdCapabilityBean = (osdCapabilityRes?.osdCapability?.get(key)
                ?: OSDCapabilityBean())
            //将能力集回调结果存储至应用上下文中
            SettingManagerContext.setVideoOsdCapability(
                DeviceVideoOSDCapability(
                    osdCapabilityBean.labelInfoNum.coerceAtLeast(1),
                    osdCapabilityBean.customLabelMaxLengthList,
                    osdCapabilityBean.positionLock == 1,
                    osdCapabilityBean.dateSupport == 1,
                    osdCapabilityBean.weekSupport == 1,
                    DeviceSettingManagerImpl.relayCountChannels(osdCapabilityBean.displayMode),
                    osdCapabilityBean.linkChnToDevSupport == 1,
                    osdCapabilityBean.batteryLevelSupport == 1,
                    osdCapabilityBean.getFontPixelSupport == 1,
                    osdCapabilityBean.fontSize?.toTypedArray() ?: arrayOf(),
                    AppConfig.getInstance().isTimeZoneEnabled() && osdCapabilityBean.timeZoneSupport == 1
                )
            )
        }
        // Forwarding comes after the store, so the wrapped callback already sees the new
        // capability.
        callback.onResponse(response)
        MethodTrace.exit(89938)
    }

    override fun onLoading() {
        MethodTrace.enter(89932)
        callback.onLoading()
        MethodTrace.exit(89932)
    }
}
