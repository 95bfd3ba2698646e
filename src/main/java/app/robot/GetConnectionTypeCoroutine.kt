/*
 * Fetches the network connection info of the manager's current device. On success it caches the
 * SSID and signal strength in the shared RobotStatus instance, then reports the request's error
 * code to the callback on the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.ConnectionTypeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.NetworkBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.NetworkDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun GetConnectionTypeCoroutine(callback: RobotControlCallback) {
    MethodTrace.enter(40324)
    val getNetwork = NetworkDo(NetworkBean(getConnectionType = "null"))
    val result = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType, getNetwork)
    if (result.error == 0) {
        // If parsing gives null, the cached SSID and RSSI are left untouched; a missing ssid is
        // stored as an empty string and a missing rssi as 0.
        val connectionTypeInfo = TPGson.fromJson(result.data, ConnectionTypeBean::class.java)
        connectionTypeInfo?.let {
            RobotStatus.getInstance().connectionType.ssid = connectionTypeInfo.ssid?.decodeToUTF8() ?: ""
            RobotStatus.getInstance().connectionType.rssi = connectionTypeInfo.rssi?.toIntSafe() ?: 0
		}
	}
	// This runs whether or not the request succeeded, so the callback fires once per call.
	withContext(Dispatchers.Main) {
        callback.onFinish(result.error)
    }
    MethodTrace.exit(40324)
}
