/*
 * Runs the device-support and detection-status cloud requests concurrently in the given scope and
 * waits for both. Each successful JSON body is parsed into one boolean flag. The merged error code
 * and both flags then go to BothDetSupportStatusCoroutine on the main dispatcher. A failed or
 * unparsable response leaves its flag false.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.CloudDetInfoBean
import com.jaltatia.tpserviceimplmodule.bean.CheckDevDetStatusResponse
import com.jaltatia.tpserviceimplmodule.bean.GetDevDetSupportResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class BothDetSupportAndStatusCoroutine(
    private val accountId: String,
    private val devId: String,
    private val channel: Int,
    private val sequence: String,
    private val cb: ResponseCallback<CloudDetInfoBean>?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val supportDeferred = scope.async {
            DetectSupportRequestCoroutine(accountId, devId, channel, sequence).invoke()
        }
        val statusDeferred = scope.async {
            DetectStatusRequestCoroutine(accountId, devId, channel, sequence).invoke()
        }
        // Both deferreds start before either is awaited, so the two requests overlap; awaiting
        // support first does not delay status.
        val (supportErrCode, supportResp) = supportDeferred.await()
        val (statusErrCode, statusResp) = statusDeferred.await()

        var isSupportDetect = false
        var isDetectOpen = false
        // A nonzero code skips parsing entirely, and a null parse result also falls back to false.
        if (supportErrCode == 0) {
            isSupportDetect = TPGson.fromJson(supportResp, GetDevDetSupportResponse::class.java)?.isSupport ?: false
        }
        if (statusErrCode == 0) {
            isDetectOpen = TPGson.fromJson(statusResp, CheckDevDetStatusResponse::class.java)?.isDetectOpen ?: false
        }

        // Success if either request succeeded, otherwise the support request's error code
        val errCode = if (supportErrCode == 0 || statusErrCode == 0) 0 else supportErrCode
        // The result is handed over on the main dispatcher. For example, support failing with 5
        // while status succeeds gives errCode 0, isSupportDetect false, and isDetectOpen read from
        // the status body.
        withContext(Dispatchers.Main) {
            BothDetSupportStatusCoroutine(cb, errCode, isSupportDetect, isDetectOpen).invoke()
        }
    }

}
