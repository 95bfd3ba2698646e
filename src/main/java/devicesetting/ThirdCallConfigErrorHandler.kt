/*
 * Turns any Throwable into a callback with code -1 and a null config bean; the throwable's own
 * details are not passed on.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetThirdCallConfigResponseBean
import tracelog.MethodTrace

internal class ThirdCallConfigErrorHandler(private val callback: (Int, GetThirdCallConfigResponseBean?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(94013)
        callback.invoke(-1, null)
        MethodTrace.exit(94013)
    }
}
