/*
 * Serializes the params map to JSON and passes it, with the callback, to
 * BridgeNativeSystemMethod.callCompletion, between MethodTrace enter and exit markers.
 */
package app.resources4

import com.jaltatia.tpbridge.utils.toJsonString
import tracelog.MethodTrace

class CompressImageCoroutine(
    val callback: (String) -> Unit,
    val params: HashMap<String, Any>
) {

    fun run() {
        MethodTrace.enter(39159)
        BridgeNativeSystemMethod.callCompletion(
            callback,
            params.toJsonString()
        )
        MethodTrace.exit(39159)
    }

}
