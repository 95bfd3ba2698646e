/*
 * Wraps a list of per-device IP settings in the channel set-IP protocol beans and sends it to the
 * given device and channel, returning the raw response. SetChannelIpCallback matches each entry's
 * result by uuid.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevListSetIp
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevListSetIpBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevSetIpListBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmSetIpDeviceListBean
import tracelog.MethodTrace

internal class SetChannelIpRequest(
    private val ipList: ArrayList<ChmSetIpDeviceListBean>,
    private val device: DeviceForDeviceAdd,
    private val channelId: Int
) {
    
    fun send(): DevResponse {
        MethodTrace.enter(8809)
        
        // Unlike the AES key request, the call below leaves out the trailing false argument, so
        // its default value applies.
        val requestData = ChmDevListSetIp(
            ChmDevListSetIpBean(ChmDevSetIpListBean(ipList))
        )
        
        // One request covers many devices; sendRequest takes no timeout of its own.
        val response = TPDeviceInfoStorageContext.sendRequest(device.devID, -1, channelId, requestData)
        
        MethodTrace.exit(8809)
        return response
    }
}
