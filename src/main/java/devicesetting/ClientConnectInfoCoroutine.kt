/*
 * Clears the stored client connections by setting them to a new empty list, then passes the device
 * response to the listener unchanged, whatever its error code.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceClientConnectionBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal suspend fun clientConnectInfoCoroutine(
    listener: DevResponseCallback,
    response: DevResponse
) {
    MethodTrace.begin(89671)
    val emptyList = ArrayList<DeviceClientConnectionBean>()
    SettingManagerContext.setClientConnections(emptyList)
    listener.onResponse(response)
    MethodTrace.end(89671)
}
