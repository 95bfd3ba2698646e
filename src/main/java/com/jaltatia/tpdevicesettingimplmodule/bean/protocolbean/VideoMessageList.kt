/*
 * Pairs a mutable list of VideoMessageBean entries with a nextTimestamp string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class VideoMessageList(
    val nextTimestamp: String,
    val messageList: MutableList<VideoMessageBean>
)
