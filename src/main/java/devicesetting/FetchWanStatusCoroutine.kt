/*
 * Looks up the device bean for a channel, requests its WAN status, and copies the IP, netmask,
 * gateway and primary DNS into a WanStatusBean. Both the bean and the raw response are then
 * delivered to the callback on the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.WanStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NetworkGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SettingInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WanStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WanStatusGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchWanStatusCoroutine(
    private val deviceId: Long,
    private val channelId: Int,
    private val callback: WanStatusCallback
) {
    suspend fun execute() {
        val realDeviceBean = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, channelId, -1)

        val wanStatusGet = WanStatusGet(NetworkGet("wan_status"))

        val wanStatusBean = WanStatusBean()
        // The request goes to the bean's devID with -1 and channelId in the two channel slots; the
        // LTE fetch fills those slots with channelId and channelIndex.
        val response = TPDeviceInfoStorageContext.sendRequest(
            realDeviceBean.devID,
            -1,
            channelId,
            wanStatusGet,
            false
        )
        if (response.error == 0) {
            val settingInfoBean = TPGson.fromJson(response.data, SettingInfoBean::class.java)
            // Any missing level in the parsed reply yields a null wanStatus, and each field then
            // falls back to an empty string.
            val wanStatus: WanStatus? = settingInfoBean?.netWork?.wanStatus
            wanStatusBean.apply {
                this.wanStatusIp = wanStatus?.ipAddr ?: ""
                this.wanStatusNetMask = wanStatus?.netmask ?: ""
                this.wanStatusGateWay = wanStatus?.gateway ?: ""
                this.wanStatusDNS = wanStatus?.priDns ?: ""
            }
        }

        // On error the callback still gets a bean, but with its default field values.
        withContext(Dispatchers.Main) {
            callback.onWanStatusResult(response, wanStatusBean)
        }
    }
}
