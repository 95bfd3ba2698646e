package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

import java.util.ArrayList

/**
 * @description：cloud add watched visitor request
 **/
data class CloudAddWatchedVisitorReq(
    /**
     * 设备id
     */
    @c_2("deviceId")
    val  deviceId : String,

    /**
     * 通道id
     */
    @c_2("channelId")
    val channelId : Int,

    /**
     * deviceTimestamp
     */
    @c_2("timestamp")
    val timestamp : Long,

    /**
     * comment
     */
    @c_2("comment")
    val comment : String,

    /**
     * device type
     */
    @c_2("deviceType")
    val devSubType: String,

    /**
     * face info
     */
    @c_2("faceInfoList")
    val faceInfoList: ArrayList<FaceInfo>



)
