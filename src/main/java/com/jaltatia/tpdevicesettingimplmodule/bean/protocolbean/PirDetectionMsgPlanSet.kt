/*
 * Request that uses the "set" method to send PIR detection entries, keyed by string, under the
 * JSON key "pir_detection".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PirDetectionMsgPlanSet(
    @SerializedName("pir_detection")
    val pirDetection: Map<String, PirDetectionBean>? = null
): Method("set")
