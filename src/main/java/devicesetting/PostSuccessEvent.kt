/*
 * Posts a firmware upgrade event carrying this device's cloud ID to the app bus, then tells the
 * listener it succeeded.
 */
package devicesetting

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.FirmwareUpgradeEvent
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

fun DeviceForSetting.postSuccessEvent(listener: SettingStateListener) {
    MethodTrace.enter(91226)

    BaseApplication.getInstance().busManager.postEvent(
        FirmwareUpgradeEvent(
            12,
            cloudDeviceID
        )
    )
    // Called only after the event has been posted.
    listener.onSuccess()

    MethodTrace.exit(91226)
}
