/*
 * An exception that records which data-path node failed, with its message, event id and parameter
 * name; toParams flattens these into a string map.
 */
package com.jaltatia.tpdatastatistics.bean

import androidx.annotation.Keep
import tracelog.MethodTrace

@Keep
data class DataPathParseException(
    val node:String = "",
    val errMsg:String = "",
    var eventID:String = "",
    var paramName:String = ""
): Exception(errMsg) {

    init {
        MethodTrace.enter(45420)
        MethodTrace.exit(45420)
    }


    fun toParams(): Map<String, String> {
        MethodTrace.enter(45461)
        val params = hashMapOf(
            "eventID" to eventID,
            "paramName" to paramName,
            "node" to node
        )
        // errMsg is added only when it is non-empty, so an exception without a message yields
        // exactly three keys.
        if (errMsg.isNotEmpty()) {
            params["errMsg"] = errMsg
        }
        MethodTrace.exit(45461)
        return params
    }


}
