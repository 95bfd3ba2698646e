/*
 * Forwards loading and response events to optional lambdas and, on a successful reply, updates the
 * battery lock state from the charge IC's maxInputVol.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BatteryResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class BatteryMaxInputCallback(private val onLoadingCallback: (() -> Unit)?, private val callback: ((DevResponse) -> Unit)?) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(94138)
        onLoadingCallback?.invoke()
        MethodTrace.exit(94138)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94140)
        if (response.error == 0) {
            val resp = TPGson.fromJson(response.data, BatteryResponseBean::class.java)
            // Missing fields give 0f; the check is strict, so 9f locks and 5f does not.
            val maxInputVal = resp?.battery?.chargeICSetting?.maxInputVol?: 0f
            SettingManagerContext.setBatteryLocked(maxInputVal > 5f)
        }
        // Runs for every response, after the lock state is set.
        callback?.invoke(response)
        MethodTrace.exit(94140)
    }
}
