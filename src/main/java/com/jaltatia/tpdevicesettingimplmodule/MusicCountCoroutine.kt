/*
 * Holds a music count and passes it to the stored callback when invoke is called.
 */
package com.jaltatia.tpdevicesettingimplmodule

import tracelog.MethodTrace

/**
 * 音乐列表请求回调
 */
class MusicCountCoroutine(private val callback: (musicCount: Int) -> Unit, private val musicCount: Int) {
    fun invoke() {
        MethodTrace.enter(6543)
        callback(musicCount)
        MethodTrace.exit(6543)
    }
}
