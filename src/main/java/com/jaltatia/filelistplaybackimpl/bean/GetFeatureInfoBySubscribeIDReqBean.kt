/*
 * Carries an optional subscribe ID, null by default, under JSON key subscribe_id.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetFeatureInfoBySubscribeIDReqBean(
    @field:SerializedName(value = "subscribe_id")
    val subscribeID: String? = null
)
