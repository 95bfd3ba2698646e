/*
 * Holds one enabled flag as a nullable String; with no annotation, its JSON key is enabled.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class BarrierRecognitionBean(
    var enabled: String? = null
)
