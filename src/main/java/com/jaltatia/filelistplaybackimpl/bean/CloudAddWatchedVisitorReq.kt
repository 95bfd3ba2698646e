package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * @description：cloud add watched visitor request
 **/
data class CloudAddWatchedVisitorReq(
    /**
     * 设备id
     */
    @SerializedName("deviceId")
    val  deviceId : String,

    /**
     * 通道id
     */
    @SerializedName("channelId")
    val channelId : Int,

    /**
     * deviceTimestamp
     */
    @SerializedName("timestamp")
    val timestamp : Long,

    /**
     * comment
     */
    @SerializedName("comment")
    val comment : String,

    /**
     * device type
     */
    @SerializedName("deviceType")
    val devSubType: String,

    /**
     * face info
     */
    @SerializedName("faceInfoList")
    val faceInfoList: ArrayList<FaceInfo>



)
