/*
 * Handles the reply to a channel IP change. On success it may write each confirmed new IP through
 * the device settings service, then reports the error code and data to the finish callback. On
 * failure it reports the error code with empty data and skips all updates.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevListSetIpResBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmSetIpDeviceListBean
import tracelog.MethodTrace

internal class SetChannelIpCallback(
    private val updateChannels: Boolean,
    private val ipList: ArrayList<ChmSetIpDeviceListBean>,
    private val loadState: FinishCallback,
    private val device: DeviceForDeviceAdd,
    private val channelId: Int
) : Function1<DevResponse, Unit> {
    
    override fun invoke(response: DevResponse) {
        handleResponse(response)
    }
    
    private fun handleResponse(response: DevResponse) {
        MethodTrace.enter(8849)
        
        if (response.error == 0) {
            if (updateChannels) {
                // A null parse result or one with no result list gives no matches, so no channel
                // is updated but success is still reported.
                val gson = TPGson.fromJson(response.data, ChmDevListSetIpResBean::class.java)
                
                for (ipBean in ipList) {
                    val foundBean = gson?.result?.find { 
                        it.uuid == ipBean.uuid 
                    }
                    
                    // An entry is applied only when the reply lists its uuid with errorCode 0 and
                    // the device has a channel with that uuid. For example, a uuid reported with
                    // errorCode 5 is skipped.
                    if (foundBean != null && foundBean.errorCode == 0) {
                        val foundChannel = device.getChannelList().find { 
                            it.uuid == foundBean.uuid 
                        }
                        
                        if (foundChannel != null) {
                            ServiceLocator.getDeviceSettingService().updateChannelIp(
                                device.devID,
                                channelId,
                                foundChannel.getChannelID(),
                                ipBean.ip,
                                ipBean.netmask,
                                ipBean.gateway
                            )
                        }
                    }
                }
            }
            loadState.onFinish(response.error, response.data)
        } else {
            loadState.onFinish(response.error, "")
        }
        
        MethodTrace.exit(8849)
    }
}
