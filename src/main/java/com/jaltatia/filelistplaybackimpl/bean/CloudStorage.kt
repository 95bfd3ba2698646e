package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Null when the cloud_storage key is absent from the response.
 */
data class CloudStorage(
    @c_2("cloud_storage")
    val cloudStorage: CloudStorageRuleBean? = null
)
