/*
 * Wraps the tag order entries in a list bean and submits it to the cloud reorderTags call,
 * returning code and body.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.TagOrderBean
import com.jaltatia.filelistplaybackimpl.bean.TagOrderListBean
import com.jaltatia.tpnetworkutil.TPNetworkContext

suspend fun reorderTags(orderList: ArrayList<TagOrderBean>): Pair<Int, String?> {
    val req = TagOrderListBean(orderList)
    return TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/collection/v1/",
        "reorderTags",
        req,
        "service.bizCloud"
    )
}
