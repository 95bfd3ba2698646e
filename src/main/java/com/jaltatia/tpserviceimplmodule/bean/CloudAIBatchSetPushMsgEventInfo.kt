/*
 * Pairs a message type with its sub types; construction only records a trace pair.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class CloudAIBatchSetPushMsgEventInfo(
    val msgType: Int,
    val msgSubTypeList: IntArray,
) {
    init {
        MethodTrace.begin(10982)
        MethodTrace.end(10982)
    }
}
