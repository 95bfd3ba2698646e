/*
 * Writes one message-push setting to many channels of a device in batched requests. Then, on the
 * main thread, it updates the cached per-channel push state and reports the last response.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonEnableBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushEnableSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun setMessagePushForChannels(
    channels: IntArray,
    msgPushInfo: HashMap<String, CommonEnableBean>,
    commonEnableBean: CommonEnableBean,
    initialResponse: DevResponse,
    devID: String,
    listType: Int,
    callback: DevResponseCallback,
    isDefault: Boolean,
) {
    var resp: DevResponse = initialResponse
    val chnSize = channels.size
    for (i in 0 until chnSize) {
        // Channel -1 maps to the device-wide key; other channels are one-based, so channel 0
        // becomes chn1_msg_push_info.
        if (channels[i] == -1) {
            msgPushInfo["device_msg_push_info"] = commonEnableBean
        } else {
            msgPushInfo["chn${channels[i] + 1}_msg_push_info"] =
                commonEnableBean
        }
        // send the collected entries in batches of 64 channels
        if ((i + 1) % 64 == 0 || i == channels.lastIndex) {
            // For 130 channels this sends at i = 63, 127 and 129: two full batches and a final
            // batch of two.
            resp = TPDeviceInfoStorageContext.sendRequest(
                devID,
                -1,
                listType,
                MsgPushEnableSet(msgPushInfo),
                false
            )
            // A negative error stops further batches; the callback receives that response and the
            // cache update is skipped.
            if (resp.error < 0) {
                break
            }
            // Clearing after each sent batch keeps entries from being resent with the next one.
            msgPushInfo.clear()
        }
    }
    // With no channels no request is made, so the initial response is reported as it is.
    withContext(Dispatchers.Main) {
        if (resp.error >= 0) {
            for (channelID in channels) {
                if (channelID == -1) {
                    SettingManagerContext.setChannelMsgPush(
                        isDefault,
                        devID,
                        channelID,
                        listType
                    )
                } else {
                    SettingManagerContext.setChannelMsgPush(
                        isDefault,
                        devID,
                        channelID,
                        listType
                    )
                }
            }
        }
        callback.onResponse(resp)
    }
}
