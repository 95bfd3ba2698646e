/*
 * Sets a static WAN address: it finds the device, sends a static WAN request built from the given
 * fields, and handles the reply on the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ProtocolReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Static
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Wan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WanStatusSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun wanStatusModifyCoroutine(deviceID: Long, channelID: Int, ip: String, netmask: String, gateway: String, dns: String, callback: DevResponseCallback) {
    MethodTrace.enter(91606)
    // The looked-up result supplies the devID used for the request.
    val result = DeviceSettingManagerImpl.findDeviceForSetting(deviceID, channelID, -1)
    val req = WanStatusSet(ProtocolReq(Static(ipaddr = ip, netmask = netmask, gateway = gateway, priDns = dns), Wan("static")))
    // Here -1 fills the channel slot and channelID fills the sub slot, with lock set to false.
    val devResponse = TPDeviceInfoStorageContext.sendRequest(result.devID, -1, channelID, req, false)
    withContext(Dispatchers.Main) {
        wanStatusResultCoroutine(devResponse, result, channelID, ip, callback)
    }
    MethodTrace.exit(91606)
}
