package com.jaltatia.tpmsgimplmodule.ui

import androidx.fragment.app.FragmentActivity
import app.devmsg.ops.ServiceLocator
import app.res.StringRes
import app.device3.DeviceInfo2
import com.jaltatia.tpfilelistplaybackexport.bean.GetHighlightResponse
import tracelog.MethodTrace

/**
 * 事件回调
 *
 * @param activity 活动上下文，用于UI操作
 * @param device 设备信息，包含设备标识和通道信息
 * @param fragment 消息列表Fragment，用于显示提示信息
 */
private class HighlightResultCallback(
    private val activity: FragmentActivity,
    private val device: DeviceInfo2,
    private val fragment: MessageListFragment,
) : (Int, GetHighlightResponse?, String) -> Unit {

    /**
     * 处理回调结果
     *
     * @param code 操作结果码
     * @param response 响应数据
     * @param tag 未使用
     */
    override operator fun invoke(code: Int, response: GetHighlightResponse?, tag: String) {
        MethodTrace.enter(33512)
        handleHighlightResult(code, response, tag)
        MethodTrace.exit(33512)
    }

    /**
     * 处理精彩时刻查询的回调结果
     *
     * @param code 操作结果码
     * @param response 精彩时刻响应数据
     * @param tag 未使用
     */
    private fun handleHighlightResult(code: Int, response: GetHighlightResponse?, tag: String) {
        MethodTrace.enter(33505)
        // 仅处理成功响应
        if (code == 0 && response != null) {
            // 处理精彩时刻列表
            val wonderfulTimes = response.eventList
            if (wonderfulTimes != null) {
                if (wonderfulTimes.isNotEmpty()) {
                    // The last event of the list gives the start timestamp that becomes
                    // the moment to open; this is only reached when the list is not empty.
                    val earliestMoment = wonderfulTimes.last()

                    // 打开该时间点的事件详情
                    val fileListService = ServiceLocator.getFileListService()
                    fileListService.openEventDetail(
                        activity,
                        device.getCloudDeviceID(),
                        device.getChannelID(),
                        earliestMoment.startTimeStamp
                    )
                } else {
                    // 显示无精彩时刻提示
                    fragment.showToast(fragment.getString(StringRes.highlight_list_empty))
                }
            }
        }
        MethodTrace.exit(33505)
    }
}
