/*
 * Builds a one-day highlight list request for a device channel and hands it to the request
 * executor. The callback carries the original inputs. The highlight type selects the service path
 * and API name. For any type other than 3, 5 or 7, the function returns before sending a request,
 * so the listener is never called.
 */
package com.jaltatia.filelistplaybackimpl

import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.GetHighlightListReq
import com.jaltatia.tpfilelistplaybackexport.bean.PetDownloadItem
import com.jaltatia.util.TPTimeUtils

/**
 * 从deviceId、channel对应的设备中，获取timeMills时间那天的精彩列表，结果通过listener回调
 */
fun reqHighlightDownloadItemCoroutine(
    timeMills: Long, deviceId: String, channel: Int,
    highlightType: Int,
    eventDetail: String,
    listener: ResponseCallback<PetDownloadItem?>
) {
    // This day start sets the request window and is also passed to the callback.
    val ignoreTimeInDayMills = TPTimeUtils.ignoreTimeInADay(timeMills).timeInMillis
    // A negative channel is sent as 0, but the callback still receives the raw channel value.
    val channelId = channel.coerceAtLeast(0)
    val serverPath: String
    val apiName: String
    when (highlightType) {
        3 -> {
            serverPath = "/tcss/petDetect/v1/"
            apiName = "getHighlightListByPage"
        }

        7 -> {
            serverPath = "/tcss/studyMiniature/v1/"
            apiName = "getStudyMiniatureListByPage"
        }

        5 -> {
            serverPath = "/tcss/timeMiniature/v1/"
            apiName = "getTimeMiniatureListByPage"
        }

        else -> {
            return
        }
    }
    // 结束时间为当天零点再加一天（86400000毫秒）
    val req = GetHighlightListReq(
        deviceId, channelId,
        ignoreTimeInDayMills.toString(), (ignoreTimeInDayMills + 86400000L).toString(),
        31
    )
    val requestCoroutine = HighlightRequestCoroutine(serverPath, apiName, req, eventDetail)
    RequestExecutor.executeRequest(
        request = requestCoroutine,
        callback = HighlightDownloadCallback(
            listener,
            timeMills,
            deviceId,
            channel,
            ignoreTimeInDayMills,
            highlightType
        )
    )
}
