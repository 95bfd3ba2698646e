/*
 * Holds one ring setting; every field is nullable and defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DoorBellRingInfo(val enabled: String? = null, val volume: Int? = null, val type: Int? = null, val id: String? = null)
