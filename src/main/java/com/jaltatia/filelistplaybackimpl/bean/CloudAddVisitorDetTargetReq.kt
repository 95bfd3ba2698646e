package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * @description:cloud add vistor det target request
 */
data class CloudAddVisitorDetTargetReq (

        /**
         * 设备id
         */
        @SerializedName("deviceId")
        val deviceId : String,
        /**
         * 通道id
         */
        @SerializedName("channelId")
        val channelId : Int,


        /**
         * visitor list
         */
        @SerializedName("visitorList")
        val visitorList : ArrayList<VisitorNotifyConfigBean>

)
