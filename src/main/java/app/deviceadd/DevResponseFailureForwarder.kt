/*
 * Turns any failure into a DevResponse with error -1 and empty data, delivered through onSuccess
 * so failures arrive on the same path as results.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class DevResponseFailureForwarder(private val deviceInfoCallback: DeviceInfoCallback) :
    Function1<Throwable, Unit> {
    
    override fun invoke(e: Throwable) {
        MethodTrace.enter(11480)
        deviceInfoCallback.onSuccess(DevResponse(-1, ""))
        MethodTrace.exit(11480)
    }
}
