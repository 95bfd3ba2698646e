package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The rule is nullable with a null default, so a reply without video_storage_rule still parses.
 */
data class CloudStorageRuleBean(
    @field:JsonKeyName("video_storage_rule") val videoStorageRule: CloudStorageRuleInfoBean? = null
)
