/*
 * Asks the alarm-message cloud service to unbind WeChat from a device channel and returns the
 * service's (code, message) pair without changing it.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CommonWechatReqBean
import tracelog.MethodTrace

suspend fun UnbindWeChatCoroutine(deviceID: String, channelId: Int, accessToken: String):Pair<Int, String> {
    MethodTrace.enter(95170)
    // A negative channel id is clamped to 0, so -1 becomes 0, while the bizToken still uses the
    // channel key built from the unclamped id.
    val result = TPNetworkContext.submitCloudReqWithSubUrl("/msg/msgAlarm/v1/", "unbindWechat", CommonWechatReqBean(deviceID, channelId.coerceAtLeast(0), accessToken), serviceID = "service.msgAlarmCloud", bizToken = SettingMsgDetectionImp.getChannelKey(deviceID, channelId))
    MethodTrace.exit(95170)
    return result
}
