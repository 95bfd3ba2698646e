/*
 * Passes a cloud voice download result to a bridge completion. Each callback builds a new result
 * map, stores it under "result" in the resultMap it was given, and sends that map as JSON through
 * BridgeNativeSystemMethod.callCompletion.
 */
package app.bridge

import app.resources4.BridgeNativeSystemMethod
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import tracelog.MethodTrace

class CloudVoiceCallback(val resultMap: HashMap<String, Any>, val completion: (String) -> Unit) : DownloadCallbackWithID {

    override fun onCallback(status: Int, errorCode: Int, realErrorCode: Long, currentPath: String, requestId: Long): Unit {
        MethodTrace.enter(49028)
        val map = HashMap<String, Any>()
        map["status"] = status
        map["errorCode"] = errorCode
        map["destPath"] = currentPath
        map["requestId"] = requestId
        // This is 0 whatever status or errorCode say; a failure shows only inside result.
        resultMap["error_code"] = 0
        resultMap["result"] = map
        BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
        MethodTrace.exit(49028)
    }
}
