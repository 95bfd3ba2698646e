package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

import java.util.ArrayList

/**
 * @description:cloud add vistor det target request
 */
data class CloudAddVisitorDetTargetReq (

        /**
         * 设备id
         */
        @c_2("deviceId")
        val deviceId : String,
        /**
         * 通道id
         */
        @c_2("channelId")
        val channelId : Int,


        /**
         * visitor list
         */
        @c_2("visitorList")
        val visitorList : ArrayList<VisitorNotifyConfigBean>

)
