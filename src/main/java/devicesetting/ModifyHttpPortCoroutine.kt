/*
 * Asks SettingManagerContext to change one channel's HTTP port, then passes the returned value to
 * the callback's onFinish on the main dispatcher. The function suspends until that callback
 * returns.
 */
package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun modifyHttpPortCoroutine(deviceId: String, channelId: Int, port: Int, callback: SimpleCallback){
    MethodTrace.enter(90350)
    val devResponse = SettingManagerContext.requestModifyHttpPort(deviceId, channelId, port)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(90340)
        callback.onFinish(devResponse)
        MethodTrace.exit(90340)
    }
    MethodTrace.exit(90350)
}
