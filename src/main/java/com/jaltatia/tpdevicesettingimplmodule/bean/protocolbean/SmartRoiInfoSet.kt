package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * Each map key names an entry sent with the "set" method.
 */
data class SmartRoiInfoSet(@JsonKeyName("smart_roi") var smartRoi: MutableMap<String, CommonEnableBean>? = null) : Method(
    "set"
)
