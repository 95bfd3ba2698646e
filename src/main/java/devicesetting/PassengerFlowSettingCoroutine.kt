/*
 * Sends one passenger-flow setting for a device channel and stream, then reports the response's
 * error code to the callback on Dispatchers.Main.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlowSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun passengerFlowSettingCoroutine(
    cloudDeviceID: String,
    channelID: Int,
    stream: Int,
    flow: PassengerFlow,
    callback: (error: Int) -> Unit
)= MethodTrace.trace(90771){
    val map = HashMap<String, PassengerFlow>()
    // The map key is the name storage returns for this channel and stream, and the map holds just
    // this one entry.
    val chn1PassengerFlowName = TPDeviceInfoStorageContext.getChannelSensorName(
        cloudDeviceID,
        channelID,
        stream,
        false,
        "chn1_passenger_flow_info"
    )
    map[chn1PassengerFlowName] = flow
    val passengerFlowSet = PassengerFlowSet(map)
    val devResponse = TPDeviceInfoStorageContext.sendRequest(
        cloudDeviceID,
        channelID,
        stream,
        passengerFlowSet,
        false
    )
    // Only the error field reaches the callback; the rest of the response is dropped.
    withContext(Dispatchers.Main) {
        MethodTrace.trace(
            90761
        ){
            callback(devResponse.error)
        }
    }
}
