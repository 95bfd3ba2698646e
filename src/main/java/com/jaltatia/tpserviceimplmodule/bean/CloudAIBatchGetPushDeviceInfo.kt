/*
 * Pairs a device ID with a channel number for a push-info lookup.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class CloudAIBatchGetPushDeviceInfo(
    val deviceId:String,
    val channelId:Int
)
