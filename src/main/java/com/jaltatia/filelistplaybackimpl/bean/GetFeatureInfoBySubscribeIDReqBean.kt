package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * subscribeID defaults to null, so this bean can be built without arguments.
 */
data class GetFeatureInfoBySubscribeIDReqBean(
    @field:c_2(value = "subscribe_id")
    val subscribeID: String? = null
)
