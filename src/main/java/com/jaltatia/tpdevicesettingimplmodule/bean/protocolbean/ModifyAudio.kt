/*
 * Describes an audio change as required lists of ids and names, plus an optional dir list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

/**
 * 修改音频
 */
data class ModifyAudio(
    /**
     * 音频id列表
     */
    val id: List<String>,
    /**
     * 名称列表
     */
    val name: List<String>,
    val dir: List<String>? = null
) {
    /**
     * Runs on every constructor call, copy() included, and only traces entry and exit.
     */
    init {
        MethodTrace.enter(58691)
        MethodTrace.exit(58691)
    }
}
