/*
 * Serializes the request JSON and submits it to the shopping cloud's getThirdPartyShopLink
 * sub-URL, returning the resulting Int and String pair unchanged.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

internal suspend fun thirdPartyShopLinkCoroutine(reqObj: JSONObject): Pair<Int, String> {
    MethodTrace.enter(88927)
    val jsonData = reqObj.toString()
    val processDataPair = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/discovery/getThirdPartyShopLink",
        "getThirdPartyShopLink",
        jsonData,
        "service.shoppingCloud"
    )
    MethodTrace.exit(88927)
    return processDataPair
}
