/*
 * Gson wrapper whose video_storage_rule field stays null when that key is absent.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class CloudStorageRuleBean(
    @field:SerializedName("video_storage_rule") val videoStorageRule: CloudStorageRuleInfoBean? = null
)
