/*
 * Wraps a SystemDebugBean under the JSON key "system_debug" and passes "do" to Method's
 * constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SystemDebug(
    @SerializedName("system_debug")
    val systemDebug: SystemDebugBean? = null
) : Method("do")
