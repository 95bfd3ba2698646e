/*
 * Wraps an optional BasicInfoDetail under info, null when not given.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DevInfo(val info: BasicInfoDetail? = null)
