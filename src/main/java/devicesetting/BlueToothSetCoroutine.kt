/*
 * Switches a device's Bluetooth on or off: it sends and awaits a set request, then handles the
 * reply on the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingexportmodule.bean.BlueToothInfoRequestBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun blueToothSetCoroutine(devID: String, channelID: Int, subID: Int, status: Boolean, lock: Boolean, callback: (Int) -> Unit) {
    MethodTrace.enter(90536)
    // A true status maps to "on" and false to "off"; lock is passed straight to sendRequest.
    val devResponse = TPDeviceInfoStorageContext.sendRequest(devID, channelID, subID, BlueToothInfoRequestBean("set", BlueToothInfoRequestBean.BTInfo(btInfo = BlueToothInfoRequestBean.EnableBean(if (status) "on" else "off"))), lock)
    // The result step and the caller's callback both run on Dispatchers.Main.
    withContext(Dispatchers.Main) {
        blueToothSetResultCoroutine(devResponse, devID, channelID, subID, status, callback)
    }
    MethodTrace.exit(90536)
}
