/*
 * Fetches the shop voice list from the cloud service in one suspend call and returns the error
 * code paired with the response text.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * 请求商城语音列表云服务
 */
class ShopVoiceListCoroutine {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(92833)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl("https://voice-shop.example/discovery/doorbell/voiceList", "", "", "service.shoppingCloud")
        MethodTrace.exit(92833)
        return result
    }
}
