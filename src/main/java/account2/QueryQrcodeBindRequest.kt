package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * Asks whether the scanned login qrcode has been bound to an account yet.
 */
class QueryQrcodeBindRequest(private val qrcodeId: String) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getQrcodeBindStatus",
            mapOf("qrcodeId" to qrcodeId)
        )
}
