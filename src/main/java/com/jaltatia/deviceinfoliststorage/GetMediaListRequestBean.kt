/*
 * Nests the media list query under the get_media_list key for Gson.
 */
package com.jaltatia.deviceinfoliststorage

import com.google.gson.annotations.SerializedName

data class GetMediaListRequestBean(
    @SerializedName("get_media_list")
    val getMediaList: GetMediaListBean
)
