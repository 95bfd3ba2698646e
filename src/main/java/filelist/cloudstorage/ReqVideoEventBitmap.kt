/*
 * Wraps one cloud request for event bitmaps by type as a suspend callable, sending req with the
 * view model's deposit-from-others flag and device access token, and returns the network layer's
 * Int and String pair.
 */
package filelist.cloudstorage

import com.jaltatia.filelistplaybackimpl.bean.GetVideoEventBitmapByTypeReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ReqVideoEventBitmap(
    private val req: GetVideoEventBitmapByTypeReq,
    private val viewModel: CloudStorageEventListViewModel
) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(85284)
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/index/v1/",
            "getVideoEventBitmapByType", req, "service.bizCloud",
            viewModel.deviceInfo.isDepositFromOthers(),
            viewModel.deviceAccessToken
        ).also {
            MethodTrace.exit(85284)
        }
    }
}
