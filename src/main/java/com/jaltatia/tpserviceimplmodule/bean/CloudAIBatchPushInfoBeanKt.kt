@file:JvmName("CloudAIBatchPushInfoBeanKt")

package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

// Sub types of the first event whose message type is 1, or an empty array if there is none.
fun List<CloudAIBatchSetPushMsgEventInfo>?.toMsgTypeArray(): IntArray {
    MethodTrace.begin(10861)
    val array = this?.let {
        // Only the first entry with message type 1 counts, and later ones are ignored; a null list
        // or no match falls back to an empty array.
        val firstOrNull = this.firstOrNull { info -> info.msgType == 1 }
        firstOrNull?.msgSubTypeList
    } ?: intArrayOf()
    MethodTrace.end(10861)
    return array
}
