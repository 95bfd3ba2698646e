/*
 * Maps a (code, body) pair onto the config callback. Code 0 parses the body into
 * GetThirdCallConfigResponseBean, and any other code is passed through with a null bean.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetThirdCallConfigResponseBean
import com.jaltatia.gson.TPGson
import tracelog.MethodTrace

internal class ThirdCallConfigPairHandler(private val callback: (Int, GetThirdCallConfigResponseBean?) -> Unit) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(94009)
        if (result.first == 0) {
            val configBean = TPGson.fromJson(result.second, GetThirdCallConfigResponseBean::class.java)
            // A body that parses to null is still reported with code 0, alongside a null bean.
            callback.invoke(0, configBean)
        } else {
            callback.invoke(result.first, null)
        }
        MethodTrace.exit(94009)
    }
}
