/*
 * Visitor alarm configuration whose isEnabled defaults to false and activeComparisonType to the
 * string "0".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class CloudVisitorAlarmConfigResponse constructor(
    val isEnabled: Boolean? = false,
    val activeComparisonType: String = "0"
)
