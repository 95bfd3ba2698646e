package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * @description: cloud add feature for watched visitor request
 */
data class CloudAddWatchedVisitorFeatureReq(
    /**
     * 设备id
     */
    @SerializedName(value="deviceId")
    val deviceId : String,
    /**
     * 通道id
     */
    @SerializedName(value="channelId")
    val channelId : Int,

    /**
     * watched visitor id
     */
    @SerializedName("watchedVisitorId")
    val watchedVisitorId: String,

    /**
     * device type
     */
    @SerializedName("deviceType")
    val devSubType: String,
    /**
     * picture info
     */
    @SerializedName("facePictureInfo")
    val facePicInfo: ArrayList<FeaturePicInfo>
)
