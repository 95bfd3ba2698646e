package com.jaltatia.deviceinfoliststorage

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Wraps the list query under the "get_media_list" key that the request body nests.
 */
data class GetMediaListRequestBean(
    @JsonKeyName("get_media_list")
    val getMediaList: GetMediaListBean
)
