/*
 * Sends one getDetectStatus cloud request for devId and channel under accountId, with sequence as
 * bizToken. It returns the raw (error code, response body) pair unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.GetDevDetSupportReq

class DetectStatusRequestCoroutine(
    private val accountId: String,
    private val devId: String,
    private val channel: Int,
    private val sequence: String
) {
    private suspend fun detSupportReq(): Pair<Int, String?> {
        // Negative channels are sent as 0, so channel -1 becomes 0.
        val req = GetDevDetSupportReq(devId, channel.coerceAtLeast(0))
        return TPNetworkContext.submitCloudReqWithSubUrl(accountId,"getDetectStatus", req, "service.bizCloud", bizToken = sequence)
    }

    suspend operator fun invoke(): Pair<Int, String?> {
        return detSupportReq()
    }
}
