package app.res

import android.app.Activity

/**
 * What the device list does once a setting page's request has gone through, on the device list
 * service.
 */
class DeviceListServiceImpl private constructor() {

    /** A security tester's firmware upgrade is done: the tester's device list comes back. */
    fun onUpgradeRequestSuccess(activity: Activity) =
        ServiceLocator.getDeviceListService().showSecurityTesterDeviceList(activity)

    companion object {
        private val instance = DeviceListServiceImpl()

        @JvmStatic
        fun getInstance(): DeviceListServiceImpl = instance
    }
}
