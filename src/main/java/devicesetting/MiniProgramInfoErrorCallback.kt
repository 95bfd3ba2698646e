/*
 * Reports any Throwable from the mini program info request as code -1 with a null bean and
 * discards the exception.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MiniProgramInfoBean
import tracelog.MethodTrace

class MiniProgramInfoErrorCallback(private val callback: (errorCode:Int,resp:MiniProgramInfoBean?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MethodTrace.enter(93949)
        callback(-1, null)
        MethodTrace.exit(93949)
    }
}
