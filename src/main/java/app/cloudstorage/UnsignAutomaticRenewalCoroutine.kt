/*
 * Submits the request that cancels automatic renewal with the JSON object sent as a string, and
 * returns the resulting (code, body) pair as is.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * 解约自动续费协程
 */
suspend fun unsignAutomaticRenewal(jsonObject: JSONObject):Pair<Int, String?> {
        MethodTrace.enter(75658)
        val ret = TPNetworkContext.submitCloudRequestWithSubUrl("/flowCard/order","appUnsign",jsonObject.toString(), "service.shoppingCloud")
        MethodTrace.exit(75658)
        return ret
}
