/*
 * Turns an optional service-info response into non-null fields and uses them to decide whether AI
 * analysis is active or near expiry. The init block copies each response field once. A null
 * response or null field becomes -1, an empty string, false, an empty list or a new JSONObject.
 * Timestamps arrive as strings and go through toLongOrNull, so unparseable text also becomes -1.
 * All later logic reads only these copies.
 */
package com.jaltatia.tpserviceexportmodule.bean

import app.velnodor.UsageState
import app.velnodor.toPlanCode
import app.velnodor.toUsageCode
import org.json.JSONObject

data class AiAnalysisServiceInfo(
    private val responseBean: GetServiceInfoResponseBean? = null
    ) {

    companion object {
        /**
         * Used to turn remainTime, which is treated as seconds, into whole days.
         */
        const val SECENDS_IN_DAY = 86400
    }
    var cloudDeviceID: String
    var channelID: Int
    val serviceId: String
    val productId: Int
    val productName: String
    val serviceDuration: Int
    val serviceDurationUnit: String
    val startTimestamp: Long
    val endTimestamp: Long
    val serviceEndTimestamp: Long
    val origin: String
    val remainTime: Long
    val availPackageNum: Int
    val state: String
    val videoSummaryEnabled: Boolean
    val eventSummaryEnabled: Boolean
    val sceneTypeList: List<String>
    val sceneConfig: JSONObject

    val remainDay:Long
        get() {
            // -1 is the "unknown" marker; it is returned unchanged so it is not mistaken for a
            // real day count.
            if (remainTime == -1L) {
                return remainTime
            }
            // Rounds up: 90000 gives (90000+86399)/86400 = 2, 86400 gives 1, and 0 gives 0.
            return (remainTime + SECENDS_IN_DAY - 1) / SECENDS_IN_DAY
        }

    init {
        cloudDeviceID = responseBean?.deviceId ?: ""
        channelID = responseBean?.channelId ?: -1
        serviceId = responseBean?.serviceId ?: ""
        productId = responseBean?.productId ?: -1
        productName = responseBean?.productName ?: ""
        serviceDuration = responseBean?.serviceDuration ?: -1
        serviceDurationUnit = responseBean?.serviceDurationUnit ?: ""
        startTimestamp = responseBean?.startTimestamp?.toLongOrNull() ?: -1L
        endTimestamp = responseBean?.endTimestamp?.toLongOrNull() ?: -1L
        serviceEndTimestamp = responseBean?.serviceEndTimestamp?.toLongOrNull() ?: -1L
        origin = responseBean?.origin ?: ""
        remainTime = responseBean?.remainTime ?: -1L
        availPackageNum = responseBean?.availPackageNum ?: -1
        state = responseBean?.state ?: ""
        videoSummaryEnabled = responseBean?.videoSummaryEnabled ?: false
        eventSummaryEnabled = responseBean?.eventSummaryEnabled ?: false
        sceneTypeList = responseBean?.sceneTypeList ?: listOf()
        sceneConfig = responseBean?.sceneConfig ?: JSONObject()
    }

    /**
     * ai分析状态是否有效
     */
    fun isActive(): Boolean {
        return state == UsageState.USING.code() ||
                state == UsageState.PAUSED.code()
    }

    /**
     * 根据剩余天数判断是否需要提示到期
     */
    fun isNeedExpiredWarning(): Boolean {
        // The != -1 check is needed because -1 <= 7 would otherwise raise a warning for an unknown
        // remaining time. For example, a remainTime of 604800 gives 7 days and warns, while 604801
        // gives 8 and does not.
        return isActive() && remainDay <=7 && remainDay != -1L
    }

    /**
     * 将AiAnalysisServiceInfo转为与云存相同的CloudStorageServiceInfo
     */
    fun toCloudStorageServiceInfo(): CloudStorageServiceInfo {
        // Arguments are positional, so their order must match the CloudStorageServiceInfo
        // constructor. cloudDeviceID, channelID, the summary flags and the scene data are not
        // carried over.
        return CloudStorageServiceInfo(
            serviceId,
            availPackageNum,
            serviceDuration,
            serviceDurationUnit,
            0,
            startTimestamp,
            endTimestamp,
            origin.toPlanCode(),
            state.toUsageCode(),
            true,
            productId,
            productName,
            remainTime,
            serviceEndTimestamp,
            true,
            0,
            0,
            17
        )
    }


}
