package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Response bean; video stays null when the reply omits it, so callers must null-check.
 */
data class VideoInfoResponseBean(
	@c_2("error_code")
	val errorCode: Int,
	val video: Map<String, VideoInfo>? = null
)
