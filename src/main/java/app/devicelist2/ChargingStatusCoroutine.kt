/*
 * Stores one device's charging station status in TPDeviceInfoStorageContext. The key is the
 * device's cloud ID, with 0 passed as the second argument.
 */
package app.devicelist2

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.ChargingStationStatusData
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import tracelog.MethodTrace

 suspend fun chargingStatusCoroutine(device:DeviceForList, data:ChargingStationStatusData){
     MethodTrace.enter(58673)
     TPDeviceInfoStorageContext.setChargingStationStatus(device.cloudDeviceID, 0, data.status)
     MethodTrace.exit(58673)
}
