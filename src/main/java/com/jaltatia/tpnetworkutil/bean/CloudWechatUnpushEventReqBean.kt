package com.jaltatia.tpnetworkutil.bean

import java.util.ArrayList

/**
 *    @desc   : 微信取消推送事件请求
 */
data class CloudWechatUnpushEventReqBean(
    val deviceId: String,         //设备id
    val channelId: Int,                      //通道号
    val unsubscribeEventList: ArrayList<CloudMsgUnpushEventTypeList>? = null  //取消推送的事件列表
)
