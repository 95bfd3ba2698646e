/*
 * Sends a device a request to assign newIp, together with the given device info list, and returns
 * the raw response for the caller to inspect. The single new IP and the list are nested inside the
 * request beans before sending.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAllocateIpBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAllocateIpDeviceInfoBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAllocateIpInfoBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevAllocateIp
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevAllocateIpInfoBean
import tracelog.MethodTrace

suspend fun AllocateIpCoroutine(devID: Long, channelID: Int, newIp: String, deviceInfoList: ArrayList<ChmAllocateIpDeviceInfoBean>) : DevResponse {
    MethodTrace.enter(8690)
    // Looks up the target by devID and channel, then sends to that device's devID with channelID
    // passed along.
    val targetDevice = DeviceAddRepository.getDeviceForAddByLongId(devID, channelID, -1)
    val alloIpBean = ChmAllocateIpBean(
        ChmDevAllocateIpInfoBean(
            arrayListOf(
                ChmAllocateIpInfoBean(
                    newIp
                )
            ), deviceInfoList
        )
    )
    val reqJsonObj = ChmDevAllocateIp(alloIpBean)
    val devResponse: DevResponse = TPDeviceInfoStorageContext.sendRequest(
        targetDevice.devID,
        -1,
        channelID,
        reqJsonObj
    )
    MethodTrace.exit(8690)
    return devResponse
}
