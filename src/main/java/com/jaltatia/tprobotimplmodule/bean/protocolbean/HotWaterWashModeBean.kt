/*
 * Carries one enabled value as a nullable String that defaults to null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class HotWaterWashModeBean(
    var enabled:String?=null
)
