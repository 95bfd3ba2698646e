/*
 * Fetches the hot FAQ list from the shopping cloud service and returns the raw code and body pair,
 * leaving parsing to the caller.
 */
package app.mine

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class HotQuestionListCoroutine {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(18871)
        val resultPair = TPNetworkContext.submitCloudRequestWithSubUrl(
            "https://store.example/discovery/faq/hotFaqList", "", "",
            "service.shoppingCloud"
        )
        MethodTrace.exit(18871)
        return resultPair
    }
}
