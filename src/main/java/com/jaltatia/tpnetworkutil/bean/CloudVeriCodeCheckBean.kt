package com.jaltatia.tpnetworkutil.bean

/**
 *    @desc   : 验证码校验请求参数
 */
data class CloudVeriCodeCheckBean(
    val email: String? = null,                      //邮箱
    val mobile: String? = null,                     //手机号
    val veriCode: String,                           //验证码
    val areaCode: String? = null,                   //区号
    val cloudUserName: String? = null,              //云账号用户名
    val verifyMobile: String? = null               //待校验的手机号
)
