/*
 * Wraps a status string bound to the serialized field "status" and converts it to an Int on demand
 * through toIntSafe.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.jaltatia.text.string.toIntSafe

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

class WakeUpWrapper(@SerializedName("status") val status: String = "") {

    init {
        MethodTrace.enter(33956)
        MethodTrace.exit(33956)
    }

    fun getStatusInt(): Int {
        MethodTrace.enter(33968)
        // The string is parsed again on each call; the result is not cached.
        return status.toIntSafe().also {
            MethodTrace.exit(33968)
        }
    }
}
