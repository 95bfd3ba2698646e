/*
 * Handles the battery-info reply. A successful, valid reply chains to requestBatteryMaxInput on
 * the given scope with the same identifiers and callback, while other outcomes go straight to the
 * callback with empty payloads and false.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.BatteryInfoVaildResponseBean
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class BatteryInfoCallback(
    private val callback: (Int, String, String, Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val deviceID: String,
    private val channelID: Int,
    private val mDeviceListID: Int,
    private val isFromFreshDevice: Boolean,
) : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94112)
        if (response.error == 0) {
            val resp =
                TPGson.fromJson(response.data, BatteryInfoVaildResponseBean::class.java)
            resp?.let {
                if (resp.isBatteryInfoVaild()) { // 有效则继续请求
                    scope.requestBatteryMaxInput(
                        deviceID,
                        channelID,
                        mDeviceListID,
                        isFromFreshDevice,
                        callback
                    )
                } else { // 无效则直接回调
                    // Error 0 with false tells the caller the request worked but the battery info
                    // is not valid.
                    callback.invoke(0, "", "", false)
                }
            }
        } else {
            // The request's own error code is passed through unchanged.
            callback.invoke(response.error, "", "", false)
        }
        MethodTrace.exit(94112)
    }

    override fun onLoading() {

    }

}
