/*
 * Handles a (code, body) cloud result for the ring alarm config. Code 0 parses the body, stores
 * whether isEnabled equals "true" via setDoorbellCalling, and reports that value with code 0 and
 * an empty message.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingAlarmConfigResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class RingAlarmConfigHandler(private val callback: ResponseCallback<Boolean>) : (Pair<Int, String>) -> Unit {
    override fun invoke(requestCallback: Pair<Int, String>) {
        MethodTrace.enter(93993)
        if (requestCallback.first == 0) {
            val ringAlarmConfigBean = TPGson.fromJson(requestCallback.second, RingAlarmConfigResponseBean::class.java)
            SettingManagerContext.setDoorbellCalling(ringAlarmConfigBean?.isEnabled == "true")
            callback.callback(0, ringAlarmConfigBean?.isEnabled == "true", "")
        } else {
            // Failures report the code, false, and the message TPNetworkContext maps from that
            // code; the stored setting is left unchanged.
            callback.callback(requestCallback.first, false, TPNetworkContext.getErrorMessage(requestCallback.first))
        }
        MethodTrace.exit(93993)
    }
}
