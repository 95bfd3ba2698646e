/*
 * Suspending request that posts the time range and id list as a CollectionDataReq to
 * getCollectionData and returns the raw (code, body) pair unparsed, for CollectionCountCallback to
 * interpret.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.CollectionDataReq
import com.jaltatia.tpnetworkutil.TPNetworkContext

import tracelog.MethodTrace

internal class CollectionCountCoroutine(
    private val startTime: Long,
    private val endTime: Long,
    private val ids: ArrayList<String>
) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enterMethod(90455)
        // The first element is the result code, which CollectionCountCallback treats as success
        // only when it is 0; the second is the response body.
        val res = TPNetworkContext.submitCloudReqWithSubUrl<CollectionDataReq>(
            "/tcss/collection/v2/",
            "getCollectionData",
            CollectionDataReq(startTime, endTime, ids),
            "service.bizCloud"
        )
        MethodTrace.leaveMethod(90455)
        return res
    }
}
