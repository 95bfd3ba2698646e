/*
 * Reports a completed face lookup with the parsed error code, or -1 when parsing gave null, along
 * with the device's raw response data.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.GetFaceByIdResponse

internal class FaceInfoSuccessCallback(
    private val callback: ResponseCallback<String>,
    private val response: GetFaceByIdResponse?,
    private val devResponse:DevResponse,
) {

    fun run() {
        this.callback.callback(this.response?.errorCode ?: -1, devResponse.data, "")

    }

}
