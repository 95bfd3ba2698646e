/*
 * Holds one upload-strategy record read by Gson from snake_case keys, with equals, hashCode and
 * toString written out and traced under fixed MethodTrace ids. Equality and hashing cover all four
 * fields in declaration order, and two null idleHours or two null videoHours count as equal.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * channel has no SerializedName, so its field name is used as the key; idleHours and videoHours may
 * be absent and default to null.
 */
data class UploadStrategyInfoBean(@SerializedName("upload_mode") val uploadMode: Int,
                                  @SerializedName("idle_hours") val idleHours: List<String>? = null,
                                  @SerializedName("video_hours") val videoHours: String? = null,
                                  val channel: List<Int>) {

    init {
        MethodTrace.enter(20208)
        MethodTrace.exit(20208)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(20274)
        if (this === other) {
            MethodTrace.exit(20274)
            return true
        }

        if (other !is UploadStrategyInfoBean) {
            MethodTrace.exit(20274)
            return false
        }

        if (uploadMode != other.uploadMode) {
            MethodTrace.exit(20274)
            return false
        }

        // List equality is element by element and order-sensitive, so the same idle_hours entries
        // in another order make the beans unequal.
        if (idleHours != other.idleHours) {
            MethodTrace.exit(20274)
            return false
        }

        if (videoHours != other.videoHours) {
            MethodTrace.exit(20274)
            return false
        }

        if (channel != other.channel) {
            MethodTrace.exit(20274)
            return false
        }

        MethodTrace.exit(20274)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(20260)
        // Folds each field in as 31 * result + its hash, using 0 for a null list or string; for
        // uploadMode 2, both optionals null and an empty channel list (hash 1), the steps give 2,
        // 62, 1922, then 59583.
        var result = uploadMode.hashCode()
        result = 31 * result + (idleHours?.hashCode() ?: 0)
        result = 31 * result + (videoHours?.hashCode() ?: 0)
        result = 31 * result + channel.hashCode()
        MethodTrace.exit(20260)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(20246)
        val stringBuilder = StringBuilder()
        stringBuilder.append("UploadStrategyInfoBean(")
        stringBuilder.append("uploadMode=$uploadMode, ")
        stringBuilder.append("idleHours=$idleHours, ")
        stringBuilder.append("videoHours=$videoHours, ")
        stringBuilder.append("channel=$channel")
        stringBuilder.append(")")
        val stringBuilderToString = stringBuilder.toString()
        MethodTrace.exit(20246)
        return stringBuilderToString
    }

}
