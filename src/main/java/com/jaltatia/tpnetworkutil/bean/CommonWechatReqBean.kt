package com.jaltatia.tpnetworkutil.bean

/**
 *    @desc   : 微信通用请求参数
 */

data class CommonWechatReqBean(
    val deviceId: String,         //设备id
    val channelId: Int?,          //通道号
    val unionId: String,          //微信id
    val nickname: String? = null, //微信昵称
    val headImgUrl: String? = null//微信头像
)
