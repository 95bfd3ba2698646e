/*
 * Request body listing the device and channel pairs to query together.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class CloudAIBatchGetPushInfoReq(
    val deviceList: List<CloudAIBatchGetPushDeviceInfo>
)
