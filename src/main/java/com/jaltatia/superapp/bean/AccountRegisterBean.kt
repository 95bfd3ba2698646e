package com.jaltatia.superapp.bean

/**
 * All fields are optional and null by default.
 */
data class AccountRegisterBean(
    val uPhone: String? = null, // 电话号码
    val uName: String? = null, // 用户名
    val uCompany: String? = null, // 所在公司
    val uAddress: String? = null, // 地址信息
    val uType: String? = null // 用户类型
)
