package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * @ClassName VideoCapabilityResponseBean
 * @Description 视频设置请求能力返回体
 *
 */
data class VideoCapabilityResponseBean(
    @JsonKeyName("error_code")
    val errorCode: Int,
    @JsonKeyName("video_capability")
    val videoCapability: Map<String, VideoCapabilityInfoBean>
)
