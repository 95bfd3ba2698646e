/*
 * Asks the cloud alarm-message service for the event subscription state of one device channel and
 * returns the Pair that the network call gives back.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudWechatUnpushEventReqBean

internal suspend fun wechatPushEventListRequest(
  deviceId: String,
  channelId: Int
): Pair<Int, String?> {
  // A negative channel id is sent as 0, while the business token still uses the original channel
  // id.
  val request = CloudWechatUnpushEventReqBean(
    deviceId,
    channelId.coerceAtLeast(0)
  )
  return TPNetworkContext.submitCloudReqWithSubUrl(
    "/msg/msgAlarm/v1/",
    "getEventSubscribeState",
    request,
    "service.msgAlarmCloud",
    bizToken = SettingMsgDetectionImp.getChannelKey(deviceId, channelId)
  )
}
