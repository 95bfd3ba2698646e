/*
 * Initializes the TPDeviceInfoStorageContext handle as a startup task, wrapping that single call
 * in paired MethodTrace begin and end markers.
 */
package app.startup

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import tracelog.MethodTrace

class InitDeviceInfoStorageTask : StartupTask("task_init_device_info_storage", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48032)
        TPDeviceInfoStorageContext.initHandle()
        MethodTrace.end(48032)
    }
}
