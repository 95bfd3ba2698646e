/*
 * Gson fills this from a channel's alarm settings. Every field defaults to null, so keys absent
 * from the JSON stay null. Several property names differ from their JSON keys, so only
 * @SerializedName fixes the wire format.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Alarm configuration of a device channel.
 */
data class CloudGetAlarmConfigResp(
    @SerializedName("isEnabled")
    val isEnabled: Boolean? = null,
    @SerializedName("isWatchedVisitorSet")
    val isWatchedVisitorSet: Boolean? = null,
    @SerializedName("watchedVisitorNumber")
    val watchedVisitorNum: Int? = null,
    @SerializedName("isStrangeAlarmEnabled")
    val isStrangeAlarmEnabled: Boolean? = null,
    @SerializedName("strangerAlarmPushPlanNum")
    val strangerPushPlanNum: Int? = null,
    @SerializedName("isVisitRemindSet")
    val isVisitRemindSet: Boolean? = null,
    @SerializedName("visitRemindSetPushPlanNum")
    val visitRemindNum: Int? = null,
    @SerializedName("remindList")
    val remindList: ArrayList<RemindVisitor>? = null
) {
    /**
     * One remindList entry: followedId reads the JSON key watchedVisitorId, and either field may
     * be null.
     */
    data class RemindVisitor(
        @SerializedName("watchedVisitorId")
        val followedId: String? = null,
        @SerializedName("comment")
        val comment: String? = null
    )
}
