/*
 * Turns the (code, JSON) result of modifyThirdCallConfig into the typed callback. Only code 0
 * parses the payload into ModifyThirdCallConfigResponseBean.
 */
package devicesetting

import app.devicehelper.UiHelper
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ModifyThirdCallConfigResponseBean
import tracelog.MethodTrace

class ModifyThirdCallConfigResultCallback(private val callback: (errorCode:Int, resp: ModifyThirdCallConfigResponseBean?) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(94085)
        if (pair.first == 0) {
            val resp=UiHelper.fromJson(pair.second, ModifyThirdCallConfigResponseBean::class.java)
            callback(0, resp)
        } else {
            // Nonzero codes are forwarded unchanged with no bean, and the payload text is dropped.
            callback(pair.first, null)
        }
        MethodTrace.exit(94085)
    }
}
