/*
 * Serves as an (Int) -> Unit result handler. On each call it refreshes the phone notification
 * entry in DeviceDetailManager's shared cloud storage map and then hands the stored entry to the
 * listener.
 */
package app.devicedetail

import app.service.status.ServiceType
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import tracelog.MethodTrace

internal class CloudNotificationStorageCallback(private val listener: (CloudStorageServiceInfo?) -> Unit) :
    (Int) -> Unit {
    private fun updatePhoneNotification(code: Int) {
        MethodTrace.enter(11380)
        // Code 0 reloads the info from getServiceService; any other code stores null, which clears
        // the entry.
        DeviceDetailManager.cloudStorageServices[ServiceType.MESSAGE_PHONE_NOTIFICATION] =
            if (code == 0) RouterServices.getServiceService().getCloudNotificationInfo()?.toCloudStorageServiceInfo() else null
        listener.invoke(DeviceDetailManager.cloudStorageServices[ServiceType.MESSAGE_PHONE_NOTIFICATION])
        MethodTrace.exit(11380)
    }

    override fun invoke(code: Int) {
        MethodTrace.enter(11382)
        updatePhoneNotification(code)
        MethodTrace.exit(11382)
    }
}
