/*
 * Asks the cloud for a QR code's login state with authState set to NONE, returning the code and
 * body pair as received.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class CheckLoginQrcodeRequest(private val qrcodeId: String) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(9374)
        // The query flags are fixed, so only qrcodeId differs between calls.
        val url = "/qrcode/login?qrcodeId=" + qrcodeId + "&type=qrcode_login&supportScanLogin=Y"
        val netResp = TPNetworkContext.submitCloudRequestWithSubUrl(
            "",
            url,
            "",
            authState = TPNetworkContext.AuthState.NONE.value
        )
        MethodTrace.exit(9374)
        return netResp
    }
}
