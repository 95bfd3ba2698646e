/*
 * Fetches the firmware version of each channel device behind one device and hands the list to a
 * callback. run sends one request through TPDeviceInfoStorageContext, turns the reply's firmware
 * list into pairs of id and version, and reports the error code, that list and the code's error
 * message on the main thread.
 */
package app.deviceadd

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChnDevVersionInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChnDevVersionInfoGet
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChnDevVersionInfoRes
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChannelFirmwareVersionsTask(
    private val deviceId: String,
    private val channelId: Int,
    private val callback: ResponseCallback<List<Pair<Int, String>>>
) {

    suspend fun run() {
        val chnDevVersionInfoGet = ChnDevVersionInfoGet(ChnDevVersionInfo("null"))
        val resp =
            TPDeviceInfoStorageContext.sendRequest(deviceId, -1, channelId, chnDevVersionInfoGet, false)
        if (resp.error == 0) {
            val respBody = TPGson.fromJson(resp.data, ChnDevVersionInfoRes::class.java)
            // A null parsed body or a null fwList yields an empty list, so a zero error code can
            // still arrive with no entries.
            val chnFirmList = respBody?.fwList?.map {
                Pair(it.id, it.firmwareVersion)
            } ?: emptyList()
            withContext(Dispatchers.Main) {
                callback.callback(
                    resp.error,
                    chnFirmList,
                    TPNetworkContext.getErrorMessage(resp.error)
                )
            }
        } else {
            // Any nonzero error reports an empty list, with the message looked up from the same
            // code.
            withContext(Dispatchers.Main) {
                callback.callback(
                    resp.error,
                    emptyList(),
                    TPNetworkContext.getErrorMessage(resp.error)
                )
            }
        }
    }

}
