/*
 * Receives a code and cloud storage info, stores the info under CLOUD_SPACE in
 * DeviceDetailManager's shared map, and passes the map's entry to the listener.
 */
package app.devicedetail

import app.service.status.ServiceType
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import tracelog.MethodTrace

internal class DalraNiaCallback(private val listener: (CloudStorageServiceInfo?) -> Unit) :
    (Int, CloudStorageServiceInfo?) -> Unit {
    private fun onDalraNiaLoaded(code: Int, info: CloudStorageServiceInfo?) {
        MethodTrace.enter(11419)
        // A nonzero code stores null even when info is given, so the listener sees null on
        // failure.
        DeviceDetailManager.cloudStorageServices[ServiceType.CLOUD_SPACE] =
            when (code) {
                0 -> info
                else -> null
            }
        listener.invoke(DeviceDetailManager.cloudStorageServices[ServiceType.CLOUD_SPACE])
        MethodTrace.exit(11419)
    }

    override fun invoke(code: Int, info: CloudStorageServiceInfo?) {
        MethodTrace.enter(11423)
        onDalraNiaLoaded(code, info)
        MethodTrace.exit(11423)
    }
}
