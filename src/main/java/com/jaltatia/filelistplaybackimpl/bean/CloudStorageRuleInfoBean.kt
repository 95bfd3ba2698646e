/*
 * Rule fields read from video_storage_rule. Both sensitivities and the event type stay raw
 * strings, and each is null when missing.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class CloudStorageRuleInfoBean(
    @field:SerializedName("cloud_md_sensitivity") val sensitivity: String? = null,
    @field:SerializedName("digital_sensitivity") val digitalSensitivity: String? = null,
    @field:SerializedName("event_type") val eventType: String? = null
)
