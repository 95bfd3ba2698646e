/*
 * Carries a tour status string, and with no SerializedName, Gson matches the JSON key status.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class RespTourStatusBean(
    val status: String?
)
