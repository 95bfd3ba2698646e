/*
 * Adapts a (code, JSON) cloud result into a typed callback. Code 0 parses the payload into
 * MiniProgramInfoBean, and any other code is passed through with no data.
 */
package devicesetting

import app.devicehelper.UiHelper
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MiniProgramInfoBean
import tracelog.MethodTrace

class MiniProgramInfoCallback(private val callback: (errorCode:Int,resp:MiniProgramInfoBean?) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(93945)
        if (pair.first == 0) {
            // Whatever fromJson returns is passed on with code 0, even a null bean.
            val data=UiHelper.fromJson(pair.second, MiniProgramInfoBean::class.java)
            callback(0, data)
        } else {
            callback(pair.first, null)
        }
        MethodTrace.exit(93945)
    }
}
