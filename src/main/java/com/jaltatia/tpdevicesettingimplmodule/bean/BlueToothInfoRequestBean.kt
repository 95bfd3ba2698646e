/*
 * Request body pairing a method name with Bluetooth settings. Both BTInfo fields default to null,
 * so either the name or the bt_info enable flag may be set alone.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

class BlueToothInfoRequestBean(val method: String, val bluetooth: BTInfo) {
    init {
        MethodTrace.traceIn(12493)
        MethodTrace.traceOut(12493)
    }
    class EnableBean(val enable : String){
        init {
            MethodTrace.traceIn(12484)
            MethodTrace.traceOut(12484)
        }
    }
    class BTInfo(val name:String? = null, @SerializedName("bt_info") val btInfo: EnableBean? = null)
}
