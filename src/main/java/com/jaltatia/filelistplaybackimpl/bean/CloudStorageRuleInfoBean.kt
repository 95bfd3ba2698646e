package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * All three fields default to null, so any absent JSON key is left null rather than failing.
 */
data class CloudStorageRuleInfoBean(
    @field:JsonKeyName("cloud_md_sensitivity") val sensitivity: String? = null,
    @field:JsonKeyName("digital_sensitivity") val digitalSensitivity: String? = null,
    @field:JsonKeyName("event_type") val eventType: String? = null
)
