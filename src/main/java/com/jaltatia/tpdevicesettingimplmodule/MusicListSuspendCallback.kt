/*
 * On invoke, passes only the first Int of the stored Pair to the callback, and the
 * MusicCapabilityData is not used.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MusicCapabilityData
import kotlin.Pair
import tracelog.MethodTrace

/**
 * 音乐列表请求回调
 */
class MusicListSuspendCallback(private val callback: (Int) -> Unit, private val ret: Pair<Int, MusicCapabilityData>) {
    fun invoke() {
        MethodTrace.enter(6521)
        callback(ret.first)
        MethodTrace.exit(6521)
    }
}
