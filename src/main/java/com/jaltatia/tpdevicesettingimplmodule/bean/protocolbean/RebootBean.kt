/*
 * Reboot settings fields, all nullable and defaulting to null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class RebootBean(val enabled: String? = null, val day: String? = null, val time: String? = null)
