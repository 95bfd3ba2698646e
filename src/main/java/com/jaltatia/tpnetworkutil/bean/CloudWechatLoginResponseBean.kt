package com.jaltatia.tpnetworkutil.bean

/**
 *    @desc   : 微信登录响应
 */
data class CloudWechatLoginResponseBean(
    val token: String,                          //Token
    val unionId: String? = null,                //微信唯一id
    val mobile: String? = null,                 //手机
    val email: String? = null,                  //邮箱
    val realNameAuthTime : Long? = null         //认证时间
)
