/*
 * Stores fetched LTE base info in the setting context only when the result code is zero, then
 * reports that code.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceLTEBaseInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

suspend fun LteInfoUpdate(
    rawRes: Pair<Int, DeviceLTEBaseInfoBean>,
    responseFun: DevResponseCallback
) {
    MethodTrace.enter(91754)
    if (rawRes.first == 0) {
        SettingManagerContext.setDeviceLteBaseInfo(rawRes.second)
    }
    // Unlike the request functions, this callback runs on the caller's context with no switch to
    // Main.
    responseFun.onResponse(DevResponse(rawRes.first))
    MethodTrace.exit(91754)
}
