/*
 * Wraps another DevResponseCallback, forwarding loading as is. On a successful response it copies
 * the doorbell battery level and charging state into SettingManagerContext.doorbellSetting, then
 * forwards the response, so the wrapped callback sees the updated values.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal class DoorbellStatusCallback(private val callback: DevResponseCallback) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(94141)
        callback.onLoading()
        MethodTrace.exit(94141)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94142)
        if (response.error == 0) {
            val doorBellResponseBean = TPGson.fromJson(
                response.data,
                DoorBellResponseBean::class.java
            )
            val doorbellStatusBean = doorBellResponseBean?.doorBellRing?.doorbellStatus
            if (doorbellStatusBean != null) {
                // A missing remainPower is stored as 0, and nothing is written while
                // doorbellSetting is null.
                SettingManagerContext.doorbellSetting?.remainPower = doorbellStatusBean.remainPower?.toInt()?: 0
                // Only a chargeStatus of 1 counts as charging; any other or missing value stores
                // false.
                SettingManagerContext.doorbellSetting?.isCharging = doorbellStatusBean.chargeStatus?.toInt() == 1
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(94142)
    }

}
