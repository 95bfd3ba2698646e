/*
 * Converts any Throwable from the third call config change into code -1 with a null response bean,
 * so callers handle it like a failed request.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ModifyThirdCallConfigResponseBean
import tracelog.MethodTrace

class ModifyThirdCallConfigErrorCallback(private val callback: (errorCode:Int,resp: ModifyThirdCallConfigResponseBean?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.enter(94088)
        callback(-1, null)
        MethodTrace.exit(94088)
    }
}
