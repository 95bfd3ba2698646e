/*
 * Stores the given client connections in the shared setting manager, then reports the code in
 * pair.first to the callback together with the error message looked up for that code.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceClientConnectionBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun clientConnectLocation(
    listConnections: ArrayList<DeviceClientConnectionBean>,
    callback: ResponseCallback,
    pair: Pair<Int, String>,
) {
    // Paired with the exit call below under the same trace id.
    MethodTrace.enter(89017)
    // The list is stored before the callback runs.
    SettingManagerContext.instance.setClientConnections(listConnections)
    callback.onResponse(
        DevResponse(
            pair.first,
            TPNetworkContext.getErrorMessage(pair.first)
        )
    )
    MethodTrace.exit(89017)
}
