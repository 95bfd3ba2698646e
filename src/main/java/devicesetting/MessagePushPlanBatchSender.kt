/*
 * Sends one shared message push plan to many channels in batches of up to 64 map entries and stops
 * at the first batch whose error is negative. After the loop it switches to the main dispatcher
 * and records planBean for every listed channel, but only when the last response is non-negative.
 * It then passes that same response to the callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushPlanBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun messagePushPlanBatchSender(channelList:IntArray, msgPushPlanMap:HashMap<String, MsgPushPlanBean>,
                                       msgPushPlanBean:MsgPushPlanBean, deviceID:String, channelId: Int,
                                       devResponseCallback: DevResponseCallback, planBean:PlanBean) {
    MethodTrace.enter(95636)
    val batchSize = 64
    var devRet: DevResponse? = null

    for (index in 0 until channelList.size) {
        msgPushPlanMap["chn${channelList[index] + 1}_msg_push_plan"] = msgPushPlanBean

        // A batch is sent after every 64th channel and at the last one, so 130 channels go out as
        // batches of 64, 64 and 2.
        if ((index + 1) % batchSize == 0 || index == channelList.lastIndex) {

            //批量下发通道消息推送计划
            val planBatch =
                MsgPushPlan(msgPushPlanMap)
            devRet = TPDeviceInfoStorageContext.sendRequest(deviceID, -1, channelId, planBatch, false);
            if (devRet.error < 0) {
                break
            }
            // The map is cleared only after a sent batch succeeds, so the next batch holds only
            // its own channels.
            msgPushPlanMap.clear()
        }
    }
    withContext(Dispatchers.Main) {
        MethodTrace.enter(95632)
        if (devRet!!.error >= 0) {
            for (ch in channelList) {
                SettingManagerContext.pushPlanMap?.put("chn${ch + 1}_msg_push_plan", planBean)
            }
        }

        devResponseCallback.onResponse(devRet!!)
        MethodTrace.exit(95632)
    }
    MethodTrace.exit(95636)
}
