/*
 * Shapes a Bluetooth request body for Gson: a method string plus a bluetooth object that may carry
 * a name, an enable flag under bt_info, or both.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class BlueToothInfoRequestBean(val method: String, val bluetooth: BTInfo) {

    class BTInfo(val name: String? = null, @SerializedName("bt_info") val btInfo: EnableBean? = null)

    class EnableBean(val enable: String) {
        init {
            MethodTrace.enter(29960)
            MethodTrace.exit(29960)
        }
    }

    init {
        MethodTrace.enter(29978)
        MethodTrace.exit(29978)
    }
}
