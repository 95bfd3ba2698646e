package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

import java.util.ArrayList

/**
 * @description: cloud add feature for watched visitor response
 */
data class CloudAddWatchedVisitorFeatureResp(
    /**
     * 为待关注访客重新添加人脸特征值，向云端添加人脸等结果
     */
    @c_2("resultList")
    val resultList: ArrayList<ResultItem>? = null,

    /**
     * 待关注访客图像地址
     */
    @c_2("coverUrl")
    val coverUrl: String? = null
)
