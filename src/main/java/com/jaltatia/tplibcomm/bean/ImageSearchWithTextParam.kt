/*
 * Carries a text-based image search's inputs: channels, time window, similarity cutoff, paging,
 * timeout and ordering codes.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class ImageSearchWithTextParam(
    val text: String = "",
    val searchChannels: IntArray = IntArray(0),
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val similarityThreshold: Float = 0.0f,
    val imageStartID: Int = 0,
    val imageNum: Int = 0,
    val recvTimeout: Int = 0,
    val rankType: Int = 0,
    val sortType: Int = 0
) {
    /**
     * Runs on every construction, copy() included, pairing one trace begin with its end.
     */
    init {
        MethodTrace.begin(55268)
        MethodTrace.end(55268)
    }
}
