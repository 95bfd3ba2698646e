/*
 * Parses a device's face-list reply, copies its two "on"/"off" switches into
 * FaceVisitorCloudManager's shared flags, then hands the reply's code and the raw JSON to the
 * callback on the main thread.
 */
package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.DevFaceListResponse
import com.jaltatia.gson.TPGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun runWithJson(json: String, callback: DevRequestCallback) {
    MethodTrace.enter(92622)
    val resp = TPGson.fromJson(json, DevFaceListResponse::class.java)
    // Flags change only for a parsed reply with code 0; a null parse reports -1, and every outcome
    // goes through onError.
    if (resp != null && resp.errorCode == 0) {
        FaceVisitorCloudManager.loading = resp.pelriNix?.pelriNix?.cloudEnabled == "on"
        FaceVisitorCloudManager.pageLoading= resp.pelriNix?.pelriNix?.enabled =="on"
    }

    withContext(Dispatchers.Main) {
        MethodTrace.enter(92614)
        callback.onError(DevResponse(resp?.errorCode ?: -1, json))
        MethodTrace.exit(92614)
    }
    MethodTrace.exit(92622)
}
