/*
 * Passes "set" to Method and carries a mutable map of CommonEnableBean under the "smart_roi" key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SmartRoiInfoSet(@SerializedName("smart_roi") var smartRoi: MutableMap<String, CommonEnableBean>? = null) : Method(
    "set"
)
