package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import org.json.JSONObject

/**
 * @param enable enable or disable the service
 * @param jsonObject request params
 * @return enable or disable cloud storage service request interface
 */
suspend fun cloudReqEnableServiceCoroutine(enable : Boolean,jsonObject: JSONObject): Pair<Int,String> {
    MethodTrace.enter(68360)
    // The flag only picks the method name; both calls share the same sub URL, body and service
    // name.
    val method = if(enable) {"enableService"} else {"disableService"}
    return TPNetworkContext.submitCloudRequestWithSubUrl("/taas/service/v1/",method,  jsonObject.toString(),"service.bizCloud")
        .let {
            // Exit is traced inside let so it runs before the result is returned; a throwing
            // request skips it.
            MethodTrace.exit(68360)
            return it
        }
}
