/*
 * Carries the parameters of a highlight index query for one device channel; start and
 * startTimestamp may be null, limit may not.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetHighlightIndexReq(val deviceId:String, val channelId:Int, val timestamp:String,
                                val start:Int?, val startTimestamp:Int?, val limit:Int){
    /**
     * Enter and exit share one id, so each construction is traced as an empty call.
     */
    init {
        MethodTrace.enter(40642)
        MethodTrace.exit(40642)
    }
}
