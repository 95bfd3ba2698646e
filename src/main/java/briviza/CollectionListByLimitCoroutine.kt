/*
 * Requests one page of the collection list between two times, continuing from the given file id
 * and timestamp cursor.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.GetCollectionListReq
import com.jaltatia.tpnetworkutil.TPNetworkContext

suspend fun collectionListByLimit(
    startTime: Long,
    endTime: Long,
    nextFileId: Long,
    nextTimestamp: Int,
    limit: Int
): Pair<Int, String?> {
    // The two trailing request fields are always sent as null.
    val req = GetCollectionListReq(
        startTime,
        endTime,
        nextFileId,
        nextTimestamp,
        limit,
        null,
        null
    )
    return TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/collection/v1/",
        "getCollectionList",
        req,
        "service.bizCloud"
    )
}
