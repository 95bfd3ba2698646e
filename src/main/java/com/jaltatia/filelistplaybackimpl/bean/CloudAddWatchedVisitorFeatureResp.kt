package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * @description: cloud add feature for watched visitor response
 */
data class CloudAddWatchedVisitorFeatureResp(
    /**
     * 为待关注访客重新添加人脸特征值，向云端添加人脸等结果
     */
    @SerializedName("resultList")
    val resultList: ArrayList<ResultItem>? = null,

    /**
     * 待关注访客图像地址
     */
    @SerializedName("coverUrl")
    val coverUrl: String? = null
)
