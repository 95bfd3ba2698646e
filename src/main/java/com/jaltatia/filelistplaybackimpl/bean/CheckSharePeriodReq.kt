/*
 * Names the device id and channel id whose authorized sharing period is being checked.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class CheckSharePeriodReq (
        /**
         * 设备id
         */
        val deviceId : String ,
        /**
         * 通道id
         */
        val channelId : Int
)
