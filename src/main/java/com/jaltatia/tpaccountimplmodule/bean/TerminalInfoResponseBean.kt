package com.jaltatia.tpaccountimplmodule.bean

/**
 * Cloud响应Data
 *
 * {"result":{"terminalInfoList":[{
"terminalUUID":"1551220320", // 终端唯一ID
"terminalName":"Example Phone, Android App", // 终端名称，appType+model
"appType":"Example_Android", // 应用类型：Android
"model":"EXAMPLE-01", // 终端型号
"bindTimestamp":1551220320, // 绑定时间
"lastLoginTimestamp":1551220320, // 最近登录时间
"lastLoginIp":"203.0.113.1" // 最近登录IP
}]}}
 */
data class TerminalInfoResponseBean(
    val terminalUUID: String,
    val terminalName: String,
    val appType: String,
    val model: String,
    val bindTimestamp: Long,
    val lastLoginTimestamp: Long,
    val lastLoginIp: String
)
