package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

import java.util.ArrayList

/**
 * @description: cloud add feature for watched visitor request
 */
data class CloudAddWatchedVisitorFeatureReq(
    /**
     * 设备id
     */
    @c_2(value="deviceId")
    val deviceId : String,
    /**
     * 通道id
     */
    @c_2(value="channelId")
    val channelId : Int,

    /**
     * watched visitor id
     */
    @c_2("watchedVisitorId")
    val watchedVisitorId: String,

    /**
     * device type
     */
    @c_2("deviceType")
    val devSubType: String,
    /**
     * picture info
     */
    @c_2("facePictureInfo")
    val facePicInfo: ArrayList<FeaturePicInfo>
)
