/*
 * Sends a cloud request that deletes a pair relation. The pair id is serialized into a JSON body,
 * and the cloud call's result pair is returned unchanged.
 */
package app.deviceadd

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqDeletePairRelation
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class DeletePairRelationRequest(private val pairId: String) {
    
    suspend fun send(): Pair<Int, String> {
        MethodTrace.enter(10557)
        
        // If serialization yields null, an empty body is sent instead of stopping the request.
        val reqBody = TPGson.toJson(ReqDeletePairRelation(pairId)) ?: ""
        
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "deletePairRelation",
            reqBody
        )
        
        MethodTrace.exit(10557)
        return result
    }
}
