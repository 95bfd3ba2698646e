package briviza

import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope

interface CloudRingHistoryRequester {
    /**
     * 云存储获取响铃记录
     * @param deviceID 设备ID，非空
     * @param channelID 通道号
     * @param startSeconds 查询开始时间戳(秒)
     * @param endSeconds 查询结束时间戳(秒)
     * @param cloudDeviceId 云存储设备ID
     * @param cloudDeviceIdMD5 MD5编码后的云存储设备ID
     * @param resultCallback 结果回调
     * @param launchCoroutineScope 可选的协程作用域，用于管理请求生命周期
     */
    fun cloudReqGetRingHistoryList(
        deviceID: String,
        channelID: Int,
        startSeconds: Long,
        endSeconds: Long,
        cloudDeviceId: String,
        cloudDeviceIdMD5: String,
        resultCallback: ResponseCallback<String>,
        launchCoroutineScope: CoroutineScope? = null
    )
}
