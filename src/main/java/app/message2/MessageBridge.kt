/*
 * Answers a web request for device messages: it parses the JSON request, resolves each device and
 * channel to device info, queries the message service, and returns a JSON string with error_code
 * through the completion callback. Queries run in the object's shared main-dispatcher scope.
 */
package app.message2

import app.bridge.callCompletion
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.superapp.bridge.message.MessageInfo4Web
import com.jaltatia.superapp.bridge.message.MsgReqParam4Web
import com.jaltatia.tpbridge.utils.toJsonString
import devicelist.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// 设备消息

/** The message bridge TSBridge_Group_app_superApp routes to, static for BridgeRouter's reflective calls. */
object MessageBridge {

/**
 * 获取设备消息列表
 */
@JvmStatic
fun getMessageList(requestParams: String, completion: (String) -> Unit) {
    val messageParam = TPGson.fromJson(requestParams, MsgReqParam4Web::class.java)
    // 参数解析失败或没有可查询的设备时返回的错误码
    val failureError = -601702
    if (messageParam == null) {
        completion.callCompletion(hashMapOf("error_code" to failureError).toJsonString())
        return
    }

    val deviceList: ArrayList<DeviceBeanForMessageSelect> = arrayListOf()
    messageParam.deviceList?.forEach {
        // Entries lacking a device ID or channel, or whose device info cannot be resolved, are
        // skipped silently rather than failing the request.
        if (it.cloudDeviceID == null || it.channelID == null) {
            return@forEach
        }
        val devInfo = ServiceLocator.resolveDevInfoMsgService().getDevInfoByUid(it.cloudDeviceID, it.channelID, 0) ?: return@forEach
        deviceList.add(DeviceBeanForMessageSelect(devInfo, it.channelID))
    }

    // Reached both when the request listed no devices and when every entry was skipped.
    if (deviceList.isEmpty()) {
        completion.callCompletion(hashMapOf("error_code" to failureError).toJsonString())
        return
    }

    val messageService = ServiceLocator.getMessageService()
    // Null type filters become empty arrays, and a null result list is still reported with
    // error_code 0 as an empty messageList.
    messageService.queryMessagesForDevices(
        scope,
        deviceList,
        messageParam.msgType ?: intArrayOf(),
        messageParam.msgSubType ?: intArrayOf(),
        messageParam.startTimestamp,
        messageParam.endTimestamp,
        messageParam.limit
    ) { list: List<MessageBean>? ->
        completion.callCompletion(hashMapOf("error_code" to 0, "result" to mapOf("messageList" to (list?.map { MessageInfo4Web.fromMessageBean(it) } ?: emptyList<MessageInfo4Web>()))).toJsonString())
    }
}


val scope = CoroutineScope(Dispatchers.Main)
}
