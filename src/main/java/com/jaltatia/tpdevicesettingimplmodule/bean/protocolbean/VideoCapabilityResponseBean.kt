package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @ClassName VideoCapabilityResponseBean
 * @Description 视频设置请求能力返回体
 *
 */
data class VideoCapabilityResponseBean(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("video_capability")
    val videoCapability: Map<String, VideoCapabilityInfoBean>
)
