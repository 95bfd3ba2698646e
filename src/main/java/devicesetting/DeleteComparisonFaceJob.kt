/*
 * Deletes face-comparison entries on a device and mirrors the deletion in the cached settings.
 * execute sends the delete request on a child coroutine and waits for the reply. Only when the
 * error code is 0 does it remove the matching faces from the cached config whose mode matches the
 * list. The reply then goes to the callback on the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class DeleteComparisonFaceJob(
    private val isWhiteList: Boolean,
    private val ids: List<Int>,
    private val deviceId: String,
    private val channelId: Int,
    private val nodeId: Int,
    private val callback: DevResponseCallback,
) {
    suspend fun CoroutineScope.execute() {
        val deferred = async {
            val namePrefix =
                if (isWhiteList) "white_list_" else "black_list_"
            val nameArray = JSONArray()
            // For ids [3, 7] on the white list, the names are white_list_3 and white_list_7, sent
            // as {"method":"delete","face_comparison":{"name":[...]}}.
            ids.forEach {
                nameArray.put(namePrefix + it)
            }
            val nameObj = JSONObject()
            nameObj.put("name", nameArray)
            val request = JSONObject()
            request.put("method", "delete")
            request.put("face_comparison", nameObj)
            TPDeviceInfoStorageContext.sendRequest(
                deviceId,
                channelId,
                nodeId,
                request.toString(),
                false
            )
        }
        val response = deferred.await()
        if (response.error == 0) {
            val configList = SettingManagerContext.faceComparisonConfigs
            val config = configList?.find { it.isWhiteMode == isWhiteList }
            config?.let { info ->
                ids.forEach { id ->
                    val found = info.faceList.find { id == it.operationId }
                    if (found != null) {
                        info.faceList = info.faceList - found
                    }
                }
            }
        }
        withContext(Dispatchers.Main) {
            // Awaiting the deferred again returns the same reply that was already received.
            callback.onResponse(deferred.await())
        }
    }
}
