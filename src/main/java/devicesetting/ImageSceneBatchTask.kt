/*
 * Sends an ImageSet request through SettingManagerContext in the calling coroutine, then gives the
 * response's error code and data to the callback on the main dispatcher.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun imageSceneBatchTask(deviceId:String, ch:Int, channelId:Int, param:ImageSet, callback:(errCode:Int, errMsg:String)->Unit) {
    MethodTrace.enter(95237)
    val response = SettingManagerContext.sendDevRequestDefaults(deviceId, ch, channelId, param, false)
    // The callback runs on Main, and this function resumes only after the callback returns.
    withContext(Dispatchers.Main){
        MethodTrace.enter(95218)
        callback(response.error, response.data)
        MethodTrace.exit(95218)
    }
    MethodTrace.exit(95237)
}
