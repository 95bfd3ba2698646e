/*
 * Deletes screen-saver pictures by id, sending at most 100 ids in each device request. If any
 * batch returns a non-zero error, that response goes to the callback on the main dispatcher, and
 * the remaining ids are not sent. When every batch succeeds, the picture status is fetched again
 * through SettingDisplayDevManagerImp, with the callback wrapped in DelSaverPicCallback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplayBody
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplayDoMethod
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PicListReq
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DelSaverPicsTask(
    private val ids: ArrayList<Int>,
    private val devId: String,
    private val chnId: Int,
    private val tag: String,
    private val callback: ResponseCallback
) {
    suspend fun run() {
        var offset = 0
        val response = Ref.ObjectRef<DevResponse>()
        // pictures are deleted in batches of at most 100 ids per request
        var wIdsTemp = ids.size.coerceAtMost(100)
        // Example: 250 ids give batches of 100, 100 and 50, after which ids.size - offset is 0 and
        // the loop ends. An empty list skips straight to the status fetch.
        while (wIdsTemp > 0) {
            val wList = ArrayList<Int>()
            wList.addAll(ids.subList(offset, offset + wIdsTemp))
            val deleteDoMethod = DisplayDoMethod(display = DisplayBody(PicListReq(wList)))
            response.element = TPDeviceInfoStorageContext.sendRequest(
                devId,
                -1,
                chnId,
                deleteDoMethod,
                false
            )
            // Earlier batches stay deleted on the device even when a later one fails.
            if (response.element.error != 0) {
                withContext(Dispatchers.Main) {
                    callback.onResponse(response.element)
                }
                return
            }
            // Moving the offset by the size of the batch just sent keeps subList windows adjacent,
            // so no id is sent twice or skipped.
            offset += wList.size
            wIdsTemp = (ids.size - offset).coerceAtMost(100)
        }
        SettingDisplayDevManagerImp.fetchPictureStatus(devId, chnId, DelSaverPicCallback(callback), tag)
    }
}
