/*
 * Asks the cloud collection service to rename the tag with the given id, returning the raw code
 * and body.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.RenameTagReq
import com.jaltatia.tpnetworkutil.TPNetworkContext

suspend fun renameTag(tagName: String, tagId: Long): Pair<Int, String?> {
    val param = RenameTagReq(tagName, tagId)
    return TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/collection/v1/",
        "renameTag",
        param,
        "service.bizCloud"
    )
}
