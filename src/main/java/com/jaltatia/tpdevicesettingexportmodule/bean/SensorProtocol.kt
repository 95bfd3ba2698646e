/*
 * Holds a named protocol whose config strings convert to ProtocolConfig objects.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

data class SensorProtocol(
    val name : String,
    val config: List<String>
){
    init {
        MethodTrace.begin(32537)
        MethodTrace.end(32537)
    }

    /**
     * Builds a new list per call, one entry per string in order; empty config gives an empty list.
     */
    fun getProtocolConfig():List<ProtocolConfig>{
        MethodTrace.begin(32784)

        val res = ArrayList<ProtocolConfig>(config.size)
        config.forEach {
            res.add(ProtocolConfig(it))
        }

        MethodTrace.end(32784)
        return res
    }
}
