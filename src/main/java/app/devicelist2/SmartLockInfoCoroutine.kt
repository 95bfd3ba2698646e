/*
 * Copies devStatus from the response's config.devManager into the device's smartLockInfo,
 * replacing whatever was there.
 */
package app.devicelist2

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.bean.RespSmartLockPowerEntity
import tracelog.MethodTrace

/** 设置智能锁信息 */
suspend fun smartLockInfoCoroutine(device:DeviceForList, resp: RespSmartLockPowerEntity){
    MethodTrace.enter(58615)
    device.smartLockInfo = resp.config.devManager.devStatus
    MethodTrace.exit(58615)
}
