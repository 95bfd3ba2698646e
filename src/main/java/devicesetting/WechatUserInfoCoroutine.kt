/*
 * Requests WeChat user info for a device channel from the cloud message alarm service and returns
 * the raw result pair of code and body text unchanged.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CommonWechatReqBean
import tracelog.MethodTrace

class WechatUserInfoCoroutine(
    private val devId: String,
    private val channel: Int,
    private val userName: String
) {
    suspend fun invoke(): Pair<Int, String> {
        MethodTrace.enter(95058)
        // A negative channel is clamped to 0 in the request body.
        val msgBean = CommonWechatReqBean(
            deviceId = devId,
            channelId = channel.coerceAtLeast(0),
            unionId = userName
        )
        // The bizToken key still uses the unclamped channel.
        val pair = TPNetworkContext.submitCloudReqWithSubUrl(
            "/msg/msgAlarm/v1/",
            "getWechatUserInfo",
            msgBean,
            "service.msgAlarmCloud",
            bizToken = SettingMsgDetectionImp.getChannelKey(devId, channel)
        )
        MethodTrace.exit(95058)
        return pair
    }
}
