package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @ClassName VideoCodeModeConfigResponse
 * @Description 获取视频编码配置信息返回类
 *  "channel_id":0,"code_mode":"manual","minor":{...},"main":{...},"third":{...}
 */
data class VideoCodeModeConfigResponse(
        @SerializedName("error_code")
        val errorCode: Int? = null,
        //"video":{"ids":["main","minor"],"code_mode":"auto"}}"
        val video: VideoCodeModeInfoBody? = null,
        //"main":{....}
        val main: VideoInfo? = null,
        //"minor":{....}
        val minor: VideoInfo? = null,
        //"third":{....}
        val third: VideoInfo? = null,
        @SerializedName("channel_id")
        val channelID: Int? = null,
        //"code_mode":"auto"
        @SerializedName("code_mode")
        val codeMode: String? = null)
