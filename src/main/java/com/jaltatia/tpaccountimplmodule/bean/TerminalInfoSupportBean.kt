package com.jaltatia.tpaccountimplmodule.bean

/**
 * 终端支持信息: the device types this app can show, and those it shows by default, posted with
 * the terminal info.
 */
data class TerminalInfoSupportBean(
    val isSupportDeviceType: Boolean,
    val deviceTypeList: List<String>,
    val defaultDeviceTypeList: List<String>
)
