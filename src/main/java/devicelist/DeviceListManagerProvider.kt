/*
 * Exposes DeviceListManagerImplement.instance as a DeviceListManager through a JVM-static getter.
 */
package devicelist

import tracelog.MethodTrace

object DeviceListManagerProvider {

    @JvmStatic
    fun getDeviceListManager(): DeviceListManager {
        MethodTrace.begin(26320)
        return DeviceListManagerImplement.instance.also {
            MethodTrace.end(26320)
        }
    }
}
