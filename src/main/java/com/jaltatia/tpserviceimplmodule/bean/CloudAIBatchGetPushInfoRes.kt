/*
 * Response carrying push on/off entries; the list itself may be null.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class CloudAIBatchGetPushInfoRes(
    val pushOnOffList:List<CloudAIBatchPushInfoBean>?
)
