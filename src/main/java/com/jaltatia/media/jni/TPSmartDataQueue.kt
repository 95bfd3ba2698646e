package com.jaltatia.media.jni

import com.jaltatia.media.common.SmartData

import java.util.ArrayList

/**
 * Gives access to buffered smart-detection results keyed by timestamp. The result list may be
 * null, and callers must handle that case.
 */
interface TPSmartDataQueue {
    /**
     * 从缓存中获取智能检测信息
     *
     * @param currentTimestamp 当前时间戳
     * @return 检测信息列表
     */
    fun getSmartDataList(currentTimestamp: Long): ArrayList<SmartData>?

    /**
     * 清空队列数据
     */
    fun clearSmartDataList()


    /**
     * @param timestamp : 当前时间戳
     * @param reason : 丢弃原因
     */
    fun dropSmartData(timestamp: Long, reason:Int)
}
