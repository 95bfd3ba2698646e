/*
 * Completes a firmware upgrade: posts the same event as postSuccessEvent, asks the device list
 * service to refresh cloud firmware info for just this device, then reports success to the
 * listener.
 */
package devicesetting

import app.res.ServiceLocator
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.FirmwareUpgradeEvent
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

fun DeviceForSetting.postUpgradeSuccess(scope: CoroutineScope, listener: SettingStateListener) {
    MethodTrace.enter(91184)

    BaseApplication.getInstance().busManager.postEvent(
        FirmwareUpgradeEvent(
            12,
            cloudDeviceID
        )
    )
    // Refresh the device list entry for the upgraded device
    val deviceListService: DeviceListService = ServiceLocator.getDeviceListService()
    // Passes the caller's scope through and wraps the single cloud ID in a one-element list.
    deviceListService.reqUpdateCloudFwListInfo(
        scope, listOf(cloudDeviceID)
    )
    listener.onSuccess()

    MethodTrace.exit(91184)
}
