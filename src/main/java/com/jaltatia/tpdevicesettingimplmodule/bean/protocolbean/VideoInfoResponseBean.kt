/*
 * Gson response model: an error_code value plus an optional map from keys to VideoInfo entries.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class VideoInfoResponseBean(
	@SerializedName("error_code")
	val errorCode: Int,
	val video: Map<String, VideoInfo>? = null
)
