/*
 * Holds the parameters for stitching several channels into one source around a main channel.
 */
package com.jaltatia.tplibcomm.player

import java.util.ArrayList

import tracelog.MethodTrace

data class StitchSourceParam(
    val mainChannelID: Int, // 主通道ID
    val channels: ArrayList<Int>, // 拼接通道集合
    val stitchKey: String = "", // 拼接Key
    val stitchType: Int = 0, // 拼接类型
    var renderHandle: Long = 0 // 渲染句柄
) {
    /**
     * Every construction, including copy(), records a trace enter and exit under one id.
     */
    init {
        MethodTrace.enter(74459)
        MethodTrace.exit(74459)
    }
}
