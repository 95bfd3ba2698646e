package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @ClassName VideoCodeModeInfo
 * @Description 视频编码模式及其对应的码流
 *
 */
data class VideoCodeModeInfo(
        //"code_mode"
        @SerializedName("code_mode")
        val codeMode: String? = null,

        //"ids": ["main","minor","third"]
        val ids: List<String>? = null)
