package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import java.util.ArrayList

/**
 * Alarm configuration of a device channel.
 */
data class CloudGetAlarmConfigResp(
    @JsonKeyName("isEnabled")
    val isEnabled: Boolean? = null,
    @JsonKeyName("isWatchedVisitorSet")
    val isWatchedVisitorSet: Boolean? = null,
    @JsonKeyName("watchedVisitorNumber")
    val watchedVisitorNum: Int? = null,
    @JsonKeyName("isStrangeAlarmEnabled")
    val isStrangeAlarmEnabled: Boolean? = null,
    @JsonKeyName("strangerAlarmPushPlanNum")
    val strangerPushPlanNum: Boolean? = null,
    @JsonKeyName("isVisitRemindSet")
    val isVisitRemindSet: Boolean? = null,
    @JsonKeyName("visitRemindSetPushPlanNum")
    val visitRemindNum: Int? = null,
    @JsonKeyName("remindList")
    val remindList: ArrayList<RemindVisitor>? = null
) {
    /**
     * Every field defaults to null, so entries missing a key still deserialize; the JSON key
     * watchedVisitorId is read into followedId, so renaming the property does not change the wire
     * name.
     */
    data class RemindVisitor(
        @JsonKeyName("watchedVisitorId")
        val followedId: String? = null,
        @JsonKeyName("comment")
        val comment: String? = null
    )
}
