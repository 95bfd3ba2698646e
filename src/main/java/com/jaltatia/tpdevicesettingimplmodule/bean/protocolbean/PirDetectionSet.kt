/*
 * Same shape as PirDetectionMsgPlanSet: a "set" request carrying string-keyed "pir_detection"
 * entries.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PirDetectionSet(
    @SerializedName("pir_detection")
    val pirDetection: Map<String, PirDetectionBean>? = null
): Method("set")
