/*
 * Converts the params map to a JSON string and hands it with the callback to
 * BridgeNativeSystemMethod.callCompletion, traced by MethodTrace.
 */
package app.resources4

import com.jaltatia.tpbridge.utils.toJsonString
import tracelog.MethodTrace

class UploadDataCoroutine(
    val callback: (String) -> Unit,
    val params: HashMap<String, Any>
) {

    fun run() {
        MethodTrace.enter(39821)
        BridgeNativeSystemMethod.callCompletion(
            callback,
            params.toJsonString()
        )
        MethodTrace.exit(39821)
    }
}
