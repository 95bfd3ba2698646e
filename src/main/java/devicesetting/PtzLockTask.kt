/*
 * Sends a PTZ lock or unlock request for one channel and discards the response.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonLockPTZBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PTZLockBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

fun ptzLockTask(lock: Boolean, channelId:Int, deviceId: String, request:Int) {
    MethodTrace.enter(95498)
    val dataMap = HashMap<String, CommonLockPTZBean>()

    // If lock is true, the second argument is null and the third gets channelId + 1. Otherwise the
    // third is null and the second gets channelId + 1, or null when channelId is 0 or below. For
    // example, channel 2 gives "3".
    val lockChn = if (lock || channelId <= 0) null else (channelId + 1).toString()
    val unLockChn = if (lock) (channelId + 1).toString() else null

    dataMap["lock"] = CommonLockPTZBean("180", lockChn, unLockChn)
    val param = PTZLockBean(dataMap)
    SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, request, param, false)
    MethodTrace.exit(95498)
}
