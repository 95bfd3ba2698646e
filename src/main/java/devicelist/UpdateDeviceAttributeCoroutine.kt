/*
 * Posts the given JSON object as text to the updateDeviceAttribute cloud endpoint under /biz/v1/
 * and returns the result code and response pair unchanged.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

class UpdateDeviceAttributeCoroutine(private val postJson: JSONObject) {

    suspend fun run(): Pair<Int, String> {
        MethodTrace.begin(17299)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/",
            "updateDeviceAttribute", postJson.toString())
        MethodTrace.end(17299)
        return result
    }
}
