/*
 * Holds the id and name of a preset as strings that default to null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class ResponseReqSetPreset(
    val id: String? = null,
    val name: String? = null
)
