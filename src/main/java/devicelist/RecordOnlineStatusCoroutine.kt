/*
 * Passes the result code from pair.first and the online flag to the two-argument callback.
 */
package devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceStatusBean
import tracelog.MethodTrace

fun recordOnlineStatusCoroutine(callback: Function2<Int, Boolean, Unit>,
                               pair: Pair<Int, MutableList<DeviceStatusBean>?>,
                               online: Boolean) {
    MethodTrace.enter(16691)
    callback.invoke(pair.first, online)
    MethodTrace.exit(16691)
}
