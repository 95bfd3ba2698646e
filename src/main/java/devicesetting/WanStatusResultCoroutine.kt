/*
 * Applies a WAN change reply: on error 0 the stored device IP becomes ip, and the full reply then
 * goes to the callback whatever the outcome.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

suspend fun wanStatusResultCoroutine(res: DevResponse, result: DeviceForSetting, channelID: Int, ip: String, callback: DevResponseCallback) {
    MethodTrace.enter(91592)
    if (res.error == 0) {
        SettingManagerContext.setDeviceIp(result.devID, channelID, ip)
    }
    callback.onResponse(res)
    MethodTrace.exit(91592)
}
