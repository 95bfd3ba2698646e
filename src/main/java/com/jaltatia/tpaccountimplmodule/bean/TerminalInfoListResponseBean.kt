/*
 * Holds terminal entries plus an optional total and maximum index, both null when absent.
 */
package com.jaltatia.tpaccountimplmodule.bean

data class TerminalInfoListResponseBean(
    /**
     * 终端信息列表
     */
    val terminalInfoList: List<TerminalInfoResponseBean>,
    /**
     * 已绑定终端信息总数
     */
    val totalNum: Int? = null,
    /**
     * 当前帐号已绑定终端信息的最大索引值
     */
    val currentIndex: Int? = null
)
