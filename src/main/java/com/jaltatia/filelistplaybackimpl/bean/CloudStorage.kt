/*
 * Gson wrapper for an optional rule under the "cloud_storage" key, which stays null when the key
 * is absent.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class CloudStorage(
    @SerializedName("cloud_storage")
    val cloudStorage: CloudStorageRuleBean? = null
)
