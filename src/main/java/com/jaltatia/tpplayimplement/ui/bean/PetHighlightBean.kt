/*
 * Holds one pet highlight clip read from JSON, with snake_case keys mapped by Gson. It converts
 * the clip into a PlaybackEventListItemBean whose start and end times are in milliseconds.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PetHighlightBean(
    val id: String? = null,
    val duration: Int? = null,
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("cover_id")
    val coverID: String? = null,
    @SerializedName("expired_in")
    val expiredIn: String? = null
) {
    fun transformToPlaybackEventListItemBean(): PlaybackEventListItemBean {
        MethodTrace.enter(34783)
        // startTime 和 duration 以秒为单位，转换为毫秒
        val startTimeInSeconds = startTime?.toLongSafe() ?: 0L
        // If startTime is null, or toLongSafe gives null, the start is 0. A null duration adds
        // nothing. For example, start "100" with duration 30 gives 100000 to 130000 ms.
        val bean = PlaybackEventListItemBean(
            startTimeInSeconds * 1000,
            (startTimeInSeconds + (duration ?: 0)) * 1000,
            "",
            hashSetOf(),
            false,
            false,
            id ?: "",
            coverID ?: "",
            expiredIn,
            0L
        )
        MethodTrace.exit(34783)
        return bean
    }
}
