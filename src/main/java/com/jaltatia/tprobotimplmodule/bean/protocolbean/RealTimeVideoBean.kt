/*
 * Carries a real-time video enabled value as a nullable integer, unset by default.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class RealTimeVideoBean(var enabled: Int? = null)
