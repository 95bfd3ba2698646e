/*
 * Describes a terminal; defaults give an ANDROID first connect with no old UUID or support data.
 */
package com.jaltatia.tpaccountimplmodule.bean

data class TerminalInfoBean(
    val packageName: String = "",
    val versionCode: Int = 0,
    val isFirstConnect: Boolean = true,
    val os: String = "ANDROID",
    val oldTerminalUUID: String? = null,
    /**
     * 终端支持信息
     */
    val support: TerminalInfoSupportBean? = null
)
