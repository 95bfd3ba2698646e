/*
 * Handles the (code, JSON body) pair from a ring alarm config request. On code 0 it parses the
 * body, stores a FaceComparisonStatusBean in SettingManagerContext and reports success to the
 * ResultCallback. Any other code is reported with its network error message, and the stored status
 * is left unchanged.
 */
package devicesetting

import app.callback3.ResultCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingAlarmConfigResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class FaceComparisonStatusHandler(private val callback: ResultCallback<Unit>) : (Pair<Int, String>) -> Unit {
    override fun invoke(requestResult: Pair<Int, String>) {
        MethodTrace.enter(94025)
        if (requestResult.first == 0) {
            val result = requestResult.second
            val bean = TPGson.fromJson(result, RingAlarmConfigResponseBean::class.java)
            // Only the exact string "true" counts as enabled. If parsing yields null, both flags
            // become false, because the null-safe reads compare null with "true" and with 0.
            val isEnabled = bean?.isEnabled == "true"
            val comparisonType = bean?.activeComparisonType == 0
            SettingManagerContext.instance.setFaceComparisonStatus(FaceComparisonStatusBean(isEnabled, comparisonType))
            callback.callback(0, Unit, "")
        } else {
            callback.callback(requestResult.first, Unit, TPNetworkContext.getErrorMessage(requestResult.first))
        }
        MethodTrace.exit(94025)
    }
}
