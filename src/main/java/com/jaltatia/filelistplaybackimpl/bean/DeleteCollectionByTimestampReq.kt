/*
 * Names a collection entry by device, channel, timestamp and source; construction only emits a
 * paired trace enter and exit.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class DeleteCollectionByTimestampReq(
    val deviceId: String,
    val channelId: Int,
    val timestamp: Long,
    val source: Int
){

    init {
        MethodTrace.enter(30523)
        MethodTrace.exit(30523)
    }

}
