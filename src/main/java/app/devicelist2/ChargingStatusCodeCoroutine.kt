/*
 * Writes one device's charging station status code into TPDeviceInfoStorageContext. The device's
 * cloud ID is the key and 0 is passed as the middle argument.
 */
package app.devicelist2

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.ChargingStationStatusCodeData
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import tracelog.MethodTrace

suspend fun chargingStatusCodeCoroutine(device:DeviceForList, data: ChargingStationStatusCodeData){
    MethodTrace.enter(58729)
    //充电站状态码
    TPDeviceInfoStorageContext.setChargingStationStatusCode(device.cloudDeviceID, 0, data.statusCode)
    MethodTrace.exit(58729)
}
