/*
 * Sends a delete request for the given highlight ids to the device, list type and channel stored
 * on the shared highlight model, then reports the result to the callback on the main dispatcher.
 */
package playback2

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpplayimplement.ui.bean.DeletePetHighlightReq
import com.jaltatia.tpplayimplement.ui.bean.DeletePetHighlightResponseBean
import com.jaltatia.tpplayimplement.ui.bean.DevPetHighlightReq
import com.jaltatia.tpplayimplement.ui.bean.PetHighlightListReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun deleteHighlightRequestTask(ids: List<String>, callback: (Int, List<String>) -> Unit) {
    MethodTrace.enter(59247)
    val req = DevPetHighlightReq("do", PetHighlightListReq(deletePetHighlightReq = DeletePetHighlightReq(ids)))
    val resp = TPDeviceInfoStorageContext.sendRequest(
        LocalHighlightEventListModel.instance.deviceID, LocalHighlightEventListModel.instance.listType,
        LocalHighlightEventListModel.instance.channelID, req
    )
    withContext(Dispatchers.Main) {
        MethodTrace.enter(59200)
        // A nonzero transport error is passed through unchanged, together with an empty id list.
        if (resp.error == 0) {
            val deleteResp: DeletePetHighlightResponseBean? =
                TPGson.fromJson(resp.data, DeletePetHighlightResponseBean::class.java)
            val errorCode = deleteResp?.errorCode
            // Only a parsed body carrying an error code returns the original ids; that code may
            // itself be nonzero, so callers must check it before treating the ids as deleted.
            if (errorCode != null) {
                callback(errorCode, ids)
            } else {
                callback(-1, ArrayList<String>())
            }
        } else {
            callback(resp.error, ArrayList<String>())
        }
        MethodTrace.exit(59200)
    }
    MethodTrace.exit(59247)
}
